package org.elnenor.upi.security.services;

import android.os.ResultReceiver;

/**
 * The caller's receiver for a getCredential result.
 */
public class CLRemoteResultReceiver extends CLResultReceiver {

    /**
     * Adds nothing to CLResultReceiver; every send reaches the wrapped receiver.
     */
    public CLRemoteResultReceiver(ResultReceiver receiver) {
        super(receiver);
    }
}
