/*
 * Plain bean holding two string settings with matching getters and setters; both stay null until
 * set.
 */
package org.elnenor.token.getCredential.model.request;

public class Configuration {
    private String getDeviceDetails;
    private String enableUserAuth;

    public String getEnableUserAuth() {
        return enableUserAuth;
    }

    /**
     * The getter name repeats get because the field itself is named getDeviceDetails.
     */
    public String getGetDeviceDetails() {
        return getDeviceDetails;
    }

    public void setEnableUserAuth(String enableUserAuth) {
        this.enableUserAuth = enableUserAuth;
    }

    public void setGetDeviceDetails(String getDeviceDetails) {
        this.getDeviceDetails = getDeviceDetails;
    }
}
