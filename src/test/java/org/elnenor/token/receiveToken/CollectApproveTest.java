/*
 * Tests paying a collect request that arrives from another wallet. openRequest builds the state: a
 * loaded user beside SendTokenTest's payee, a 75.00 request placed straight on WalletServer, and
 * that request opened from the history list and checked to be a pending received request of ₹
 * 75.00. The approve test then steps through the confirmation, the note sheet and the PIN, and
 * checks that the payee's token total is 75 and the server marks the collect SUCCESS.
 * CollectDeclineTest starts from the same openRequest.
 */
package org.elnenor.token.receiveToken;

import static org.elnenor.token.loadtoken.LoadTokenTest.layout;
import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.loadtoken.LoadTokenTest;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.sendtoken.SendTokenTest;
import org.elnenor.token.utils.PreferenceStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import walletserver.WalletServer;

/** A second wallet asks the user for ₹ 75; the user opens the pending request and pays it with the wallet PIN. */
@RunWith(RobolectricTestRunner.class)
public class CollectApproveTest {

    @Test
    public void anApprovedRequestPaysTheRequester() throws Exception {
        MainActivity activity = openRequest();
        activity.findViewById(R.id.btn_send_now).performClick();
        waitFor(() -> activity.findViewById(R.id.tv_send_token_user_contact_number) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // btn_send_token is tapped twice: first on the confirmation screen, which opens the note
        // sheet, then on the screen the sheet leads to, which asks for the PIN.
        activity.findViewById(R.id.btn_send_token).performClick(); // the request's confirmation, then its note sheet
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_transaction_details_send_token).performClick();
        waitFor(() -> activity.findViewById(R.id.tv_send_token_vpa) != null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_send_token).performClick();
        NewUserTest.type(NewUserTest.pinScreen(activity), "482916");
        waitFor(() -> activity.findViewById(R.id.tv_send_token_transaction_status) != null);

        // compareTo ignores scale, so the total matches whether it is held as 75 or 75.00.
        assertEquals(0, new BigDecimal("75").compareTo(SendTokenTest.total(SendTokenTest.payee)));
        assertEquals("SUCCESS", WalletServer.start().collects(SendTokenTest.payee).get(0).get("status").getAsString());
    }

    /**
     * A new user loads ₹ 500, a second wallet asks for ₹ 75, and the user opens the request from View
     * more's first row: the status screen of a received, pending request.
     */
    static MainActivity openRequest() throws Exception {
        MainActivity activity = SendTokenTest.loadBesidePayee();
        WalletServer server = WalletServer.start();
        WalletServer.Wallet user = server.wallets().get(PreferenceStore.getInstance(activity).getString("USER_WALLET_ADDRESS", ""));
        // The request is made on the server side only, so the app learns of it only when the
        // history list is fetched.
        server.requestCollect("COLLECT75", user, SendTokenTest.payee, "75.00", "Lunch");

        activity.findViewById(R.id.ll_dashboard_view_more).performClick();
        waitFor(() -> activity.findViewById(R.id.rv_history) != null);
        RecyclerView history = activity.findViewById(R.id.rv_history);
        // Two rows are expected, the earlier load and the new request; row 0, the newest, is the
        // request.
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 2);
        layout(history).getChildAt(0).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_send_now) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.text_request_received),
                ((TextView) activity.findViewById(R.id.tv_request_status_title)).getText().toString());
        assertEquals("₹ 75.00", ((TextView) activity.findViewById(R.id.tv_receive_token_amount)).getText().toString());
        return activity;
    }
}
