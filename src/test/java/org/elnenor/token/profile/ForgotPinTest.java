/*
 * Drives the forgot-PIN flow from PIN settings: the debit card details screen, a new PIN entered
 * twice, and the success popup, after which the test returns to the dashboard. The change is then
 * proved through real unloads: one with the onboarding PIN must fail and one with the new PIN must
 * succeed, and the earlier load of 500 gives the balance both attempts draw on.
 */
package org.elnenor.token.profile;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.elnenor.token.unloadtoken.WalletUnloadTest;
import org.elnenor.upi.security.pinactivitycomponent.GetCredential;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** PIN settings' forgot PIN: the debit card, a new PIN; the old PIN is refused after it and the new one pays. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPinTest {

    @Test
    public void forgotPinSetsANewPinThatReplacesTheOld() throws Exception {
        OnboardingTest.prepare();
        MainActivity activity = NewUserTest.onboard();
        LoadTokenTest.load(activity, "500");
        LinkedAccountTest.openProfileRow(activity, R.string.pin_settings_profile);
        waitFor(() -> activity.findViewById(R.id.btn_forget_pin) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so the activity recorded next is the one the forget-PIN tap starts.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.btn_forget_pin).performClick();
        GetCredential card = NewUserTest.pinScreen(activity);
        // idleFor advances the main looper's clock by 300 ms so work the card screen posts with a
        // delay runs before its fields are filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the card screen asks for the keyboard
        ((EditText) card.findViewById(org.elnenor.upi.security.pinactivitycomponent.R.id.debit_card_input)).setText("123456");
        ((EditText) card.findViewById(org.elnenor.upi.security.pinactivitycomponent.R.id.expiry_input)).setText("12/30");
        card.findViewById(org.elnenor.upi.security.pinactivitycomponent.R.id.nextButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The 12-digit string is the 6-digit new PIN typed twice, once as the PIN and once as its
        // confirmation.
        NewUserTest.type(card, "135792135792"); // the new PIN, twice
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_positive) != null);
        assertEquals(activity.getString(R.string.title_pin_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_positive).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("PROFILE FRAGMENT") != null);
        LoadTokenTest.backToDashboard(activity);

        // unload returns the resulting text, checked for Successfully; since the old-PIN attempt
        // must fail, the same 500 is still there for the new-PIN attempt.
        assertFalse(WalletUnloadTest.unload(activity, "500", "482916").contains("Successfully")); // the old PIN
        LoadTokenTest.backToDashboard(activity);
        assertTrue(WalletUnloadTest.unload(activity, "500", "135792").contains("Successfully"));
    }
}
