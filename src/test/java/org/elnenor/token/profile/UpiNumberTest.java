/*
 * Follows the activate link on About wallet: the terms dialog is accepted by checking its box and
 * tapping continue, and the popup that follows must say the mobile number was linked. The
 * onboarded wallet already holds the number, so the test checks that porting it again still
 * succeeds.
 */
package org.elnenor.token.profile;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** About wallet's activate link: the terms, then the UPI number, already the wallet's, is ported to it again. */
@RunWith(RobolectricTestRunner.class)
public class UpiNumberTest {

    @Test
    public void theUpiNumberIsPortedToTheWallet() throws Exception {
        OnboardingTest.prepare();
        MainActivity activity = NewUserTest.onboard();
        LinkedAccountTest.openProfileRow(activity, R.string.about_wallet_profile);
        waitFor(() -> activity.findViewById(R.id.tv_activate_vpa) != null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_activate_vpa).performClick();
        // The terms dialog is kept in a local because getLatestDialog later returns the result
        // popup instead.
        Dialog terms = ShadowDialog.getLatestDialog();
        ((CheckBox) terms.findViewById(R.id.cb_terms_and_conditions)).setChecked(true);
        terms.findViewById(R.id.btn_continue).performClick();
        // The wait is on the message view rather than on any dialog, since the terms dialog stays
        // the latest one until the result popup appears.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvWalletMainMessage) != null);
        assertEquals("Mobile Number Linked Successfully",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvWalletMainMessage)).getText().toString());
    }
}
