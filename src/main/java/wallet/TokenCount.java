package wallet;

/**
 * How many tokens of one denomination are picked.
 */
public class TokenCount {
    /**
     * Amount and count both start at 0 until set, and nothing here ties one to the other.
     */
    private double amount;
    private int count;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
