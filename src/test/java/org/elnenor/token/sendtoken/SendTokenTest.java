package org.elnenor.token.sendtoken;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.loadtoken.LoadTokenTest;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import walletserver.WalletServer;

/** Send: a wallet address the server knows, the amount, a note, the wallet PIN, the status screen. */
@RunWith(RobolectricTestRunner.class)
public class SendTokenTest {

    /** The second wallet at the server, Ravi Iyer's. */
    public static WalletServer.Wallet payee;

    @Test
    public void tokensAreSentToAnotherWalletByItsAddress() throws Exception {
        MainActivity activity = loadBesidePayee();

        openSendTo(activity, R.id.ll_send_token_er_wallet_address, R.id.et_receive_token_wallet_address,
                payee.address + "@tokenpsp");
        sendAmount(activity, "120");
        assertTrue(text(activity, R.id.tv_send_token_transaction_status).contains("successfully"));
        // compareTo ignores scale, so 120 matches 120.00.
        assertEquals(0, new BigDecimal("120").compareTo(total(payee)));

        LoadTokenTest.backToDashboard(activity);
        activity.findViewById(R.id.iv_current_balance_eye).performClick();
        waitFor(() -> text(activity, R.id.tv_current_balance_value).length() > 0);
        // ₹ 500 loaded, less ₹ 120 sent, leaves ₹ 380.00.
        assertEquals("₹ 380.00", text(activity, R.id.tv_current_balance_value));

        // The number is typed without the leading 91 of the number the payee's wallet was opened
        // with.
        openSendTo(activity, R.id.ll_send_token_contact_number, R.id.et_receive_token_phone_number, "9812345678");
        sendAmount(activity, "80"); // the same wallet by its holder's phone number
        assertTrue(text(activity, R.id.tv_send_token_transaction_status).contains("successfully"));
        // Both sends reach the same wallet: 120 + 80 = 200.
        assertEquals(0, new BigDecimal("200").compareTo(total(payee)));
    }

    /** A new user, beside a second wallet at the server (the payee), loads ₹ 500: the dashboard. */
    public static MainActivity loadBesidePayee() throws Exception {
        OnboardingTest.prepare();
        // payee is static so the scan tests and payTheScannedPayee can reach it. Each call
        // replaces it with a new wallet whose total starts at zero.
        payee = WalletServer.start().openWallet("Ravi Iyer", "919812345678");
        MainActivity activity = NewUserTest.onboard();
        LoadTokenTest.load(activity, "500");
        return activity;
    }

    /** Send, one of the options, the payee typed, then the payee's sheet and its Send. */
    public static void openSendTo(MainActivity activity, int option, int field, String payee) throws Exception {
        enterPayee(activity, option, field, payee);
        // Polled because the sheet and its Send button come up only after the payee is looked up,
        // not at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_recovery_code_send_request) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_recovery_code_send_request).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Send, one of the options, the payee typed and looked up. */
    static void enterPayee(MainActivity activity, int option, int field, String payee) throws Exception {
        activity.findViewById(R.id.ll_dashboard_quicklinks_send).performClick();
        waitFor(() -> activity.findViewById(option) != null);
        // Runs queued main-thread work so the option is in place before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(option).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SEND_TOKEN_ENTER_WALLET_AND_PHONE_NUMBER_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(field)).setText(payee);
        activity.findViewById(R.id.btn_receive_send_token).performClick();
    }

    /** The amount typed on the send screen, Send on the details screen, the wallet PIN, then the status screen. */
    public static void sendAmount(MainActivity activity, String amount) throws Exception {
        waitFor(() -> activity.findViewById(R.id.et_amount_send_token) != null);
        ((EditText) activity.findViewById(R.id.et_amount_send_token)).setText(amount);
        activity.findViewById(R.id.btn_notes_send_token).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_send_token) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so the PIN screen found next is the one this Send starts, not an earlier
        // activity.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.btn_send_token).performClick();
        NewUserTest.type(NewUserTest.pinScreen(activity), "482916");
        waitFor(() -> activity.findViewById(R.id.tv_send_token_transaction_status) != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The value of the tokens a wallet holds at the server. */
    public static BigDecimal total(WalletServer.Wallet wallet) {
        // Sums every token value the wallet holds. A wallet with no tokens totals BigDecimal.ZERO.
        return wallet.tokens.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
