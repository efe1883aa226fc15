/*
 * Simulates a reinstall inside one Robolectric run: a user is onboarded, the app's wallet
 * preferences file is wiped, and the flow is driven again through verification, the wallet list
 * and PIN recovery until the dashboard shows the registered user's name. Shared setup comes from
 * OnboardingTest.prepare and the helpers in NewUserTest, so the steps only hold in the order
 * written: prepare, onboard, clear, then verify again.
 */
package org.elnenor.token.onboarding;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.utils.PreferenceStore;
import org.elnenor.upi.security.pinactivitycomponent.GetCredential;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After a reinstall the user finds the wallet again and recovers it with the wallet PIN. */
@RunWith(RobolectricTestRunner.class)
public class ReinstalledUserTest {

    @Before
    public void setUp() throws Exception {
        OnboardingTest.prepare();
    }

    @Test
    public void reinstalledUserRecoversTheExistingWalletWithThePin() throws Exception {
        NewUserTest.onboard().finish();
        shadowOf(Looper.getMainLooper()).idle();
        // Only this preferences file is cleared, and commit writes it synchronously before the
        // next start; state kept elsewhere is left alone, so the existing wallet offered in the
        // list next must come from outside these preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("token_wallet_preferences", 0).edit().clear().commit();

        MainActivity activity = NewUserTest.verifyAndAuthenticate();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LIST_ACCOUNT_FRAGMENT") != null);
        RecyclerView wallets = activity.findViewById(R.id.rv_bank_list);
        // The RecyclerView is measured and laid out by hand so that getChildAt(0) returns a bound
        // row; without a layout pass it has no child views to click.
        wallets.measure(0, 0);
        wallets.layout(0, 0, 1000, 1000);
        wallets.getChildAt(0).findViewById(R.id.rb_wallet_profile_bank_selected).performClick();
        activity.findViewById(R.id.btn_wallet_link_option_next).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WALLET_CREATE_WALLET_PIN_SUCCESS_FRAGMENT") != null);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.btn_wallet_pin_success_next).performClick(); // recover with the wallet PIN
        // The first PIN screen is taken without typing anything; a second pinScreen call then
        // yields the screen that receives the old and the new PIN.
        NewUserTest.pinScreen(activity); // device binding
        GetCredential pin = NewUserTest.pinScreen(activity);
        NewUserTest.type(pin, "482916"); // the PIN set before the reinstall
        NewUserTest.type(pin, "135790135790"); // and a new one
        // The stored PF_PIN_SETUP_COMPLETE flag marks that the new PIN was saved, and the next tap
        // on the same button id relies on it.
        waitFor(() -> PreferenceStore.getInstance(activity).getBoolean("PF_PIN_SETUP_COMPLETE", false));
        activity.findViewById(R.id.btn_wallet_pin_success_next).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DASHBOARD_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.tv_dashboard_title)).getText().toString());
    }
}
