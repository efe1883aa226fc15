package wallet;

/**
 * One token the wallet holds: its denomination and serial number.
 */
public class TokenItem {
    /**
     * Both values are fixed at construction and not checked, so a null serial number is kept as
     * given.
     */
    private final double amount;
    private final String serialNumber;

    public TokenItem(double amount, String serialNumber) {
        this.amount = amount;
        this.serialNumber = serialNumber;
    }

    public double getAmount() {
        return amount;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
