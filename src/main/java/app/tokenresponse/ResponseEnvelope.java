/*
 * Gson model for a token service response body. Each field is filled from the JSON key named in
 * its SerializedName, and the key is matched exactly, including keys with a namespace prefix such
 * as xmlns:ns2.
 */
package app.tokenresponse;

import com.google.gson.annotations.SerializedName;

import org.elnenor.token.network.model.DeviceDetails.Head;
import org.elnenor.token.network.model.DeviceDetails.Signature;
import org.elnenor.token.network.model.webapiresponse.ResDetails;

public class ResponseEnvelope {

    @SerializedName("Head")
    private Head head;
    @SerializedName("ResDetails")
    private ResDetails resDetails;
    @SerializedName("xmlns:ns2")
    private String xmlnsNs2;
    @SerializedName("Signature")
    private Signature signature;

    public Head getHead() {
        return head;
    }

    public ResDetails getResDetails() {
        return resDetails;
    }
}
