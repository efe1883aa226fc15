/*
 * Gson model that wraps one string read from the JSON key content.
 */
package org.elnenor.token.network.model;

import com.google.gson.annotations.SerializedName;

public class KeyValue {

    @SerializedName("content")
    private String content;

}
