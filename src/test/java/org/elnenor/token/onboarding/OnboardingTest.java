/*
 * Brings a new user from the splash screen through the terms and the introduction to the SIM
 * screen, and checks that an empty mobile number is refused there. Its static helpers are the
 * shared steps that the other test classes chain. prepare resets the server and the device,
 * reachTerms builds the app and presses Enter, and reachSimScreen goes on from the terms. Each
 * step waits for the next fragment by tag before the following click, because the server calls run
 * in the background.
 */
package org.elnenor.token.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import host.ShadowAppUpdateManagerFactory;
import launcher.AppLauncher;
import walletserver.WalletServer;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;

import static org.elnenor.token.login.SplashServerTest.waitFor;

/** A new user goes from the splash screen through the terms and the introduction to the SIM screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a reset server and device.
        prepare();
    }

    /** A fresh server and a clean device whose user has granted the app's permissions. */
    public static void prepare() throws Exception {
        // Clears the server's wallets, devices and forced errors, which are shared between tests
        // through WalletServer.start().
        WalletServer.start().reset();
        ShadowAppUpdateManagerFactory.reset();
        ShadowBuild.setTags("release-keys");
        AppLauncher.Device.prepare();
        // Granted before the app starts, so the onboarding flow needs no permission answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
    }

    /** The app starts and Enter runs the handshake and the sign-in with the server: the terms show. */
    public static MainActivity reachTerms() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted while starting, so the Enter button is ready to click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_enter).performClick();
        // The terms appear only after the server answers, so this waits for them instead of idling
        // once.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TERMS_AND_CONDITION_FRAGMENT") != null);
        return activity;
    }

    /** Enter, accept the terms, skip the introduction and start the registration. */
    static MainActivity reachSimScreen() throws Exception {
        MainActivity activity = reachTerms();
        // Fetched once, because the fragment manager stays the same while the fragments change.
        FragmentManager fragments = activity.getSupportFragmentManager();
        activity.findViewById(R.id.btn_terms_condition_accept).performClick();
        waitFor(() -> fragments.findFragmentByTag("INFO_FRAGMENT") != null);
        // Skip on the introduction reveals the start button that the next click presses.
        activity.findViewById(R.id.tv_skip).performClick();
        activity.findViewById(R.id.btn_start).performClick();
        waitFor(() -> fragments.findFragmentByTag("SIM_SELECTION_FRAGMENT") != null);
        return activity;
    }

    @Test
    public void emptyMobileNumberIsRefusedOnScreen() throws Exception {
        MainActivity activity = reachSimScreen();
        assertEquals("Stand-in Mobile", ((TextView) activity.findViewById(R.id.tv_sim_carrier_name)).getText().toString());
        // The SIM is selected but no number is typed, so the refusal comes from the screen itself.
        activity.findViewById(R.id.ll_single_sim_selected).performClick();
        activity.findViewById(R.id.btn_next).performClick();
        // Runs the posted work that shows the popup.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.message_enter_mob_no),
                ((TextView) popup.findViewById(R.id.tv_popup_message)).getText().toString());
        // The refusal keeps the app on the SIM screen: the verification fragment is never added.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SIM_VERIFICATION_FRAGMENT"));
    }
}
