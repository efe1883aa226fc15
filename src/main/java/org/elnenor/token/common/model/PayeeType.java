/*
 * Plain payee record holding a name, virtual and wallet addresses, and a code.
 */
package org.elnenor.token.common.model;

public class PayeeType {
    public String name;
    public String virtual_address;
    public String wallet_address;
    public String code;
}
