/*
 * Runs deregistration end to end: onboard, load 500 tokens, open the profile's Deregister row, go
 * through the about and instruction screens, confirm, enter the PIN, and check that the bank
 * account balance on WalletServer rose by exactly 500. After exiting to the splash screen, a
 * brand-new MainActivity must reach the terms screen, which is how the test tells that the app's
 * data was cleared. Each screen step waits for its fragment tag before touching its views.
 */
package org.elnenor.token.profile;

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
import org.elnenor.token.onboarding.OnboardingTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import walletserver.WalletServer;

/** The profile's Deregister redeems every token to the bank, clears the app's data and starts over as a new user. */
@RunWith(RobolectricTestRunner.class)
public class DeregisterTest {

    @Test
    public void deregisterRedeemsTheTokensAndTheNextStartIsANewUsers() throws Exception {
        OnboardingTest.prepare();
        MainActivity activity = NewUserTest.onboard();
        LoadTokenTest.load(activity, "500");
        // The bank balance is read after the load, so the later comparison measures only what
        // deregistration sends back to the bank.
        BigDecimal before = WalletServer.start().accounts("919876543210").get(0).balance;

        activity.findViewById(R.id.iv_dashboard_profile_pic).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("PROFILE FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        // layout from LoadTokenTest runs a layout pass so the profile rows exist as child views to
        // scan.
        RecyclerView rows = layout((RecyclerView) activity.findViewById(R.id.rv_profile_item));
        // Every row is checked and the loop does not stop at a match, so each row whose title
        // equals the deregister string is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tv_profile_item_title);
            if (title.getText().toString().equals(activity.getString(R.string.deregister_wallet_profile))) {
                rows.getChildAt(i).performClick();
            }
        }
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ABOUT WALLET") != null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_about_next).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DEREGISTER_INSTRUCTION_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_deregister).performClick();
        // Started activities are cleared just before the Continue tap so that any activity
        // recorded next was started by it.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_ok).performClick(); // Continue
        NewUserTest.type(NewUserTest.pinScreen(activity), "482916");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DEREGISTER_STATUS_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        // compareTo is used instead of equals because BigDecimal equals also compares scale: 500
        // and 500.00 differ under equals but compareTo returns 0.
        assertEquals(0, before.add(new BigDecimal("500")).compareTo(WalletServer.start().accounts("919876543210").get(0).balance));

        activity.findViewById(R.id.bt_deregister_exit).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SPLASH_FRAGMENT") != null);
        // Finishing the old activity and idling lets it be torn down before the next start builds
        // a fresh one.
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get(); // a new user's start
        shadowOf(Looper.getMainLooper()).idle();
        next.findViewById(R.id.btn_enter).performClick();
        waitFor(() -> next.getSupportFragmentManager().findFragmentByTag("TERMS_AND_CONDITION_FRAGMENT") != null);
    }
}
