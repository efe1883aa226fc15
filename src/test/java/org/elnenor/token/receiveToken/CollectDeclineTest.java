/*
 * Declines the request that CollectApproveTest.openRequest sets up and checks both sides of the
 * outcome: the app shows the collect-declined popup, the server records the collect as FAILURE,
 * and the requesting wallet holds no tokens.
 */
package org.elnenor.token.receiveToken;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.sendtoken.SendTokenTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import walletserver.WalletServer;

/** The user declines a second wallet's request: the server holds it declined and no token moves. */
@RunWith(RobolectricTestRunner.class)
public class CollectDeclineTest {

    @Test
    public void aDeclinedRequestIsDeclinedAtTheServer() throws Exception {
        MainActivity activity = CollectApproveTest.openRequest();
        // The payee from SendTokenTest is the requester here; the later checks read its collects
        // and its tokens.
        WalletServer.Wallet requester = SendTokenTest.payee;
        activity.findViewById(R.id.btn_decline).performClick();
        waitFor(() -> activity.findViewById(R.id.tv_send_token_user_contact_number) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The same btn_send_token id is used on the decline screen, so its label is checked to
        // make sure the next tap declines rather than pays.
        assertEquals(activity.getString(R.string.button_decline), ((TextView) activity.findViewById(R.id.btn_send_token)).getText().toString());
        activity.findViewById(R.id.btn_send_token).performClick();
        // The wait matches the popup's title text, not only a dialog's presence, because an
        // earlier dialog can still be the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_title) != null
                && activity.getString(R.string.text_collect_declined).equals(
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_title)).getText().toString()));

        assertEquals("FAILURE", WalletServer.start().collects(requester).get(0).get("status").getAsString());
        assertTrue(requester.tokens.isEmpty());
    }
}
