/*
 * Wraps a single tokenId string behind a plain getter and setter.
 */
package org.elnenor.token.network.model;

public class VerifyTokenInfo {

    private String tokenId;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
