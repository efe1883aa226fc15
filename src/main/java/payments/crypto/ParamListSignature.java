/*
 * Holds the parameter-list signature element built by KeyParser. Code, owner and type are set from
 * attributes, and only the signature value, exposed through getParamListSignatureValue, can be
 * read back.
 */
package payments.crypto;

public class ParamListSignature {
    private String code;
    private String owner;
    private String type;
    private String signatureValue;

    public String getSignatureValue() {
        return signatureValue;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSignatureValue(String signatureValue) {
        this.signatureValue = signatureValue;
    }
}
