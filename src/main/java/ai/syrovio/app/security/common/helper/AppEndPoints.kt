/*
 * Groups endpoint path strings as compile-time constants, which are inlined wherever they are
 * used; @Keep stops code shrinking from removing or renaming the object.
 */
package ai.syrovio.app.security.common.helper

import androidx.annotation.Keep

@Keep
object AppEndPoints {

    /**
     * This is the only path here without the vendor/ prefix.
     */
    const val API_HANDSHAKE = "handshake"
    const val API_APP_MANAGEMENT = "vendor/appmanagement"
    const val API_SAFETYNET = "vendor/devicevalidate"
    const val API_RULESRESULT = "vendor/api/rulesresult"
    const val API_DOWNLOAD_FILE = "vendor/api/downloadapk"
    const val API_RULESCONFIG = "vendor/api/rulesconfig"
    const val API_DOAFFIRMATION = "vendor/doAffirmation"
    const val API_RULESCHAINRESULT = "vendor/api/ruleschainresult"
    const val API_CUSTREFID = "vendor/api/updatecustRefid"

}
