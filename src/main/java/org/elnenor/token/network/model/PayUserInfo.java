/*
 * Carries what a payment needs about the other party and the transfer: user id, remarks, wallet
 * address, the amount as a string, name and vpa. The constructor sets all six once.
 */
package org.elnenor.token.network.model;

public class PayUserInfo {
    private String walletAddress;
    private String userId;
    private String remarks;
    private String name;
    private String tranferAmount;
    private String type;
    private String vpa;

    /**
     * The argument order differs from the field order: remarks comes second and walletAddress
     * third. Swapping these two String arguments compiles but mixes up the values. type is never
     * set here and stays null.
     */
    public PayUserInfo(String userId, String remarks, String walletAddress, String tranferAmount,  String name, String vpa) {
        this.userId = userId;
        this.remarks = remarks;
        this.walletAddress = walletAddress;
        this.tranferAmount = tranferAmount;
        this.name = name;
        this.vpa = vpa;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTranferAmount() {
        return tranferAmount;
    }

    public String getUserId() {
        return userId;
    }

    public String getVpa() {
        return vpa;
    }

    public String getWalletAddress() {
        return walletAddress;
    }
}
