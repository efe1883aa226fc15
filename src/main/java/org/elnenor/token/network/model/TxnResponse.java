package org.elnenor.token.network.model;

import java.io.Serializable;

/**
 * Gson model of the Txn element of a load or pay response.
 */
public class TxnResponse implements Serializable {
    private String id;
    private String note;
    private String custRef;
    private String refId;
    private String refUrl;
    private String ts;
    private String type;
    private String orgTxnId;
}
