package org.elnenor.token.utils;

/**
 * Told how an SMS send ended: the message when the radio sent it, null when it did not, or the failure text.
 */
public interface ResultCallback {

    /**
     * Callers must handle a null message, which means the radio did not send it.
     */
    void onResult(String message);
}
