/*
 * Response envelope with ids, a false status, empty error fields and an initially empty list of
 * AccPvd entries, with no accessors.
 */
package org.elnenor.token.network.model;

import java.util.ArrayList;
import java.util.List;

public class ListAccPvdResponse {

    private String msgId, orgId;
    private boolean status = false;
    private String errCode = "";
    private String msg = "";

    private List<AccPvd> accountProvidersList = new ArrayList<>();
}
