/*
 * Pairs an id with a token string; both are private and have no accessors.
 */
package org.elnenor.token.network.model;

public class TokenInfo {
    private String id;
    private String token;
}
