/*
 * Stand-in for the NPCI common library's Message: a type, a sub-type and its Data block.
 */
package in.org.npci.commonlibrary;

public class Message {
    private final String type;
    private final String subType;
    private final Data data;

    public Message(String type, String subType, Data data) {
        this.type = type;
        this.subType = subType;
        this.data = data;
    }

    public Data getData() {
        return data;
    }
}
