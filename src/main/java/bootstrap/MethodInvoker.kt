package bootstrap

import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.main.scan.ScanUtils

/**
 * Calls one of the scanner's methods (ScanUtils) by name, with the given arguments.
 */
object MethodInvoker {
    fun invokeMethod(name: String, args: Array<Any>): Any? {
        // The first public method with this name and argument count wins. Argument types are not
        // compared, so overloads of equal arity cannot be told apart.
        val method = ScanUtils::class.java.methods.firstOrNull { it.name == name && it.parameterCount == args.size }
            ?: return SDKConstants.NO_SUCH_METHOD_EXIST
        return method.invoke(ScanUtils, *args)
    }
}
