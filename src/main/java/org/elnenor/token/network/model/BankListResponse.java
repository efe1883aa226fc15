/*
 * Result holder for a bank list. The constructor sets errCode and msg to empty strings and
 * bankList to an empty list, while msgId and orgId stay null. status starts false and has no
 * setter here, and getBankList returns the live list.
 */
package org.elnenor.token.network.model;

import java.util.ArrayList;
import java.util.List;

public class BankListResponse {
    private String msgId;
    private String errCode;
    private String orgId;
    private boolean status = false;
    private String msg;
    private List<BankDetails> bankList;

    public BankListResponse() {
        this.errCode = "";
        this.msg = "";
        this.bankList = new ArrayList<>();
    }

    public List<BankDetails> getBankList() {
        return bankList;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }
}
