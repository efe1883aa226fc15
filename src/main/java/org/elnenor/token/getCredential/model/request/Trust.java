/*
 * Bean of four string values named kyc, changeTpin, binding and pay, matching four of the CredType
 * constants; there is no field for setTpin. Each value stays null until its setter runs.
 */
package org.elnenor.token.getCredential.model.request;

public class Trust {
    private String kyc;
    private String changeTpin;
    private String binding;
    private String pay;

    public String getBinding() {
        return binding;
    }

    public String getChangeTpin() {
        return changeTpin;
    }

    public String getKyc() {
        return kyc;
    }

    public String getPay() {
        return pay;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public void setChangeTpin(String changeTpin) {
        this.changeTpin = changeTpin;
    }

    public void setKyc(String kyc) {
        this.kyc = kyc;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }
}
