package org.elnenor.upi.security.pinactivitycomponent;

import android.os.Bundle;

import org.elnenor.upi.security.services.CLResultReceiver;

/**
 * The component's side of the caller's result receiver: what GetCredential collects goes back through it.
 */
public class CLServerResultReceiver {

    private final CLResultReceiver receiver;

    public CLServerResultReceiver(CLResultReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Forwards code and bundle unchanged to the wrapped receiver.
     */
    public void send(int resultCode, Bundle resultData) {
        receiver.send(resultCode, resultData);
    }
}
