package org.elnenor.token.utils;

import java.util.UUID;

import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.common.model.RequestInfo;
import org.elnenor.token.network.NetworkConstants;

/**
 * The device and request blocks of the JSON requests: the device as DeviceInfoHelper collected it.
 */
public class DeviceContext {

    private static DeviceContext instance;

    private DeviceContext() {
    }

    /**
     * Synchronized, so threads racing on first use share one instance.
     */
    public static synchronized DeviceContext getInstance() {
        if (instance == null) {
            instance = new DeviceContext();
        }
        return instance;
    }

    public DeviceInfo getDeviceInfo() {
        return DeviceInfoHelper.getInstance().getDeviceInfo();
    }

    /**
     * A new request block each call: its reference number identifies one request.
     */
    public RequestInfo getRequestInfo() {
        RequestInfo requestInfo = new RequestInfo();
        // A random UUID without dashes gives 32 hex characters, and the same value goes into both
        // reference fields.
        String reference = UUID.randomUUID().toString().replace("-", "");
        requestInfo.pspRefNo = reference;
        requestInfo.pspRefNumber = reference;
        requestInfo.pspId = NetworkConstants.PSP_ID;
        requestInfo.pgMerchantId = "";
        return requestInfo;
    }
}
