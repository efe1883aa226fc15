/*
 * Answers the scanner's root checks by asking one RootBeer instance about what the device reports.
 * Every property and function runs its check anew on each call, and none of them caches a result.
 */
package app.rootcheck

import android.content.Context
import com.scottyab.rootbeer.RootBeer

/**
 * The root checks the scanner asks for, done by the RootBeer library on what the device reports.
 */
class SecurityProbe(context: Context) {
    private val rootBeer = RootBeer(context)

    fun checkBusyBox() = rootBeer.checkForBusyBoxBinary()
    fun checkSuBinary() = rootBeer.checkForSuBinary()
    fun checkRootManagement() = rootBeer.detectRootManagementApps()
    fun checkTestKeys() = rootBeer.detectTestKeys()

    /**
     * isCheck1, 4, 6 and 7 run the same checks as checkRootManagement, checkTestKeys, checkBusyBox
     * and checkSuBinary. Either name gives the same answer.
     */
    val isCheck1 get() = rootBeer.detectRootManagementApps()
    val isCheck2 get() = rootBeer.detectPotentiallyDangerousApps()
    val isCheck3 get() = rootBeer.detectRootCloakingApps()
    val isCheck4 get() = rootBeer.detectTestKeys()
    val isCheck5 get() = rootBeer.checkForDangerousProps()
    val isCheck6 get() = rootBeer.checkForBusyBoxBinary()
    val isCheck7 get() = rootBeer.checkForSuBinary()
    val isCheck8 get() = rootBeer.checkSuExists()
    val isCheck9 get() = rootBeer.checkForRWPaths()
    val isCheck10 get() = rootBeer.checkForRootNative()
    val isCheck11 get() = rootBeer.checkForMagiskBinary()
}
