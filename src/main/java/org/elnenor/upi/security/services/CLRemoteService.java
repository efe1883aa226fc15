/*
 * Declares the calls a CL service exposes: device support, challenges, balance, registration,
 * binding status and credential capture. CLServices forwards to a subset of them. Stub is the
 * Binder-based base a service implements, which lets onServiceConnected cast the received binder
 * straight to this interface when the service runs in the same process.
 */
package org.elnenor.upi.security.services;

import android.content.Intent;
import android.os.Binder;

/**
 * The CL service's calls, as the PIN component serves them (app.upi.remote.CLRemoteServiceImpl.RemoteStub).
 */
public interface CLRemoteService {

    void execute(String data);

    boolean isDeviceSupported();

    String getChallenge(String deviceId, String appId);

    String getBalance(String credential, String encryptedValue, String encryptedData);

    boolean unBindDevice(String payInfo, String transactionData, String upiCredential);

    boolean registerApp(String payInfo, String transactionData, String upiCredential, String encrValue, String appName);

    boolean registerState(String payInfo, String transactionData, String upiCredential, String encrValue);

    String isBound(String payInfo, String transactionData, String upiCredential);

    boolean registerVaultOnboarding(String payInfo, String transactionData, String upiCredential, String encrValue);

    /**
     * Delivers its result asynchronously through resultReceiver instead of a return value.
     */
    void getCredential(String keyCode, String keyXmlPayload, String controls, String configuration, String salt,
                       String payInfo, String trust, String languagePref, CLResultReceiver resultReceiver);

    /**
     * Returns an intent for the caller to start, rather than starting credential capture itself.
     */
    Intent getCredentialIntent(String keyCode, String keyXmlPayload, String controls, String configuration, String salt,
                               String payInfo, String trust, String languagePref, CLResultReceiver resultReceiver);

    /**
     * The service's side of the binding.
     */
    abstract class Stub extends Binder implements CLRemoteService {
    }
}
