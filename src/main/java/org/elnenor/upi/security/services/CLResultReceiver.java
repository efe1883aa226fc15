package org.elnenor.upi.security.services;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Carries the CL service's result back to the caller's ResultReceiver.
 */
public class CLResultReceiver {

    private final ResultReceiver receiver;

    public CLResultReceiver(ResultReceiver receiver) {
        this.receiver = receiver;
    }

    public void send(int resultCode, Bundle resultData) {
        receiver.send(resultCode, resultData);
    }
}
