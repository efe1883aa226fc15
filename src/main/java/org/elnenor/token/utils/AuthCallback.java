package org.elnenor.token.utils;

/**
 * Told how the device's credential prompt ended.
 */
public interface AuthCallback {

    void onSuccess();

    /**
     * errorCode is either a BiometricManager status or a BiometricPrompt error code.
     */
    void onError(int errorCode, CharSequence errString);
}
