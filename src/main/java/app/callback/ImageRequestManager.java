package app.callback;

/**
 * The image request manager the legacy event callbacks hand on with an event; they call nothing on it.
 */
public class ImageRequestManager {
}
