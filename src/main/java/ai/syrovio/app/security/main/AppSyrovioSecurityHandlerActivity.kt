/*
 * Shows security alerts as a screen that listens for rule events. In onCreate it passes itself to
 * a SecurityPresenter, and it forwards each resume and pause to that presenter. When a threat
 * arrives, it swaps in the host's alert layout and fills it from the result. Loaded and updated
 * rules are only logged, and a cleared rule set closes the screen.
 */
package ai.syrovio.app.security.main

import ai.syrovio.app.security.R
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.syrovio.interactor.AppContainer
import app.syrovio.interactor.ProgressListener
import app.syrovio.interactor.RuleListener
import bootstrap.Logger
import interactor.SecurityPresenter
import model.ThreatResult

class AppSyrovioSecurityHandlerActivity : AppCompatActivity(), RuleListener {

    private val tag = "AppSyrovioSecurityHandlerActivity"
    /**
     * Set only in onCreate, so using it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: ProgressListener

    private fun initPresenter() {
        presenter = SecurityPresenter(this)
    }

    override fun setEnabled(isValid: Boolean) {
        // The safe call skips the update when the current layout has no btn_ok, as before
        // onRuleAdded has set the alert layout.
        findViewById<View?>(R.id.btn_ok)?.isEnabled = isValid
    }

    /** Shows the threat in the host's alert layout; a Block closes the app, anything else only this screen. */
    override fun onRuleAdded(response: ThreatResult) {
        setContentView(AppContainer.alertLayout)
        // The !! calls throw if the host's alert layout lacks any of these ids.
        findViewById<ImageView>(R.id.logo_alert_screen)!!.setImageResource(AppContainer.alertIcon)
        findViewById<TextView>(R.id.tv_title)!!.text = response.vulnerabilityName
        findViewById<TextView>(R.id.tv_message)!!.text = response.errorMsg
        findViewById<View>(R.id.btn_ok)!!.setOnClickListener {
            // It loops over a toList() snapshot, so changes to the shared list while activities
            // finish do not disturb the loop.
            if (response.action == SDKConstants.BLOCK) AppContainer.activities.toList().forEach { it.finish() }
            finish()
        }
    }

    override fun onRulesLoaded(ruleList: List<Rule>) {
        Logger.debug(tag, "${ruleList.size} rules loaded")
    }

    override fun onRulesCleared() {
        finish()
    }

    override fun onRulesUpdated(rules: List<Rule>) {
        Logger.debug(tag, "${rules.size} rules updated")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }

    override fun onResume() {
        super.onResume()
        // Safe to call here because onCreate, which sets the presenter, always runs before
        // onResume.
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        // onPause runs when the activity itself reaches its own pause.
        presenter.onPause()
    }

}
