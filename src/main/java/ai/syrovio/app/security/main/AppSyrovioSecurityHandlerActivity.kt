package ai.syrovio.app.security.main

import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.syrovio.interactor.ProgressListener
import app.syrovio.interactor.RuleListener
import interactor.SecurityPresenter
import model.ThreatResult

class AppSyrovioSecurityHandlerActivity : AppCompatActivity(), RuleListener {

    private val tag = "AppSyrovioSecurityHandlerActivity"
    lateinit var presenter: ProgressListener

    private fun initPresenter() {
        presenter = SecurityPresenter(this)
        // onPause runs right after construction, before the activity itself reaches its own pause.
        presenter.onPause()
    }

    override fun setEnabled(isValid: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onRuleAdded(response: ThreatResult) {
        TODO("Not yet implemented")
    }

    override fun onRulesLoaded(ruleList: List<Rule>) {
        TODO("Not yet implemented")
    }

    override fun onRulesCleared() {
        TODO("Not yet implemented")
    }

    override fun onRulesUpdated(rules: List<Rule>) {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is only built here, so lateinit access before onCreate throws
        // UninitializedPropertyAccessException.
        initPresenter()
    }

}
