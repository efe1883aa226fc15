/*
 * Stand-in for the NPCI common library's Data: the encrypted credential block (key index, key code, payload).
 */
package in.org.npci.commonlibrary;

public class Data {
    private final String ki;
    private final String code;
    private final String encryptedBase64String;

    public Data(String ki, String code, String encryptedBase64String) {
        this.ki = ki;
        this.code = code;
        this.encryptedBase64String = encryptedBase64String;
    }

    public String getKi() {
        return ki;
    }

    public String getCode() {
        return code;
    }

    public String getEncryptedBase64String() {
        return encryptedBase64String;
    }
}
