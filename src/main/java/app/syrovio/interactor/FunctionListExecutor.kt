package app.syrovio.interactor

import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import bootstrap.Logger
import bootstrap.DexMethodLoader
import repository.RuleCategories

internal object FunctionListExecutor {
    /**
     * Executes a flag2 rule by loading its dex method.
     */
    suspend fun execute(index: Int, container: AppContainer) {
        try {
            // An index outside the flag2 list, or a non-Rule element, throws. Either case is
            // logged and skipped.
            val rule = RuleCategories.flag2()[index] as Rule
            val context = container.context.applicationContext!!
            DexMethodLoader.load(rule, context)
        } catch (e: Exception) {
            Logger.verbose(container.tag,
                ">>>>>>>>>>>> onResumeExecuteFunctionList: Error: $e", e)
        }
    }
}
