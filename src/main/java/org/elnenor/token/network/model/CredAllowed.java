package org.elnenor.token.network.model;

/**
 * Credential descriptor fields. This class has no accessors.
 */
public class CredAllowed {
    private String type;
    private String subType;
    private String dType;
    private String dLength;
}
