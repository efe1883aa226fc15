/*
 * Checks that a payment a second wallet makes to the onboarded user at the wallet server reaches
 * the app. The payer wallet is opened before onboarding. The payment is made after onboarding,
 * because the payee is found by the wallet address that onboarding leaves under
 * USER_WALLET_ADDRESS. The history list must show one row naming the payer as sender, and tapping
 * that row must open the request-token status fragment with the success wording.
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
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.elnenor.token.utils.PreferenceStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import walletserver.WalletServer;

/** A second wallet pays the user: the history lists it as received, and its row opens the received status. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedPaymentTest {

    @Test
    public void aReceivedPaymentShowsInTheHistoryAndItsStatus() throws Exception {
        OnboardingTest.prepare();
        WalletServer server = WalletServer.start();
        WalletServer.Wallet payer = server.openWallet("Ravi Iyer", "919812345678");
        MainActivity activity = NewUserTest.onboard();
        // The payee wallet is looked up in the server's wallet map by the address the app stored,
        // and the amount is passed as the string "60.00".
        server.pay(payer, server.wallets().get(PreferenceStore.getInstance(activity).getString("USER_WALLET_ADDRESS", "")), "60.00");

        activity.findViewById(R.id.ll_dashboard_view_more).performClick();
        waitFor(() -> activity.findViewById(R.id.rv_history) != null);
        RecyclerView history = activity.findViewById(R.id.rv_history);
        // The wait asks for exactly one history item, so the received payment must be the only
        // entry; a second entry would not satisfy it.
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        TextView row = layout(history).getChildAt(0).findViewById(R.id.type_receiver_name);
        // The expected row text is the received-from format string filled with the payer's name as
        // given to openWallet.
        assertEquals(String.format(activity.getString(R.string.text_received_from), "Ravi Iyer"), row.getText().toString());
        layout(history).getChildAt(0).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("REQUEST_TOKEN_STATUS_FRAGMENT") != null);
        // Idling the main looper runs the work posted by the fragment transaction, so the status
        // view can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected title is the received-status format string filled with the app's
        // "successfully" string.
        assertEquals(String.format(activity.getString(R.string.title_token_received_status), activity.getString(R.string.text_successfully)),
                ((TextView) activity.findViewById(R.id.tv_send_token_transaction_status)).getText().toString());
    }
}
