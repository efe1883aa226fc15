/*
 * Checks that a second launch of an already onboarded installation reaches the dashboard after
 * only a biometric prompt, with no onboarding screens. The activity from onboard is finished and
 * the main looper drained before a fresh MainActivity is built, so the second start sees only the
 * stored state and must still show the registered user's name.
 */
package org.elnenor.token.onboarding;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** A second start of the same installation logs the registered user in to the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ReturningUserTest {

    @Before
    public void setUp() throws Exception {
        OnboardingTest.prepare();
    }

    @Test
    public void returningUserIsLoggedInToTheDashboard() throws Exception {
        NewUserTest.onboard().finish();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ShadowBiometricPrompt stands in for the device check; the prompt must exist before
        // authenticateCurrentSessionSuccessfully can complete it.
        waitFor(() -> ShadowBiometricPrompt.getCurrentPrompt() != null); // the device's own authentication
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DASHBOARD_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.tv_dashboard_title)).getText().toString());
    }
}
