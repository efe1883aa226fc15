/*
 * After a half-second suspension, reflectively invokes a method whose name comes from native code.
 * It passes the application context, the activity, false and SDKConstants.THIREDACTION in that
 * order.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import android.app.Activity
import android.content.Context
import bootstrap.Logger
import bootstrap.MethodInvoker
import kotlinx.coroutines.delay

suspend fun callDexloderInitCoroutine(
    context: Context,
    activity: Activity,
) {
    try {
        // Cancellation during this delay throws an exception that the catch below logs instead of
        // rethrowing.
        delay(500)
        val args = arrayOf<Any>(
            context.applicationContext,
            activity,
            false,
            SDKConstants.THIREDACTION!!
        )
        // The method name to invoke is supplied by native code
        MethodInvoker.invokeMethod(NativeInteractor.str18(), args)
    } catch (e: Exception) {
        Logger.v(ScanUtils.TAG, ">>>>>>>>>>>> callDexloderInitMethod: Error: $e", e)
    }
}
