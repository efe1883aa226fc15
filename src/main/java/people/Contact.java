package people;

/**
 * A person the wallet has paid or been paid by: VPA and name.
 */
public class Contact {
    /**
     * Final fields with no setters, so a contact never changes after construction.
     */
    private final String vpa;
    private final String name;

    public Contact(String vpa, String name) {
        this.vpa = vpa;
        this.name = name;
    }

    /**
     * Shares the same immutable strings, so the copy equals the original and cannot drift from it.
     */
    public Contact(Contact other) {
        this(other.vpa, other.name);
    }

    public String getVpa() {
        return vpa;
    }

    public String getName() {
        return name;
    }

    /**
     * What the people grid hands on when the person's initials are tapped: the VPA the dashboard
     * verifies before it offers to pay.
     */
    public String getMessage() {
        return vpa;
    }
}
