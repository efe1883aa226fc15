package org.elnenor.token.network.model;

public class RootStrategy {

    /**
     * Static, so setting it on any instance changes it for all.
     */
    private static String isRooted;

    public void setIsRooted(String isRooted) {
        RootStrategy.isRooted = isRooted;
    }
}
