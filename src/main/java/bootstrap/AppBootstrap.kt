package bootstrap

import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import app.syrovio.interactor.AppContainer
import app.syrovio.interactor.RuleConfigLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Starts the scanner once, on the first activity: a new session, then the rules of the rule database are loaded
 * and their checks run.
 */
class AppBootstrap {
    fun start() {
        val container = AppContainer.current
        AppContainer.initialized = true
        SharedPreferenceHelper.startSession(container.context)
        // Rules load on the IO dispatcher in GlobalScope, so the load is not cancelled when the
        // starting activity goes.
        GlobalScope.launch(Dispatchers.IO) {
            RuleConfigLoader.load(false, container)
        }
    }
}
