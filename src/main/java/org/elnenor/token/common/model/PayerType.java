/*
 * Plain payer record holding a name and virtual and wallet addresses, with no code.
 */
package org.elnenor.token.common.model;

public class PayerType {
    public String name;
    public String virtual_address;
    public String wallet_address;
}
