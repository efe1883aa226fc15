package registration;

import org.elnenor.token.network.model.Status;

/**
 * Result of a user registration: the status fields and the registered address.
 */
public class UserRegResponse extends Status {
    /**
     * The registered address; the status fields come from Status.
     */
    private String addr;

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
