/*
 * Callback for reporting a progress state and showing a message.
 */
package org.elnenor.token.dashboard;

public interface DashboardCallback {
    void onProgressChanged(boolean status);

    void showMessage(String message);
}
