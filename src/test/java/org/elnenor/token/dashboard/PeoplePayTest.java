/*
 * HistoryReportTest.loadAndPay leaves a payment on record, and the test then returns to the
 * dashboard and taps the first person's initials. The pay dialog must name the earlier payee.
 * Paying 30 through SendTokenTest.sendAmount must then bring that payee's total to 150.
 */
package org.elnenor.token.dashboard;

import static org.elnenor.token.loadtoken.LoadTokenTest.layout;
import static org.elnenor.token.login.SplashServerTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.loadtoken.LoadTokenTest;
import org.elnenor.token.profile.HistoryReportTest;
import org.elnenor.token.sendtoken.SendTokenTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;


/** The dashboard's people: a wallet paid before is offered again, verified, and paid from its initials. */
@RunWith(RobolectricTestRunner.class)
public class PeoplePayTest {

    @Test
    public void aPersonPaidBeforeIsPaidAgainFromTheDashboard() throws Exception {
        MainActivity activity = HistoryReportTest.loadAndPay();
        LoadTokenTest.backToDashboard(activity);

        RecyclerView people = activity.findViewById(R.id.rv_dashboard_people);
        // The people list fills asynchronously, so the test waits for an adapter with at least one
        // row.
        waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0);
        // layout measures and places the RecyclerView at 1000 by 2000 so its rows are created;
        // otherwise getChildAt(0) has no child to return.
        layout(people).getChildAt(0).findViewById(R.id.tv_row_people_initials).performClick();
        // Waiting for the pay button, not just any dialog, makes sure the latest dialog is the
        // person's pay dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pay) != null);
        assertEquals("Ravi Iyer", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pay).performClick();
        SendTokenTest.sendAmount(activity, "30");
        // compareTo ignores BigDecimal scale, so a total of 150.00 also equals 150 here.
        assertEquals(0, new BigDecimal("150").compareTo(SendTokenTest.total(SendTokenTest.payee)));
    }
}
