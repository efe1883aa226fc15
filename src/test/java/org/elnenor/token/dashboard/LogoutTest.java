/*
 * The test onboards a user, taps logout, and checks the confirmation popup's message. It then
 * confirms and builds a new MainActivity from the intent that the finishing activity started. The
 * restarted screen must show the splash screen's Enter button and have no dashboard fragment.
 */
package org.elnenor.token.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard's logout asks first; Confirm closes the app's screens and starts it again at the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutAsksAndConfirmBringsBackTheSplashScreen() throws Exception {
        OnboardingTest.prepare();
        MainActivity activity = NewUserTest.onboard();
        activity.findViewById(R.id.iv_dashboard_logout).performClick();
        assertEquals(activity.getString(R.string.message_logout), ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_popup_message)).getText().toString());
        // The latest dialog is still the logout confirmation, and its OK button is the Confirm
        // action.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_ok).performClick();
        assertTrue(activity.isFinishing());

        // Robolectric records started intents without launching them, so getNextStartedActivity
        // supplies the restart intent that is built here by hand.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(restarted.findViewById(R.id.btn_enter)); // the splash screen, asking for the device's authentication
        // No dashboard fragment in the new activity shows that the restart did not carry the user
        // past the splash screen.
        assertNull(restarted.getSupportFragmentManager().findFragmentByTag("DASHBOARD_FRAGMENT"));
    }
}
