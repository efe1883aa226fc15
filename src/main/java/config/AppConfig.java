package config;

/**
 * Build switches of the app.
 */
public final class AppConfig {

    /**
     * Screens that show money set FLAG_SECURE, so they stay out of screenshots and recent-apps thumbnails.
     */
    public static boolean secureFlag = true;

    /**
     * The client handshake runs before device registration.
     */
    public static boolean handshakeRequired = true;

    /**
     * SMS verification through the gateway's callback URL instead of the Authenticate activity.
     */
    public static boolean useSmsCallback = false;

    /**
     * The class holds only static switches; the private constructor keeps it from being
     * instantiated.
     */
    private AppConfig() {
    }
}
