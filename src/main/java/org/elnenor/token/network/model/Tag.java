/*
 * Read-only name-value pair that Gson fills from the JSON keys name and value; it has no setters.
 */
package org.elnenor.token.network.model;

import com.google.gson.annotations.SerializedName;

public class Tag {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
