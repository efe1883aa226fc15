/*
 * Collects a dispute against one transaction and submits it to the server. newInstance packs the
 * transaction and a source label such as "LOAD" or "SEND" into the arguments, and onCreate unpacks
 * them. onViewCreated binds the views, fills the reason spinner and shows the transaction id and
 * time. A tap on submit checks the reason, the mobile number and the optional e-mail, disables the
 * button and starts SubmitDisputeTask. On a worker thread, the task builds DisputeDetails from the
 * fields the fragment shares (transaction, raisedFrom, selectedReason, noteInput, deviceInfo) and
 * calls raiseDispute. On success onPostExecute swaps in DisputeStatusFragment; otherwise it
 * re-enables the button and shows a popup.
 */
package org.elnenor.token.report;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.DisputeDetails;
import org.elnenor.token.network.model.RaisedDispute;
import org.elnenor.token.network.model.Transaction;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PreferenceStore;

public class ReportTransactionFragment extends Fragment implements View.OnClickListener {

    private AppCompatTextView titleView;
    private AppCompatTextView transactionIdView;
    private AppCompatTextView transactionTimeView;
    private EditText mobileNumberInput;
    private AppCompatEditText emailInput;
    private AppCompatSpinner reasonSpinner;
    private AppCompatEditText noteInput;
    private AppCompatButton submitButton;
    /**
     * Replaced by each call to updateReasonOptions. The spinner listener indexes into whichever
     * array is current.
     */
    private String[] reasonOptions;
    /**
     * Set only by the spinner listener and null until it fires. onClick refuses to submit while it
     * is null or empty.
     */
    private String selectedReason;

    private Transaction transaction;
    /**
     * The default empty string matches none of the labels in updateReasonOptions. onCreate
     * overwrites it from the arguments.
     */
    private String raisedFrom = "";
    private String placeholder = "";
    private Context hostContext;
    /**
     * Fetched once in onViewCreated and reused by every submit.
     */
    private DeviceInfo deviceInfo;

    public ReportTransactionFragment() {
    }

    /**
     * Chooses the title and the reason list by matching the label ignoring case. For example,
     * "unload" gets the unload title and two options, while SEND, RECEIVE and TRANSFER each get
     * only "Other". A new adapter and listener are set on every call.
     */
    private void updateReasonOptions(final String raisedFromVal) {
        if(raisedFromVal.equalsIgnoreCase("LOAD")) {
            titleView.setText(hostContext.getResources().getString(R.string.title_raise_dispute_load));
            reasonOptions = new String[] {"Amount debit from account, Tokens not credited", "Other"};
        } else if(raisedFromVal.equalsIgnoreCase("UNLOAD")) {
            titleView.setText(hostContext.getResources().getString(R.string.title_raise_dispute_unload));
            reasonOptions = new String[] {"Token debit from Wallet, Amount not credited in the account", "Other"};
        } else if(raisedFromVal.equalsIgnoreCase("SEND")) {
            titleView.setText(hostContext.getResources().getString(R.string.title_raise_dispute_send));
            reasonOptions = new String[] {"Other"};
        } else if(raisedFromVal.equalsIgnoreCase("RECEIVE")) {
            titleView.setText(hostContext.getResources().getString(R.string.title_raise_dispute_receive));
            reasonOptions = new String[] {"Other"};
        } else if(raisedFromVal.equalsIgnoreCase("TRANSFER")) {
            titleView.setText(hostContext.getResources().getString(R.string.title_raise_dispute_receive));
            reasonOptions = new String[] {"Other"};
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(hostContext, android.R.layout.simple_spinner_item, reasonOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reasonSpinner.setAdapter(adapter);
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Only non-null, non-empty entries replace selectedReason. onNothingSelected keeps
                // the previous choice.
                if(reasonOptions[pos] != null
                        && !reasonOptions[pos].isEmpty()) {
                    selectedReason = reasonOptions[pos];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    public static ReportTransactionFragment newInstance(final Transaction transaction, final String raisedFrom) {
        ReportTransactionFragment fragment = new ReportTransactionFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_FRAGMENT_TOKEN_TRANSACTION_DETAILS", transaction);
        // The source label goes in as a plain string under its own key, which onCreate reads back.
        args.putString("KEY_DISPUTE_RAISED_FROM", raisedFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreate casts this context to MainActivity. The fragment lifecycle calls onAttach
        // before onCreate, so the field is set by then.
        this.hostContext = context;
    }

    @Override
    public void onClick(View view) {
        // The checks run in order and each failure shows one alert and returns: reason chosen,
        // mobile entered, mobile accepted by isTenDigitNumber, then e-mail. An empty mobile number
        // therefore gets the "enter mobile number" alert, not the "valid number" one.
        if(view.getId() == R.id.btn_submit_report) {
            String mobile = mobileNumberInput.getText().toString();
            String email = emailInput.getText().toString();

            if(selectedReason == null
                || selectedReason.isEmpty()) {
                PopupManager popup = new PopupManager();
                popup.showOkPopup(hostContext, hostContext.getResources().getString(R.string.text_alert), hostContext.getResources().getString(R.string.text_select_dispute_title));
                return;
            }

            if (mobile.isEmpty()) {
                PopupManager popup = new PopupManager();
                popup.showOkPopup(hostContext, hostContext.getResources().getString(R.string.text_alert), hostContext.getResources().getString(R.string.text_enter_mobile_number));
                return;
            }

            if (mobile.isEmpty() ||
                ! AppUtils.getInstance().isTenDigitNumber(mobile)) {
                PopupManager popup = new PopupManager();
                popup.showOkPopup(hostContext, hostContext.getResources().getString(R.string.text_alert), hostContext.getResources().getString(R.string.alert_enter_valid_mobile_number));
                return;
            }

            // The e-mail address is optional, but must be valid when given
            if (!email.isEmpty() && !AppUtils.getInstance().isValidEmail(email)) {
                PopupManager popup = new PopupManager();
                popup.showOkPopup(hostContext, hostContext.getResources().getString(R.string.text_alert), hostContext.getResources().getString(R.string.message_invalid_email));
                return;
            }

            // The submit button is disabled while the request runs, so repeated taps do not send
            // repeated requests.
            submitButton.setEnabled(false);
            // The task reads the fragment's fields when it runs. Only the failure branches of
            // onPostExecute re-enable the button.
            new SubmitDisputeTask().execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) hostContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (getArguments() != null) {
            transaction = (Transaction) getArguments().getSerializable("KEY_FRAGMENT_TOKEN_TRANSACTION_DETAILS");
            // Bundle.getString returns null when the key is absent, which would replace the empty
            // default.
            raisedFrom = getArguments().getString("KEY_DISPUTE_RAISED_FROM");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_transaction, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) hostContext, android.R.color.transparent);
        AppUtils.getInstance().hideBottomMenu(hostContext);
        titleView = (AppCompatTextView) view.findViewById(R.id.tv_title_report);
        transactionIdView = (AppCompatTextView) view.findViewById(R.id.tv_report_transaction_id);
        transactionTimeView = (AppCompatTextView) view.findViewById(R.id.tv_transaction_time);
        mobileNumberInput = (EditText) view.findViewById(R.id.et_user_mobile_number);
        emailInput = (AppCompatEditText) view.findViewById(R.id.et_user_email_id);
        reasonSpinner = (AppCompatSpinner) view.findViewById(R.id.sp_dispute_title);
        noteInput = (AppCompatEditText) view.findViewById(R.id.et_dispute_note);
        submitButton = (AppCompatButton) view.findViewById(R.id.btn_submit_report);
        submitButton.setOnClickListener(this);
        // Must come after the findViewById calls, because it writes to titleView and
        // reasonSpinner.
        updateReasonOptions(raisedFrom);
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) hostContext, R.drawable.background_gradient);
        AppUtils.getInstance().clearLightStatusBar((AppCompatActivity) hostContext, 0);

        // The id and the time are shown only when both are present; otherwise the layout's own
        // text stays.
        if(transaction != null
            && transaction.getTxnId() != null
                && transaction.getTxnTime() != null) {
            transactionIdView.setText(transaction.getTxnId());
            // reformatDate takes the stored time, the pattern to parse it with and the pattern to
            // display it in.
            transactionTimeView.setText(AppUtils.getInstance().reformatDate(transaction.getTxnTime(),
                    "yyyy-dd-MM hh:mm:ss a", "dd MMMM yyyy, h:mm a"));
        }

        deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
    }

    /**
     * As with any AsyncTask, doInBackground runs on a worker thread and its return value is handed
     * to onPostExecute on the main thread.
     */
    public final class SubmitDisputeTask extends AsyncTask<Void, Void, RaisedDispute> {
        private TspInteractionManager tspManager;

        public SubmitDisputeTask() {
            super();
            // The manager is obtained once per task, using the server URL and port constants.
            this.tspManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public RaisedDispute doInBackground(Void[] params) {
            // A fresh 32-length request id is generated for each submission; it is separate from
            // the disputed transaction's id.
            String txnId = AppUtils.getInstance().generateTxnId(32);
            String transactionId = "";
            // The transaction id sent is an empty string when the transaction's own id is null or
            // empty.
            if (transaction.getTxnId() != null
                    && !transaction.getTxnId().isEmpty()) {
                transactionId = transaction.getTxnId();
            }
            // An empty string is sent as the user id when none is stored under USER_ID.
            String userId = PreferenceStore.getInstance(hostContext).getString("USER_ID", "");
            // The free-text note is passed through stripHtml before it goes into the request.
            DisputeDetails disputeDetails = new DisputeDetails(userId, transactionId, raisedFrom, selectedReason, AppUtils.getInstance().stripHtml(hostContext, noteInput.getText().toString()));
            RaisedDispute result = tspManager.raiseDispute(txnId, deviceInfo, disputeDetails);
            return result;
        }

        @Override
        public void onPostExecute(RaisedDispute result) {

            // There are three outcomes: a result with a true status opens the status screen; a
            // failed result carrying a non-empty resolution message shows that message; anything
            // else, including a null result, shows the generic dispute error.
            if(result != null
            && result.isStatus()) {
                AppUtils.getInstance().replaceFragment(hostContext,
                        DisputeStatusFragment.newInstance(result),
                        "REPORT_DISPUTE_STATUS",
                        R.id.fl_main_activity,
                        true,
                        true);
            } else if(result != null
                    && result.getResolutionMsg() != null
                    && !TextUtils.isEmpty(result.getResolutionMsg())) {
                // Re-enabled so the user can submit again if they stay on this screen.
                submitButton.setEnabled(true);
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopupWithCallback(hostContext,
                        hostContext.getResources().getString(R.string.text_alert),
                        result.getResolutionMsg(),
                        new DialogHelper.DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming leaves the form with the same popFragmentsTo count
                                // that the status screen's OK button uses.
                                AppUtils.getInstance().popFragmentsTo(hostContext, 2);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            } else {
                // Re-enabled for the same reason as in the branch above.
                submitButton.setEnabled(true);
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopupWithCallback(hostContext,
                        hostContext.getResources().getString(R.string.text_alert),
                        hostContext.getResources().getString(R.string.dispute_message_error),
                        new DialogHelper.DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                // Same navigation on confirm as for the server-message popup.
                                AppUtils.getInstance().popFragmentsTo(hostContext, 2);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }
    }
}
