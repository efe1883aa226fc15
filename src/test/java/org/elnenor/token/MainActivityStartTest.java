/*
 * Both tests launch MainActivity through the same start helper, and they differ only in the Build
 * tags set before it. With release-keys the test expects the splash fragment and its Enter button.
 * With test-keys it expects no splash fragment, the suspicious-device popup, and the activity
 * finishing once the popup's OK is pressed. Resetting the update-manager fake and preparing the
 * device before each launch means no fake state from an earlier test is reused.
 */
package org.elnenor.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import host.ShadowAppUpdateManagerFactory;
import launcher.AppLauncher;

/**
 * The start: the launcher's MainActivity shows the splash screen on a clean device, and the tamper check's
 * non-zero flag stops it at the "suspicious device" popup.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    private MainActivity start() throws Exception {
        // Nulling the cached fake makes the shadowed create build a new FakeAppUpdateManager for
        // this launch, instead of returning the one an earlier test may have configured.
        ShadowAppUpdateManagerFactory.reset();
        AppLauncher.Device.prepare();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs the lifecycle, but work posted to the main looper, such as the provider
        // installer's callback, only runs when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cleanDeviceShowsTheSplashScreen() throws Exception {
        // The tags must be set before start(), because the activity is built inside it.
        ShadowBuild.setTags("release-keys");
        MainActivity activity = start();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SPLASH_FRAGMENT"));
        TextView enter = activity.findViewById(R.id.btn_enter);
        assertEquals("Enter", enter.getText().toString());
    }

    @Test
    public void tamperedDeviceGetsTheSuspiciousDevicePopupInstead() throws Exception {
        // test-keys is the tag this test expects to divert the start to the popup.
        ShadowBuild.setTags("test-keys");
        MainActivity activity = start();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SPLASH_FRAGMENT"));
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView title = popup.findViewById(R.id.tv_popup_title);
        assertEquals(activity.getString(R.string.suspicious_device), title.getText().toString());
        // Idling after the click lets posted work from the dismissal run before isFinishing is
        // checked.
        popup.findViewById(R.id.btn_popup_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, activity.isFinishing());
    }
}
