/*
 * Tapping Load with no amount must raise the enter-amount popup. The meta's per-load limit is then
 * lowered to 1 in the preference store, and the first note on the carousel is swiped up twice.
 * Load must then raise the limits-exceeded message, formatted with that limit, and must not reach
 * the confirmation fragment.
 */
package org.elnenor.token.loadtoken;

import static org.elnenor.token.loadtoken.LoadTokenTest.noteOnPage;
import static org.elnenor.token.loadtoken.LoadTokenTest.openLoad;
import static org.elnenor.token.loadtoken.LoadTokenTest.swipeUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.elnenor.token.utils.PreferenceStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The load screen refuses an empty amount and more tokens than the meta's per-load limit. */
@RunWith(RobolectricTestRunner.class)
public class LoadRefusalTest {

    @Test
    public void anEmptyAmountAndTooManyTokensAreRefusedOnScreen() throws Exception {
        OnboardingTest.prepare();
        MainActivity activity = NewUserTest.onboard();
        openLoad(activity);
        activity.findViewById(R.id.btn_load_token).performClick();
        assertEquals(activity.getString(R.string.message_enter_amount), popupText(R.id.tv_popup_title));

        // The limit is written straight into the preference store, so no server round trip is
        // needed to lower it.
        PreferenceStore.getInstance(activity).putString("PF_META_MAX_TOKEN_PER_LOAD", "1");
        // Position 0 is the carousel's first note; swiping it twice picks two, one more than the
        // limit of 1.
        View two = noteOnPage(activity, 0);
        swipeUp(two);
        swipeUp(two);
        activity.findViewById(R.id.btn_load_token).performClick();
        // The expected text is the resource template filled in with the "1" written above.
        assertEquals(String.format(activity.getString(R.string.message_transaction_limits_exceeded), "1"),
                popupText(R.id.tv_popup_message));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LOAD_TOKEN_CONFIRMATION_FRAGMENT"));
    }

    /**
     * This reads whichever dialog was shown last, so each call must come right after the click
     * that raised the popup.
     */
    private static String popupText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
