/*
 * Pairs a display name with a phone number, both fixed at construction and taken as given, null
 * included.
 */
package contacts;

/**
 * A phone-book contact: name and phone number.
 */
public class ContactItem {
    private final String name;
    private final String phoneNumber;

    public ContactItem(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
