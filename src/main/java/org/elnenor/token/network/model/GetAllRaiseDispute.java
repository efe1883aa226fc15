/*
 * Gathers RaisedDispute entries under one Status result. addRaisedDispute appends in call order,
 * and getRaisedDisputes returns the live list rather than a copy.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetAllRaiseDispute extends Status implements Serializable{

    private List<RaisedDispute> raisedDisputes = new ArrayList<>();

    public void addRaisedDispute (RaisedDispute dispute) {
        raisedDisputes.add(dispute);
    }

    public List<RaisedDispute> getRaisedDisputes() {
        return raisedDisputes;
    }
}
