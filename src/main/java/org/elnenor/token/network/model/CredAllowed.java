package org.elnenor.token.network.model;

/**
 * Credential descriptor fields, written by their setters and read by Gson.
 */
public class CredAllowed {
    private String type;
    private String subType;
    private String dType;
    private String dLength;

    public void setType(String type) {
        this.type = type;
    }

    public void setSubtype(String subType) {
        this.subType = subType;
    }

    public void setdType(String dType) {
        this.dType = dType;
    }

    public void setdLength(String dLength) {
        this.dLength = dLength;
    }
}
