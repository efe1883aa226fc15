/*
 * Serializable status envelope plus a list of Cred entries that starts empty, with no accessors.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SyncResponse implements Serializable {
    private String msgId, orgId;
    private boolean status = false;
    private String errCode = "";
    private String msg = "";

    private List<Cred> creds = new ArrayList<>();
}
