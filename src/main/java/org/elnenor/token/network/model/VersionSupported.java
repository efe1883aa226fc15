package org.elnenor.token.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Holds the list that Gson maps from the JSON key "Version"; the field stays null if that key is
 * absent.
 */
public class VersionSupported {
    @SerializedName("Version")
    public ArrayList<Version> version;
}
