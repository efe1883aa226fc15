/*
 * Gson wrapper that unpacks the object under the ns2:RespVerifyToken key into a ResponseEnvelope.
 */
package app.tokenresponse;

import com.google.gson.annotations.SerializedName;

public class VerifyTokenEnvelope {
    @SerializedName("ns2:RespVerifyToken")
    private ResponseEnvelope verifyTokenResponse;

    public ResponseEnvelope getVerifyTokenResponse() {
        return verifyTokenResponse;
    }
}
