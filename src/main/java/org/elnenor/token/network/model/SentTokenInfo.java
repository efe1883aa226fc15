/*
 * Serializable amount, currency and Denomination list. The list is declared as ArrayList and
 * created empty.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SentTokenInfo implements Serializable {

    private String amount;
    private String currency;
    private ArrayList<Denomination> denominationList = new ArrayList<>();


}
