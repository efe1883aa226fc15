package org.elnenor.token.onboarding;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.elnenor.token.onboarding.OnboardingTest.reachSimScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mgs.authenticate.Authenticate;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.utils.PreferenceStore;
import org.elnenor.upi.security.pinactivitycomponent.GetCredential;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;

import walletserver.WalletServer;

/**
 * A new user goes from the splash screen through every onboarding screen to the dashboard: terms, introduction,
 * SIM and SMS verification, CL registration, device authentication, wallet name and type, device binding and PIN,
 * UPI number, bank account linking with full KYC.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserTest {

    @Before
    public void setUp() throws Exception {
        OnboardingTest.prepare();
    }

    @Test
    public void newUserGoesFromTheSplashScreenToTheDashboard() throws Exception {
        MainActivity activity = onboard();
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.tv_dashboard_title)).getText().toString());
        // The balance is empty until the eye is tapped and the sync answers, so the wait checks
        // for text.
        activity.findViewById(R.id.iv_current_balance_eye).performClick(); // the balance shows after a sync
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_current_balance_value)).getText().length() > 0);
        assertEquals("₹ 0.00", ((TextView) activity.findViewById(R.id.tv_current_balance_value)).getText().toString());
    }

    /** Runs the whole onboarding of a new user, as the user would, and returns the activity on the dashboard. */
    public static MainActivity onboard() throws Exception {
        MainActivity activity = verifyAndAuthenticate();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WALLET_PROFILE_NAME_FRAGMENT") != null);
        ((EditText) activity.findViewById(R.id.et_wallet_your_name)).setText(" Asha Rao ");
        activity.findViewById(R.id.btn_profile_name_next).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CHOOSE_WALLET_FRAGMENT") != null);
        activity.findViewById(R.id.ll_recoverable).performClick();
        activity.findViewById(R.id.btn_choose_wallet_proceed).performClick(); // creates the wallet
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WALLET_CREATE_WALLET_PIN_SUCCESS_FRAGMENT") != null);

        // Cleared so the next PIN screen taken is the one the following click opens, not an
        // earlier activity.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.btn_wallet_pin_success_next).performClick();
        // The first screen opened is taken off the queue without input; the PIN is typed on the
        // one after it.
        pinScreen(activity); // device binding makes the wallet's keys, then the vault takes the server's parameters
        type(pinScreen(activity), "482916482916");
        // Waits on the preference, since the same success screen with the same button is still
        // showing.
        waitFor(() -> PreferenceStore.getInstance(activity).getBoolean("PF_PIN_SETUP_COMPLETE", false));
        activity.findViewById(R.id.btn_wallet_pin_success_next).performClick(); // the UPI number goes to the wallet
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WALLET_LINK_OPTION_FRAGMENT") != null);
        activity.findViewById(R.id.rl_link_bank).performClick();
        activity.findViewById(R.id.btn_wallet_link_option_next).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("WALLET_PROFILE_FRAGMENT") != null);
        RecyclerView accounts = activity.findViewById(R.id.rv_user_linked_bank_account);
        waitFor(() -> accounts.getAdapter() != null);
        // RecyclerView creates no child views without a measure and layout, so getChildAt(0) would
        // be null without these two calls.
        accounts.measure(0, 0);
        accounts.layout(0, 0, 1000, 1000);
        accounts.getChildAt(0).performClick();
        activity.findViewById(R.id.btn_wallet_profile_bank_account_selected).performClick(); // full KYC
        GetCredential card = pinScreen(activity);
        ((EditText) card.findViewById(org.elnenor.upi.security.pinactivitycomponent.R.id.debit_card_input)).setText("123456");
        ((EditText) card.findViewById(org.elnenor.upi.security.pinactivitycomponent.R.id.expiry_input)).setText("12/30");
        card.findViewById(org.elnenor.upi.security.pinactivitycomponent.R.id.nextButton).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DASHBOARD_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Onboarding up to the wallet: SIM and SMS verification, CL registration and the device's authentication. */
    static MainActivity verifyAndAuthenticate() throws Exception {
        MainActivity activity = reachSimScreen();
        activity.findViewById(R.id.ll_single_sim_selected).performClick();
        ((EditText) activity.findViewById(R.id.encMobileNoEditText)).setText("9876543210");
        shadowOf(activity).clearNextStartedActivities(); // the permission requests made on the way
        activity.findViewById(R.id.btn_next).performClick();

        // Either outcome ends the wait; which comes first depends on whether the number was
        // verified before.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null
                || activity.getSupportFragmentManager().findFragmentByTag("SIM_VERIFICATION_FRAGMENT") != null);
        if (shadowOf(activity).peekNextStartedActivityForResult() != null) { // a number no SMS has verified yet
            ShadowActivity.IntentForResult sms = shadowOf(activity).getNextStartedActivityForResult();
            // Runs the SMS authentication from the captured intent and hands its result back, as
            // the system would.
            Authenticate authenticate = Robolectric.buildActivity(Authenticate.class, sms.intent).setup().get();
            waitFor(authenticate::isFinishing);
            shadowOf(activity).receiveResult(sms.intent, shadowOf(authenticate).getResultCode(),
                    shadowOf(authenticate).getResultIntent());
        }

        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SIM_VERIFICATION_FRAGMENT") != null);
        // The server stores the number with the 91 prefix: 9876543210 becomes 919876543210.
        assertEquals("919876543210", WalletServer.start().devices().get("a1b2c3d4e5f60718").mobileNo);
        assertEquals(activity.getString(R.string.title_sim_verified),
                ((TextView) activity.findViewById(R.id.tv_sim_verification_message)).getText().toString());

        activity.findViewById(R.id.btn_next).performClick(); // the device registers with the CL service
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SET_APP_PIN_FRAGMENT") != null);
        activity.findViewById(R.id.btn_next).performClick(); // the device's own authentication
        waitFor(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        return activity;
    }

    /** Types the digits on the PIN screen's keypad and submits them. */
    public static void type(GetCredential pin, String digits) {
        for (char digit : digits.toCharArray()) {
            // Each key is found by the resource name numeric_button_ and the digit; a character
            // with no such button finds no view.
            pin.findViewById(pin.getResources().getIdentifier("numeric_button_" + digit, "id", pin.getPackageName()))
                    .performClick();
        }
        pin.findViewById(org.elnenor.upi.security.pinactivitycomponent.R.id.button_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The PIN component's screen the app opened through the CL service. */
    public static GetCredential pinScreen(MainActivity activity) throws Exception {
        // Started activities are read from the application and taken off its queue, so each call
        // returns the next screen opened.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(GetCredential.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }
}
