/*
 * Response envelope that adds a type, a wallet address and a list of Key records, which starts
 * empty, to the usual status fields.
 */
package org.elnenor.token.network.model;

import java.util.ArrayList;
import java.util.List;

public class ListKeysResponse {

    private String msgId, orgId;
    private boolean status = false;
    private String type;
    private String errCode = "";
    private String msg = "";

    private String walletAddress;
    private List<Key> keyList = new ArrayList<>();


}
