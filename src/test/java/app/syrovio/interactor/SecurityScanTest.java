/*
 * Robolectric tests of the app's device-security scan, with helpers that SilentRuleTest also uses.
 * startWith saves rules on a worker thread, starts MainActivity and waits until the scanner
 * reports it has its rules. detections reads the stored rows for one rule id that carry a session
 * id, and alert drains the activity starts and keeps the scanner's alert screen. The test checks
 * that a clean start alerts nothing, then joins an open Wi-Fi network and resumes the app, so the
 * flag-2 Wi-Fi rule alerts and records its result.
 */
package app.syrovio.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import ai.syrovio.app.security.R;
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper;
import ai.syrovio.app.security.main.AppSyrovioSecurityHandlerActivity;
import ai.syrovio.app.security.shouldnotobfuscated.database.RuleConfigEntity;
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule;
import launcher.AppLauncher;
import org.elnenor.token.MainActivity;
import repository.RuleRepository;

/**
 * The device-security scanner as the app starts it: the rules in the rule database run on the first screen, a
 * flag-2 rule again on each resume; a finding is saved as a detection and shown on the scanner's alert screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {

    /**
     * A relative path on the host. Tests create or delete this file to choose whether the su rule
     * finds a binary.
     */
    public static final File DEVICE_SU = new File("target/device/bin/su");

    static <T> T onWorker(Callable<T> job) throws Exception {
        // Runs the job on a new single-thread executor and blocks until it finishes; an exception
        // thrown by the job comes back wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of draining the main looper and sleeping 100 ms, about ten seconds;
        // the loop stops as soon as the condition holds. It returns without failing if the
        // condition never holds, so the caller's assertions report the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One more drain runs the tasks posted during the last round.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves the rules in the rule database, starts the app and waits until the scanner received them. */
    static ActivityController<MainActivity> startWith(Rule... rules) throws Exception {
        ShadowBuild.setTags("release-keys");
        AppLauncher.Device.prepare();
        // The rules are saved before the activity is built, so the scan on the first screen
        // already finds them.
        onWorker(() -> {
            RuleRepository.INSTANCE.saveRules(Arrays.asList(rules));
            return null;
        });
        // setup drives the activity through create, start and resume.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> SharedPreferenceHelper.getInstance() != null
                && SharedPreferenceHelper.getInstance().isRulesReceived());
        // The flag only says the rules arrived; the fixed wait and the drain give the scan time to
        // run and post its results.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    static List<RuleConfigEntity> detections(int ruleId) throws Exception {
        // Rows with an empty session id are dropped, so only rows the scan saved with a session
        // count as detections.
        return onWorker(() -> RuleRepository.INSTANCE.getDatabase().ruleDAO().getSingleRuleConfig(ruleId)).stream()
                .filter(row -> !row.getMobileSessionID().isEmpty()).collect(Collectors.toList());
    }

    /** The scanner's alert screen the app started last, or null: the other screens started are passed over. */
    static Intent alert() {
        Intent alert = null;
        // Each getNextStartedActivity call removes one intent, so alert empties the queue and a
        // later call sees only screens started after it.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents with no component are skipped.
            if (next.getComponent() != null
                    && AppSyrovioSecurityHandlerActivity.class.getName().equals(next.getComponent().getClassName())) {
                alert = next;
            }
        }
        return alert;
    }

    @Test
    public void cleanStartReportsNothingAndAnOpenWifiIsAlertedOnResume() throws Exception {
        // Starts without an su binary, so rule 49 finds nothing.
        DEVICE_SU.delete();
        ActivityController<MainActivity> app = startWith(
                new Rule(43, "Scan WiFi", "The Wi-Fi network is open", "Warning", "wifiSecurity", 2),
                new Rule(49, "Rooted device detected", "An su binary is installed", "Block", "detectSuBinary", 0),
                new Rule(44, "Accessibility service permission check", "An app reads the screen", "Block",
                        "isAnyAppHaveAccessibilityPermission", 0));

        Context context = RuntimeEnvironment.getApplication();
        assertNull(alert());
        assertTrue(detections(43).isEmpty() && detections(49).isEmpty() && detections(44).isEmpty());

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The device is joined to CafeNet, and CafeNet's scan result lists only [ESS], with no WEP
        // or WPA capability.
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID("CafeNet");
        shadowOf(wifi).setConnectionInfo(connection);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("CafeNet", "00:11:22:33:44:55", "[ESS]", 2412, -50)));
        // Pausing and resuming runs the flag-2 rules again, and rule 43 is the only one with flag
        // 2.
        app.pause().resume();

        // A one-element array lets the lambda hand the found intent back to the test.
        Intent[] alert = new Intent[1];
        await(() -> (alert[0] = alert()) != null);
        AppSyrovioSecurityHandlerActivity screen =
                Robolectric.buildActivity(AppSyrovioSecurityHandlerActivity.class, alert[0]).setup().get();
        assertEquals("Scan WiFi", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("The Wi-Fi network is open",
                ((TextView) screen.findViewById(R.id.tv_message)).getText().toString());
        List<RuleConfigEntity> saved = detections(43);
        assertEquals(1, saved.size());
        // The saved result is the quoted SSID, a colon, then the network's capabilities.
        assertEquals("\"CafeNet\":[ESS]", saved.get(0).getResult());

        // OK on a Warning alert closes only the alert; the app keeps running.
        screen.findViewById(R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(app.get().isFinishing());
    }
}
