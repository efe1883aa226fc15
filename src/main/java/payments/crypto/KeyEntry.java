/*
 * Holds one key read by KeyParser: the identifier comes from the ki attribute, the code from the
 * code attribute and the value from the keyValue text. MessageEncryptor selects entries by code
 * and decodes the value as a Base64 RSA public key.
 */
package payments.crypto;

public class KeyEntry {
    private String keyIdentifier;
    private String keyCode;
    private String keyValue;

    public String getKeyIdentifier() {
        return keyIdentifier;
    }

    public void setKeyIdentifier(String keyIdentifier) {
        this.keyIdentifier = keyIdentifier;
    }

    public String getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }
}
