/*
 * Feeds server XML replies to the parser's shared instance and checks the models it builds, under
 * Robolectric. Each reply pairs a namespaced root with the shared HEAD and a Resp whose result
 * attribute decides success. Values are read from the name/value attributes of Tag and Detail
 * elements. Failed or unreadable replies must still return a model, since every test calls
 * isStatus on it, and that model must report false.
 */
package app.network.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.elnenor.token.network.model.MetaResponse;
import org.elnenor.token.network.model.RaisedDispute;
import org.elnenor.token.network.model.WalletTransactionResponse;

/**
 * Server XML replies become the app's response models.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    /**
     * Shared by every reply; no test asserts its attributes.
     */
    private static final String HEAD = "<Head ver=\"2.0\" ts=\"2026-12-12T10:00:00\" orgId=\"TKNORG01\" msgId=\"MSG1\"/>";

    @Test
    public void metaReplyGivesTheTspDetails() {
        MetaResponse meta = ResponseParser.getInstance().parseMetaResponse(
                "<ns2:RespGetMeta xmlns:ns2=\"http://elnenor.org/token/schema/\">" + HEAD
                        + "<Resp result=\"SUCCESS\"><Meta><Tag name=\"tspName\" value=\"Acme &amp; Co\"/>"
                        + "<Tag name=\"tspVpa\" value=\"acme@tsp\"/><Tag name=\"maxNumberOfTokenInSDK\" value=\"500\"/>"
                        + "</Meta></Resp></ns2:RespGetMeta>");

        assertTrue(meta.isStatus());
        // The escaped "&amp;" in the reply must come back as a plain ampersand.
        assertEquals("Acme & Co", meta.getTspName());
        assertEquals("acme@tsp", meta.getTspVpa());
        // The count stays the string "500" and is not parsed into a number.
        assertEquals("500", meta.getMaxNumberOfTokenInSDK());
    }

    @Test
    public void failedReplyCarriesTheServerMessage() {
        // The failing Resp sits under ResDetails rather than directly under the root, and its msg
        // attribute is what getMsg returns.
        MetaResponse meta = ResponseParser.getInstance().parseMetaResponse(
                "<ns2:RespGetMeta xmlns:ns2=\"http://elnenor.org/token/schema/\">" + HEAD
                        + "<ResDetails><Resp result=\"FAILURE\" errCode=\"U30\" msg=\"Wallet blocked\"/></ResDetails>"
                        + "</ns2:RespGetMeta>");

        assertFalse(meta.isStatus());
        assertEquals("Wallet blocked", meta.getMsg());
    }

    @Test
    public void unreadableReplyIsAFailure() {
        // Truncated HTML rather than XML: parsing must not throw, and the result is a failed
        // model.
        MetaResponse meta = ResponseParser.getInstance().parseMetaResponse("<html>gateway error");

        assertFalse(meta.isStatus());
    }

    @Test
    public void raisedDisputeReplyWithoutTheDisputeIsAFailure() {
        // The result is SUCCESS but User holds no Dispute, so the parser must still report
        // failure.
        RaisedDispute raised = ResponseParser.getInstance().parseRaiseDisputeResponse(
                "<ns2:RespRaiseDispute xmlns:ns2=\"http://elnenor.org/token/schema/\">" + HEAD
                        + "<ResDetails><Resp result=\"SUCCESS\"/></ResDetails></ns2:RespRaiseDispute>");

        assertFalse(raised.isStatus());
    }

    @Test
    public void transactionListKeepsEachTransaction() {
        // The second Transaction has no payeeVpa, yet it must still be kept, in order.
        WalletTransactionResponse history = ResponseParser.getInstance().parseGetAllTxnResponse(
                "<ns2:RespGetAllTxn xmlns:ns2=\"http://elnenor.org/token/schema/\">" + HEAD
                        + "<ResDetails><Resp result=\"SUCCESS\"/><User><Transactions>"
                        + "<Transaction><Detail name=\"TxnId\" value=\"T1\"/><Detail name=\"TxnAmount\" value=\"10\"/>"
                        + "<Detail name=\"payeeVpa\" value=\"bob@tsp\"/></Transaction>"
                        + "<Transaction><Detail name=\"TxnId\" value=\"T2\"/><Detail name=\"TxnAmount\" value=\"2.5\"/>"
                        + "</Transaction></Transactions></User></ResDetails></ns2:RespGetAllTxn>");

        assertEquals(2, history.getTransactions().size());
        assertEquals("T1", history.getTransactions().get(0).getTxnId());
        // "2.5" in the reply comes back with two decimal places, "2.50".
        assertEquals("2.50", history.getTransactions().get(1).getTxnAmount());
    }
}
