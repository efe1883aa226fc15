/*
 * Checks the guard on unload when nothing has been loaded. Right after onboarding, the unload
 * quick link must show a popup whose message is the navigate-to-load string filled with the user's
 * name, and it must add no unload fragment. Pressing the popup's OK must then bring up the load
 * fragment.
 */
package org.elnenor.token.unloadtoken;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Unload with a zero balance asks to load first, and OK opens the load screen. */
@RunWith(RobolectricTestRunner.class)
public class ZeroBalanceUnloadTest {

    @Test
    public void unloadWithAZeroBalanceAsksToLoadInstead() throws Exception {
        OnboardingTest.prepare();
        MainActivity activity = NewUserTest.onboard();
        activity.findViewById(R.id.ll_dashboard_quicklinks_unload).performClick();
        // The popup is read straight after the click with no wait, so it is expected to be shown
        // at once.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(String.format(activity.getString(R.string.text_navigate_load), "Asha Rao"),
                ((TextView) ask.findViewById(R.id.tv_popup_message)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UNLOAD_LOAD_TOKEN_PARENT_FRAGMENT"));
        ask.findViewById(R.id.btn_popup_ok).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LOAD_TOKEN_PARENT_FRAGMENT") != null);
    }
}
