package org.elnenor.token.utils;

import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import org.elnenor.token.R;

/**
 * Asks the user to prove it is them with the device's own credential (biometric, PIN, pattern or password).
 */
public class AuthManager {

    /**
     * Weak biometrics or the device PIN, pattern or password. The same set is checked first and
     * then offered to the prompt.
     */
    private static final int AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_WEAK
            | BiometricManager.Authenticators.DEVICE_CREDENTIAL;

    private static AuthManager instance;

    private AuthManager() {
    }

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    /**
     * The callback hears onSuccess when the user passes the device's prompt, and onError when the device has no
     * credential to check or the prompt fails or is cancelled.
     */
    public void authenticate(Context context, final AuthCallback callback) {
        int status = BiometricManager.from(context).canAuthenticate(AUTHENTICATORS);
        // When there is no enrolled credential or no hardware, the status itself goes to onError,
        // with the app name as the text.
        if (status != BiometricManager.BIOMETRIC_SUCCESS) {
            callback.onError(status, context.getString(R.string.app_name));
            return;
        }
        // context must be a FragmentActivity, or this cast throws ClassCastException.
        BiometricPrompt prompt = new BiometricPrompt((FragmentActivity) context, ContextCompat.getMainExecutor(context),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        callback.onSuccess();
                    }

                    // A single unrecognized attempt is not reported; only final errors and cancels
                    // reach the callback.
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        callback.onError(errorCode, errString);
                    }
                });
        // No negative button is set, because the builder refuses one when DEVICE_CREDENTIAL is
        // allowed.
        prompt.authenticate(new BiometricPrompt.PromptInfo.Builder()
                .setTitle(context.getString(R.string.app_name))
                .setAllowedAuthenticators(AUTHENTICATORS)
                .build());
    }
}
