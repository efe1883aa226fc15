/*
 * Checked exception that copies a numeric code and description from an ErrorCode. The no-argument
 * form leaves code 0 and description null, so toString gives "Error 0 : null".
 */
package payments.crypto;

public class CryptoException extends Exception {
    private int code;
    private String description;

    public CryptoException() {
    }

    public CryptoException(ErrorCode errorCode) {
        super(errorCode.getDescription());
        this.code = errorCode.getCode();
        this.description = errorCode.getDescription();
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "Error " + this.code + " : " + this.description;
    }
}
