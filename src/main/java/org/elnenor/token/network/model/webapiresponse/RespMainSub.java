/*
 * Maps the create-device payload: namespace attribute, Head, Signature and ResDetails. It has no
 * getters, so its parsed sections are only reachable through reflection or serialisation.
 */
package org.elnenor.token.network.model.webapiresponse;

import com.google.gson.annotations.SerializedName;

import org.elnenor.token.network.model.DeviceDetails.Head;
import org.elnenor.token.network.model.DeviceDetails.Signature;

public class RespMainSub {

    /**
     * Maps the "xmlns:ns2" namespace attribute carried into the JSON as an ordinary key.
     */
    @SerializedName("xmlns:ns2")
    private String xmlnsNs2;

    @SerializedName("Head")
    private Head head;

    @SerializedName("Signature")
    private Signature signature;

    @SerializedName("ResDetails")
    private ResDetails resDetails;
}
