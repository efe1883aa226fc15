package payment;

/**
 * What a UPI app reports back after a payment: its status and transaction reference.
 */
public class PaymentResponse {
    /**
     * All fields stay null until whoever reads the app's reply sets them.
     */
    private String status;
    private String txnRef;
    private String msg;
    private String errCode;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTxnRef() {
        return txnRef;
    }

    public void setTxnRef(String txnRef) {
        this.txnRef = txnRef;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }
}
