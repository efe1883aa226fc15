/*
 * Drives the PIN component's GetCredential activity through CLUtilities.getCredentials and checks
 * what the server answers to the credentials it returns. setUp reaches the terms screen, stores
 * the phone number and name, creates a wallet, and registers the device's keys with the CL
 * service, checking the device binding. pinScreen asks for credentials and builds the
 * GetCredential activity that the request starts. type presses the digit buttons and submit, and
 * the callback fills received and result. The tests set and change a PIN, refuse a mismatched
 * confirmation, and check that a payment is refused with a wrong PIN and accepted after a sync
 * with the right one.
 */
package org.elnenor.token.utils;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AmountDetails;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.CredsItem;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.NetworkManager;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.Payee;
import org.elnenor.upi.security.pinactivitycomponent.GetCredential;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.constants.WalletAction;
import org.elnenor.token.onboarding.OnboardingTest;
import response.ResponseParser;
import token.AmountItem;
import token.RequestItem;
import token.TokenDetails;
import wallet.AnalyticsTracker;

/**
 * The wallet PIN on the PIN component's keypad, asked for by the app through CLUtilities and the CL service,
 * checked by the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPinTest {

    /**
     * The number used for the wallet, the preference store and every credential request.
     */
    private static final String MOBILE = "919876543210";

    private MainActivity activity;
    private PreferenceStore prefs;
    private TspInteractionManager tsp;
    /**
     * Set by the credential callback; pinScreen resets it to null, so a test can tell whether the
     * callback ran.
     */
    private List<CredsItem> received;
    /**
     * The bundle the callback gets, which carries the error key, such as USER_ABORTED when the
     * screen is left.
     */
    private Bundle result;

    @Before
    public void setUp() throws Exception {
        OnboardingTest.prepare();
        activity = OnboardingTest.reachTerms();
        Application app = RuntimeEnvironment.getApplication();
        prefs = PreferenceStore.getInstance(app);
        tsp = TspInteractionManager.getInstance();
        prefs.putString("PHONE_NUMBER", MOBILE);
        prefs.putString("USER_NAME", "Asha Rao");
        // CREATE makes a wallet for the stored number, and its address goes under
        // USER_WALLET_ADDRESS, which pinScreen reads for payments.
        CommonResponse wallet = parse(tsp.createWallet("t", null, MOBILE, null, "CREATE"));
        prefs.putString("USER_WALLET_ADDRESS", wallet.walletAddress);

        // The device registers with the CL service as the SIM screen's Next does: a challenge, then the keys.
        String deviceId = DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId();
        // The challenge is fetched from the CL service for this device ID and stored under
        // CHALLENGE_STRING before key registration starts.
        prefs.putString("CHALLENGE_STRING", AnalyticsTracker.getInstance().getClService().getChallenge("initial", deviceId));
        NetworkManager.getInstance().startKeyRegistration(activity, true);
        // Registration completes asynchronously; it counts as done once PF_CL_TOKEN is non-empty.
        waitFor(() -> !prefs.getString("PF_CL_TOKEN", "").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The service must report the number, device ID and wallet address as bound.
        assertTrue(new JSONObject(AnalyticsTracker.getInstance().getService().isBound(MOBILE, deviceId,
                wallet.walletAddress)).getBoolean("bound"));
    }

    private static CommonResponse parse(String answer) {
        return new ResponseParser().parseResponse(answer, "test");
    }

    private GetCredential pinScreen(WalletAction action) {
        // Actions other than payments pass an empty amount and payee and no tokens, which also
        // leaves the payer address empty.
        return pinScreen(action, "", "", null);
    }

    /** Asks for credentials as the app's screens do; the PIN screen opens. */
    private GetCredential pinScreen(WalletAction action, String amount, String payeeAddress, TokenDetails tokens) {
        received = null;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A payer address is sent only when tokens are given, that is for a payment. It is the
        // stored wallet address with NetworkConstants.selectedBank appended.
        String payerAddress = tokens == null ? "" : prefs.getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
        // The transaction ID is "T" followed by System.nanoTime(), so each request carries a
        // different one.
        CLUtilities.getInstance().getCredentials(activity, "T" + System.nanoTime(), MOBILE, amount, action,
                payerAddress, payeeAddress, tokens,
                new CLUtilities.CredentialCallback("test") {
                    @Override
                    public void onResult(List<CredsItem> creds, Bundle result) {
                        received = creds;
                        WalletPinTest.this.result = result;
                    }
                }, CLUtilities.getInstance().getCurrentTimestamp());
        // Robolectric records the started activity instead of launching it, so its intent is
        // checked and then used to build and set up the GetCredential screen.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GetCredential.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(GetCredential.class, opened).setup().get();
    }

    /** Types each entry on the screen's keypad and submits it. */
    private static void type(GetCredential screen, String... entries) {
        // Each entry is typed and then submitted once. For SET_PIN, the new PIN and its
        // confirmation go as one 12-digit entry, so "482916482916" is 482916 twice. CHANGE_PIN
        // takes the old PIN and the new pair as two entries.
        for (String entry : entries) {
            for (char digit : entry.toCharArray()) {
                // Digit buttons are found by the resource name numeric_button_ plus the digit in
                // the screen's own package.
                screen.findViewById(screen.getResources().getIdentifier("numeric_button_" + digit, "id",
                        screen.getPackageName())).performClick();
            }
            screen.findViewById(org.elnenor.upi.security.pinactivitycomponent.R.id.button_submit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Runs the keypad flow for an action with no payment and returns what the callback got, or
     * null if it never ran.
     */
    private List<CredsItem> credentials(WalletAction action, String... entries) {
        type(pinScreen(action), entries);
        shadowOf(Looper.getMainLooper()).idle();
        return received;
    }

    /** One token of this value the payment uses. */
    private static AmountItem use(String value) {
        // The value string is kept as given, such as "500.00", with a count of one token.
        AmountItem item = new AmountItem();
        item.value = value;
        item.count = "1";
        return item;
    }

    /** One token of this value the payment gets back as change. */
    private static RequestItem change(String value) {
        RequestItem item = new RequestItem();
        item.value = value;
        item.count = "1";
        return item;
    }

    /** The vault syncs its tokens with the server, as the app does after a load or a payment. */
    private void sync() throws InterruptedException {
        // A one-element array lets the lambda set the flag. waitFor polls it until the sync
        // reports TRUE; a null or FALSE result leaves it false.
        boolean[] synced = new boolean[1];
        CLUtilities.getInstance().syncWithServer(activity, result -> synced[0] = Boolean.TRUE.equals(result));
        waitFor(() -> synced[0]);
    }

    @Test
    public void newPinTypedTwiceIsSetAndTheServerOpensIt() {
        List<CredsItem> creds = credentials(WalletAction.SET_PIN, "482916482916");
        // The first credential for a new PIN carries the subtype NTPIN.
        assertEquals("NTPIN", creds.get(0).subType);
        assertEquals("00", parse(tsp.setWalletPin("T1", "", null, creds, "PIN", "set", "")).errCode);

        List<CredsItem> change = credentials(WalletAction.CHANGE_PIN, "482916", "135790135790");
        List<CredsItem> oldPin = new ArrayList<>();
        List<CredsItem> newPin = new ArrayList<>();
        // Credentials are split by subtype: TPIN ones are the old PIN, and all others go to the
        // new one.
        for (CredsItem cred : change) {
            ("TPIN".equals(cred.subType) ? oldPin : newPin).add(cred);
        }
        assertEquals("00", parse(tsp.changeWalletPin("T2", "", null, oldPin, newPin)).errCode);
        assertEquals("ZM", parse(tsp.changeWalletPin("T3", "", null, oldPin, newPin)).errCode); // the old PIN is gone
    }

    @Test
    public void mismatchedSecondEntryIsRefusedOnScreen() {
        GetCredential screen = pinScreen(WalletAction.SET_PIN);
        // The confirmation differs from the first entry in its last digit, 482916 against 482917.
        type(screen, "482916482917");
        assertEquals(View.VISIBLE, screen.findViewById(org.elnenor.upi.security.pinactivitycomponent.R.id
                .pin_mismatch_text).getVisibility());
        // A null received shows that the callback did not run, and the screen stays open for
        // another try.
        assertNull(received);
        assertFalse(screen.isFinishing());

        screen.onBackPressed(); // leaving the screen tells the app the user aborted
        shadowOf(Looper.getMainLooper()).idle();
        // Backing out runs the callback with USER_ABORTED and an empty list rather than null.
        assertEquals("USER_ABORTED", result.getString("error"));
        assertTrue(received.isEmpty());
    }

    @Test
    public void pinEnteredForAPaymentIsCheckedByTheServer() throws Exception {
        // The number is switched to create the payee's wallet, then switched back, so FETCH
        // returns the user's own wallet.
        prefs.putString("PHONE_NUMBER", "919000000009");
        String payee = parse(tsp.createWallet("t", null, "919000000009", null, "CREATE")).walletAddress;
        prefs.putString("PHONE_NUMBER", MOBILE);
        String wallet = parse(tsp.createWallet("t", null, MOBILE, null, "FETCH")).walletAddress;
        tsp.setWalletPin("T1", "", null, credentials(WalletAction.SET_PIN, "482916482916"), "PIN", "set", "");
        AmountDetails loaded = new AmountDetails();
        loaded.amount = "500.00";
        tsp.loadWalletRequest("L1", null, null, null, loaded, "", null, null, "");

        // Device binding, the wallet's vault and its tokens, as onboarding and the dashboard set them up.
        List<CredsItem> identity = credentials(WalletAction.IDENTITY);
        // listKeys with the identity credentials returns the vault Base64-encoded in respPayload.
        // It is decoded as UTF-8 and registered with the vault manager for this device and wallet.
        String vault = new String(Base64.decode(parse(tsp.listKeys(activity, "t", identity, MOBILE, "GetWalletKey",
                wallet)).respPayload, Base64.NO_WRAP), StandardCharsets.UTF_8);
        assertTrue(AnalyticsTracker.getInstance().getVaultManager().registerVaultOnboarding(MOBILE,
                DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId(), wallet, vault));
        sync();

        // The payment spends one 500.00 token and asks for 200.00 and 50.00 back as change: 500 -
        // 250 = 250 = 200 + 50.
        TokenDetails tokens = new TokenDetails();
        tokens.amountItems.add(use("500.00"));
        tokens.requestItems.add(change("200.00"));
        tokens.requestItems.add(change("50.00"));
        AmountDetails amount = new AmountDetails();
        amount.amount = "250.00";
        Payee to = new Payee();
        to.setAddr(payee);
        GetCredential screen = pinScreen(WalletAction.PAY, "250.00", payee + NetworkConstants.selectedBank, tokens);
        // 111111 differs from the PIN set above, 482916.
        type(screen, "111111");
        shadowOf(Looper.getMainLooper()).idle();
        // received holds a TPIN credential and a DS one in either order; the index picks whichever
        // is not first as TPIN and asserts it is DS.
        assertEquals("DS", received.get(received.get(0).subType.equals("TPIN") ? 1 : 0).subType);
        // The server refuses the transfer made with the wrong PIN with errCode ZM.
        assertEquals("ZM", parse(tsp.transferPayment("P1", null, amount, received, null, null, null, null, to, ""))
                .errCode);

        sync();
        // The same payment is asked for again with the PIN that was set, and the transfer must end
        // with status S.
        type(pinScreen(WalletAction.PAY, "250.00", payee + NetworkConstants.selectedBank, tokens), "482916");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("S", parse(tsp.transferPayment("P2", null, amount, received, null, null, null, null, to, ""))
                .status);
    }
}
