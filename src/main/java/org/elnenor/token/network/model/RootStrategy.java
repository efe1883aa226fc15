package org.elnenor.token.network.model;

public class RootStrategy {

    /**
     * Held per instance, so setting it changes only this request.
     */
    private String isRooted;

    public void setIsRooted(String isRooted) {
        this.isRooted = isRooted;
    }
}
