/*
 * Starts the app on a reset server and presses Enter on the splash screen, then checks what
 * follows the server's answer. A device check that passes leads to the terms and records the
 * device on the server. A forced refusal code shows the server's message, and OK closes the app.
 * Another forced code makes the app raise the update prompt. The static waitFor here is the
 * polling helper that the other test classes import.
 */
package org.elnenor.token.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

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

/**
 * Enter on the splash screen runs the client handshake and the device check against the wallet server stand-in;
 * a new device goes on to the terms, the server's kill switch closes the app and its unknown-error code forces
 * an update.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashServerTest {

    /**
     * Reset in each setUp, so forced errors and recorded devices never carry over between tests.
     */
    private WalletServer server;

    @Before
    public void setUp() throws Exception {
        // reset() returns the server itself, so the tests can force errors and read its devices
        // through this field.
        server = WalletServer.start().reset();
        ShadowAppUpdateManagerFactory.reset();
        ShadowBuild.setTags("release-keys");
        AppLauncher.Device.prepare();
        // The SMS and phone-state permissions are granted before any activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
    }

    private MainActivity startApp() {
        // setup() takes the activity through create, start and resume; idle() then runs the work
        // that those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper while the app's background calls to the server finish. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds. Each round advances the looper clock 100 ms and sleeps 50 ms of real
        // time so that background threads can answer: up to 40 s of looper time and about 20 s of
        // wall time.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // One last idle runs the work posted by the final background answer, so the condition and
        // the views it reads are current.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails with "timed out" if the condition still does not hold after the last round.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void newDeviceGoesFromEnterToTheTerms() throws Exception {
        MainActivity activity = startApp();
        activity.findViewById(R.id.btn_enter).performClick();

        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TERMS_AND_CONDITION_FRAGMENT") != null);
        assertNotNull(activity.findViewById(R.id.btn_terms_condition_accept));
        // The server now holds the device under this id, so the device check reached it.
        assertTrue(server.devices().containsKey("a1b2c3d4e5f60718"));
    }

    @Test
    public void killSwitchShowsTheServerMessageAndClosesTheApp() throws Exception {
        // From here on, the server answers check-device with this code, so Enter gets a refusal
        // instead of the terms.
        server.forceError("check-device", "CBDC_1056");
        MainActivity activity = startApp();
        activity.findViewById(R.id.btn_enter).performClick();

        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Waits for a showing dialog that has the popup message view, since other dialogs may
            // appear first.
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_popup_message) != null;
        });
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("The wallet service refused the request (CBDC_1056).",
                ((TextView) popup.findViewById(R.id.tv_popup_message)).getText().toString());
        popup.findViewById(R.id.btn_popup_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK on the refusal finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownErrorCodeForcesTheUpdate() throws Exception {
        server.forceError("check-device", "CBDC_1099");
        MainActivity activity = startApp();
        // The fake update manager is made for this activity before Enter, so the app's update
        // check finds it.
        ShadowAppUpdateManagerFactory.create(activity);
        ShadowAppUpdateManagerFactory.fake.setUpdateAvailable(2);
        activity.findViewById(R.id.btn_enter).performClick();

        // Passes once the fake manager shows its update confirmation, which follows this code.
        waitFor(() -> ShadowAppUpdateManagerFactory.fake.isConfirmationDialogVisible());
    }
}
