package app.syrovio.interactor

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import bootstrap.Logger
import repository.RuleRepository

internal object RuleConfigLoader {

    /**
     * Loads the rule configuration from the local database and sorts it,
     * otherwise falls back to default-rule loading logic.
     */
    suspend fun load(isDebug: Boolean, container: AppContainer) {
        // Any failure while reading or processing is logged and swallowed, so loading never throws
        // to the caller.
        try {
            // 1. Try to load from the local database
            val ruleSavedData = RuleRepository.database.ruleDAO().getAllRuleConfig()

            // 2. If no data found, pick fallback path
            if (ruleSavedData.isNullOrEmpty()) {
                // In debug builds an empty or null result always falls back to the default rules.
                if (isDebug) {
                    Logger.verbose(
                        container.tag,
                        "Data: ====>>> callJsonDecryption",
                        Exception("getRuleConfigDataFromLocalDB====>>> Error: ====>>> ruleSavedData is null"))
                    container.loadDefaultRules()
                } else {
                    Logger.verbose(
                        container.tag,
                        "Error: ====>>> ruleSavedData is null",
                        Exception("getRuleConfigDataFromLocalDB ====>>> Error: ====>>> ruleSavedData is null")
                    )
                    // Non‐debug: user‐installed cert, or clear the session if one is stored
                    if (AppContainer.userCertificateInstalled) {
                        Logger.debug(container.tag, "User certificate installed ")
                        container.loadDefaultRules()
                    } else if (NativeInteractor.getSessionToken().isNotEmpty()) {
                        val sessionHelper = SharedPreferenceHelper.getInstance()
                        // The session is cleared only when both the native token and the stored
                        // preference token are non-empty.
                        if (!sessionHelper?.getSessionToken().isNullOrEmpty()) {
                            AppContainer.getSessionHandler().clear()
                        }
                    }
                }
            } else {
                // 3. If data was found, sort and process
                val sortedList = ruleSavedData.sortedWith(ConfigRuleComparator())
                container.processRules(sortedList)
            }
        } catch (e: Exception) {
            Logger.verbose(
                container.tag,
                ">>>>>>>>>>>>getRuleConfigDataFromLocalDB Error: $e",
                e)
        }
    }
}
