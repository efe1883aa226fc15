package app.syrovio.interactor

import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import bootstrap.Logger
import bootstrap.DexMethodLoader

internal object MethodLoaderRetry {
    /**
     * Delegates to DexMethodLoader.load, logging any exceptions.
     */
    suspend fun load(rule: Rule, container: AppContainer) {
        try {
            // A null applicationContext throws here. The catch block logs it and no load is
            // attempted.
            val context = container.context.applicationContext!!
            DexMethodLoader.load(rule, context)
        } catch (e: Exception) {
            Logger.verbose(container.tag,
                ">>>>>>>>>>>> loadMethodFromDex Error: $e", e)
        }
    }
}
