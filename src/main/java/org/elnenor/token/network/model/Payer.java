/*
 * Mutable record of address, code, name, sequence number, device info, type, KYC type and a list
 * of Ac entries. The scalar fields have plain getters and setters. The list has no setter and
 * grows only through addAc or through the list that getAcList returns.
 */
package org.elnenor.token.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Class for payer details in a token request.
 */
public class Payer {
    private String addr;
    private String code;
    private String name;
    private String seqNum;
    private DeviceInfo deviceInfo;
    private String type;
    private String kycType;
    /**
     * Starts empty. getAcList returns this live list, so a caller that adds to it changes this
     * payer directly.
     */
    private List<Ac> acList = new ArrayList<>();

    /**
     * Appends without checking for null or duplicates, so adding the same Ac twice stores it
     * twice.
     */
    public void addAc(Ac ac) {
        acList.add(ac);
    }

    public List<Ac> getAcList() {
        return acList;
    }

    public String getAddr() {
        return addr;
    }

    public String getCode() {
        return code;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getKycType() {
        return kycType;
    }

    public String getName() {
        return name;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public String getType() {
        return type;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setKycType(String kycType) {
        this.kycType = kycType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public void setType(String type) {
        this.type = type;
    }
}
