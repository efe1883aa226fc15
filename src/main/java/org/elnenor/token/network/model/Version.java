/*
 * Holds one version entry: a numeric version, a description and a mandatory flag.
 */
package org.elnenor.token.network.model;

public class Version {
    public String description;
    public boolean mandatory;
    /**
     * Stored as a double, so a version such as 1.10 holds the same value as 1.1.
     */
    public double no;
}
