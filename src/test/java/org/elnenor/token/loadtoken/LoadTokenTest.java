/*
 * Each test starts from a freshly onboarded user on the dashboard. The main test loads a typed 500
 * and checks the status screen, the server account dropping by 500, and the dashboard's revealed
 * balance and newest transaction row. It then loads 200 by swiping up two notes and checks that
 * the account dropped by 700 in all. The static helpers drive the UI step by step, each waiting
 * for the next fragment tag and idling the main looper. Other test classes reuse them to open
 * Load, pay, go back and pick notes.
 */
package org.elnenor.token.loadtoken;

import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.pager.NotesPagerFragment;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.elnenor.token.utils.PreferenceStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

import walletserver.WalletServer;

/** The dashboard's Load quick link: amount or notes, the payment sheet, the confirmation, the status screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadTokenTest {

    /**
     * setUp assigns this anew before each test.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        OnboardingTest.prepare();
        activity = NewUserTest.onboard();
    }

    @Test
    public void typedAmountAndPickedNotesLoadFromTheBankAccount() throws Exception {
        // The balance is captured before loading, so later checks compare differences rather than
        // a fixed figure.
        BigDecimal before = WalletServer.start().accounts("919876543210").get(0).balance;
        openLoad(activity);
        ((EditText) activity.findViewById(R.id.et_amount_load_token)).setText("500");
        payFromTheBankAccount(activity);
        // The amount is shown with the rupee sign and two decimals.
        assertEquals("₹ 500.00", text(R.id.tv_load_token_amount));
        assertTrue(text(R.id.tv_load_token_transaction_status).contains("successfully"));
        // Laying the status list out creates its first row, which the next check reads.
        RecyclerView tokens = layout(activity.findViewById(R.id.rv_load_token_status_list));
        assertTrue(((TextView) tokens.getChildAt(0).findViewById(R.id.tv_token_quantity)).getText().toString().contains("500"));
        // Before minus 500 must equal the account's balance now; compareTo avoids scale mismatches
        // such as 500 against 500.00.
        assertEquals(0, before.subtract(new BigDecimal("500")).compareTo(WalletServer.start().accounts("919876543210").get(0).balance));

        backToDashboard(activity); // the status screen goes back to the dashboard
        activity.findViewById(R.id.iv_current_balance_eye).performClick();
        waitFor(() -> text(R.id.tv_current_balance_value).length() > 0);
        // The revealed balance is expected to equal the single load just made.
        assertEquals("₹ 500.00", text(R.id.tv_current_balance_value));
        RecyclerView recent = activity.findViewById(R.id.rv_dashboard_transaction);
        waitFor(() -> recent.getAdapter().getItemCount() > 0);
        // The newest transaction row is expected to carry the loaded label.
        assertEquals(activity.getString(R.string.text_loaded),
                ((TextView) layout(recent).getChildAt(0).findViewById(R.id.type_receiver_name)).getText().toString());

        openLoad(activity); // the second load: two ₹ 100 notes swiped up on the Notes tab
        // Position 5 in the carousel is the 100 note, so picking it twice gives 2 × 100 = 200,
        // which fills the amount field.
        pickNote(activity, 5);
        pickNote(activity, 5);
        assertEquals("200.00", ((EditText) activity.findViewById(R.id.et_amount_load_token)).getText().toString());
        payFromTheBankAccount(activity);
        assertEquals("₹ 200.00", text(R.id.tv_load_token_amount));
        // 700 is both loads together: 500 + 200.
        assertEquals(0, before.subtract(new BigDecimal("700")).compareTo(WalletServer.start().accounts("919876543210").get(0).balance));
    }

    public static void openLoad(MainActivity activity) throws Exception {
        activity.findViewById(R.id.ll_dashboard_quicklinks_load).performClick();
        // Waiting for the tag only proves the fragment was added; idling then lets its view and
        // child tabs be created.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LOAD_TOKEN_PARENT_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads a typed amount from the bank account, as the user does from the dashboard, and goes back to it. */
    public static void load(MainActivity activity, String amount) throws Exception {
        openLoad(activity);
        ((EditText) activity.findViewById(R.id.et_amount_load_token)).setText(amount);
        payFromTheBankAccount(activity);
        backToDashboard(activity);
    }

    /** Back, from a status screen or the wallet, to the dashboard. */
    public static void backToDashboard(MainActivity activity) throws Exception {
        // Back pops the status screen or wallet, and the wait covers the dashboard fragment being
        // shown again.
        activity.onBackPressed();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DASHBOARD_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Load, the bank account on the payment sheet, Confirm, then Load on the confirmation screen. */
    public static void payFromTheBankAccount(MainActivity activity) throws Exception {
        activity.findViewById(R.id.btn_load_token).performClick();
        // The payment sheet is taken as the latest dialog straight after the click, with no idling
        // in between.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's bank list must be laid out before its first row, the bank account, can be
        // clicked.
        layout((RecyclerView) sheet.findViewById(R.id.rv_bank_details)).getChildAt(0).performClick();
        sheet.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LOAD_TOKEN_CONFIRMATION_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation screen reuses the same button id, and there it performs the load.
        activity.findViewById(R.id.btn_load_token).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LOAD_TOKEN_STATUS_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes up the note at a position of the Notes tab's carousel (2, 5, 10, 20, 50, 100, 200, 500, 2000). */
    public static void pickNote(MainActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.vp_notes_swipe)).setCurrentItem(position);
        // Selecting the page and idling lets the pager create that page's fragment view, which
        // noteOnPage needs.
        shadowOf(Looper.getMainLooper()).idle();
        swipeUp(noteOnPage(activity, position));
    }

    /** The note page at a position of the Notes tab's carousel. */
    static View noteOnPage(MainActivity activity, int position) {
        // Notes sit two fragment levels down, first the load parent's tabs and then a pager's
        // pages; only NotesPagerFragment tabs are searched.
        Fragment load = activity.getSupportFragmentManager().findFragmentByTag("LOAD_TOKEN_PARENT_FRAGMENT");
        for (Fragment tab : load.getChildFragmentManager().getFragments()) {
            for (Fragment page : tab instanceof NotesPagerFragment ? tab.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                // A page whose view is not yet created is skipped, since its note image cannot be
                // touched.
                if (page.getArguments().getInt("position") == position && page.getView() != null) {
                    return page.getView().findViewById(R.id.iv_notes);
                }
            }
        }
        // Reached when no created page has that position, for example one the pager has not built.
        throw new AssertionError("no note page " + position);
    }

    static void swipeUp(View view) {
        // One time base keeps down, move and up in a single gesture, 10 ms apart.
        long t = SystemClock.uptimeMillis();
        // The finger goes from y 400 to 0 at x 50, an upward drag of 400 pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 0, 0));
        // Idling runs whatever the swipe posted, so the picked note shows in the amount before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String popupTitle() {
        // This reads the title of whichever dialog was shown last.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_title)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static <T extends View> T layout(T view) {
        // measure(0, 0) passes UNSPECIFIED specs, and layout then fixes the bounds to 1000 by 2000
        // so a RecyclerView creates its rows for getChildAt.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 2000);
        return view;
    }
}
