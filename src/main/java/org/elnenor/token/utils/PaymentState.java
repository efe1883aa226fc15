/*
 * Holds one process-wide payment flag and amount, created lazily by getInstance; clearInstance
 * drops it, so the next getInstance starts over with enabled false and amount null.
 */
package org.elnenor.token.utils;

public class PaymentState {

    private static PaymentState instance;
    private boolean enabled;
    private String amount;

    /**
     * Instantiates a new PaymentState.
     */
    private PaymentState() {
        enabled = false;
    }

    public static PaymentState getInstance() {
        if (instance == null) {
            instance = new PaymentState();
        }
        return instance;
    }

    public void clearInstance() {
        instance = null;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAmount(String amount) {
        // Double.parseDouble throws on null or non-numeric text before the field is assigned, so
        // the previous amount stays.
        this.amount = AppUtils.getInstance().formatAmount(Double.parseDouble(amount));
    }

}
