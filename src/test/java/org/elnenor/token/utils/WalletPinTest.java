package org.elnenor.token.utils;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AmountDetails;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.CredsItem;
import org.elnenor.token.network.NetworkManager;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.upi.security.pinactivitycomponent.GetCredential;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import app.constants.WalletAction;
import host.ShadowAppUpdateManagerFactory;
import launcher.AppLauncher;
import response.ResponseParser;
import wallet.AnalyticsTracker;
import walletserver.WalletServer;

/**
 * The wallet PIN on the PIN component's keypad, asked for by the app through CLUtilities and the CL service,
 * checked by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPinTest {

    private static final String MOBILE = "919876543210";

    private MainActivity activity;
    private PreferenceStore prefs;
    private TspInteractionManager tsp;
    private List<CredsItem> received;

    @Before
    public void setUp() throws Exception {
        WalletServer.start().reset();
        ShadowAppUpdateManagerFactory.reset();
        ShadowBuild.setTags("release-keys");
        AppLauncher.Device.prepare();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_enter).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TERMS_AND_CONDITION_FRAGMENT") != null);
        prefs = PreferenceStore.getInstance(app);
        tsp = TspInteractionManager.getInstance();
        prefs.putString("PHONE_NUMBER", MOBILE);
        prefs.putString("USER_NAME", "Asha Rao");
        CommonResponse wallet = parse(tsp.createWallet("t", null, MOBILE, null, "CREATE"));
        prefs.putString("USER_WALLET_ADDRESS", wallet.walletAddress);

        // The device registers with the CL service as the SIM screen's Next does: a challenge, then the keys.
        String deviceId = DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId();
        prefs.putString("CHALLENGE_STRING", AnalyticsTracker.getInstance().getClService().getChallenge("initial", deviceId));
        NetworkManager.getInstance().startKeyRegistration(activity, true);
        waitFor(() -> !prefs.getString("PF_CL_TOKEN", "").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new JSONObject(AnalyticsTracker.getInstance().getService().isBound(MOBILE, deviceId,
                wallet.walletAddress)).getBoolean("bound"));
    }

    private static CommonResponse parse(String answer) {
        return new ResponseParser().parseResponse(answer, "test");
    }

    /** Asks for credentials as the app's screens do; the PIN screen opens. */
    private GetCredential pinScreen(WalletAction action) {
        received = null;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CLUtilities.getInstance().getCredentials(activity, "T" + System.nanoTime(), MOBILE, "", action, "", "", null,
                new CLUtilities.CredentialCallback("test") {
                    @Override
                    public void onResult(List<CredsItem> creds, Bundle result) {
                        received = creds;
                    }
                }, CLUtilities.getInstance().getCurrentTimestamp());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GetCredential.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(GetCredential.class, opened).setup().get();
    }

    /** Types each entry on the screen's keypad and submits it. */
    private static void type(GetCredential screen, String... entries) {
        for (String entry : entries) {
            for (char digit : entry.toCharArray()) {
                screen.findViewById(screen.getResources().getIdentifier("numeric_button_" + digit, "id",
                        screen.getPackageName())).performClick();
            }
            screen.findViewById(org.elnenor.upi.security.pinactivitycomponent.R.id.button_submit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<CredsItem> credentials(WalletAction action, String... entries) {
        type(pinScreen(action), entries);
        return received;
    }

    @Test
    public void newPinTypedTwiceIsSetAndTheServerOpensIt() {
        List<CredsItem> creds = credentials(WalletAction.SET_PIN, "482916482916");
        assertEquals("NTPIN", creds.get(0).subType);
        assertEquals("00", parse(tsp.setWalletPin("T1", "", null, creds, "PIN", "set", "")).errCode);

        List<CredsItem> change = credentials(WalletAction.CHANGE_PIN, "482916", "135790135790");
        List<CredsItem> oldPin = new ArrayList<>();
        List<CredsItem> newPin = new ArrayList<>();
        for (CredsItem cred : change) {
            ("TPIN".equals(cred.subType) ? oldPin : newPin).add(cred);
        }
        assertEquals("00", parse(tsp.changeWalletPin("T2", "", null, oldPin, newPin)).errCode);
        assertEquals("ZM", parse(tsp.changeWalletPin("T3", "", null, oldPin, newPin)).errCode); // the old PIN is gone
    }

    @Test
    public void mismatchedSecondEntryIsRefusedOnScreen() {
        GetCredential screen = pinScreen(WalletAction.SET_PIN);
        type(screen, "482916482917");
        assertEquals(View.VISIBLE, screen.findViewById(org.elnenor.upi.security.pinactivitycomponent.R.id
                .pin_mismatch_text).getVisibility());
        assertNull(received);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pinEnteredForAPaymentIsCheckedByTheServer() {
        tsp.setWalletPin("T1", "", null, credentials(WalletAction.SET_PIN, "482916482916"), "PIN", "set", "");
        AmountDetails amount = new AmountDetails();
        amount.amount = "100.00";
        tsp.loadWalletRequest("L1", null, null, null, amount, "", null, null, "");

        List<CredsItem> wrong = credentials(WalletAction.DEREGISTER, "111111");
        assertEquals("ZM", parse(tsp.unloadWalletRequest("U1", null, amount, wrong, null, null, null, null, null, "",
                "53", "0")).errCode);
        List<CredsItem> right = credentials(WalletAction.DEREGISTER, "482916");
        assertEquals("S", parse(tsp.unloadWalletRequest("U2", null, amount, right, null, null, null, null, null, "",
                "53", "0")).status);
    }
}
