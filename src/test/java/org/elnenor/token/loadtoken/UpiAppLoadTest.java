/*
 * Onboards a new user, asks to load 300 paid from another UPI app, and checks the UPI pay link
 * that the app sends through a chooser. It then returns a successful result for that link and
 * checks that the status screen reports success and that the server's wallet holds 300 in tokens.
 * The server is reset, and every onboarding screen is passed through the shared helpers before the
 * load starts, so the wallet starts empty.
 */
package org.elnenor.token.loadtoken;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.elnenor.token.sendtoken.SendTokenTest;
import org.elnenor.token.utils.PreferenceStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import walletserver.WalletServer;

/** A load paid from another UPI app: that app is asked to pay the token service provider's merchant. */
@RunWith(RobolectricTestRunner.class)
public class UpiAppLoadTest {

    @Test
    public void anotherUpiAppPaysTheMerchantThenTheTokensLoad() throws Exception {
        OnboardingTest.prepare();
        MainActivity activity = NewUserTest.onboard();
        LoadTokenTest.openLoad(activity);
        ((EditText) activity.findViewById(R.id.et_amount_load_token)).setText("300");
        activity.findViewById(R.id.btn_load_token).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rb_other_upi).performClick();
        sheet.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LOAD_TOKEN_CONFIRMATION_FRAGMENT") != null);
        // Runs the main-looper work that the new confirmation fragment posted, before its button
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops activities started earlier in onboarding, so the read below returns only the
        // chooser started by this click.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btn_load_token).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser carries the real pay intent in EXTRA_INTENT, and the pay link's query
        // parameters are checked on that inner intent's data.
        Uri pay = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("TSPWALLET0001@tokenpsp", pay.getQueryParameter("pa"));
        assertEquals("Stand-in Token Bank", pay.getQueryParameter("pn"));
        assertEquals("6012", pay.getQueryParameter("mc"));
        // The typed "300" reaches the link as "300.0".
        assertEquals("300.0", pay.getQueryParameter("am"));
        // The result imitates a paying app: a "response" extra in key=value form with SUCCESS and,
        // as txnRef, the link's own tr.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra("response", "Status=SUCCESS&txnRef=" + pay.getQueryParameter("tr")));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LOAD_TOKEN_STATUS_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) activity.findViewById(R.id.tv_load_token_transaction_status)).getText().toString()
                .contains("successfully"));
        // The wallet is found on the server the app called, by the address the app saved during
        // onboarding.
        WalletServer.Wallet wallet = WalletServer.start().wallets()
                .get(PreferenceStore.getInstance(activity).getString("USER_WALLET_ADDRESS", ""));
        // compareTo ignores scale: 300 and 300.00 compare as 0, where BigDecimal.equals would
        // fail.
        assertEquals(0, new BigDecimal("300").compareTo(SendTokenTest.total(wallet)));
    }
}
