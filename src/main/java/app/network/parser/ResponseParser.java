/*
 * Turns XML replies from the wallet and transaction service into the app's response models, using
 * one public parse method per reply type. Each method converts the XML with org.json's
 * XML.toJSONObject and selects a root element named after the reply. It reads the result, sets
 * status, and on failure copies msg and errCode. It then maps name/value detail lists, which Gson
 * decodes into model classes, onto model fields, copies orgId and msgId from Head, and logs the
 * model as JSON. Private helpers shared by the methods read the result, error details, credentials
 * and Head ids. Any exception ends the parse with status false and ApiError.RESPONSE_PARSING_ERROR
 * as errCode.
 */
package app.network.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.elnenor.token.network.model.AccountResponse;
import org.elnenor.token.network.model.DeviceDetails.Denominations;
import org.elnenor.token.network.model.DeviceDetails.DetailItem;
import org.elnenor.token.network.model.DeviceDetails.Details;
import org.elnenor.token.network.model.DeviceDetails.Dispute;
import org.elnenor.token.network.model.DeviceDetails.TransactionDenomination;
import org.elnenor.token.network.model.GetAllRaiseDispute;
import org.elnenor.token.network.model.GetSignResponse;
import org.elnenor.token.network.model.KycResponse;
import org.elnenor.token.network.model.LinkedAccountResponse;
import org.elnenor.token.network.model.LoadResponse;
import org.elnenor.token.network.model.MetaResponse;
import org.elnenor.token.network.model.PayResponse;
import org.elnenor.token.network.model.RaisedDispute;
import org.elnenor.token.network.model.Tag;
import org.elnenor.token.network.model.Transaction;
import org.elnenor.token.network.model.TxnResponse;
import org.elnenor.token.network.model.VerifyTokenResponse;
import org.elnenor.token.network.model.WalletTransaction;
import org.elnenor.token.network.model.WalletTransactionResponse;
import org.elnenor.token.network.model.webapiresponse.ResDetails;
import org.elnenor.token.utils.AppLogger;

import app.error.ApiError;
import app.tokens.Holder;

import transactions.BankDetailsEnvelope;
import transactions.TransactionEntry;
import transactions.TransactionsEnvelope;

import registration.UserRegResponse;

import app.tokenresponse.VerifyTokenEnvelope;

import payment.PayerTransactionsEnvelope;

/**
 * Holds no field except the singleton reference, so parse calls share no state and can run in any
 * order; every value lives in locals and in the model each call creates.
 */
public class ResponseParser {

    /**
     * Set on the first getInstance call; the private constructor makes getInstance the only way to
     * obtain a parser.
     */
    private static ResponseParser instance;

    private ResponseParser() {
    }

    public static ResponseParser getInstance() {
        // The first call creates the parser, and every later call returns that same object.
        if (instance == null) {
            instance = new ResponseParser();
        }
        return instance;
    }

    /**
     * Both keys are read with getString, which throws on a missing key, so a Head without orgId or
     * msgId sends the calling parser into its catch block. Callers still test each value with
     * TextUtils.isEmpty so that an empty id is not copied.
     */
    private HashMap<String, String> parseHeadIds(JSONObject head) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        map.put("orgId", head.getString("orgId"));
        map.put("msgId", head.getString("msgId"));
        return map;

    }

    // The result sits under ResDetails when present, otherwise directly under Resp.
    private String getResult(JSONObject rootObject) throws JSONException {
        // ResDetails wins whenever it exists. A ResDetails without Resp throws instead of falling
        // back. Example: for {ResDetails:{Resp:{result:FAILURE}}, Resp:{result:SUCCESS}} this
        // returns FAILURE. An object with neither key throws.
        String result = "";
        if (rootObject.has("ResDetails")) {
            result = rootObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("result");
        } else {
            result = rootObject.getJSONObject("Resp").getString("result");
        }
        return result;
    }

    // A single Cred object or each element of a Cred array is mapped by its type.
    private HashMap<String, String> parseCredentials(String user, JSONObject rootObject) throws JSONException {
        // get throws when Creds has no Cred key, so every caller needs
        // ResDetails.<user>.Creds.Cred. XML.toJSONObject turns repeated Cred elements into a
        // JSONArray and a single one into a JSONObject, which picks the branch below. Any other
        // value, such as a plain string, leaves the map empty.
        Object credNode = rootObject.getJSONObject("ResDetails").getJSONObject(user).getJSONObject("Creds").get("Cred");
        JSONArray credArray = null;
        JSONObject credObject = null;
        // The map is empty when no Cred has one of the five listed types;
        // callers test each key for null and skip that value.
        HashMap<String, String> credMap = new HashMap<>();
        if (credNode instanceof JSONArray) {
            credArray = rootObject.getJSONObject("ResDetails").getJSONObject(user).getJSONObject("Creds").getJSONArray("Cred");
            for (int i = 0; i < credArray.length(); i++) {
                JSONObject arrayCred = credArray.getJSONObject(i);
                String credType = arrayCred.getString("type");
                // Types outside these five are ignored, and a repeated type keeps the later value
                // because put replaces it. Example: creds TOKEN a, FOO b, TOKEN c give {TOKEN=c}.
                if (Arrays.asList("TOKEN", "SIGN", "CRED", "ARPC", "CODE").contains(credType)) {
                    credMap.put(credType, arrayCred.getString("Datacode"));
                }
            }
        } else if (credNode instanceof JSONObject) {
            JSONObject temp = rootObject.getJSONObject("ResDetails").getJSONObject(user).getJSONObject("Creds");
            // The check passes here because credNode was already a JSONObject. The switch keeps
            // the same five types as the array branch, and a matched type must carry Datacode or
            // getString throws.
            if (temp.optJSONObject("Cred") != null) {
                credObject = temp.getJSONObject("Cred");
                switch (credObject.getString("type")) {
                    case "TOKEN":
                        credMap.put("TOKEN", credObject.getString("Datacode"));
                        break;
                    case "SIGN":
                        credMap.put("SIGN", credObject.getString("Datacode"));
                        break;
                    case "CRED":
                        credMap.put("CRED", credObject.getString("Datacode"));
                        break;
                    case "ARPC":
                        credMap.put("ARPC", credObject.getString("Datacode"));
                        break;
                    case "CODE":
                        credMap.put("CODE", credObject.getString("Datacode"));
                        break;
                }
            }
        }
        return credMap;
    }

    /**
     * Unlike the has-guarded reads in several parsers, both msg and errCode must exist. A Resp
     * missing either one throws, so the caller reports the parsing error code instead of the
     * service's own code.
     */
    private HashMap<String, String> parseErrorDetails(JSONObject resp) throws JSONException {
        HashMap<String, String> errorMap = new HashMap<>();
        errorMap.put("msg", resp.getString("msg"));
        errorMap.put("errCode", resp.getString("errCode"));
        return errorMap;
    }

    /**
     * Builds the same two-entry map from the same keys as parseHeadIds, so the two helpers give
     * equal results for one Head object.
     */
    private HashMap<String, String> parseHeader(JSONObject head) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        map.put("orgId", head.getString("orgId"));
        map.put("msgId", head.getString("msgId"));
        return map;
    }

    /**
     * Fills a new Transaction from the payer's name/value DetailItems. Names are matched ignoring
     * case, and a later item with the same name overwrites an earlier one. Only
     * parseCollectResponse calls this and passes true on a SUCCESS result. A null transactions
     * object, item list or item name throws out to that caller's catch.
     */
    private Transaction buildTransaction(PayerTransactionsEnvelope payerTransactionsEnvelope, boolean status) {
        Transaction transaction = new Transaction();
        DetailItem detailItem;

        for (int i = 0; i < payerTransactionsEnvelope.getTransactions().getDetailItemList().size(); i++) {
            detailItem = payerTransactionsEnvelope.getTransactions().getDetailItemList().get(i);
            // These nine names are copied whatever the status flag is.
            if (detailItem.getName().equalsIgnoreCase("TxnId")) {
                transaction.setTxnId(detailItem.getValue());
            }
            if (detailItem.getName().equalsIgnoreCase("TxnStatus")) {
                transaction.setTxnStatus(detailItem.getValue());
            }
            if (detailItem.getName().equalsIgnoreCase("TxnType")) {
                transaction.setTxnType(detailItem.getValue());
            }
            if (detailItem.getName().equalsIgnoreCase("TxnTime")) {
                transaction.setTxnTime(detailItem.getValue());
            }
            if (detailItem.getName().equalsIgnoreCase("TxnAmount")) {
                transaction.setTxnAmount(detailItem.getValue());
            }
            if (detailItem.getName().equalsIgnoreCase("paymentMode")) {
                transaction.setPaymentMode(detailItem.getValue());
            }
            if (detailItem.getName().equalsIgnoreCase("upiRefId")) {
                transaction.setUpiRefId(detailItem.getValue());
            }
            if (detailItem.getName().equalsIgnoreCase("toWalletAddress")) {
                transaction.setToWalletAddress(detailItem.getValue());
            }
            if (detailItem.getName().equalsIgnoreCase("toName")) {
                transaction.setToName(detailItem.getValue());
            }
            // With status false, the remark, sender fields, tokens and both VPAs stay unset, so a
            // failed collect reply carries only the basic transaction fields. The receiver names
            // checked again here set the same values as the checks above.
            if (status) {
                if (detailItem.getName().equalsIgnoreCase("TxnRemark")) {
                    transaction.setTxnRemark(detailItem.getValue());
                }
                if (detailItem.getName().equalsIgnoreCase("fromWalletAddress")) {
                    transaction.setFromWalletAddress(detailItem.getValue());
                }
                if (detailItem.getName().equalsIgnoreCase("fromName")) {
                    transaction.setFromName(detailItem.getValue());
                }
                if (detailItem.getName().equalsIgnoreCase("toWalletAddress")) {
                    transaction.setToWalletAddress(detailItem.getValue());
                }
                if (detailItem.getName().equalsIgnoreCase("toName")) {
                    transaction.setToName(detailItem.getValue());
                }
                if (detailItem.getName().equalsIgnoreCase("tokens")) {
                    transaction.setTokens(detailItem.getValue());
                }
                if (detailItem.getName().equalsIgnoreCase("payeeVpa")) {
                    transaction.setPayeeVpa(detailItem.getValue());
                }
                if (detailItem.getName().equalsIgnoreCase("payerVpa")) {
                    transaction.setPayerVpa(detailItem.getValue());
                }
            }
        }
        return transaction;
    }

    /**
     * Parses the ns2:RespDeLinkAccount reply into a LinkedAccountResponse holding status, optional
     * error details and the Head ids.
     */
    public LinkedAccountResponse parseDeLinkAccountResponse(String response) {
        LinkedAccountResponse linkedAccountResponse = new LinkedAccountResponse();
        try {
            String deLinkResponseTag = "ns2:RespDeLinkAccount";
            // XML.toJSONObject keeps element names as written, prefix included, so the root key
            // carries the ns2: prefix.
            JSONObject obj = XML.toJSONObject(response);
            String result = getResult(obj.getJSONObject(deLinkResponseTag));
            JSONObject deLinkAccountObject = obj.getJSONObject(deLinkResponseTag);
            // equalsIgnoreCase also accepts success in lower case; every other result, including
            // an empty one, is treated as failure.
            if ((result.equalsIgnoreCase("SUCCESS"))) {
                linkedAccountResponse.setStatus(true);
            } else {
                linkedAccountResponse.setStatus(false);
                String msg;
                String errCode;
                // has comes first because getString throws on a missing key; an empty msg or
                // errCode is skipped, so the model keeps its prior value. ResDetails.Resp must
                // exist here or the parse ends in the catch.
                if (deLinkAccountObject.getJSONObject("ResDetails").getJSONObject("Resp").has("msg") && !TextUtils.isEmpty(deLinkAccountObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg"))) {
                    msg = deLinkAccountObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg");
                    linkedAccountResponse.setMsg(msg);
                }
                if (deLinkAccountObject.getJSONObject("ResDetails").getJSONObject("Resp").has("errCode") && !TextUtils.isEmpty(deLinkAccountObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode"))) {
                    errCode = deLinkAccountObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode");
                    linkedAccountResponse.setErrCode(errCode);
                }
            }
            // Head is read on both branches, so a missing Head, orgId or msgId turns even a
            // SUCCESS reply into a parsing error, because the catch resets status to false.
            HashMap<String, String> temp = parseHeadIds(deLinkAccountObject.getJSONObject("Head"));
            if (!TextUtils.isEmpty(temp.get("orgId"))) {
                linkedAccountResponse.setOrgId(temp.get("orgId"));
            }

            if (!TextUtils.isEmpty(temp.get("msgId"))) {
                linkedAccountResponse.setMsgId(temp.get("msgId"));
            }
        } catch (Exception exception) {
            // Fields set before the failure, such as msg, stay on the returned model; only status
            // and errCode are overwritten. The early return also skips the log that follows a
            // completed parse.
            AppLogger.getInstance().logException(exception);
            linkedAccountResponse.setStatus(false);
            // Appending an empty string turns the error constant into the String form that
            // setErrCode takes.
            linkedAccountResponse.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
            return linkedAccountResponse;
        }
        // Gson serialises the whole model for the log, so every field set above appears in the
        // logged text.
        AppLogger.getInstance().logMessage("ReqDeLinkAccount Response: ", new Gson().toJson(linkedAccountResponse));
        return linkedAccountResponse;
    }

    /**
     * Returns one RaisedDispute per listed dispute, or a single empty one when no dispute is
     * listed.
     */
    public GetAllRaiseDispute parseGetAllDisputeResponse(String response) {
        GetAllRaiseDispute getAllRaiseDispute = new GetAllRaiseDispute();
        try {
            JSONObject jsonObject = XML.toJSONObject(response);
            String getAllRaiseDisputeResponseTag = "ns2:RespGetAllDispute";
            String result = getResult(jsonObject.getJSONObject(getAllRaiseDisputeResponseTag));
            JSONObject getAllRaiseDisputeObject = jsonObject.getJSONObject(getAllRaiseDisputeResponseTag);
            if ((result.equalsIgnoreCase("SUCCESS"))) {
                getAllRaiseDispute.setStatus(true);
            } else {
                getAllRaiseDispute.setStatus(false);
                // If ResDetails.Resp lacks msg or errCode, parseErrorDetails throws and the result
                // is the parsing error, not the reply's own error.
                HashMap<String, String> errorMap = parseErrorDetails(getAllRaiseDisputeObject.getJSONObject("ResDetails").getJSONObject("Resp"));
                if (!TextUtils.isEmpty(errorMap.get("msg"))) {
                    getAllRaiseDispute.setMsg(errorMap.get("msg"));
                }
                if (!TextUtils.isEmpty(errorMap.get("errCode"))) {
                    getAllRaiseDispute.setErrCode(errorMap.get("errCode"));
                }
            }
            // This object is filled in place for a single Dispute and becomes the first slot when
            // Dispute is an array.
            RaisedDispute raisedDispute = new RaisedDispute();
            // User must exist even on a failure reply, because getJSONObject throws without it;
            // only Disputes is optional.
            if (getAllRaiseDisputeObject.getJSONObject("ResDetails").getJSONObject("User").has("Disputes")) {
                Object node = getAllRaiseDisputeObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Disputes").get("Dispute");
                if (node instanceof JSONObject) {
                    // Gson maps the JSON of this one Dispute onto the Dispute model, whose
                    // DetailItem list holds the name/value pairs matched below.
                    Dispute dispute1 = new Gson().fromJson(String.valueOf(getAllRaiseDisputeObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Disputes").getJSONObject("Dispute")), Dispute.class);
                    if (dispute1 != null && dispute1.getDetailItemList() != null && dispute1.getDetailItemList().size() > 0) {
                        for (int i = 0; i < dispute1.getDetailItemList().size(); i++) {
                            if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase("disputeId")) {
                                raisedDispute.setDisputeId(dispute1.getDetailItemList().get(i).getValue());
                            }
                            if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase("txnId")) {
                                raisedDispute.setTransactionId(dispute1.getDetailItemList().get(i).getValue());
                            }
                            if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase("amount")) {
                                raisedDispute.setAmount(dispute1.getDetailItemList().get(i).getValue());
                            }
                            if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase("status")) {
                                raisedDispute.setDisputeStatus(dispute1.getDetailItemList().get(i).getValue());
                            }
                            if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase("resolutionMsg")) {
                                raisedDispute.setResolutionMsg(dispute1.getDetailItemList().get(i).getValue());
                            }
                            if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase("disputeOf")) {
                                raisedDispute.setDisputeOf(dispute1.getDetailItemList().get(i).getValue());
                            }
                            if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase("time")) {
                                raisedDispute.setTime(dispute1.getDetailItemList().get(i).getValue());
                            }
                        }
                    }
                } else if (node instanceof JSONArray) {
                    // The anonymous TypeToken subclass keeps the generic List<Dispute> type so
                    // Gson builds Dispute elements.
                    Type listType = new TypeToken<List<Dispute>>() {
                    }.getType();
                    List<Dispute> disputes = new Gson().fromJson(String.valueOf(getAllRaiseDisputeObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Disputes").getJSONArray("Dispute")), listType);
                    if (disputes != null && disputes.size() > 0) {
                        for (int i = 0; i < disputes.size(); i++) {
                            // Each finished dispute is added when the next one starts, and the
                            // final one is added after the loop. Example with three disputes: i=1
                            // adds the first, i=2 adds the second, and the add after the loop adds
                            // the third, so the list gets three entries.
                            if (i > 0) {
                                getAllRaiseDispute.addRaisedDispute(raisedDispute);
                                raisedDispute = new RaisedDispute();
                            }
                            // Unlike the single-object branch, this loop has no null check. A
                            // dispute whose getDetailItemList returns null throws here, and the
                            // method returns a parsing error.
                            for (int j = 0; j < disputes.get(i).getDetailItemList().size(); j++) {
                                if (disputes.get(i).getDetailItemList().get(j).getName().equalsIgnoreCase("disputeId")) {
                                    raisedDispute.setDisputeId(disputes.get(i).getDetailItemList().get(j).getValue());
                                }
                                if (disputes.get(i).getDetailItemList().get(j).getName().equalsIgnoreCase("txnId")) {
                                    raisedDispute.setTransactionId(disputes.get(i).getDetailItemList().get(j).getValue());
                                }
                                if (disputes.get(i).getDetailItemList().get(j).getName().equalsIgnoreCase("amount")) {
                                    raisedDispute.setAmount(disputes.get(i).getDetailItemList().get(j).getValue());
                                }
                                if (disputes.get(i).getDetailItemList().get(j).getName().equalsIgnoreCase("status")) {
                                    raisedDispute.setDisputeStatus(disputes.get(i).getDetailItemList().get(j).getValue());
                                }
                                if (disputes.get(i).getDetailItemList().get(j).getName().equalsIgnoreCase("resolutionMsg")) {
                                    raisedDispute.setResolutionMsg(disputes.get(i).getDetailItemList().get(j).getValue());
                                }
                                if (disputes.get(i).getDetailItemList().get(j).getName().equalsIgnoreCase("disputeOf")) {
                                    raisedDispute.setDisputeOf(disputes.get(i).getDetailItemList().get(j).getValue());
                                }
                                if (disputes.get(i).getDetailItemList().get(j).getName().equalsIgnoreCase("time")) {
                                    raisedDispute.setTime(disputes.get(i).getDetailItemList().get(j).getValue());
                                }
                            }
                        }
                    }
                }
            }
            // Adds the single dispute, the last one of an array, or the untouched object when
            // nothing was parsed. An empty Dispute array also leaves one empty entry.
            getAllRaiseDispute.addRaisedDispute(raisedDispute);
            // Head is required, so a reply without it fails after the disputes are already on the
            // model, and those entries stay on the returned object.
            HashMap<String, String> temp = parseHeadIds(getAllRaiseDisputeObject.getJSONObject("Head"));
            if (!TextUtils.isEmpty(temp.get("orgId"))) {
                getAllRaiseDispute.setOrgId(temp.get("orgId"));
            }

            if (!TextUtils.isEmpty(temp.get("msgId"))) {
                getAllRaiseDispute.setMsgId(temp.get("msgId"));
            }

        } catch (Exception exception) {
            // The first handler marks the model as a parsing error before returning it. The inner
            // handler runs only if logging itself throws.
            try {
                AppLogger.getInstance().logException(exception);
                getAllRaiseDispute.setStatus(false);
                getAllRaiseDispute.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
                return getAllRaiseDispute;
            } catch (Exception coreModuleException) {
                AppLogger.getInstance().logException(coreModuleException);
                getAllRaiseDispute.setStatus(false);
                getAllRaiseDispute.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
                return getAllRaiseDispute;
            }
        }
        // Reached only when no exception occurred, so the parsing-error models are never logged
        // here.
        AppLogger.getInstance().logMessage("GetAllRaisedDispute Response: ", new Gson().toJson(getAllRaiseDispute));
        return getAllRaiseDispute;
    }

    /**
     * Parses ns2:RespGetTxn into a WalletTransactionResponse: result and error, bank details, the
     * transactions, the amount with its denominations, the Resp errCode, then the Head ids.
     * ResDetails.User must exist, because each optional block is tested with has on it.
     */
    public WalletTransactionResponse parseGetTxnResponse(String response) {
        WalletTransactionResponse walletTransactionResponse = new WalletTransactionResponse();
        WalletTransaction walletTransaction;
        try {
            String getTxnResponseTag = "ns2:RespGetTxn";
            JSONObject obj = XML.toJSONObject(response);
            JSONObject txnObject = obj.getJSONObject(getTxnResponseTag);
            // Status comes from getResult, but the error fields below are read from
            // ResDetails.Resp, which must exist for a failure reply to parse.
            String result = getResult(txnObject);
            if ((result.equalsIgnoreCase("SUCCESS"))) {
                walletTransactionResponse.setStatus(true);
            } else {
                walletTransactionResponse.setStatus(false);
                String msg;
                String errCode;
                // has guards each getString, and an empty value is not copied.
                if (txnObject.getJSONObject("ResDetails").getJSONObject("Resp").has("msg") && !TextUtils.isEmpty(txnObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg"))) {
                    msg = txnObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg");
                    walletTransactionResponse.setMsg(msg);
                }
                if (txnObject.getJSONObject("ResDetails").getJSONObject("Resp").has("errCode") && !TextUtils.isEmpty(txnObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode"))) {
                    errCode = txnObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode");
                    walletTransactionResponse.setErrCode(errCode);
                }
            }
            // Bank details are copied only when Bank is an array; a single Bank element, which
            // XML.toJSONObject leaves as an object, is skipped and the bank details holder stays
            // as it was.
            if (txnObject.getJSONObject("ResDetails").getJSONObject("User").has("BankDetails")) {
                BankDetailsEnvelope bankDetailsEnvelope1;
                if (txnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("BankDetails").has("Bank") && txnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("BankDetails").get("Bank") instanceof JSONArray) {
                    if (txnObject.getJSONObject("ResDetails").getJSONObject("User").has("BankDetails")) {
                        // Gson reads the whole BankDetails object into the envelope, whose detail
                        // items are matched by name. Values go into the object returned by
                        // getBankDetails; if that getter returned null, the setter calls would
                        // throw.
                        bankDetailsEnvelope1 = new Gson().fromJson(String.valueOf(txnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("BankDetails")), BankDetailsEnvelope.class);
                        for (int i = 0; i < bankDetailsEnvelope1.getDetailItems().size(); i++) {
                            DetailItem detailItem = bankDetailsEnvelope1.getDetailItems().get(i);
                            if (detailItem.getName().equalsIgnoreCase("accountNumberMasked")) {
                                walletTransactionResponse.getBankDetails().setAccountNumberMasked((detailItem.getValue()));
                            }
                            if (detailItem.getName().equalsIgnoreCase("userName")) {
                                walletTransactionResponse.getBankDetails().setUserName((detailItem.getValue()));
                            }
                            if (detailItem.getName().equalsIgnoreCase("bankName")) {
                                walletTransactionResponse.getBankDetails().setBankName((detailItem.getValue()));
                            }

                        }
                    }
                }
            }

            if (txnObject.getJSONObject("ResDetails").getJSONObject("User").has("Transactions")) {

                // get throws when Transactions has no Transaction key. The node type selects one
                // Details object or a TransactionsEnvelope, and since a node cannot be both types,
                // at most one of the two blocks runs.
                Object node = txnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Transactions").get("Transaction");
                if (node instanceof JSONObject) {
                    Details details1 = new Gson().fromJson(txnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Transactions").getJSONObject("Transaction").toString(), Details.class);
                    // One WalletTransaction is added even when the detail list is null or empty,
                    // so a single Transaction element always yields one entry.
                    walletTransaction = new WalletTransaction();
                    if (details1 != null && details1.getDetail() != null && details1.getDetail().size() > 0) {
                        for (int i = 0; i < details1.getDetail().size(); i++) {
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("TxnId")) {
                                walletTransaction.setTxnId(details1.getDetail().get(i).getValue());
                            }
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("TxnAmount")) {
                                walletTransaction.setTxnAmount(details1.getDetail().get(i).getValue());
                            }
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("TxnStatus")) {
                                walletTransaction.setTxnStatus(details1.getDetail().get(i).getValue());
                            }
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("TxnType")) {
                                walletTransaction.setTxnType(details1.getDetail().get(i).getValue());
                            }
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("TxnRemark")) {
                                walletTransaction.setTxnRemark(details1.getDetail().get(i).getValue());
                            }
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("fromWalletAddress")) {
                                walletTransaction.setFromWalletAddress(details1.getDetail().get(i).getValue());
                            }
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("fromName")) {
                                walletTransaction.setFromName(details1.getDetail().get(i).getValue());
                            }
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("toWalletAddress")) {
                                walletTransaction.setToWalletAddress(details1.getDetail().get(i).getValue());
                            }
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("toName")) {
                                walletTransaction.setToName(details1.getDetail().get(i).getValue());
                            }
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("TxnTime")) {
                                walletTransaction.setTxnTime(details1.getDetail().get(i).getValue());
                            }
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("paymentMode")) {
                                walletTransaction.setPaymentMode(details1.getDetail().get(i).getValue());
                            }
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("upiRefId")) {
                                walletTransaction.setUpiRefId(details1.getDetail().get(i).getValue());
                            }

                            // payeeVpa fills the receiver VPA and payerVpa the sender VPA.
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("payeeVpa")) {
                                walletTransaction.setToVpa(details1.getDetail().get(i).getValue());
                            }
                            if (details1.getDetail().get(i).getName().equalsIgnoreCase("payerVpa")) {
                                walletTransaction.setFromVpa(details1.getDetail().get(i).getValue());
                            }
                        }
                    }
                    walletTransactionResponse.addTransaction(walletTransaction);
                }
                TransactionsEnvelope transactionsEnvelope;
                if (node instanceof JSONArray) {
                    // For an array, Gson receives the whole Transactions object, and the entries
                    // are read through the envelope.
                    transactionsEnvelope = new Gson().fromJson(String.valueOf(txnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Transactions")), TransactionsEnvelope.class);
                    if (transactionsEnvelope != null && transactionsEnvelope.getTransactionEntries() != null && transactionsEnvelope.getTransactionEntries().size() > 0) {
                        for (int i = 0; i < transactionsEnvelope.getTransactionEntries().size(); i++) {
                            TransactionEntry transactionEntry = transactionsEnvelope.getTransactionEntries().get(i);
                            // A fresh WalletTransaction for each entry keeps one transaction's
                            // values out of the next, and entries are added in array order.
                            walletTransaction = new WalletTransaction();
                            for (int j = 0; j < transactionEntry.getTransactionItems().size(); j++) {
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("TxnId")) {
                                    walletTransaction.setTxnId(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("TxnAmount")) {
                                    walletTransaction.setTxnAmount(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("TxnStatus")) {
                                    walletTransaction.setTxnStatus(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("TxnType")) {
                                    walletTransaction.setTxnType(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("TxnRemark")) {
                                    walletTransaction.setTxnRemark(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("fromWalletAddress")) {
                                    walletTransaction.setFromWalletAddress(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("fromName")) {
                                    walletTransaction.setFromName(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("toWalletAddress")) {
                                    walletTransaction.setToWalletAddress(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("toName")) {
                                    walletTransaction.setToName(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("TxnTime")) {
                                    walletTransaction.setTxnTime(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("paymentMode")) {
                                    walletTransaction.setPaymentMode(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("upiRefId")) {
                                    walletTransaction.setUpiRefId(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("payeeVpa")) {
                                    walletTransaction.setToVpa(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                                if (transactionEntry.getTransactionItems().get(j).getName().equalsIgnoreCase("payerVpa")) {
                                    walletTransaction.setFromVpa(transactionEntry.getTransactionItems().get(j).getValue());
                                }
                            }
                            walletTransactionResponse.addTransaction(walletTransaction);
                        }
                    }
                }
            }

            if (txnObject.getJSONObject("ResDetails").getJSONObject("User").has("Amount")) {
                // Once Amount exists, value and curr are both required, and a missing one makes
                // the reply a parsing error.
                String amountValue = txnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Amount").getString("value");
                String amountCurr = txnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Amount").getString("curr");

                walletTransactionResponse.getAmountDetails().amount = amountValue;
                walletTransactionResponse.getAmountDetails().currency = amountCurr;
                if (txnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Amount").has("Denominations")) {
                    // Denomination decides the path: an array goes through Gson into
                    // Denominations, while a single element is read straight from the JSONObject.
                    Object denominationObject = txnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Amount").getJSONObject("Denominations").get("Denomination");
                    if (denominationObject instanceof JSONArray) {
                        Denominations denominations = new Gson().fromJson(String.valueOf(txnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Amount").getJSONObject("Denominations")), Denominations.class);
                        for (int i = 0; i < denominations.getDenominationList().size(); i++) {
                            TransactionDenomination transactionDenomination = denominations.getDenominationList().get(i);
                            // TextUtils.isEmpty treats null as empty, so a null or empty count or
                            // decoded value becomes an empty string before it reaches
                            // addDenominationWithList.
                            String denomCount = TextUtils.isEmpty(transactionDenomination.getCount()) ? "" : transactionDenomination.getCount();
                            String denomValue = TextUtils.isEmpty(transactionDenomination.getDecodedValue()) ? "" : transactionDenomination.getDecodedValue();
                            // Strip the surrounding brackets and quotes from the serial number list
                            String serialNumberNode = transactionDenomination.getSerialNumber().replaceAll("^\\[|]$", "").replaceAll("'", "");
                            // Example: ['A1','B2'] loses the leading bracket and the trailing
                            // bracket, giving 'A1','B2', then loses the quotes, giving A1,B2,
                            // which split turns into [A1, B2]. Spaces after commas are kept, so
                            // 'A1', 'B2' yields A1 and a second value with a leading space. An
                            // empty string passes null instead of a list.
                            if (!TextUtils.isEmpty(serialNumberNode)) {
                                ArrayList<String> serialNumbers = new ArrayList<>(Arrays.asList(serialNumberNode.split(",")));
                                walletTransactionResponse.getAmountDetails().addDenominationWithList(denomValue, denomCount, serialNumbers);
                            } else {
                                walletTransactionResponse.getAmountDetails().addDenominationWithList(denomValue, denomCount, null);
                            }
                        }
                    } else if (denominationObject instanceof JSONObject) {
                        // In this branch serialNumbers, value and count are all read with
                        // getString, so unlike the array path a missing count or value throws
                        // instead of becoming empty.
                        String serialNumberNode = (((JSONObject) denominationObject).getString("serialNumbers")).replaceAll("^\\[|]$", "").replaceAll("'", "");
                        if (!TextUtils.isEmpty(serialNumberNode)) {
                            ArrayList<String> serialNumbers = new ArrayList<>(Arrays.asList(serialNumberNode.split(",")));
                            walletTransactionResponse.getAmountDetails().addDenominationWithList(((JSONObject) denominationObject).getString("value"), ((JSONObject) denominationObject).getString("count"), serialNumbers);
                        } else {
                            walletTransactionResponse.getAmountDetails().addDenominationWithList(((JSONObject) denominationObject).getString("value"), ((JSONObject) denominationObject).getString("count"), null);
                        }

                    }

                }
            }

            // Runs even on SUCCESS; errCode in ResDetails.Resp is copied when present.
            String respErrCode = txnObject.getJSONObject("ResDetails").getJSONObject("Resp").optString("errCode");
            // optString returns an empty string for a missing errCode, so this copies only a real
            // code, but ResDetails.Resp must exist or getJSONObject throws.
            if (!TextUtils.isEmpty(respErrCode)) {
                walletTransactionResponse.setErrCode(respErrCode);
            }
            // Head and both ids are required; if they are missing, the parsed transactions and
            // amounts stay on the returned model but status becomes false.
            HashMap<String, String> temp = parseHeadIds(txnObject.getJSONObject("Head"));
            if (!TextUtils.isEmpty(temp.get("orgId"))) {
                walletTransactionResponse.setOrgId(temp.get("orgId"));
            }

            if (!TextUtils.isEmpty(temp.get("msgId"))) {
                walletTransactionResponse.setMsgId(temp.get("msgId"));
            }

        } catch (Exception exception) {
            AppLogger.getInstance().logException(exception);
            // The transactions and denominations added before the failure are not removed.
            walletTransactionResponse.setStatus(false);
            walletTransactionResponse.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
            return walletTransactionResponse;
        }
        AppLogger.getInstance().logMessage("RespGetTxn Response ", new Gson().toJson(walletTransactionResponse));
        return walletTransactionResponse;
    }

    public LoadResponse parseLoadResponse(String response) {
        LoadResponse loadResponse = new LoadResponse();

        try {
            String loadResponseTag = "ns2:RespPay";
            // The root element read is ns2:RespPay, and a missing root throws at once.
            JSONObject payObject = XML.toJSONObject(response).getJSONObject(loadResponseTag);
            String result = getResult(payObject);

            // getResult may take result from ResDetails.Resp, but msg and errCode below come from
            // the top-level Resp, which must exist on a failure reply or getJSONObject throws.
            if (result.equalsIgnoreCase("SUCCESS")) {
                loadResponse.setStatus(true);
            } else {
                loadResponse.setStatus(false);
                String msg;
                String errCode;
                if (payObject.getJSONObject("Resp").has("msg") && !TextUtils.isEmpty(payObject.getJSONObject("Resp").getString("msg"))) {
                    msg = payObject.getJSONObject("Resp").getString("msg");
                    loadResponse.setMsg(msg);
                }
                if (payObject.getJSONObject("Resp").has("errCode") && !TextUtils.isEmpty(payObject.getJSONObject("Resp").getString("errCode"))) {
                    errCode = payObject.getJSONObject("Resp").getString("errCode");
                    loadResponse.setErrCode(errCode);
                }
            }

            if (payObject.has("Txn")) {
                // getJSONObject throws when Txn is not a single object, such as repeated Txn
                // elements turned into an array, so such a reply becomes a parsing error.
                Object object = payObject.getJSONObject("Txn");

                if (object instanceof JSONObject) {
                    // Gson maps the Txn JSON onto TxnResponse by field name and ignores keys that
                    // have no matching field.
                    TxnResponse txnResponse = new Gson().fromJson(String.valueOf(object), TxnResponse.class);
                    loadResponse.setTxnResponse(txnResponse);
                }
            }

            // Head is optional here, so without it orgId and msgId stay unset while the rest of
            // the parse stands.
            if (payObject.has("Head")) {
                HashMap<String, String> temp = parseHeadIds(payObject.getJSONObject("Head"));
                if (!TextUtils.isEmpty(temp.get("orgId"))) {
                    loadResponse.setOrgId(temp.get("orgId"));
                }

                if (!TextUtils.isEmpty(temp.get("msgId"))) {
                    loadResponse.setMsgId(temp.get("msgId"));
                }
            }

        } catch (Exception exception) {
            AppLogger.getInstance().logException(exception);
            // A TxnResponse attached before the failure stays on the returned model.
            loadResponse.setStatus(false);
            loadResponse.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
            return loadResponse;
        }
        AppLogger.getInstance().logMessage("Load Response: ", new Gson().toJson(loadResponse));
        return loadResponse;
    }

    public MetaResponse parseMetaResponse(String response) {
        MetaResponse metaResponse = new MetaResponse();

        try {
            String metaResponseTag = "ns2:RespGetMeta";
            JSONObject metaObject = XML.toJSONObject(response).getJSONObject(metaResponseTag);
            // The result may come from ResDetails.Resp or from the top-level Resp, but the error
            // fields are read only from ResDetails.Resp.
            String result = getResult(metaObject);
            if (result.equalsIgnoreCase("SUCCESS")) {
                metaResponse.setStatus(true);
            } else {
                metaResponse.setStatus(false);
                String msg;
                String errCode;
                if (metaObject.getJSONObject("ResDetails").getJSONObject("Resp").has("msg") && !TextUtils.isEmpty(metaObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg"))) {
                    msg = metaObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg");
                    metaResponse.setMsg(msg);
                }
                if (metaObject.getJSONObject("ResDetails").getJSONObject("Resp").has("errCode") && !TextUtils.isEmpty(metaObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode"))) {
                    errCode = metaObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode");
                    metaResponse.setErrCode(errCode);
                }
            }

            // Tags are read from the top-level Resp. getJSONArray needs Tag to be an array, so a
            // reply with one Tag element throws and ends as a parsing error even after status was
            // set to true.
            if (metaObject.has("Resp")) {
                Type listType = new TypeToken<List<Tag>>() {
                }.getType();
                // The TypeToken keeps the generic List<Tag> type so Gson builds Tag elements with
                // name and value.
                List<Tag> tagList = new Gson().fromJson(String.valueOf(metaObject.getJSONObject("Resp").getJSONObject("Meta").getJSONArray("Tag")), listType);
                if (tagList != null && tagList.size() > 0) {
                    for (int i = 0; i < tagList.size(); i++) {
                        // Each tag is tested against all five names; the values, including both
                        // token limits, are passed on as read, with no numeric conversion.
                        if (tagList.get(i).getName().equalsIgnoreCase("tspName")) {
                            metaResponse.setTspName(tagList.get(i).getValue());
                        }
                        if (tagList.get(i).getName().equalsIgnoreCase("tspVpa")) {
                            metaResponse.setTspVpa(tagList.get(i).getValue());
                        }
                        if (tagList.get(i).getName().equalsIgnoreCase("tspWalletAddress")) {
                            metaResponse.setTspWalletAddress(tagList.get(i).getValue());
                        }
                        if (tagList.get(i).getName().equalsIgnoreCase("maxNumberOfTokenInSDK")) {
                            metaResponse.setMaxNumberOfTokenInSDK(tagList.get(i).getValue());
                        }
                        if (tagList.get(i).getName().equalsIgnoreCase("maxNumberOfTokenInTxn")) {
                            metaResponse.setMaxNumberOfTokenInTxn(tagList.get(i).getValue());
                        }
                    }
                }
            }
        } catch (Exception exception) {
            AppLogger.getInstance().logException(exception);
            metaResponse.setStatus(false);
            metaResponse.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
            return metaResponse;
        }
        // Reached only when no exception occurred; the model holds the status, any error fields
        // and whichever of the five tags were present.
        AppLogger.getInstance().logMessage("Meta Response: ", new Gson().toJson(metaResponse));
        return metaResponse;
    }

    public PayResponse parseCollectResponse(String response) {
        PayResponse collectResponse = new PayResponse();
        PayerTransactionsEnvelope payerTransactionsEnvelope;
        try {
            String reqPayAckResponseTag = "ns2:ReqPayAck";
            JSONObject reqPayAckObject = XML.toJSONObject(response);
            String result = getResult(reqPayAckObject.getJSONObject(reqPayAckResponseTag));
            JSONObject payAckObject = reqPayAckObject.getJSONObject(reqPayAckResponseTag);
            // The payer transactions are decoded before the result is checked, so
            // ResDetails.Payer.Transactions must exist even on a failure reply, or the catch
            // reports a parsing error.
            payerTransactionsEnvelope = new Gson().fromJson(String.valueOf(payAckObject.getJSONObject("ResDetails").getJSONObject("Payer").getJSONObject("Transactions")), PayerTransactionsEnvelope.class);
            if (result.equalsIgnoreCase("SUCCESS")) {
                collectResponse.setStatus(true);
                // true makes buildTransaction also copy the sender fields, remark, tokens and
                // VPAs.
                collectResponse.setPayerTransaction(buildTransaction(payerTransactionsEnvelope, true));
            } else {
                collectResponse.setStatus(false);
                // On failure both msg and errCode must be present in ResDetails.Resp, or
                // parseErrorDetails throws.
                HashMap<String, String> temp = parseErrorDetails(reqPayAckObject.getJSONObject(reqPayAckResponseTag).getJSONObject("ResDetails").getJSONObject("Resp"));
                if (!TextUtils.isEmpty(temp.get("msg"))) {
                    collectResponse.setMsg(temp.get("msg"));
                }

                if (!TextUtils.isEmpty(temp.get("errCode"))) {
                    collectResponse.setErrCode(temp.get("errCode"));
                }
                // false limits buildTransaction to the basic fields, so a failed reply still
                // carries its transaction id, status and amount when they are given.
                collectResponse.setPayerTransaction(buildTransaction(payerTransactionsEnvelope, false));
            }
            // ResDetails.Payer.Creds.Cred is required on both branches. Only TOKEN and SIGN are
            // used here, and a null map value means the reply had no cred of that type.
            HashMap<String, String> cred = parseCredentials("Payer", reqPayAckObject.getJSONObject(reqPayAckResponseTag));
            if (cred.get("TOKEN") != null) {
                collectResponse.setChangeTokens(cred.get("TOKEN"));
            }
            if (cred.get("SIGN") != null) {
                collectResponse.setSignCred(cred.get("SIGN"));
            }
            // Head and both ids are required, so even a SUCCESS reply without them is returned
            // with status false.
            HashMap<String, String> temp = parseHeadIds(reqPayAckObject.getJSONObject(reqPayAckResponseTag).getJSONObject("Head"));
            if (!TextUtils.isEmpty(temp.get("orgId"))) {
                collectResponse.setOrgId(temp.get("orgId"));
            }

            if (!TextUtils.isEmpty(temp.get("msgId"))) {
                collectResponse.setMsgId(temp.get("msgId"));
            }
        } catch (Exception exception) {
            AppLogger.getInstance().logException(exception);
            collectResponse.setStatus(false);
            collectResponse.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
            return collectResponse;
        }
        AppLogger.getInstance().logMessage("ReqPay Collect Response : ", new Gson().toJson(collectResponse));
        return collectResponse;
    }

    public WalletTransactionResponse parseGetAllTxnResponse(String response) {
        WalletTransactionResponse getAllTxnResponse = new WalletTransactionResponse();
        try {
            JSONObject getAllTxnObject = XML.toJSONObject(response);
            // This reads result straight from ResDetails.Resp and does not use getResult, so there
            // is no fallback to a top-level Resp, and a reply without ResDetails ends as a parsing
            // error.
            String result = getAllTxnObject.getJSONObject("ns2:RespGetAllTxn").getJSONObject("ResDetails").getJSONObject("Resp").getString("result");
            getAllTxnObject = getAllTxnObject.getJSONObject("ns2:RespGetAllTxn");
            if (result.equalsIgnoreCase("SUCCESS")) {
                getAllTxnResponse.setStatus(true);
                // get throws if User has no Transactions. If Transactions is not an object, for
                // example a plain string from an empty element, no transactions are added and
                // status stays true.
                if (getAllTxnObject.getJSONObject("ResDetails").getJSONObject("User").get("Transactions") instanceof JSONObject) {
                    Object node = getAllTxnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Transactions").get("Transaction");
                    WalletTransaction walletTransaction;
                    Details details;
                    if (node instanceof JSONObject) {
                        details = new Gson().fromJson(getAllTxnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Transactions").getJSONObject("Transaction").toString(), Details.class);
                        walletTransaction = new WalletTransaction();
                        // The else-if chain stops at the first match for each item. The type comes
                        // from an item named type rather than TxnType, createdAt fills the
                        // transaction time, and tokens is also copied. A null detail list throws
                        // here.
                        for (int i = 0; i < details.getDetail().size(); i++) {
                            if (details.getDetail().get(i).getName().equalsIgnoreCase("TxnId")) {
                                walletTransaction.setTxnId(details.getDetail().get(i).getValue());
                            } else if (details.getDetail().get(i).getName().equalsIgnoreCase("TxnAmount")) {
                                walletTransaction.setTxnAmount(details.getDetail().get(i).getValue());
                            } else if (details.getDetail().get(i).getName().equalsIgnoreCase("TxnStatus")) {
                                walletTransaction.setTxnStatus(details.getDetail().get(i).getValue());
                            } else if (details.getDetail().get(i).getName().equalsIgnoreCase("type")) {
                                walletTransaction.setTxnType(details.getDetail().get(i).getValue());
                            } else if (details.getDetail().get(i).getName().equalsIgnoreCase("TxnRemark")) {
                                walletTransaction.setTxnRemark(details.getDetail().get(i).getValue());
                            } else if (details.getDetail().get(i).getName().equalsIgnoreCase("fromWalletAddress")) {
                                walletTransaction.setFromWalletAddress(details.getDetail().get(i).getValue());
                            } else if (details.getDetail().get(i).getName().equalsIgnoreCase("fromName")) {
                                walletTransaction.setFromName(details.getDetail().get(i).getValue());
                            } else if (details.getDetail().get(i).getName().equalsIgnoreCase("toWalletAddress")) {
                                walletTransaction.setToWalletAddress(details.getDetail().get(i).getValue());
                            } else if (details.getDetail().get(i).getName().equalsIgnoreCase("toName")) {
                                walletTransaction.setToName(details.getDetail().get(i).getValue());
                            } else if (details.getDetail().get(i).getName().equalsIgnoreCase("payeeVpa")) {
                                walletTransaction.setToVpa(details.getDetail().get(i).getValue());
                            } else if (details.getDetail().get(i).getName().equalsIgnoreCase("payerVpa")) {
                                walletTransaction.setFromVpa(details.getDetail().get(i).getValue());
                            } else if (details.getDetail().get(i).getName().equalsIgnoreCase("createdAt")) {
                                walletTransaction.setTxnTime(details.getDetail().get(i).getValue());
                            } else if (details.getDetail().get(i).getName().equalsIgnoreCase("tokens")) {
                                walletTransaction.setTokens(details.getDetail().get(i).getValue());
                            }
                        }
                        getAllTxnResponse.addTransaction(walletTransaction);

                    } else if (node instanceof JSONArray) {
                        Type listType = new TypeToken<List<Details>>() {
                        }.getType();
                        JSONArray transactionArray = getAllTxnObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Transactions").getJSONArray("Transaction");
                        // The TypeToken keeps List<Details>, so each array element becomes its own
                        // Details with a detail list.
                        List<Details> transactions = new Gson().fromJson(String.valueOf(transactionArray), listType);
                        for (int i = 0; i < transactions.size(); i++) {
                            // Each Details becomes one new WalletTransaction, and the transactions
                            // are added in array order.
                            walletTransaction = new WalletTransaction();
                            for (int j = 0; j < transactions.get(i).getDetail().size(); j++) {
                                if (transactions.get(i).getDetail().get(j).getName().equalsIgnoreCase("TxnId")) {
                                    walletTransaction.setTxnId(transactions.get(i).getDetail().get(j).getValue());
                                } else if (transactions.get(i).getDetail().get(j).getName().equalsIgnoreCase("TxnAmount")) {
                                    walletTransaction.setTxnAmount(transactions.get(i).getDetail().get(j).getValue());
                                } else if (transactions.get(i).getDetail().get(j).getName().equalsIgnoreCase("TxnStatus")) {
                                    walletTransaction.setTxnStatus(transactions.get(i).getDetail().get(j).getValue());
                                } else if (transactions.get(i).getDetail().get(j).getName().equalsIgnoreCase("type")) {
                                    walletTransaction.setTxnType(transactions.get(i).getDetail().get(j).getValue());
                                } else if (transactions.get(i).getDetail().get(j).getName().equalsIgnoreCase("TxnRemark")) {
                                    walletTransaction.setTxnRemark(transactions.get(i).getDetail().get(j).getValue());
                                } else if (transactions.get(i).getDetail().get(j).getName().equalsIgnoreCase("fromWalletAddress")) {
                                    walletTransaction.setFromWalletAddress(transactions.get(i).getDetail().get(j).getValue());
                                } else if (transactions.get(i).getDetail().get(j).getName().equalsIgnoreCase("fromName")) {
                                    walletTransaction.setFromName(transactions.get(i).getDetail().get(j).getValue());
                                } else if (transactions.get(i).getDetail().get(j).getName().equalsIgnoreCase("toWalletAddress")) {
                                    walletTransaction.setToWalletAddress(transactions.get(i).getDetail().get(j).getValue());
                                } else if (transactions.get(i).getDetail().get(j).getName().equalsIgnoreCase("toName")) {
                                    walletTransaction.setToName(transactions.get(i).getDetail().get(j).getValue());
                                } else if (transactions.get(i).getDetail().get(j).getName().equalsIgnoreCase("payeeVpa")) {
                                    walletTransaction.setToVpa(transactions.get(i).getDetail().get(j).getValue());
                                } else if (transactions.get(i).getDetail().get(j).getName().equalsIgnoreCase("payerVpa")) {
                                    walletTransaction.setFromVpa(transactions.get(i).getDetail().get(j).getValue());
                                } else if (transactions.get(i).getDetail().get(j).getName().equalsIgnoreCase("createdAt")) {
                                    walletTransaction.setTxnTime(transactions.get(i).getDetail().get(j).getValue());
                                } else if (transactions.get(i).getDetail().get(j).getName().equalsIgnoreCase("tokens")) {
                                    walletTransaction.setTokens(transactions.get(i).getDetail().get(j).getValue());
                                }
                            }

                            getAllTxnResponse.addTransaction(walletTransaction);
                        }
                    }
                }
            } else {
                // On failure the has checks let msg or errCode be absent without error, and an
                // empty value is not copied.
                getAllTxnResponse.setStatus(false);
                String msg, errCode;
                if (getAllTxnObject.getJSONObject("ResDetails").getJSONObject("Resp").has("msg") && !TextUtils.isEmpty(getAllTxnObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg"))) {
                    msg = getAllTxnObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg");
                    getAllTxnResponse.setMsg(msg);
                }
                if (getAllTxnObject.getJSONObject("ResDetails").getJSONObject("Resp").has("errCode") && !TextUtils.isEmpty(getAllTxnObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode"))) {
                    errCode = getAllTxnObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode");
                    getAllTxnResponse.setErrCode(errCode);
                }
            }

            // Head is optional, but when it is present both orgId and msgId are required and are
            // copied without an emptiness check.
            if (getAllTxnObject.has("Head")) {
                getAllTxnResponse.setOrgId(getAllTxnObject.getJSONObject("Head").getString("orgId"));
                getAllTxnResponse.setMsgId(getAllTxnObject.getJSONObject("Head").getString("msgId"));
            }
        } catch (Exception exception) {
            // Transactions already added before the exception stay on the model, together with the
            // parsing error code.
            AppLogger.getInstance().logException(exception);
            getAllTxnResponse.setStatus(false);
            getAllTxnResponse.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
            return getAllTxnResponse;
        }
        AppLogger.getInstance().logMessage("Get Transaction Response : ", new Gson().toJson(getAllTxnResponse));
        return getAllTxnResponse;
    }

    public GetSignResponse parseGetSignResponse(String response) {
        GetSignResponse getSignResponse = new GetSignResponse();
        try {
            JSONObject getSignObject = XML.toJSONObject(response);
            String getSignTag = "ns2:RespGetSign";
            // getResult runs on the root element before the variable is replaced by it, so both
            // reads use the same object.
            String result = getResult(getSignObject.getJSONObject(getSignTag));
            getSignObject = getSignObject.getJSONObject(getSignTag);
            if ((result.equalsIgnoreCase("SUCCESS"))) {
                getSignResponse.setStatus(true);
            } else {
                getSignResponse.setStatus(false);
                // Error details are read from ResDetails.Resp. If it is missing, the parse fails
                // and the catch block sets the parsing error code.
                HashMap<String, String> temp = parseErrorDetails(getSignObject.getJSONObject("ResDetails").getJSONObject("Resp"));
                if (!TextUtils.isEmpty(temp.get("msg"))) {
                    getSignResponse.setMsg(temp.get("msg"));
                }

                if (!TextUtils.isEmpty(temp.get("errCode"))) {
                    getSignResponse.setErrCode(temp.get("errCode"));
                }
            }
            // User.Details is required on both branches, and Detail must be a single object;
            // repeated Detail elements become an array and getJSONObject throws.
            if (getSignObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Details").has("Detail")) {
                DetailItem detailItem = new Gson().fromJson(String.valueOf(getSignObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Details").getJSONObject("Detail")), DetailItem.class);
                // Only an item named signValue, in any case, sets the sign; any other name leaves
                // it unset without error.
                if (detailItem.getName().equalsIgnoreCase("signValue")) {
                    getSignResponse.setSign(detailItem.getValue());
                }
            }

            // Head is required, so a missing Head or id makes even a signed reply end as a parsing
            // error with status false.
            HashMap<String, String> temp = parseHeadIds(getSignObject.getJSONObject("Head"));
            if (!TextUtils.isEmpty(temp.get("orgId"))) {
                getSignResponse.setOrgId(temp.get("orgId"));
            }

            if (!TextUtils.isEmpty(temp.get("msgId"))) {
                getSignResponse.setMsgId(temp.get("msgId"));
            }

        } catch (Exception exception) {
            AppLogger.getInstance().logException(exception);
            getSignResponse.setStatus(false);
            getSignResponse.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
            return getSignResponse;
        }
        AppLogger.getInstance().logMessage("ReqGetSign Response: ", new Gson().toJson(getSignResponse));
        return getSignResponse;
    }

    public LinkedAccountResponse parseLinkAccountResponse(String response) {
        LinkedAccountResponse linkedAccountResponse = new LinkedAccountResponse();
        try {
            JSONObject obj = XML.toJSONObject(response);
            String linkAccountResponseTag = "ns2:RespLinkAccount";
            // As in the other parsers, the result comes from ResDetails.Resp when ResDetails
            // exists and from the top-level Resp otherwise.
            String result = getResult(obj.getJSONObject(linkAccountResponseTag));
            JSONObject linkAccountObject = obj.getJSONObject(linkAccountResponseTag);
            if (result.equalsIgnoreCase("SUCCESS")) {
                linkedAccountResponse.setStatus(true);
            } else {
                linkedAccountResponse.setStatus(false);
                String msg, errCode;
                // Error details are read from ResDetails.Resp with has checks, so absent values
                // are skipped, but a missing ResDetails or Resp throws.
                if (linkAccountObject.getJSONObject("ResDetails").getJSONObject("Resp").has("msg") && !TextUtils.isEmpty(linkAccountObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg"))) {
                    msg = linkAccountObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg");
                    linkedAccountResponse.setMsg(msg);
                }
                if (linkAccountObject.getJSONObject("ResDetails").getJSONObject("Resp").has("errCode") && !TextUtils.isEmpty(linkAccountObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode"))) {
                    errCode = linkAccountObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode");
                    linkedAccountResponse.setErrCode(errCode);
                }
            }


            // parseHeader gives the same orgId and msgId map as parseHeadIds, and an empty id is
            // not copied.
            HashMap<String, String> temp = parseHeader(linkAccountObject.getJSONObject("Head"));
            if (!TextUtils.isEmpty(temp.get("orgId"))) {
                linkedAccountResponse.setOrgId(temp.get("orgId"));
            }

            if (!TextUtils.isEmpty(temp.get("msgId"))) {
                linkedAccountResponse.setMsgId(temp.get("msgId"));
            }
        } catch (Exception exception) {
            AppLogger.getInstance().logException(exception);
            linkedAccountResponse.setStatus(false);
            linkedAccountResponse.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
            return linkedAccountResponse;
        }
        AppLogger.getInstance().logMessage("RespLinkAccount Response: ", new Gson().toJson(linkedAccountResponse));
        return linkedAccountResponse;
    }

    /**
     * Only a single Dispute element is read. A repeated one, which XML.toJSONObject turns into an
     * array, makes getJSONObject throw, and the catch block then returns the model marked as a
     * parsing error.
     */
    public RaisedDispute parseRaiseDisputeResponse(String response) {
        RaisedDispute raisedDispute = new RaisedDispute();
        try {
            JSONObject obj = XML.toJSONObject(response);
            String raiseDisputeResponseTag = "ns2:RespRaiseDispute";
            String result = getResult(obj.getJSONObject(raiseDisputeResponseTag));
            JSONObject disputeObject = obj.getJSONObject(raiseDisputeResponseTag);
            if ((result.equalsIgnoreCase("SUCCESS"))) {
                raisedDispute.setStatus(true);
            } else {
                raisedDispute.setStatus(false);
                // parseErrorDetails needs both msg and errCode, so a failure reply missing either
                // one is reported as a parsing error.
                HashMap<String, String> errorMap = parseErrorDetails(disputeObject.getJSONObject("ResDetails").getJSONObject("Resp"));
                if (!TextUtils.isEmpty(errorMap.get("msg"))) {
                    raisedDispute.setMsg(errorMap.get("msg"));
                }
                if (!TextUtils.isEmpty(errorMap.get("errCode"))) {
                    raisedDispute.setErrCode(errorMap.get("errCode"));
                }
            }

            // The element and detail names are kept in locals and used in the lookups below;
            // matching ignores case.
            String disputeName = "Dispute";
            String disputeIdName = "disputeId";
            String txnIdName = "txnId";
            String amountName = "amount";
            String statusName = "status";
            String resolutionMassageName = "resolutionMsg";
            String disputeOfName = "disputeOf";
            String timeName = "time";
            // User and Disputes must both exist; only the Dispute inside is optional, and without
            // it the model keeps just the status, error and Head fields.
            if (disputeObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Disputes").has(disputeName)) {
                // Gson maps the one Dispute onto the Dispute model, whose DetailItem list is then
                // matched by name into the RaisedDispute fields.
                Dispute dispute1 = new Gson().fromJson(String.valueOf(disputeObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Disputes").getJSONObject(disputeName)), Dispute.class);
                if (dispute1 != null && dispute1.getDetailItemList() != null && dispute1.getDetailItemList().size() > 0) {
                    for (int i = 0; i < dispute1.getDetailItemList().size(); i++) {
                        if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase(disputeIdName)) {
                            raisedDispute.setDisputeId(dispute1.getDetailItemList().get(i).getValue());
                        }
                        if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase(txnIdName)) {
                            raisedDispute.setTransactionId(dispute1.getDetailItemList().get(i).getValue());
                        }
                        if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase(amountName)) {
                            raisedDispute.setAmount(dispute1.getDetailItemList().get(i).getValue());
                        }
                        if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase(statusName)) {
                            raisedDispute.setDisputeStatus(dispute1.getDetailItemList().get(i).getValue());
                        }
                        if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase(resolutionMassageName)) {
                            raisedDispute.setResolutionMsg(dispute1.getDetailItemList().get(i).getValue());
                        }
                        if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase(resolutionMassageName)) {
                            raisedDispute.setResolutionMsg(dispute1.getDetailItemList().get(i).getValue());
                        }
                        if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase(disputeOfName)) {
                            raisedDispute.setDisputeOf(dispute1.getDetailItemList().get(i).getValue());
                        }
                        if (dispute1.getDetailItemList().get(i).getName().equalsIgnoreCase(timeName)) {
                            raisedDispute.setTime(dispute1.getDetailItemList().get(i).getValue());
                        }
                    }
                }
            }
            // Head is required, so a reply without it loses status true even after the dispute
            // fields were filled.
            HashMap<String, String> temp = parseHeadIds(disputeObject.getJSONObject("Head"));
            if (!TextUtils.isEmpty(temp.get("orgId"))) {
                raisedDispute.setOrgId(temp.get("orgId"));
            }

            if (!TextUtils.isEmpty(temp.get("msgId"))) {
                raisedDispute.setMsgId(temp.get("msgId"));
            }
        } catch (Exception exception) {
            // The first handler marks the model as a parsing error before returning it. The inner
            // handler runs only if logging itself throws.
            try {
                AppLogger.getInstance().logException(exception);
                raisedDispute.setStatus(false);
                raisedDispute.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
                return raisedDispute;
            } catch (Exception coreModuleException) {
                AppLogger.getInstance().logException(coreModuleException);
                raisedDispute.setStatus(false);
                raisedDispute.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
                return raisedDispute;
            }
        }
        AppLogger.getInstance().logMessage("Raise Dispute Response: ", new Gson().toJson(raisedDispute));
        return raisedDispute;
    }

    public AccountResponse parseUpdateDefaultResponse(String response) {
        AccountResponse accountResponse = new AccountResponse();
        try {
            JSONObject obj = XML.toJSONObject(response);
            String responseTag = "ns2:RespUpdateDefault";
            // The result comes from ResDetails.Resp when ResDetails exists and from the top-level
            // Resp otherwise; a reply with neither fails.
            String result = getResult(obj.getJSONObject(responseTag));
            JSONObject updateDefaultObject = obj.getJSONObject(responseTag);
            if (result.equalsIgnoreCase("SUCCESS")) {
                accountResponse.setStatus(true);
            } else {
                accountResponse.setStatus(false);
                String msg;
                String errCode;
                // has guards each getString, an empty value is not copied, and ResDetails.Resp
                // must exist on a failure reply.
                if (updateDefaultObject.getJSONObject("ResDetails").getJSONObject("Resp").has("msg") && !TextUtils.isEmpty(updateDefaultObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg"))) {
                    msg = updateDefaultObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg");
                    accountResponse.setMsg(msg);
                }
                if (updateDefaultObject.getJSONObject("ResDetails").getJSONObject("Resp").has("errCode") && !TextUtils.isEmpty(updateDefaultObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode"))) {
                    errCode = updateDefaultObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode");
                    accountResponse.setErrCode(errCode);
                }
            }

            // Head is required, and parseHeader throws when orgId or msgId is missing.
            HashMap<String, String> temp = parseHeader(updateDefaultObject.getJSONObject("Head"));

            if (!TextUtils.isEmpty(temp.get("orgId"))) {
                accountResponse.setOrgId(temp.get("orgId"));
            }

            if (!TextUtils.isEmpty(temp.get("msgId"))) {
                accountResponse.setMsgId(temp.get("msgId"));
            }
        } catch (Exception exception) {
            AppLogger.getInstance().logException(exception);
            accountResponse.setStatus(false);
            accountResponse.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
            return accountResponse;
        }
        // Reached only after a complete parse; the logged model holds the status, any error fields
        // and the Head ids.
        AppLogger.getInstance().logMessage("RespUpdateDefault Response: ", new Gson().toJson(accountResponse));
        return accountResponse;
    }

    public KycResponse parseKycResponse(String response) {
        KycResponse kycResponse = new KycResponse();
        Details details;
        try {
            String reqUserKycResponseTag = "ns2:RespUserKyc";
            JSONObject kycObject = XML.toJSONObject(response).getJSONObject(reqUserKycResponseTag);
            String result = getResult(kycObject);
            if ((result.equalsIgnoreCase("SUCCESS"))) {
                kycResponse.setStatus(true);
            } else {
                kycResponse.setStatus(false);
                // On failure, msg and errCode must both be present or parseErrorDetails throws.
                HashMap<String, String> errorMap = parseErrorDetails(kycObject.getJSONObject("ResDetails").getJSONObject("Resp"));
                if (!TextUtils.isEmpty(errorMap.get("msg"))) {
                    kycResponse.setMsg(errorMap.get("msg"));
                }
                if (!TextUtils.isEmpty(errorMap.get("errCode"))) {
                    kycResponse.setErrCode(errorMap.get("errCode"));
                }
            }
            // ResDetails.User.Details is required even on a failure reply; Gson maps it to
            // Details, whose items are matched by name below.
            details = new Gson().fromJson(String.valueOf(kycObject.getJSONObject("ResDetails").getJSONObject("User").getJSONObject("Details")), Details.class);
            if (details != null && details.getDetail() != null && details.getDetail().size() > 0) {
                for (int i = 0; i < details.getDetail().size(); i++) {
                    DetailItem detailItem = details.getDetail().get(i);
                    if (detailItem.getName().equalsIgnoreCase("kycType")) {
                        kycResponse.setKycType(detailItem.getValue());
                    }
                    // This ARPC value can be replaced: the credential read next overwrites it when
                    // an ARPC cred is present.
                    if (detailItem.getName().equalsIgnoreCase("ARPC")) {
                        kycResponse.setArpc(detailItem.getValue());
                    }
                    if (detailItem.getName().equalsIgnoreCase("kycMode")) {
                        kycResponse.setKycMode(detailItem.getValue());
                    }
                    if (detailItem.getName().equalsIgnoreCase("kycVerified")) {
                        kycResponse.setKycVerified(detailItem.getValue());
                    }
                }
            }
            // Runs after the details loop, so order decides which ARPC wins. Example: a detail
            // ARPC of X and a cred ARPC of Y leave Y, and with no ARPC cred X stays.
            // ResDetails.User.Creds.Cred must exist here.
            HashMap<String, String> creds = parseCredentials("User", kycObject);
            if (creds.get("ARPC") != null) {
                kycResponse.setArpc(creds.get("ARPC"));
            }

            // Head and both ids are required, so a missing one throws and the catch sets the
            // parsing error code.
            HashMap<String, String> temp = parseHeader(kycObject.getJSONObject("Head"));
            if (!TextUtils.isEmpty(temp.get("orgId"))) {
                kycResponse.setOrgId(temp.get("orgId"));
            }

            if (!TextUtils.isEmpty(temp.get("msgId"))) {
                kycResponse.setMsgId(temp.get("msgId"));
            }
        } catch (Exception exception) {
            AppLogger.getInstance().logException(exception);
            kycResponse.setStatus(false);
            kycResponse.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
            return kycResponse;
        }
        AppLogger.getInstance().logMessage("ReqUserKyc Response: ", new Gson().toJson(kycResponse));
        return kycResponse;
    }

    public UserRegResponse parseUserRegResponse(String response) {
        UserRegResponse userRegResponse = new UserRegResponse();
        try {
            String respUserReg = "ns2:RespUserReg";
            JSONObject registerObject = XML.toJSONObject(response).getJSONObject(respUserReg);
            String result = getResult(registerObject);
            // This call throws when ResDetails is absent, sending the reply to the catch before
            // any field is set.
            registerObject.getJSONObject("ResDetails");
            // addr is copied whenever ResDetails.Resp has it, on both success and failure replies.
            // A missing Resp throws and ends in the catch.
            if (registerObject.getJSONObject("ResDetails") != null
                    && registerObject.getJSONObject("ResDetails").getJSONObject("Resp") != null
                    && registerObject.getJSONObject("ResDetails").getJSONObject("Resp").has("addr")
                    && registerObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("addr") != null) {
                userRegResponse.setAddr(registerObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("addr"));
            }
            if (result.equalsIgnoreCase("SUCCESS")) {
                userRegResponse.setStatus(true);
            } else {
                userRegResponse.setStatus(false);
                String temp, errCode;
                // On failure, has checks let msg and errCode be absent, and empty values are not
                // copied.
                if (registerObject.getJSONObject("ResDetails").getJSONObject("Resp").has("msg") && !TextUtils.isEmpty(registerObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg"))) {
                    temp = registerObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("msg");
                    userRegResponse.setMsg(temp);
                }
                if (registerObject.getJSONObject("ResDetails").getJSONObject("Resp").has("errCode") && !TextUtils.isEmpty(registerObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode"))) {
                    errCode = registerObject.getJSONObject("ResDetails").getJSONObject("Resp").getString("errCode");
                    userRegResponse.setErrCode(errCode);
                }
            }

            // Head and both ids are required, so their absence turns a successful registration
            // into a parsing error, although addr stays set on the model.
            HashMap<String, String> temp = parseHeadIds(registerObject.getJSONObject("Head"));
            if (!TextUtils.isEmpty(temp.get("orgId"))) {
                userRegResponse.setOrgId(temp.get("orgId"));
            }

            if (!TextUtils.isEmpty(temp.get("msgId"))) {
                userRegResponse.setMsgId(temp.get("msgId"));
            }
        } catch (Exception exception) {
            AppLogger.getInstance().logException(exception);
            userRegResponse.setStatus(false);
            userRegResponse.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
            return userRegResponse;
        }
        AppLogger.getInstance().logMessage("UserReg Response: ", new Gson().toJson(userRegResponse));
        return userRegResponse;
    }

    public VerifyTokenResponse parseVerifyTokenResponse(String response) {
        VerifyTokenResponse verifyTokenResponse = new VerifyTokenResponse();
        try {
            Gson gson = new Gson();
            // Here the JSON text of the whole document goes to Gson, which fills
            // VerifyTokenEnvelope and its nested models by field name instead of walking
            // JSONObjects key by key.
            String jsonResponse = String.valueOf(XML.toJSONObject(response));
            VerifyTokenEnvelope verifyTokenEnvelope = gson.fromJson(jsonResponse, VerifyTokenEnvelope.class);
            // If the envelope, the verify-token response or its ResDetails is null, no field is
            // set and the model is returned and logged as constructed, with no parsing error code.
            if (verifyTokenEnvelope != null && verifyTokenEnvelope.getVerifyTokenResponse() != null
                    && verifyTokenEnvelope.getVerifyTokenResponse().getResDetails() != null) {
                // The Holder wraps the ResDetails and getValue returns it; the rest of the method
                // works on that value.
                Holder<ResDetails> resDetailsHolder = new Holder<ResDetails>(verifyTokenEnvelope.getVerifyTokenResponse().getResDetails());
                ResDetails resDetails = resDetailsHolder.getValue();
                // A null Resp or null result counts as failure and goes to the else branch.
                if (resDetails.getResp() != null && resDetails.getResp().getResult() != null
                        && resDetails.getResp().getResult().equalsIgnoreCase("SUCCESS")) {
                    verifyTokenResponse.setStatus(true);
                    String idName = "Id";
                    String tokenName = "token";
                    String nameName = "name";
                    String walletAddressName = "walletAddress";
                    String vpaName = "vpa";
                    String phoneName = "phone";
                    String verifiedName = "verified";
                    String preExistingUserName = "preExistingUser";
                    String mapperStatusActionName = "mapperStatusAction";
                    String trueName = "TRUE";
                    // The detail list is read only when every level exists and has items;
                    // otherwise the success keeps just status and Head ids.
                    if (resDetails.getUser() != null && resDetails.getUser().getDetails() != null
                            && resDetails.getUser().getDetails().getDetail() != null && resDetails.getUser().getDetails().getDetail().size() > 0) {
                        // Because of the else-if chain, each item sets at most one field; Id fills
                        // both the id and the user id with the same value.
                        for (int i = 0; i < resDetails.getUser().getDetails().getDetail().size(); i++) {
                            String name = resDetails.getUser().getDetails().getDetail().get(i).getName();
                            if (name.equalsIgnoreCase(idName)) {
                                verifyTokenResponse.setId(resDetails.getUser().getDetails().getDetail().get(i).getValue());
                                verifyTokenResponse.setUserId(resDetails.getUser().getDetails().getDetail().get(i).getValue());
                            } else if (name.equalsIgnoreCase(tokenName)) {
                                verifyTokenResponse.setToken(resDetails.getUser().getDetails().getDetail().get(i).getValue());
                            } else if (name.equalsIgnoreCase(nameName)) {
                                verifyTokenResponse.setName(resDetails.getUser().getDetails().getDetail().get(i).getValue());
                            } else if (name.equalsIgnoreCase(walletAddressName)) {
                                verifyTokenResponse.setWalletAddress(resDetails.getUser().getDetails().getDetail().get(i).getValue());
                            } else if (name.equalsIgnoreCase(vpaName)) {
                                verifyTokenResponse.setVpa(resDetails.getUser().getDetails().getDetail().get(i).getValue());
                            } else if (name.equalsIgnoreCase(phoneName)) {
                                verifyTokenResponse.setPhone(resDetails.getUser().getDetails().getDetail().get(i).getValue());
                            } else if (name.equalsIgnoreCase(verifiedName)) {
                                verifyTokenResponse.setVerified(resDetails.getUser().getDetails().getDetail().get(i).getValue());
                            } else if (name.equalsIgnoreCase(preExistingUserName)) {
                                // Only TRUE, in any case, sets true; any other value, such as yes,
                                // sets false. A null value throws here and the reply becomes a
                                // parsing error.
                                if (resDetails.getUser().getDetails().getDetail().get(i).getValue().equalsIgnoreCase(trueName)) {
                                    verifyTokenResponse.setPreExistingUser(true);
                                } else {
                                    verifyTokenResponse.setPreExistingUser(false);
                                }
                            } else if (name.equalsIgnoreCase(mapperStatusActionName)) {
                                verifyTokenResponse.setMapperStatusAction(resDetails.getUser().getDetails().getDetail().get(i).getValue());
                            }
                        }
                    }

                    // Head ids are copied only on success. If getHead returns null the call
                    // throws, and the catch then sets status false, replacing the true set above.
                    if (verifyTokenEnvelope.getVerifyTokenResponse().getHead().getMsgId() != null) {
                        verifyTokenResponse.setMsgId(verifyTokenEnvelope.getVerifyTokenResponse().getHead().getMsgId());
                    }
                    if (verifyTokenEnvelope.getVerifyTokenResponse().getHead().getOrgId() != null) {
                        verifyTokenResponse.setOrgId(verifyTokenEnvelope.getVerifyTokenResponse().getHead().getOrgId());
                    }
                } else {
                    verifyTokenResponse.setStatus(false);
                    // On failure, msg and errCode default to empty strings when the reply has
                    // none. When Resp itself is null, this call throws and the catch records the
                    // parsing error code instead.
                    if (resDetails.getResp().getMsg() != null) {
                        verifyTokenResponse.setMsg(resDetails.getResp().getMsg());
                    } else {
                        verifyTokenResponse.setMsg("");
                    }
                    if (resDetails.getResp().getErrCode() != null) {
                        verifyTokenResponse.setErrCode(resDetails.getResp().getErrCode());
                    } else {
                        verifyTokenResponse.setErrCode("");
                    }
                }
            }

        } catch (Exception exception) {
            AppLogger.getInstance().logException(exception);
            // Any field filled before the exception, such as the token or name, stays on the
            // returned model.
            verifyTokenResponse.setStatus(false);
            verifyTokenResponse.setErrCode(ApiError.RESPONSE_PARSING_ERROR + "");
            return verifyTokenResponse;
        }
        // The logged JSON holds every field set above, including the token and user details taken
        // from the reply.
        AppLogger.getInstance().logMessage("RespVerifyToken Json Response: ", new Gson().toJson(verifyTokenResponse));
        return verifyTokenResponse;
    }

}
