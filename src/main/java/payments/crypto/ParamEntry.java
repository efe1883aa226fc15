/*
 * Holds one parameter entry from KeyParser: code and owner come from the param element's
 * attributes and the value from its paramValue text. Only code and value can be read back.
 */
package payments.crypto;

public class ParamEntry {
    private String code;
    private String owner;
    private String paramValue;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
