package org.elnenor.upi.security.services;

/**
 * Told when the CL service is connected or lost.
 */
public interface ServiceConnectionStatusNotifier {

    /**
     * ServiceConnection callbacks run on the main thread, so these do too.
     */
    void serviceConnected(CLServices clServices);

    void serviceDisconnected();
}
