/*
 * Exposes a remote binder service whose calls either delegate straight to an UpiOperations
 * instance or launch the GetCredential activity with a request Bundle. The outer class builds both
 * the RemoteStub and the operations object once, in its constructor, and the stub reads the outer
 * operations field at call time. Credential requests pass through createBundle, which also
 * registers the caller's result receiver in static holders, so the most recent request's receiver
 * is the one that is set.
 */
package app.upi.remote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.elnenor.upi.security.pinactivitycomponent.CLServerResultReceiver;
import org.elnenor.upi.security.pinactivitycomponent.GetCredential;
import org.elnenor.upi.security.services.CLRemoteService;
import org.elnenor.upi.security.services.CLResultReceiver;

public class CLRemoteServiceImpl {
        private String serviceType;

    public CLRemoteServiceImpl(Context context, String serviceType) {

        // Any failure while building the stub or the operations object is rethrown as an unchecked
        // RuntimeException, so no partly built instance is returned.
        try {
            // serviceType must be set here because createBundle copies it into every request
            // Bundle.
            this.serviceType = serviceType;
            this.context = context;
            stub = new RemoteStub(context);
            operations = new UpiOperations(context, serviceType);
        } catch (Exception e) {
            throw new RuntimeException("Exception in CLRemoteServiceImpl constructor");
        }
    }

    /**
     * Besides filling the Bundle, this replaces the static receiver in ResultReceiverHolder, so
     * each call overwrites the previous request's receiver.
     */
    private Bundle createBundle(final String merchantApkPackage, final String merchantKeyDetails, final String controls, final String configuration, final String salt, final String encryptedPayInfo, final String mitcData, final String rotatedCreds, CLResultReceiver resultReceiver) {
        Bundle bundle = new Bundle();
        bundle.putString("keyCode", merchantApkPackage);
        bundle.putString("serviceType", this.serviceType);
        bundle.putString("keyXmlPayload", merchantKeyDetails);
        bundle.putString("controls", controls);
        // The offline flag is fixed to false for every Bundle built here.
        bundle.putBoolean("isTxnOffline", false);
        bundle.putString("configuration", configuration);
        bundle.putString("salt", salt);
        bundle.putString("payInfo", encryptedPayInfo);
        bundle.putString("trust", mitcData);
        // rotatedCreds is stored under the "languagePref" key, matching the preference saved in
        // getCredential.
        bundle.putString("languagePref", rotatedCreds);
        ResultReceiverHolder.setReceiver(new CLServerResultReceiver(resultReceiver));
        return bundle;
    }

    /**
     * Binder-facing stub. Its constructor is private, so only the outer class creates it. Apart
     * from execute and the two credential methods, each call forwards unchanged to the outer
     * operations field.
     */
    public class RemoteStub extends CLRemoteService.Stub {
        private RemoteStub(Context ctx) {
            // This assigns the stub's own context field, which shadows the outer one. The field's
            // null initializer runs before this body, so the assignment is kept.
            context = ctx;
        }

        private Context context = null;

        @Override
        public void execute(String data) {
            // When no GetCredential instance exists, the data is dropped without any error
            // reported to the caller.
            if (GetCredential._getInstance() != null) {
                GetCredential._getInstance().triggredOTPResponse(data);
            }
        }

        @Override
        public boolean isDeviceSupported() {
            return operations.isDeviceSupported();
        }

        @Override
        public String getChallenge(final String deviceId, final String appId) {
            return operations.getChallenge(deviceId, appId);
        }

        @Override
        public String getBalance(final String credential, String encryptedValue, String encryptedData) {
            return operations.getBalance(credential, encryptedValue, encryptedData);
        }

        @Override
        public boolean unBindDevice(final String payInfo, String transactionData, String upiCredential) {
            return operations.unBindDevice(payInfo, transactionData, upiCredential);
        }

        @Override
        public boolean registerApp(final String payInfo, String transactionData, String upiCredential, String encrValue, String appName) {
            return operations.registerApp(payInfo, transactionData, upiCredential, encrValue, appName);
        }

        @Override
        public boolean registerState(final String payInfo, String transactionData, String upiCredential, String encrValue) {
            return operations.registerState(payInfo, transactionData, upiCredential, encrValue);
        }

        @Override
        public String isBound(final String payInfo, String transactionData, String upiCredential) {
            return operations.isBound(payInfo, transactionData, upiCredential);
        }

        @Override
        public boolean registerVaultOnboarding(final String payInfo, String transactionData, String upiCredential, String encrValue) {
            return operations.registerVaultOnboarding(payInfo, transactionData, upiCredential, encrValue);
        }

        @Override
        public void getCredential(final String merchantApkPackage, final String merchantKeyDetails, final String controls, final String configuration, final String salt, final String encryptedPayInfo, final String mitcData, final String rotatedCreds, CLResultReceiver resultReceiver) {
            Logger logger = new Logger(context);
            logger.savePreference("org.elnenor.upi.language.pref", rotatedCreds);

            Bundle bundle = createBundle(merchantApkPackage, merchantKeyDetails, controls, configuration, salt, encryptedPayInfo, mitcData, rotatedCreds, resultReceiver);
            // The raw receiver goes to GetCredential here, while createBundle has already stored a
            // wrapped copy in ResultReceiverHolder.
            GetCredential.setRecevier(resultReceiver);
            Intent i = new Intent(context, GetCredential.class);
            // The activity is started from a non-Activity context, so NEW_TASK is needed for
            // startActivity to succeed.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtras(bundle);
            context.startActivity(i);
        }

        /**
         * This does the same setup as getCredential, but it skips saving the preference and adds
         * no task flag, leaving the launch to the caller.
         */
        @Override
        public Intent getCredentialIntent(final String merchantApkPackage, final String merchantKeyDetails, final String controls, final String configuration, final String salt, final String encryptedPayInfo, final String mitcData, final String rotatedCreds, CLResultReceiver resultReceiver) {
            Bundle bundle = createBundle(merchantApkPackage, merchantKeyDetails, controls, configuration, salt, encryptedPayInfo, mitcData, rotatedCreds, resultReceiver);
            GetCredential.setRecevier(resultReceiver);
            Intent i = new Intent(context, GetCredential.class);
            i.putExtras(bundle);
            return i;
        }
    }

    public CLRemoteService.Stub stub;
    private UpiOperations operations;

    public static UpiOperations getOperations(CLRemoteServiceImpl impl){
        return impl.operations;
    }

    private Context context;

    /**
     * Other classes reach the private createBundle through this method, so they get the same
     * static receiver replacement as a side effect.
     */
    public static Bundle buildRequestBundle(CLRemoteServiceImpl impl, final String merchantApkPackage, final String merchantKeyDetails, final String controls, final String configuration, final String salt, final String encryptedPayInfo, final String mitcData, final String rotatedCreds, CLResultReceiver resultReceiver){
        return impl.createBundle(merchantApkPackage, merchantKeyDetails, controls, configuration, salt, encryptedPayInfo, mitcData, rotatedCreds, resultReceiver);
    }
}
