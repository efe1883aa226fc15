/*
 * initService binds with an explicit intent: the CLRemoteService action restricted to the app's
 * own package, carrying the serviceType extra. On connection, the binder is cast to
 * CLRemoteService, wrapped in a new CLServices and handed to the notifier. The constructor is
 * private, so callers obtain an instance only through that notifier. Each method forwards its
 * arguments by position to the same-named service call and returns the result unchanged.
 */
package org.elnenor.upi.security.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The app's client of the CL service: initService binds, once per process, the app's service that answers the
 * action CLRemoteService, and hands the connected client to the notifier; its calls go to that service.
 */
public class CLServices {

    /**
     * The binder cast to CLRemoteService; the cast succeeds only when the bound service hands back
     * a CLRemoteService.Stub in this process.
     */
    private final CLRemoteService service;

    private CLServices(CLRemoteService service) {
        this.service = service;
    }

    public static final String ACTION = "org.elnenor.upi.security.services.CLRemoteService";

    public static final String EXTRA_SERVICE_TYPE = "serviceType";

    /**
     * Set from bindService's result and never reset, so a second initService throws even after a
     * disconnection.
     */
    private static boolean initiated;

    public static synchronized void initService(Context context, final ServiceConnectionStatusNotifier notifier,
                                                String serviceType) {
        if (initiated) {
            throw new IllegalStateException("Service already initiated");
        }
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra(EXTRA_SERVICE_TYPE, serviceType);
        // Binds through the application context, so the binding does not depend on the caller's
        // activity.
        initiated = context.getApplicationContext().bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                notifier.serviceConnected(new CLServices((CLRemoteService) binder));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                notifier.serviceDisconnected();
            }
        }, Context.BIND_AUTO_CREATE);
        // When bindService returns false, initiated stays false and a later call may try again.
        if (!initiated) {
            throw new IllegalStateException("CL service not available");
        }
    }

    public String getChallenge(String type, String deviceId) {
        // Arguments pass by position: type goes to the service's first parameter and deviceId to
        // its second.
        return service.getChallenge(type, deviceId);
    }

    public String getBalance(String mobile, String deviceId, String walletAddress) {
        return service.getBalance(mobile, deviceId, walletAddress);
    }

    public String isBound(String mobile, String deviceId, String walletAddress) {
        return service.isBound(mobile, deviceId, walletAddress);
    }

    public boolean registerApp(String vpa, String orgTxnId, String mobile, String trust, String random) {
        return service.registerApp(vpa, orgTxnId, mobile, trust, random);
    }

    public boolean registerState(String mobile, String deviceId, String walletAddress, String state) {
        return service.registerState(mobile, deviceId, walletAddress, state);
    }

    public void getCredential(String keyCode, String keyXmlPayload, String controls, String configuration, String salt,
                              String payInfo, String trust, String languagePref, CLResultReceiver resultReceiver) {
        service.getCredential(keyCode, keyXmlPayload, controls, configuration, salt, payInfo, trust, languagePref,
                resultReceiver);
    }

    /**
     * The vault's calls are the service's own.
     */
    public CLServices getVaultManager() {
        return this;
    }

    public boolean registerVaultOnboarding(String mobile, String deviceId, String walletAddress, String keys) {
        return service.registerVaultOnboarding(mobile, deviceId, walletAddress, keys);
    }
}
