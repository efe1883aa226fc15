package strings;

/**
 * Pads text on the left up to a length.
 */
public final class StringPadUtils {

    private StringPadUtils() {
    }

    /**
     * The text with padding repeated in front until it is size characters long; longer text is returned as it is.
     */
    public static String leftPad(String text, int size, String padding) {
        StringBuilder builder = new StringBuilder();
        while (builder.length() + text.length() < size) {
            builder.append(padding);
        }
        // Cuts the last repeat of the padding to fit. Example: text of 7, size 10 and padding 00
        // build 4 characters, cut to 3.
        builder.setLength(Math.max(0, size - text.length()));
        return builder.append(text).toString();
    }
}
