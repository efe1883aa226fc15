package strings;

/**
 * Joins the given pieces into one string, in order.
 */
public class CharJoiner {

    public String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        // A null part is appended as the text null, and no parts give the empty string.
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
