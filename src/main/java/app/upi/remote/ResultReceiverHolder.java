package app.upi.remote;

import org.elnenor.upi.security.pinactivitycomponent.CLServerResultReceiver;

/**
 * Holds the receiver of the credential request in progress, for the activity that answers it.
 */
public final class ResultReceiverHolder {

    /**
     * Only the most recent receiver is kept, and each set replaces the one before.
     */
    private static CLServerResultReceiver receiver;

    private ResultReceiverHolder() {
    }

    public static void setReceiver(CLServerResultReceiver resultReceiver) {
        receiver = resultReceiver;
    }
}
