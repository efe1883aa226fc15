/*
 * Pairs each crypto failure with a fixed numeric code from 1000 to 1005 and a readable
 * description, read through getCode and getDescription.
 */
package payments.crypto;

/**
 * The crypto library's failures, each with its number and text.
 */
public enum ErrorCode {
    /**
     * Each number is set explicitly rather than derived from ordinal, so reordering the constants
     * keeps every code.
     */
    UNKNOWN_ERROR(1000, "Unknown error"),
    PARSER_MISCONFIG(1001, "XML parser is misconfigured"),
    KEYS_NOT_VALID(1002, "Key list signature is not valid"),
    KEY_CODE_EMPTY(1003, "Key code is empty"),
    KEY_CODE_INVALID(1004, "Key code matches no key"),
    TRUST_NOT_VALID(1005, "Trust is not valid");

    private final int code;
    private final String description;

    ErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
