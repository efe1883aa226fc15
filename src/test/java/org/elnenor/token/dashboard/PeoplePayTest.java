package org.elnenor.token.dashboard;

import static org.elnenor.token.loadtoken.LoadTokenTest.layout;
import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.loadtoken.LoadTokenTest;
import org.elnenor.token.onboarding.NewUserTest;
import org.elnenor.token.onboarding.OnboardingTest;
import org.elnenor.token.sendtoken.SendTokenTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import walletserver.WalletServer;

/** The dashboard's people: a wallet paid before is offered again, verified, and paid from its initials. */
@RunWith(RobolectricTestRunner.class)
public class PeoplePayTest {

    @Test
    public void aPersonPaidBeforeIsPaidAgainFromTheDashboard() throws Exception {
        OnboardingTest.prepare();
        WalletServer.Wallet payee = WalletServer.start().openWallet("Ravi Iyer", "919812345678");
        MainActivity activity = NewUserTest.onboard();
        LoadTokenTest.load(activity, "500");
        SendTokenTest.openSendTo(activity, R.id.ll_send_token_er_wallet_address, R.id.et_receive_token_wallet_address,
                payee.address + "@tokenpsp");
        SendTokenTest.sendAmount(activity, "120");
        LoadTokenTest.backToDashboard(activity);

        RecyclerView people = activity.findViewById(R.id.rv_dashboard_people);
        waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0);
        layout(people).getChildAt(0).findViewById(R.id.tv_row_people_initials).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pay) != null);
        assertEquals("Ravi Iyer", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pay).performClick();
        SendTokenTest.sendAmount(activity, "30");
        assertEquals(0, new BigDecimal("150").compareTo(payee.tokens.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add)));
    }
}
