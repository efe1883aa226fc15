package settings;

/**
 * Switches of the app's network layer.
 */
public final class FeatureFlags {

    /**
     * When set, requests trust only the bundled server certificates (raw hdfc_prod, hdfc_inter).
     */
    public static boolean sslPinningEnabled = false;

    /**
     * Holds static switches only and is never instantiated.
     */
    private FeatureFlags() {
    }
}
