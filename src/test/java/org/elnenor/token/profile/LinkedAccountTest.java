/*
 * Covers the About wallet screen and linking a second bank account. It checks that the screen
 * shows the stored USER_VPA, then goes through the bank list and an account list that must hold
 * two accounts, picks the second, confirms, and waits until the wallet on WalletServer lists two
 * linked ids, the second being the holder's second bank account. openProfileRow is the way into a
 * profile row used by the other tests in this package.
 */
package org.elnenor.token.profile;

import static org.elnenor.token.loadtoken.LoadTokenTest.layout;
import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.elnenor.token.utils.PreferenceStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import walletserver.WalletServer;

/** About wallet shows the UPI number; Add account, the bank, then the holder's second account: the server links it. */
@RunWith(RobolectricTestRunner.class)
public class LinkedAccountTest {

    @Test
    public void theHoldersSecondAccountIsLinkedFromAboutWallet() throws Exception {
        OnboardingTest.prepare();
        MainActivity activity = NewUserTest.onboard();
        openProfileRow(activity, R.string.about_wallet_profile);
        waitFor(() -> activity.findViewById(R.id.btn_complete_kyc) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // contains rather than equals lets the view add text around the address.
        assertTrue(((TextView) activity.findViewById(R.id.tv_about_wallet_vpa)).getText().toString()
                .contains(PreferenceStore.getInstance(activity).getString("USER_VPA", "")));

        activity.findViewById(R.id.btn_complete_kyc).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_wallet_bank_select_next) != null);
        RecyclerView banks = activity.findViewById(R.id.rvBankList);
        waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getItemCount() > 0);
        layout(banks).getChildAt(0).performClick();
        activity.findViewById(R.id.btn_wallet_bank_select_next).performClick();
        waitFor(() -> activity.findViewById(R.id.rv_user_linked_bank_account) != null);
        RecyclerView accounts = activity.findViewById(R.id.rv_user_linked_bank_account);
        // Index 1 is chosen here and later matched to own.get(1), the holder's second account on
        // the server.
        waitFor(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() == 2);
        layout(accounts).getChildAt(1).findViewById(R.id.rl_bank_account_details).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_popup_ok).performClick(); // Yes, link it

        WalletServer server = WalletServer.start();
        List<WalletServer.Account> own = server.accounts("919876543210");
        // The wallet is looked up by the address kept in USER_WALLET_ADDRESS; the waitFor below
        // reads the size of its linked list until two ids are present.
        List<String> linked = server.wallets().get(PreferenceStore.getInstance(activity).getString("USER_WALLET_ADDRESS", "")).linked;
        waitFor(() -> linked.size() == 2);
        assertEquals(own.get(1).id, linked.get(1));
    }

    /** The profile picture on the dashboard, then the profile's row of that title. */
    static void openProfileRow(MainActivity activity, int title) throws Exception {
        // Taps the profile picture, waits for the profile fragment, lays out its list and clicks
        // each row whose title equals the given string resource; if no title matches, nothing is
        // clicked and only the profile screen is left open.
        activity.findViewById(R.id.iv_dashboard_profile_pic).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("PROFILE FRAGMENT") != null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = layout((RecyclerView) activity.findViewById(R.id.rv_profile_item));
        // The loop does not stop at a match, so every row with that title is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_profile_item_title)).getText().toString().equals(activity.getString(title))) {
                rows.getChildAt(i).performClick();
            }
        }
    }
}
