/*
 * Checks the transaction history after one load and one payment: the list shows the payment first
 * and the load second, the Load filter narrows it to the load alone, and the payment's status
 * screen refreshes from the server and raises a dispute. The dispute part also checks the refusal
 * when no mobile number is entered and that a double tap on submit leaves exactly one dispute on
 * WalletServer. loadAndPay builds the starting state by loading beside SendTokenTest's payee and
 * paying it 120.
 */
package org.elnenor.token.profile;

import static org.elnenor.token.loadtoken.LoadTokenTest.layout;
import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.loadtoken.LoadTokenTest;
import org.elnenor.token.sendtoken.SendTokenTest;
import org.elnenor.token.unloadtoken.WalletUnloadTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import walletserver.WalletServer;

/** History from the dashboard's View more, its Load filter, a row's status screen, and reporting that payment. */
@RunWith(RobolectricTestRunner.class)
public class HistoryReportTest {

    @Test
    public void historyListsNewestFirstFiltersAndReportsAPayment() throws Exception {
        MainActivity activity = loadAndPay();
        LoadTokenTest.backToDashboard(activity);

        activity.findViewById(R.id.ll_dashboard_view_more).performClick();
        waitFor(() -> activity.findViewById(R.id.rv_history) != null);
        RecyclerView history = activity.findViewById(R.id.rv_history);
        // The adapter is awaited at exactly two items, one per transaction, before any row is
        // read.
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 2);
        // Row 0 is the payment and row 1 the load, which pins the order as newest first.
        assertEquals(String.format(activity.getString(R.string.text_paid_to), "Ravi Iyer"), row(history, 0));
        assertEquals(activity.getString(R.string.text_loaded), row(history, 1));

        activity.findViewById(R.id.tv_transaction_filter).performClick(); // the Load filter
        RecyclerView filters = layout((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_transaction_filter));
        // Position 3 in the filter dialog's list is the Load option and, below, position 0 is All;
        // the test depends on that order of options.
        filters.getChildAt(3).findViewById(R.id.ll_transaction_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.text_loaded), row(history, 0));

        activity.findViewById(R.id.tv_transaction_filter).performClick(); // All, then the payment's row
        layout((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_transaction_filter)).getChildAt(0)
                .findViewById(R.id.ll_transaction_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the filter back to All, row 0 is again the payment.
        layout(history).getChildAt(0).performClick();
        waitFor(() -> activity.findViewById(R.id.tv_report) != null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_refresh).performClick(); // the server's status of the payment
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_send_token_transaction_status)).getText().toString()
                .contains("successfully"));

        activity.findViewById(R.id.tv_report).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_submit_report) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Submitting with the number field empty must show the enter-mobile-number popup instead
        // of sending the report.
        activity.findViewById(R.id.btn_submit_report).performClick(); // no mobile number: refused on screen
        assertEquals(activity.getString(R.string.text_enter_mobile_number),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_message)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_user_mobile_number)).setText("9876543210");
        View submit = activity.findViewById(R.id.btn_submit_report);
        // Both taps are made back to back with no idling between them, so the second arrives while
        // the first submission is still being handled.
        WalletUnloadTest.tap(submit);
        WalletUnloadTest.tap(submit); // a second tap while the report is sent raises no second dispute
        waitFor(() -> activity.findViewById(R.id.tv_dispute_id) != null);
        // The sleep gives a duplicate submission, if one were sent, time to reach the server
        // before the dispute count is read.
        Thread.sleep(1000);
        assertEquals(1, WalletServer.start().disputes().size());
        Map<String, String> dispute = WalletServer.start().disputes().get(0);
        assertEquals("Other", dispute.get("resolutionMsg"));
        assertNotNull(dispute.get("disputeId"));
    }

    /** A new user loads ₹ 500 and sends ₹ 120 to a second wallet, Ravi Iyer's, by its address: the status screen. */
    public static MainActivity loadAndPay() throws Exception {
        // The address gets the @tokenpsp suffix to form the payee's full handle, entered on the
        // wallet-address send screen.
        MainActivity activity = SendTokenTest.loadBesidePayee();
        SendTokenTest.openSendTo(activity, R.id.ll_send_token_er_wallet_address, R.id.et_receive_token_wallet_address,
                SendTokenTest.payee.address + "@tokenpsp");
        SendTokenTest.sendAmount(activity, "120");
        return activity;
    }

    /**
     * Reads the name text of a history row; layout runs first so the row at that position exists
     * as a child view, which means only rows that fit the laid-out area can be read.
     */
    private static String row(RecyclerView history, int position) {
        return ((TextView) layout(history).getChildAt(position).findViewById(R.id.type_receiver_name)).getText().toString();
    }
}
