/*
 * A named model built on a_2: it passes the success flag to the parent and keeps the name for
 * getName.
 */
package tokenmodel;

import j6.a_2;

public class TokenModel extends a_2 {

    private String name;

    public TokenModel(boolean success, String name) {
        super(success);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
