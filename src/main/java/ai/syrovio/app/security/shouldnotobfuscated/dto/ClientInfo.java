/*
 * Holds the app's identity and licence details as plain strings. A caller sets each field
 * separately and passes the object to the scanner through AppContainer.setClientInfo. Any field
 * that was never set stays null.
 */
package ai.syrovio.app.security.shouldnotobfuscated.dto;

/**
 * Who the app is, as the security scanner is told at start-up.
 */
public class ClientInfo {
    private String packageName;
    private String appName;
    private String channelLicenseKey;
    private String clientId;
    private String channelId;
    private String password;
    /**
     * The version code is held as text rather than an integer, so the caller converts it before
     * setting it.
     */
    private String mainAppVersionCode;
    private String appVersionName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannelLicenseKey(String channelLicenseKey) {
        this.channelLicenseKey = channelLicenseKey;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMainAppVersionCode(String mainAppVersionCode) {
        this.mainAppVersionCode = mainAppVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }
}
