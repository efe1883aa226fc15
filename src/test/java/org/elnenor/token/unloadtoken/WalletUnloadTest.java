/*
 * After a ₹ 500 load made of three picked notes, checks View wallet and Unload. The wallet's token
 * rows must add up to 500, and an unload amount of "." must be refused with the invalid-amount
 * popup. An unload of 200 with the wallet PIN must then raise the bank account's balance at the
 * server by 200 and leave ₹ 300.00 on the dashboard. The helpers tap and unload send touch events
 * and run the whole unload flow, and other tests can reuse them.
 */
package org.elnenor.token.unloadtoken;

import static org.elnenor.token.loadtoken.LoadTokenTest.layout;
import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.loadtoken.LoadTokenTest;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import walletserver.WalletServer;

/** After a load, View wallet shows the wallet's tokens, and Unload redeems part of them to the bank account. */
@RunWith(RobolectricTestRunner.class)
public class WalletUnloadTest {

    @Test
    public void viewWalletShowsTheTokensAndUnloadRedeemsToTheBank() throws Exception {
        OnboardingTest.prepare();
        MainActivity activity = NewUserTest.onboard();
        LoadTokenTest.openLoad(activity); // ₹ 500 as two ₹ 200 notes and a ₹ 100 note
        LoadTokenTest.pickNote(activity, 6);
        LoadTokenTest.pickNote(activity, 6);
        LoadTokenTest.pickNote(activity, 5);
        LoadTokenTest.payFromTheBankAccount(activity);
        LoadTokenTest.backToDashboard(activity);

        activity.findViewById(R.id.ll_dashboard_view_wallet).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("USER_WALLET_PARENT_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity.findViewById(R.id.iv_view_details_up_arrow)); // the notes, by denomination
        DialogFragment list = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("USER_WALLET");
        // Each row's total is stripped of the rupee sign and spaces before it is parsed, so "₹
        // 400.00" becomes 400.00. The sum must equal 500, however the notes are grouped into rows.
        RecyclerView rows = layout((RecyclerView) list.getView().findViewById(R.id.rv_send_token_list));
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < rows.getChildCount(); i++) {
            String total = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_token_total_amount)).getText().toString();
            sum = sum.add(new BigDecimal(total.replace("₹", "").trim()));
        }
        assertEquals(0, new BigDecimal("500").compareTo(sum));
        // A tap on the back arrow must remove the USER_WALLET dialog fragment.
        tap(list.getView().findViewById(R.id.iv_Back));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("USER_WALLET"));
        LoadTokenTest.backToDashboard(activity);

        activity.findViewById(R.id.ll_dashboard_quicklinks_unload).performClick(); // an amount that is not a number
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("UNLOAD_LOAD_TOKEN_PARENT_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_amount_unload_token)).setText(".");
        activity.findViewById(R.id.btn_unload_token).performClick();
        assertEquals(activity.getString(R.string.title_invalid_amount),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_title)).getText().toString());
        // Leaving the unload screen must bring the dashboard fragment back before the real unload
        // starts from its quick link.
        activity.findViewById(R.id.iv_unload_token_back_press).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DASHBOARD_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();

        // The balance is read before the unload, so the check is a difference: unloading 200 must
        // raise it by exactly 200.
        BigDecimal before = WalletServer.start().accounts("919876543210").get(0).balance;
        assertTrue(unload(activity, "200", "482916").contains("Successfully")); // with the wallet PIN
        assertEquals(0, before.add(new BigDecimal("200")).compareTo(WalletServer.start().accounts("919876543210").get(0).balance));

        LoadTokenTest.backToDashboard(activity);
        activity.findViewById(R.id.iv_current_balance_eye).performClick();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_current_balance_value)).getText().length() > 0);
        // The 500 loaded minus the 200 unloaded leaves ₹ 300.00.
        assertEquals("₹ 300.00", ((TextView) activity.findViewById(R.id.tv_current_balance_value)).getText().toString());
    }

    /** A finger's tap: down, then up 60 ms later. */
    public static void tap(View view) {
        // Both events share down time t at point (5, 5) in the view's own coordinates. The up
        // event's time of t + 60 makes the gesture a short press, and idling afterwards runs any
        // click work posted to the main looper.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Unload of a typed amount to the bank account on the sheet, with a PIN: the status screen's status. */
    public static String unload(MainActivity activity, String amount, String pin) throws Exception {
        // Types the amount, picks the first bank account on the sheet and confirms. On the
        // confirmation fragment it presses unload and types the PIN, then returns the status text
        // once the status fragment is shown. A zero balance shows a load prompt instead of the
        // unload fragment, so the wallet must hold tokens first.
        activity.findViewById(R.id.ll_dashboard_quicklinks_unload).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("UNLOAD_LOAD_TOKEN_PARENT_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_amount_unload_token)).setText(amount);
        activity.findViewById(R.id.btn_unload_token).performClick();
        // The bank sheet is taken as the latest dialog right after the press, with no wait.
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        layout((RecyclerView) sheet.findViewById(R.id.rv_bank_details)).getChildAt(0).performClick();
        sheet.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("UN_LOAD_TOKEN_CONFIRMATION_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Started activities are cleared before the press, so the PIN screen found next is the one
        // that this press launches.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.btn_unload_token).performClick();
        NewUserTest.type(NewUserTest.pinScreen(activity), pin);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("UN_LOAD_TOKEN_STATUS_FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.tv_unload_token_transaction_status)).getText().toString();
    }
}
