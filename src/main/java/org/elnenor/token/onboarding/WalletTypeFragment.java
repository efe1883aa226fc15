/*
 * Lets the user pick a recoverable or non-recoverable wallet and, for the recoverable choice,
 * creates the wallet on the server if no address is stored yet. bindViews wires both option rows,
 * both checkboxes and the proceed button to the single onClick. That method keeps the two options
 * exclusive and, on proceed, saves the choice under WALLET_TYPE. CreateWalletTask shows a loader,
 * makes the createWallet call off the main thread, then parses the reply. On success it stores the
 * address, VPA and token and opens WalletPinSuccessFragment; on failure it shows a popup.
 */
package org.elnenor.token.onboarding;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PreferenceStore;
import response.ResponseParser;

public class WalletTypeFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private AppCompatCheckBox recoverableCheckBox;
    private AppCompatCheckBox nonRecoverableCheckBox;
    private LinearLayoutCompat recoverableLayout;
    private LinearLayoutCompat nonRecoverableLayout;
    /**
     * Last type saved on proceed, "custodian" or "userHeld"; the same value is written to
     * WALLET_TYPE.
     */
    private String walletType;

    public WalletTypeFragment() {
    }

    /**
     * Static accessor that lets CreateWalletTask's main-thread callbacks reach the context
     * captured in onAttach.
     */
    public static Context getFragmentContext(WalletTypeFragment wt) {
        return wt.context;
    }

    private void bindViews(View view) {
        final AppCompatButton procceedButton = view.findViewById(R.id.btn_choose_wallet_proceed);
        this.recoverableLayout = view.findViewById(R.id.ll_recoverable);
        this.nonRecoverableLayout = view.findViewById(R.id.ll_non_recoverable);
        this.recoverableCheckBox = view.findViewById(R.id.cb_recoverable);
        this.nonRecoverableCheckBox = view.findViewById(R.id.cb_non_recoverable);
        this.recoverableLayout.setOnClickListener(this);
        this.nonRecoverableLayout.setOnClickListener(this);
        procceedButton.setOnClickListener(this);
        this.recoverableCheckBox.setOnClickListener(this);
        this.nonRecoverableCheckBox.setOnClickListener(this);
        AppUtils.getInstance().setTitleBar(this.context, this.context.getString(R.string.title_wallet_type));
    }

    public static WalletTypeFragment newInstance() {
        WalletTypeFragment typeFragment = new WalletTypeFragment();
        Bundle args = new Bundle();
        typeFragment.setArguments(args);
        return typeFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_choose_wallet_proceed) {
            // Recoverable maps to "custodian" and non-recoverable to "userHeld"; with neither box
            // checked, only an alert appears and nothing is saved.
            if (this.recoverableCheckBox.isChecked()) {
                this.walletType = "custodian";
                PreferenceStore.getInstance(this.context).putString("WALLET_TYPE", this.walletType);
                String walletAddress = PreferenceStore.getInstance(this.context).getString("USER_WALLET_ADDRESS", "");

                // A non-empty stored address means the wallet already exists. The server call is
                // then skipped and the user goes straight to the same PIN success screen the task
                // opens after creating a wallet.
                if (!TextUtils.isEmpty(walletAddress)) {
                    AppUtils.getInstance().replaceFragment(this.context, WalletPinSuccessFragment.newInstance(false), "WALLET_CREATE_WALLET_PIN_SUCCESS_FRAGMENT", R.id.fl_main_activity, false, true);
                } else {
                    // No wallet yet, so create one on the server first
                    new CreateWalletTask().execute(new Void[0]);
                }
            } else {
                boolean cb = this.nonRecoverableCheckBox.isChecked();
                if (cb) {
                    this.walletType = "userHeld";
                    PreferenceStore.getInstance(this.context).putString("WALLET_TYPE", this.walletType);
                } else {
                    new PopupManager().showOkPopup(this.context, this.context.getResources().getString(R.string.text_alert), this.context.getResources().getString(R.string.message_select_wallet));
                }
            }
        } else if (v.getId() != R.id.cb_recoverable && v.getId() != R.id.ll_recoverable) {
            if (v.getId() == R.id.cb_non_recoverable || v.getId() == R.id.ll_non_recoverable) {
                // Selecting either option clears the other and swaps the borders: green for
                // recoverable, orange for non-recoverable, gray for the unselected one. A checkbox
                // toggles itself before its click listener runs, so forcing true means clicking an
                // already checked box keeps it selected.
                this.recoverableLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.round_corner_rectangle_gray_border));
                this.recoverableCheckBox.setChecked(false);
                this.nonRecoverableLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.round_corner_reactangle_orange_border));
                this.nonRecoverableCheckBox.setChecked(true);
            }
        } else {
            this.recoverableLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.round_corner_rectangle_green_border));
            this.recoverableCheckBox.setChecked(true);
            this.nonRecoverableLayout.setBackground(ContextCompat.getDrawable(this.context, R.drawable.round_corner_rectangle_gray_border));
            this.nonRecoverableCheckBox.setChecked(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_wallet_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
    }

    /**
     * Started only from onClick, when the recoverable type is chosen and no address is stored.
     * AsyncTask runs onPreExecute on the main thread, doInBackground on a worker thread, then
     * onPostExecute with its result on the main thread.
     */
    public final class CreateWalletTask extends AsyncTask<Void, Void, String> {
        /**
         * Replaced in onPreExecute before doInBackground runs, so the request uses the instance
         * built from serverUrl and serverPort rather than this responseKey one.
         */
        private TspInteractionManager tspManager = TspInteractionManager.getInstance(NetworkConstants.responseKey);

        private CreateWalletTask() {
        }

        public String defaultValue() {
            return "";
        }

        @Override
        public String doInBackground(Void... params) {
            String txnId = AppUtils.getInstance().generateTxnIdDefault();
            // The stored phone number, empty if missing, is sent as the userVpa argument.
            String userVpa = PreferenceStore.getInstance(WalletTypeFragment.this.getContext()).getString("PHONE_NUMBER", "");
            String response = this.tspManager.createWallet(txnId, DeviceInfoHelper.getInstance().getDeviceInfo(), userVpa, null, "CREATE");
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            // The loader is hidden first, so it is dismissed on both the failure and the success
            // path.
            AppUtils.getInstance().hideLoader(WalletTypeFragment.getFragmentContext(WalletTypeFragment.this));
            CommonResponse commonResponse = null;

            ResponseParser rp = new ResponseParser();
            // A parse exception is logged and leaves commonResponse null, which the check below
            // treats as failure.
            try {
                commonResponse = rp.parse(s, "listAccount");
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }

            // Success needs a non-null errCode equal to successErrCode ignoring case. Any other
            // result shows the generic error and returns without saving anything or navigating.
            if (commonResponse == null || commonResponse.errCode == null || !commonResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(WalletTypeFragment.getFragmentContext(WalletTypeFragment.this), "Failed to Create Wallet", WalletTypeFragment.getFragmentContext(WalletTypeFragment.this).getResources().getString(R.string.message_generic_error));
                return;
            }
            // Cleared only after a successful create.
            TspInteractionManager.pendingSessionId = null;
            PreferenceStore.getInstance(WalletTypeFragment.getFragmentContext(WalletTypeFragment.this)).putString("WALLET_CREATED", "WALLET_CREATED");
            PreferenceStore.getInstance(WalletTypeFragment.getFragmentContext(WalletTypeFragment.this)).putString("USER_WALLET_ADDRESS", (commonResponse.walletAddress == null) ? "" : commonResponse.walletAddress);
            // The VPA is the wallet address followed by NetworkConstants.selectedBank. With a null
            // address, both the address and the VPA are stored as empty strings.
            PreferenceStore.getInstance(WalletTypeFragment.getFragmentContext(WalletTypeFragment.this)).putString("USER_VPA", (commonResponse.walletAddress != null) ? (commonResponse.walletAddress + NetworkConstants.selectedBank) : "");
            // A success response without deviceInfo or app_gen_id stores an empty token.
            PreferenceStore.getInstance(WalletTypeFragment.getFragmentContext(WalletTypeFragment.this)).putString("APPGEN_TOKEN", (commonResponse.deviceInfo != null && commonResponse.deviceInfo.app_gen_id != null) ? commonResponse.deviceInfo.app_gen_id : "");

            AppUtils.getInstance().replaceFragment(WalletTypeFragment.getFragmentContext(WalletTypeFragment.this), WalletPinSuccessFragment.newInstance(false), "WALLET_CREATE_WALLET_PIN_SUCCESS_FRAGMENT", R.id.fl_main_activity, false, true);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(WalletTypeFragment.getFragmentContext(WalletTypeFragment.this), WalletTypeFragment.getFragmentContext(WalletTypeFragment.this).getResources().getString(R.string.text_please_wait));
            this.tspManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
        }
    }
}
