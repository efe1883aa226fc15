/*
 * Gson-mapped, serializable server reply carrying a code, a ki value and a name string.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServerResponse implements Serializable {

    @SerializedName("code")
    public String code;

    @SerializedName("ki")
    public String ki;

    /**
     * Gson fills name from any of the keys name, encryptedBase64String or content.
     */
    @SerializedName(value="name", alternate = {"encryptedBase64String", "content"})
    public String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getKi() {
        return ki;
    }

    public void setName(String name) {
        this.name = name;
    }
}
