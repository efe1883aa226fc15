/*
 * Checks that a wallet address the server has no wallet for is refused. After onboarding and a ₹
 * 500 load, the address is entered on the send screen, and a popup titled with the
 * verification-failed string must appear. The last check counts the server's wallets that hold any
 * tokens and expects exactly one, so nothing moved to another wallet.
 */
package org.elnenor.token.sendtoken;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;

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

import walletserver.WalletServer;

/** An address the server does not know is refused on screen, and nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class UnknownPayeeTest {

    @Test
    public void anAddressTheServerDoesNotKnowIsRefused() throws Exception {
        OnboardingTest.prepare();
        MainActivity activity = NewUserTest.onboard();
        LoadTokenTest.load(activity, "500");
        SendTokenTest.enterPayee(activity, R.id.ll_send_token_er_wallet_address, R.id.et_receive_token_wallet_address,
                "5550001111@tokenpsp");
        // The popup is recognised by its title view rather than by a payee sheet's send button,
        // since no payee sheet is expected.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_title) != null);
        assertEquals(activity.getString(R.string.title_verification_failed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_title)).getText().toString());
        assertEquals(1, WalletServer.start().wallets().values().stream().filter(w -> !w.tokens.isEmpty()).count());
    }
}
