/*
 * Serializable holder of currency, amount and an initially empty denomination list, with no
 * accessors of its own.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChangeTokenInfo implements Serializable {
    private String currency;
    private String amount;
    private ArrayList<Denomination> denominationList = new ArrayList<>();
}
