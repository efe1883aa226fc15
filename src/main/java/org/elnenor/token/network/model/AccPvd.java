/*
 * Gson model of one account provider record, with each public field bound to a JSON key by
 * @SerializedName. iin is an int, so a non-numeric value fails parsing. spocPhone is typed Object,
 * so Gson fills it with whatever JSON type arrives. isSelected has no annotation, so Gson would
 * use its field name; it is read and set through isSelected and setSelected.
 */
package org.elnenor.token.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AccPvd {
    @SerializedName("tspId")
    public String tspId;

    @SerializedName("name")
    public String name;

    @SerializedName("iin")
    public int iin;

    @SerializedName("ifsc")
    public String ifsc;

    @SerializedName("mobRegFormat")
    public String mobRegFormat;

    @SerializedName("prods")
    public String prods;

    @SerializedName("active")
    public String active;

    @SerializedName("url")
    public String url;

    @SerializedName("spocName")
    public String spocName;

    @SerializedName("spocPhone")
    public Object spocPhone;

    @SerializedName("spocEmail")
    public String spocEmail;

    @SerializedName("lastModifedTs")
    public Date lastModifedTs;

    private boolean isSelected;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
