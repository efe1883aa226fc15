/*
 * Runs device-root checks for rules and records each positive finding. dispatchDetection sends a
 * Rule to one of four detectors by its methodname; each asks the shared SecurityProbe, may require
 * a non-empty ScanUtils.scan result, then builds a ThreatResult on a GlobalScope coroutine. The
 * rule's action and the container's code lists choose the outcome: save the rule and notify the
 * listener, register the vulnerability code and save silently, or do nothing. checkSbinInstalled
 * uses the same outcome logic but runs on the caller's thread, and dispatchDetection never calls
 * it.
 */
package app.rootcheck

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import ai.syrovio.app.security.main.scan.ScanUtils
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import android.util.Base64
import bootstrap.Logger
import app.bootstrap.StringDecryptor
import app.syrovio.interactor.AppContainer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.ThreatResult
import repository.RuleRepository

/**
 * Holds no per-call state. Each method works only on the Rule passed in, and each positive check
 * mutates and persists that Rule.
 */
class CheckForRootWorker {

    private val TAG = "CheckForRootWorker"

    /**
     * Exposes TAG, which every Logger call in this class uses.
     */
    val tag: String
        get() {
            return TAG
        }

    /**
     * The probe check runs on the caller's thread. Only the save and notify steps run in the
     * launched coroutine, so this returns before anything is persisted.
     */
    fun detectBusyBox(ruleObject: Rule) {
        if (detector.checkBusyBox()) {
            // The probe is run a second time just to build the text, so the scanned string reads
            // like "detectBusyBox::true" when both calls agree.
            val result = ScanUtils.scan("detectBusyBox::" + detector.checkBusyBox())
            // An empty scan result ends the check before any coroutine starts, so nothing is saved
            // or reported.
            if (result.isEmpty()) return
            // The coroutine is not tied to any lifecycle. Every exception inside it, including the
            // !! failures below, is caught and logged rather than reaching the caller.
            GlobalScope.launch {
                try {
                    val appContainer = AppContainer
                    val msgResponse = ThreatResult(
                        ruleObject.ruleid, ruleObject.title,
                        ScanUtils.readConfig(appContainer.context, NativeInteractor.str9()),
                        ruleObject.msg, ruleObject.ruleaction
                    )
                    // setting mobilesession id,datetime,detected flag
                    if (ruleObject.ruleaction != SDKConstants.THIREDACTION &&
                        !appContainer.excludedCodes.contains(msgResponse.vulnerabilityCode)
                        && !appContainer.otherCodes.contains(msgResponse.vulnerabilityCode)
                    ) {
                        // Reached when the action is not THIREDACTION and the vulnerability code
                        // is in neither excludedCodes nor otherCodes. A non-THIREDACTION rule
                        // whose code is in either list matches no branch and is dropped silently.
                        ruleObject.mobileSessionID = SharedPreferenceHelper.getInstance()!!.sessionID
                        ruleObject.threatDateAndTime = ScanUtils.currentTimestamp()
                        ruleObject.threatDetectedFlag =
                            SharedPreferenceHelper.getInstance()!!.detectedFlag
                        ruleObject.result = result
                        RuleRepository.save(ruleObject)
                        // Only this branch informs the listener; the safe call skips it when no
                        // listener is registered.
                        appContainer.messageListener?.onMessageFailed(msgResponse)
                    } else if (ruleObject.ruleaction == SDKConstants.THIREDACTION) {
                        // The THIREDACTION branch registers the code with the container before
                        // saving and never calls the listener. A null vulnerabilityCode throws
                        // here, so the rule is not saved and the catch block logs the error.
                        appContainer.addVulnerabilityCode(msgResponse.vulnerabilityCode!!)
                        ruleObject.mobileSessionID = SharedPreferenceHelper.getInstance()!!.sessionID
                        ruleObject.threatDateAndTime = ScanUtils.currentTimestamp()
                        ruleObject.threatDetectedFlag =
                            SharedPreferenceHelper.getInstance()!!.detectedFlag
                        ruleObject.result = result
                        RuleRepository.save(ruleObject)
                    }
                } catch (e: Exception) {
                    // The error is logged with the method name so the four near-identical
                    // coroutines can be told apart in logs.
                    Logger.error(
                        tag,
                        ">>>>>>>>>>>> detectBusyBox: Error: $e",
                        e
                    )
                }
            }

        }
    }

    /**
     * Unlike the BusyBox and su checks, this has no scan step. A positive probe alone leads to a
     * save, and ruleObject.result is not assigned before RuleRepository.save.
     */
    fun detectRootManagementApps(ruleObject: Rule) {
        if (detector.checkRootManagement()) {
            /**
             * code to design message object according to action
             */
            GlobalScope.launch {
                try {
                    val appContainer = AppContainer
                    val msgResponse = ThreatResult(
                        ruleObject.ruleid,
                        ruleObject.title,
                        ScanUtils.readConfig(appContainer.context, NativeInteractor.str9()),
                        ruleObject.msg,
                        ruleObject.ruleaction
                    )
                    // setting mobilesession id,datetime,detected flag
                    if (ruleObject.ruleaction != SDKConstants.THIREDACTION &&
                        !appContainer.excludedCodes.contains(msgResponse.vulnerabilityCode)
                        && !appContainer.otherCodes.contains(msgResponse.vulnerabilityCode)
                    ) {
                        ruleObject.mobileSessionID = SharedPreferenceHelper.getInstance()!!.sessionID
                        ruleObject.threatDateAndTime = ScanUtils.currentTimestamp()
                        ruleObject.threatDetectedFlag =
                            SharedPreferenceHelper.getInstance()!!.detectedFlag
                        // Saved with session, timestamp and detected flag only; result keeps
                        // whatever value the rule already had.
                        RuleRepository.save(ruleObject)
                        appContainer.messageListener?.onMessageFailed(msgResponse)
                    } else if (ruleObject.ruleaction == SDKConstants.THIREDACTION) {
                        appContainer.addVulnerabilityCode(msgResponse.vulnerabilityCode!!)
                        ruleObject.mobileSessionID = SharedPreferenceHelper.getInstance()!!.sessionID
                        ruleObject.threatDateAndTime = ScanUtils.currentTimestamp()
                        ruleObject.threatDetectedFlag =
                            SharedPreferenceHelper.getInstance()!!.detectedFlag
                        RuleRepository.save(ruleObject)
                    }
                } catch (e: Exception) {
                    Logger.error(
                        tag,
                        ">>>>>>>>>>>> detectRootManagementApps: Error: $e",
                        e
                    )
                }
            }

        }
    }

    /**
     * Same flow as detectBusyBox: probe, scan the "detectSuBinary::" plus Boolean text, stop on an
     * empty result, then save and possibly notify from a coroutine.
     */
    fun detectSuBinary(ruleObject: Rule) {
        if (detector.checkSuBinary()) {
            val result =
                ScanUtils.scan("detectSuBinary::" + detector.checkSuBinary())

            // An empty scan result vetoes the positive probe, and nothing further happens.
            if (result.isEmpty())
                return


            GlobalScope.launch {
                try {
                    val appContainer = AppContainer
                    val msgResponse = ThreatResult(
                        ruleObject.ruleid, ruleObject.title,
                        ScanUtils.readConfig(appContainer.context, NativeInteractor.str9()),
                        ruleObject.msg, ruleObject.ruleaction
                    )
                    // setting mobilesession id,datetime,detected flag
                    if (ruleObject.ruleaction != SDKConstants.THIREDACTION &&
                        !appContainer.excludedCodes.contains(msgResponse.vulnerabilityCode)
                        && !appContainer.otherCodes.contains(msgResponse.vulnerabilityCode)
                    ) {
                        ruleObject.mobileSessionID = SharedPreferenceHelper.getInstance()!!.sessionID
                        ruleObject.threatDateAndTime = ScanUtils.currentTimestamp()
                        ruleObject.threatDetectedFlag =
                            SharedPreferenceHelper.getInstance()!!.detectedFlag
                        ruleObject.result = result
                        RuleRepository.save(ruleObject)
                        appContainer.messageListener?.onMessageFailed(msgResponse)
                    } else if (ruleObject.ruleaction == SDKConstants.THIREDACTION) {
                        // The code is added before the rule is saved, so a failing save still
                        // leaves the code registered in the container.
                        appContainer.addVulnerabilityCode(msgResponse.vulnerabilityCode!!)
                        ruleObject.mobileSessionID = SharedPreferenceHelper.getInstance()!!.sessionID
                        ruleObject.threatDateAndTime = ScanUtils.currentTimestamp()
                        ruleObject.threatDetectedFlag =
                            SharedPreferenceHelper.getInstance()!!.detectedFlag
                        ruleObject.result = result
                        RuleRepository.save(ruleObject)
                    }
                } catch (e: Exception) {
                    Logger.error(
                        tag,
                        ">>>>>>>>>>>> detectSuBinary: Error: $e",
                        e
                    )
                }
            }

        }
    }

    /**
     * Like detectRootManagementApps, there is no scan gate. The stored rule's result is not set
     * here.
     */
    fun detectTestKeys(ruleObject: Rule) {
        if (detector.checkTestKeys()) {
            /**
             * code to design message object according to action
             */
            GlobalScope.launch {
                try {
                    val appContainer = AppContainer
                    val msgResponse = ThreatResult(
                        ruleObject.ruleid, ruleObject.title,
                        ScanUtils.readConfig(appContainer.context, NativeInteractor.str9()),
                        ruleObject.msg, ruleObject.ruleaction
                    )
                    // setting mobilesession id,datetime,detected flag
                    if (ruleObject.ruleaction != SDKConstants.THIREDACTION &&
                        !appContainer.excludedCodes.contains(msgResponse.vulnerabilityCode)
                        && !appContainer.otherCodes.contains(msgResponse.vulnerabilityCode)
                    ) {
                        ruleObject.mobileSessionID = SharedPreferenceHelper.getInstance()!!.sessionID
                        ruleObject.threatDateAndTime = ScanUtils.currentTimestamp()
                        ruleObject.threatDetectedFlag =
                            SharedPreferenceHelper.getInstance()!!.detectedFlag
                        RuleRepository.save(ruleObject)
                        appContainer.messageListener?.onMessageFailed(msgResponse)
                    } else if (ruleObject.ruleaction == SDKConstants.THIREDACTION) {
                        appContainer.addVulnerabilityCode(msgResponse.vulnerabilityCode!!)
                        ruleObject.mobileSessionID = SharedPreferenceHelper.getInstance()!!.sessionID
                        ruleObject.threatDateAndTime = ScanUtils.currentTimestamp()
                        ruleObject.threatDetectedFlag =
                            SharedPreferenceHelper.getInstance()!!.detectedFlag
                        RuleRepository.save(ruleObject)
                    }
                } catch (e: Exception) {
                    Logger.error(
                        tag,
                        ">>>>>>>>>>>> detectTestKeys: Error: $e",
                        e
                    )
                }
            }
        }
    }

    /**
     * Used only by checkSbinInstalled, which Base64-decodes it and then passes it through
     * StringDecryptor.
     */
    private val encodedInput = "L3NiaW4vc3UgLXY="
    /**
     * Base64 text whose decoded form must appear as a substring in the decrypted output.
     */
    private val encodedMarker = "TUFHSVNL"

    /**
     * Unlike the dispatched checks, everything here runs synchronously on the caller's thread, and
     * this method is not reachable through dispatchDetection. Any exception from Base64 decoding,
     * decryption, scanning or saving lands in the single catch at the end.
     */
    fun checkSbinInstalled(ruleObject: Rule) {
        try {
            // the decoded marker has to appear in the decrypted output of the decoded input
            val markerBytes = Base64.decode(encodedMarker, Base64.DEFAULT)
            val marker = String(markerBytes, Charsets.UTF_8)
            // Decoded bytes are read as UTF-8 and handed to StringDecryptor with false; the marker
            // test works on that decrypted text.
            val byted = Base64.decode(encodedInput, Base64.DEFAULT)
            val decodeSubstation =
                StringDecryptor.decrypt(String(byted, Charsets.UTF_8), false)
            // Only a substring match counts as a finding. With no match, the method ends without
            // logging or saving.
            if (decodeSubstation.contains(marker)) {
                // The scanned string joins the decrypted text and the marker, as
                // "isSbinInstalled::" + text + "::" + marker.
                val result =
                    ScanUtils.scan("isSbinInstalled::$decodeSubstation::$marker")

                if (result.isEmpty())
                    return

                // A rule whose methodname is anything other than "isSbinInstalled" is only logged
                // at debug level, so callers must pass the matching rule.
                if (ruleObject.methodname.equals("isSbinInstalled")) {
                    Logger.debug(
                        tag,
                        ">>>>>>>>>>>isSbinInstalled=========4::" + ruleObject.methodname
                    )
                    val appContainer = AppContainer
                    val msgResponse = ThreatResult(
                        ruleObject.ruleid, ruleObject.title,
                        ScanUtils.readConfig(appContainer.context, NativeInteractor.str9()),
                        ruleObject.msg, ruleObject.ruleaction
                    )

                    // setting mobilesession id,datetime,detected flag
                    if (ruleObject.ruleaction != SDKConstants.THIREDACTION &&
                        !appContainer.excludedCodes.contains(msgResponse.vulnerabilityCode)
                        && !appContainer.otherCodes.contains(msgResponse.vulnerabilityCode)
                    ) {
                        ruleObject.mobileSessionID = SharedPreferenceHelper.getInstance()!!.sessionID
                        ruleObject.threatDateAndTime = ScanUtils.currentTimestamp()
                        ruleObject.threatDetectedFlag =
                            SharedPreferenceHelper.getInstance()!!.detectedFlag
                        ruleObject.result = result
                        RuleRepository.save(ruleObject)

                        // Notification comes after the save, so listeners are informed only once
                        // the rule has been persisted.
                        appContainer.messageListener?.onMessageFailed(msgResponse)
                    } else if (ruleObject.ruleaction == SDKConstants.THIREDACTION) {
                        // As in the coroutine versions, THIREDACTION records the code and saves
                        // without notifying; a null code throws and is caught below.
                        appContainer.addVulnerabilityCode(msgResponse.vulnerabilityCode!!)
                        ruleObject.mobileSessionID = SharedPreferenceHelper.getInstance()!!.sessionID
                        ruleObject.threatDateAndTime = ScanUtils.currentTimestamp()
                        ruleObject.threatDetectedFlag =
                            SharedPreferenceHelper.getInstance()!!.detectedFlag
                        ruleObject.result = result
                        RuleRepository.save(ruleObject)
                    }
                } else {
                    // Logged when the marker matched but the rule passed in is not the
                    // isSbinInstalled rule.
                    Logger.debug(tag,"Rule config not found")
                }
            }
        } catch (e: Exception) {
            // Logged through Logger.logError rather than Logger.error with the tag, unlike the
            // coroutine catch blocks.
            Logger.logError(e)
        }
    }

    /**
     * Built once per worker from AppContainer.context when the object is constructed, and shared
     * by all four dispatched checks.
     */
    val detector = SecurityProbe(AppContainer.context)

    /**
     * Routes by exact methodname match. Any other name, including "isSbinInstalled", matches no
     * case and returns without doing anything.
     */
    fun dispatchDetection(ruleObject: Rule) {
        when(ruleObject.methodname){
            "detectSuBinary" -> detectSuBinary(ruleObject)
            "detectRootManagementApps" -> detectRootManagementApps(ruleObject)
            "detectBusyBox" -> detectBusyBox(ruleObject)
            "detectTestKeys" -> detectTestKeys(ruleObject)
        }

    }
}
