package interactor

import app.syrovio.interactor.AppContainer
import app.syrovio.interactor.ProgressListener
import app.syrovio.interactor.RuleListener

/**
 * Presents the scanner to its handler screen: while the screen is paused nothing is shown; on resume each
 * queued threat reaches the screen, which is enabled to act on it.
 */
class SecurityPresenter(private val view: RuleListener) : ProgressListener {

    override fun onStart() = view.onRulesLoaded(AppContainer.rules())

    override fun onStop() = view.onRulesCleared()

    override fun onPause() = view.setEnabled(false)

    override fun onResume() {
        val threats = AppContainer.pendingThreats().toList()
        AppContainer.pendingThreats().clear()
        threats.forEach(view::onRuleAdded)
        view.setEnabled(threats.isNotEmpty())
    }
}
