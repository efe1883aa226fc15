/*
 * Extends Status with ten private strings, from content to serviceProviderNum, none of which has
 * an accessor here.
 */
package org.elnenor.token.network.model;

public class RespCreateDevice extends Status {
    private String content;
    private String verified;
    private String Id;
    private String expiresIn;
    private String keyword;
    private String to;
    private String priority;
    private String token;
    private String channel;
    private String serviceProviderNum;
}
