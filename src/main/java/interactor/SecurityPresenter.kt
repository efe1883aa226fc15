package interactor

import app.syrovio.interactor.AppContainer
import app.syrovio.interactor.ProgressListener
import app.syrovio.interactor.RuleListener

/**
 * Presents the scanner to its handler screen: while the screen is paused it cannot be acted on; on resume each
 * queued threat reaches the screen; a screen that has none to show (another one took them) is cleared.
 */
class SecurityPresenter(private val view: RuleListener) : ProgressListener {
    private var showing = false

    override fun onStart() = view.onRulesLoaded(AppContainer.rules())

    override fun onStop() = view.onRulesCleared()

    override fun onPause() = view.setEnabled(false)

    override fun onResume() {
        // The threats are copied before the queue is cleared, so each threat reaches this screen
        // once and no other screen gets it.
        val threats = AppContainer.pendingThreats().toList()
        AppContainer.pendingThreats().clear()
        // With no new threats and none shown before, the screen is cleared instead of enabled.
        if (threats.isEmpty() && !showing) return view.onRulesCleared()
        threats.forEach(view::onRuleAdded)
        showing = true
        view.setEnabled(true)
    }
}
