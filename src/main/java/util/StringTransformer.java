package util;

/**
 * Stand-in for the native transform of the scanner's hidden strings: this build decodes none, so a value reaches
 * it plain and is returned as it came.
 */
public final class StringTransformer {

    private StringTransformer() {
    }

    /**
     * Returns input unchanged; keyPrefix is not read.
     */
    public static String transform(String input, String keyPrefix) {
        return input;
    }
}
