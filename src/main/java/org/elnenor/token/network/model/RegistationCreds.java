/*
 * Holds one private key string with no accessors or constructor arguments.
 */
package org.elnenor.token.network.model;

public class RegistationCreds {

    private String key;
}
