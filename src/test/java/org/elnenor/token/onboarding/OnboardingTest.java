package org.elnenor.token.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import com.mgs.authenticate.Authenticate;

import host.ShadowAppUpdateManagerFactory;
import launcher.AppLauncher;
import walletserver.WalletServer;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.utils.PreferenceStore;
import org.elnenor.upi.security.pinactivitycomponent.GetCredential;

import static org.elnenor.token.login.SplashServerTest.waitFor;

/** A new user goes from the splash screen through the terms and the introduction to the SIM screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void setUp() throws Exception {
        WalletServer.start().reset();
        ShadowAppUpdateManagerFactory.reset();
        ShadowBuild.setTags("release-keys");
        AppLauncher.Device.prepare();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
    }

    /** Enter, accept the terms, skip the introduction and start the registration. */
    static MainActivity reachSimScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_enter).performClick();
        waitFor(() -> fragments.findFragmentByTag("TERMS_AND_CONDITION_FRAGMENT") != null);
        activity.findViewById(R.id.btn_terms_condition_accept).performClick();
        waitFor(() -> fragments.findFragmentByTag("INFO_FRAGMENT") != null);
        activity.findViewById(R.id.tv_skip).performClick();
        activity.findViewById(R.id.btn_start).performClick();
        waitFor(() -> fragments.findFragmentByTag("SIM_SELECTION_FRAGMENT") != null);
        return activity;
    }

    @Test
    public void newUserVerifiesTheMobileNumberBySms() throws Exception {
        MainActivity activity = reachSimScreen();
        activity.findViewById(R.id.ll_single_sim_selected).performClick();
        ((EditText) activity.findViewById(R.id.encMobileNoEditText)).setText("9876543210");
        shadowOf(activity).clearNextStartedActivities(); // the permission requests made on the way
        activity.findViewById(R.id.btn_next).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult sms = shadowOf(activity).getNextStartedActivityForResult();
        Authenticate authenticate = Robolectric.buildActivity(Authenticate.class, sms.intent).setup().get();
        waitFor(authenticate::isFinishing);
        shadowOf(activity).receiveResult(sms.intent, shadowOf(authenticate).getResultCode(),
                shadowOf(authenticate).getResultIntent());

        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SIM_VERIFICATION_FRAGMENT") != null);
        assertEquals("919876543210", WalletServer.start().devices().get("a1b2c3d4e5f60718").mobileNo);
        assertEquals(activity.getString(R.string.title_sim_verified),
                ((TextView) activity.findViewById(R.id.tv_sim_verification_message)).getText().toString());

        activity.findViewById(R.id.btn_next).performClick(); // the device registers with the CL service
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SET_APP_PIN_FRAGMENT") != null);
        activity.findViewById(R.id.btn_next).performClick(); // the device's own authentication
        waitFor(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WALLET_PROFILE_NAME_FRAGMENT") != null);
        ((EditText) activity.findViewById(R.id.et_wallet_your_name)).setText(" Asha Rao ");
        activity.findViewById(R.id.btn_profile_name_next).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CHOOSE_WALLET_FRAGMENT") != null);
        activity.findViewById(R.id.ll_recoverable).performClick();
        activity.findViewById(R.id.btn_choose_wallet_proceed).performClick(); // creates the wallet
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WALLET_CREATE_WALLET_PIN_SUCCESS_FRAGMENT") != null);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.btn_wallet_pin_success_next).performClick();
        pinScreen(activity); // device binding makes the wallet's keys, then the vault takes the server's parameters
        GetCredential pin = pinScreen(activity);
        for (char digit : "482916482916".toCharArray()) {
            pin.findViewById(pin.getResources().getIdentifier("numeric_button_" + digit, "id", pin.getPackageName()))
                    .performClick();
        }
        pin.findViewById(org.elnenor.upi.security.pinactivitycomponent.R.id.button_submit).performClick();
        waitFor(() -> PreferenceStore.getInstance(activity).getBoolean("PF_PIN_SETUP_COMPLETE", false));
    }

    /** The PIN component's screen the app opened through the CL service. */
    private static GetCredential pinScreen(MainActivity activity) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(GetCredential.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void emptyMobileNumberIsRefusedOnScreen() throws Exception {
        MainActivity activity = reachSimScreen();
        assertEquals("Stand-in Mobile", ((TextView) activity.findViewById(R.id.tv_sim_carrier_name)).getText().toString());
        activity.findViewById(R.id.ll_single_sim_selected).performClick();
        activity.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.message_enter_mob_no),
                ((TextView) popup.findViewById(R.id.tv_popup_message)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SIM_VERIFICATION_FRAGMENT"));
    }
}
