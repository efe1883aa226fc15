/*
 * Tests the scan on a device that has both an su binary and an enabled accessibility service. It
 * creates the su file, registers one service under a known package, and starts the app with two
 * flag-0 rules through SecurityScanTest.startWith. Rule 49 uses SDKConstants' third action, so the
 * su finding is recorded and reported but gets no alert; only the Block alert of rule 44 appears.
 * Pressing OK on that alert closes the app as well.
 */
package app.syrovio.interactor;

import static app.syrovio.interactor.SecurityScanTest.DEVICE_SU;
import static app.syrovio.interactor.SecurityScanTest.alert;
import static app.syrovio.interactor.SecurityScanTest.await;
import static app.syrovio.interactor.SecurityScanTest.detections;
import static app.syrovio.interactor.SecurityScanTest.startWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import ai.syrovio.app.security.R;
import ai.syrovio.app.security.common.helper.SDKConstants;
import ai.syrovio.app.security.main.AppSyrovioSecurityHandlerActivity;
import ai.syrovio.app.security.shouldnotobfuscated.database.RuleConfigEntity;
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule;
import org.elnenor.token.MainActivity;

/**
 * On a device with an su binary and a screen-reading accessibility service: the su rule, whose action is the
 * silent one, is only recorded; the accessibility rule's Block alert closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SilentRuleTest {

    /**
     * Runs after each test, even a failing one, so the su file does not carry over into tests that
     * expect a clean device.
     */
    @After
    public void removeSu() {
        DEVICE_SU.delete();
    }

    @Test
    public void silentRuleIsOnlyRecordedAndABlockAlertClosesTheApp() throws Exception {
        // Parent folders first; an empty file is enough for the su rule.
        DEVICE_SU.getParentFile().mkdirs();
        DEVICE_SU.createNewFile();
        AccessibilityServiceInfo service = new AccessibilityServiceInfo();
        ResolveInfo resolved = new ResolveInfo();
        resolved.serviceInfo = new ServiceInfo();
        resolved.serviceInfo.packageName = "com.example.screenreader";
        // The service gets its package name through the mResolveInfo field.
        ReflectionHelpers.setField(service, "mResolveInfo", resolved);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(service));

        // Rule 49's action is the constant from SDKConstants, not one of the literal strings used
        // elsewhere.
        ActivityController<MainActivity> app = startWith(
                new Rule(49, "Rooted device detected", "An su binary is installed",
                        SDKConstants.INSTANCE.getTHIREDACTION(), "detectSuBinary", 0),
                new Rule(44, "Accessibility service permission check", "An app reads the screen", "Block",
                        "isAnyAppHaveAccessibilityPermission", 0));

        Intent[] alert = new Intent[1];
        // The only alert found belongs to rule 44.
        await(() -> (alert[0] = alert()) != null);
        AppSyrovioSecurityHandlerActivity screen =
                Robolectric.buildActivity(AppSyrovioSecurityHandlerActivity.class, alert[0]).setup().get();
        assertEquals("Accessibility service permission check",
                ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        List<RuleConfigEntity> recorded = detections(49);
        assertEquals(1, recorded.size());
        // A result of the check name, "::", then true.
        assertEquals("detectSuBinary::true", recorded.get(0).getResult());
        // Rule 49 is reported even though it showed no alert.
        assertTrue(AppContainer.Companion.getReportedCodes().contains(49));
        // The result lists the package names of the enabled services.
        assertEquals("[com.example.screenreader]", detections(44).get(0).getResult());

        screen.findViewById(R.id.btn_ok).performClick();
        // OK on a Block alert closes the alert and the app.
        assertTrue(screen.isFinishing() && app.get().isFinishing());
    }
}
