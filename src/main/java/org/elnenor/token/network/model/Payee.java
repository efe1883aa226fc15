/*
 * Mutable record of six strings with matching getters and setters. It performs no checks, so null
 * and empty values are stored as given.
 */
package org.elnenor.token.network.model;

/**
 * Class for payee info in a token request.
 */
public class Payee {
    private String addr;
    private String code;
    private String name;
    private String seqNum;
    private String type;
    /**
     * The field name uses an underscore while its accessors are named getVirtualAddress and
     * setVirtualAddress. Reflection that reads fields by name sees virtual_address, whereas
     * bean-style access through the getters sees virtualAddress.
     */
    private String virtual_address;

    public String getAddr() {
        return addr;
    }

    public String getCode() {
        return code;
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

    public String getVirtualAddress() {
        return virtual_address;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCode(String code) {
        this.code = code;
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

    public void setVirtualAddress(String virtual_address) {
        this.virtual_address = virtual_address;
    }
}
