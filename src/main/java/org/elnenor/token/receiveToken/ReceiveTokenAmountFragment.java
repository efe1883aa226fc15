/*
 * Collects an amount to request from a wallet whose details arrive as a CommonResponse parcel,
 * then sends that request to the server in the background. newInstance packs the response into
 * arguments, onCreate unpacks it, and setupViews shows the name and wires Proceed, back and the
 * keyboard Done action. Proceed and Done both check the network before calling submitAmount.
 * submitAmount strips the e-rupee symbol and rejects blank input, a lone ".", non-positive values,
 * and amounts of 0.25 or less after rounding. A passing amount is stored in amountText and
 * amountValue, and SendCollectRequestTask reads those fields along with response to call
 * payTransfer. On success the task opens the status screen; otherwise it logs the error and shows
 * a popup.
 */
package org.elnenor.token.receiveToken;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.AmountInfo;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.PayResponse;
import org.elnenor.token.network.model.PayUserInfo;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AmountInputFilter;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PreferenceStore;

public class ReceiveTokenAmountFragment extends Fragment implements View.OnClickListener {

    private Context context;
    private AppCompatEditText amountInput;

    /**
     * amountText holds the trimmed text without the symbol and amountValue the rounded number.
     * submitAmount sets both before the task starts, and the task reads them on its background
     * thread.
     */
    private String amountText = "";
    /**
     * Stays null when the fragment was created without arguments.
     */
    private CommonResponse response;
    private double amountValue = 0.0d;

    public ReceiveTokenAmountFragment() {
        // Required empty public constructor
    }

    public static ReceiveTokenAmountFragment newInstance(CommonResponse response) {
        ReceiveTokenAmountFragment fragment = new ReceiveTokenAmountFragment();
        Bundle args = new Bundle();
        // The same key is read back in onCreate.
        args.putParcelable("KEY_FRAGMENT_VALIDATE_RESPONSE", response);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            response = getArguments().getParcelable("KEY_FRAGMENT_VALIDATE_RESPONSE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receive_token_enter_amount, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.getInstance().hideBottomMenu(context);
        // The field is cleared on every resume, so returning to this screen always starts with an
        // empty amount.
        amountInput.setText("");
    }

    @Override
    public void onClick(View v) {
        //On click events
        if (v.getId() == R.id.iv_back) {
            AppUtils.getInstance().popFragmentsTo(context, 2);
        } else if (v.getId() == R.id.btn_enter_amount_proceed) {
            if (AppUtils.getInstance().isNetworkConnected(context))
                submitAmount();
            else {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
            }
        }
    }

    private void setupViews(View view) {
        AppUtils.getInstance().hideTitleBar(context);
        // The cast requires the host to be an AppCompatActivity.
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);

        AppCompatTextView tvName, tvVpa;
        AppCompatButton btnProceed;
        AppCompatImageView ivBack, ivBankIcon;

        tvName = view.findViewById(R.id.tv_receive_token_user_name);
        tvVpa = view.findViewById(R.id.tv_receive_token_user_vpa);
        amountInput = view.findViewById(R.id.et_receive_token_enter_amount);
        // Uses the same 12-character limit and amount filter as the QR amount field.
        amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12), new AmountInputFilter()});
        btnProceed = view.findViewById(R.id.btn_enter_amount_proceed);
        btnProceed.setOnClickListener(this);
        ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivBankIcon = (AppCompatImageView) view.findViewById(R.id.iv_bank_icon);
        ivBankIcon.setImageDrawable(CLUtilities.getInstance().getBankIcon(context));

        if (response != null) {
            if (response.walletDetails.name != null)
                tvName.setText(response.walletDetails.name);
        }
        if (response != null) {
            if (response.walletDetails.walletAddress != null)
                response.walletDetails.walletAddress.isEmpty();
        }
        amountInput.setOnEditorActionListener((v, actionId, event) -> {

            // Done is consumed by returning true; other actions return false so the keyboard
            // handles them normally.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (AppUtils.getInstance().isNetworkConnected(context))
                    submitAmount();
                else {
                    PopupManager popupManager = new PopupManager();
                    popupManager.showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
                }
                return true;
            }
            return false;
        });
    }

    private void submitAmount() {
        if (!TextUtils.isEmpty(amountInput.getText().toString())) {
            String text = amountInput.getText().toString().trim();
            // replace removes every occurrence of the symbol so only the number is parsed.
            if (text.contains(context.getString(R.string.icon_e_rupee))) {
                text = text.replace(context.getString(R.string.icon_e_rupee), "");
            }
            // A lone "." would make Double.parseDouble throw, so it is rejected before parsing.
            if(text.equalsIgnoreCase(".")){
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, getString(R.string.message_not_valid_amount), "");
                return;
            }
            // The text can be empty here if the input was only the symbol.
            if (!TextUtils.isEmpty(text)) {
                if (Double.parseDouble(text) > 0) {
                    amountText = text;
                    if (text.contains(".")) {
                        amountValue = AppUtils.getInstance().roundAmount(Double.parseDouble(text));
                    } else  {
                        amountValue = Double.parseDouble(text);
                    }
                    // The threshold applies after rounding; for example, "0.2" passes the
                    // greater-than-zero check but is rejected here because 0.2 is at most 0.25.
                    if(amountValue <= 0.25d) {
                        PopupManager popupManager = new PopupManager();
                        popupManager.showOkPopup(context, getString(R.string.message_not_valid_amount), "");
                        return;
                    }
                    // Device info is gathered on the main thread and handed to the task before it
                    // runs.
                    new SendCollectRequestTask(DeviceInfoHelper.getInstance().getDeviceInfo()).execute();
                } else {
                    PopupManager popupManager = new PopupManager();
                    popupManager.showOkPopup(context, context.getString(R.string.message_not_valid_amount), "");
                }
            } else {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, context.getString(R.string.message_not_valid_amount), "");
            }
        } else {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context, context.getString(R.string.message_enter_amount), "");
        }
    }



    /**
     * A non-static inner class, so the task reads the fragment's context, amount fields and
     * response directly; the annotation silences Android lint's StaticFieldLeak warning about
     * holding the fragment.
     */
    @SuppressLint("StaticFieldLeak")
    public final class SendCollectRequestTask extends AsyncTask<Void, Void, PayResponse> {

        private DeviceInfo deviceInfo;
        /**
         * The manager is obtained when the task is constructed, using the configured server URL
         * and port.
         */
        private TspInteractionManager tspManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);

        public SendCollectRequestTask(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground; onPostExecute hides the loader again.
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public PayResponse doInBackground(Void... voids) {
            // The transaction id is "001" followed by the result of generateTxnId(32).
            String detailedTxnId = "001" + AppUtils.getInstance().generateTxnId(32);
            PreferenceStore prefs = PreferenceStore.getInstance(context);
            // The payer is the current user from preferences and carries both the raw amount text
            // and the formatted rounded amount.
            PayUserInfo payer = new PayUserInfo(prefs.getString("USER_ID", ""), amountText, prefs.getString("USER_WALLET_ADDRESS", ""), "" + AppUtils.getInstance().formatAmount(amountValue), prefs.getString("USER_NAME", ""), prefs.getString("USER_VPA", ""));
            AmountInfo amount = new AmountInfo();
            amount.setAmount("" + AppUtils.getInstance().formatAmount(amountValue));
            amount.setCurrency("INR");
            // The payee comes from the received response, with an empty id and a vpa formed from
            // its wallet address plus selectedBank. The same deviceInfo is passed twice to
            // payTransfer.
            PayUserInfo payee = new PayUserInfo("", amountText, response.walletDetails.walletAddress, "" + AppUtils.getInstance().formatAmount(amountValue), response.walletDetails.name, response.walletDetails.walletAddress + NetworkConstants.selectedBank);
            return tspManager.payTransfer(detailedTxnId, deviceInfo, payee, amount, deviceInfo, payer);
        }

        @Override
        public void onPostExecute(PayResponse aBoolean) {
            // The loader is hidden before branching, so it closes on both success and failure.
            AppUtils.getInstance().hideLoader(context);

            if (aBoolean.isStatus()) {
                // The status screen receives the payer transaction and null as its second
                // argument.
                AppUtils.getInstance().replaceFragment(context, ReceiveTokenStatusFragment.newInstance(aBoolean.getPayerTransaction(), null), "RECEIVE_TOKEN_REQUEST_SEND_TOKEN_STATUS_FRAGMENT", R.id.fl_main_activity, true, true);
            } else {
                // The server's error code and message go only to the log; the popup shows a
                // generic retry text.
                AppLogger.getInstance().logError("Collect Request Failed ", "Error code : " + aBoolean.getErrCode() + "." + "Error message : " + aBoolean.getMsg());
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, context.getString(R.string.error_collect_request_failed), context.getString(R.string.text_please_try_again));
            }
        }
    }
}
