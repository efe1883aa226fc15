package bootstrap

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

/**
 * Where the wallet server is: the application's meta-data SERVER_HOST in the manifest.
 */
object ServerConfig {

    private const val SERVER_HOST = "org.elnenor.token.SERVER_HOST"

    fun resolveServerHost(context: Context, activity: Activity): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Missing meta-data or a missing key yields an empty string, not null. The activity is not
        // read.
        return info.metaData?.getString(SERVER_HOST) ?: ""
    }
}
