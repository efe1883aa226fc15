/*
 * A response type built on a_2 whose constructor passes the success flag to the parent.
 */
package tokenmodel;

import j6.a_2;

public class ResponseBase extends a_2 {

    public ResponseBase(boolean success, ResponseParameters tokenPurchase) {
        super(success);
    }
}
