/*
 * A mutable holder for one SIM's slot, subscription, ids, number and carrier. Callers fill it and
 * read it back through plain getters and setters, and no setter checks its value.
 */
package sim;

/**
 * One SIM of the device: slot, subscription, number and carrier.
 */
public class SimInfo {
    /**
     * A new object reports slot 0 until setSlot is called.
     */
    private int slot;
    /**
     * This and the other text fields stay null until their setters are called.
     */
    private String subscriptionNumber;
    private String simId;
    private String iccId;
    private String phoneNumber;
    private String carrierName;

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getSubscriptionNumber() {
        return subscriptionNumber;
    }

    public void setSubscriptionNumber(String subscriptionNumber) {
        this.subscriptionNumber = subscriptionNumber;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getIccId() {
        return iccId;
    }

    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }
}
