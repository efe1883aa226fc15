/*
 * Shows the signed-in user's profile from stored preferences (name, VPA, masked wallet address,
 * KYC level, linked accounts) and sends taps to bank selection, the link-option screen or a terms
 * sheet. Confirming the terms sheet sets modifyMode and starts UpiAvailabilityTask. Its decoded
 * server reply decides the next step: it may start UpiLinkTask with ADD or MODIFY, reopen the
 * terms sheet, show a success popup or show an error popup. Both tasks use the fragment's context
 * for the loader and popups. On a reported success they write PF_MAPPER_SETUP_COMPLETE to
 * preferences.
 */
package org.elnenor.token.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.onboarding.WalletLinkOptionFragment;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.onboarding.BankSelectFragment;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;
import response.ResponseParser;
import wallet.AnalyticsTracker;
import app.databinding.AboutWalletBinding;
import app.adapter2.BankAccountDetailsAdapter;
import app.constants.ToggleListener;
import callbacks.DialogActionListener;

/*
 *  Shows the wallet profile details and click listeners to respective procedures on click
 * */
public class WalletLinkFragment extends Fragment implements ToggleListener {

    /**
     * Set in onAttach, so it is non-null from onCreate onwards. Every method and both inner tasks
     * use it, and onCreate and onResume cast it to AppCompatActivity, so the host must be one.
     */
    private Context context;
    /**
     * Created in onCreateView; all view access goes through it.
     */
    public AboutWalletBinding binding;

    private String userName = "";
    /**
     * Set to true only in onTermsConfirmed, just before UpiAvailabilityTask runs. While true, an
     * MM18 or ACTIVE reply leads to a MODIFY request instead of reopening the terms sheet or
     * showing the success popup.
     */
    public boolean modifyMode = false;
    private String vpa = "";
    private String phoneNumber = "";
    private String walletAddress = "";
    /**
     * Stays null when the fragment was created without arguments.
     */
    private String source;

    /**
     * Replaced in onCreateView by the tracker's list, which may be null; the visibility check
     * below guards that.
     */
    private List<AccountListItem> accountList = new ArrayList<>();

    public WalletLinkFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after onAttach, so context is already set. onResume later sets the status bar
        // to transparent, which overrides the white set here.
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.white);
        AppUtils.getInstance().showBottomMenu(context);
        if (getArguments() != null) {
            source = getArguments().getString("KEY_IS_FROM");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = AboutWalletBinding.inflate(inflater, container, false);

        // Each value falls back to an empty string, so the text setters and the length call below
        // get a non-null value even when nothing was stored.
        userName = PreferenceStore.getInstance(context).getString("USER_NAME", "");
        phoneNumber = PreferenceStore.getInstance(context).getString("PHONE_NUMBER", "");
        vpa = PreferenceStore.getInstance(context).getString("USER_VPA", "");
        walletAddress = PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "");

        binding.tvUserName.setText(userName);
        binding.tvAboutWalletVpa.setText(String.format(context.getResources().getString(R.string.text_vpa), vpa));

        binding.ivDashboardBankLogo.setImageDrawable(CLUtilities.getInstance().getBankIcon(context));

        // The KYC value is compared case-insensitively. FULL gives green styling and the
        // add-account label, and MIN gives orange. Any other value, including the empty default
        // when nothing is stored, gives red styling with the upgrade label.
        if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL")) {
            binding.ivAboutWalletProfilePic.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_green_background));
            binding.btnCompleteKyc.setText(context.getResources().getString(R.string.text_add_account));
            binding.tvKycStatus.setText(context.getResources().getString(R.string.text_you_are_a_full_kyc_customer));
            binding.tvKycStatus.setTextColor(ContextCompat.getColor(context, R.color.color_status_green));
        } else if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {
            binding.ivAboutWalletProfilePic.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_orange_background));
            binding.btnCompleteKyc.setText(context.getResources().getString(R.string.text_upgrade_kyc));
            binding.tvKycStatus.setTextColor(ContextCompat.getColor(context, R.color.status_orange));
            binding.tvKycStatus.setText(context.getResources().getString(R.string.text_you_are_a_minimum_kyc_member));
        } else {
            binding.ivAboutWalletProfilePic.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_red_background));
            binding.btnCompleteKyc.setText(context.getResources().getString(R.string.text_upgrade_kyc));
            binding.tvKycStatus.setText(context.getResources().getString(R.string.text_to_use_wallet_complete_kyc));
            binding.tvKycStatus.setTextColor(ContextCompat.getColor(context, R.color.status_red));
        }
        // The length is taken from the full address before it is cut down. The mask helper
        // therefore gets both the last characters and the original length. An empty stored address
        // gives a length of 0.
        int len = walletAddress.length();
        String result = AppUtils.getInstance().lastChars(6,walletAddress);
        result = AppUtils.getInstance().maskWithChar(result,len,"X");

        // Html.fromHtml renders any markup in the formatted resource string instead of showing it
        // literally.
        binding.tvAboutWalletAddress.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.text_wallet_address_dashboard),result)));
        binding.tvUserName.setText(userName);
        // The label was chosen by KYC level above, but onLinkClicked reads the KYC value again at
        // click time to pick the screen.
        binding.btnCompleteKyc.setOnClickListener(this::onLinkClicked);
        binding.ivAboutWalletBack.setOnClickListener(this::onBackClicked);

        accountList = AnalyticsTracker.getInstance().getAccountList();
        // The separator and the list appear only for a non-null, non-empty account list; otherwise
        // they keep whatever visibility the layout gives them.
        if (accountList != null && accountList.size() > 0) {
            binding.viewSeparator.setVisibility(View.VISIBLE);
            binding.rvLinkedBankDetails.setVisibility(View.VISIBLE);
            binding.rvLinkedBankDetails.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // The fragment is the adapter's ToggleListener, so toggle events from rows arrive in
            // onToggle.
            BankAccountDetailsAdapter adapter = new BankAccountDetailsAdapter(context, "HDFC", accountList);
            adapter.setListener( this);
            binding.rvLinkedBankDetails.setAdapter(adapter);
        }


        // ORing in the underline flag keeps the paint flags the view already has.
        binding.tvActivateVpa.setPaintFlags(binding.tvActivateVpa.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.tvActivateVpa.setOnClickListener(this::onTermsClicked);

        return binding.getRoot();
    }

    /**
     * A FULL KYC user gets PaymentState enabled and the bank selection screen. Every other KYC
     * value, including unset, goes to the link-option screen, opened with FROM_PROFILE.
     */
    private void onLinkClicked(View view) {
        if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL")) {
            PaymentState.getInstance().setEnabled(true);
            AppUtils.getInstance().replaceFragment(context, BankSelectFragment.newInstance(true), "WALLET_SELECT_BANK_FRAGMENT", R.id.fl_main_activity, true, true);

        } else {
            AppUtils.getInstance().replaceFragment(context, WalletLinkOptionFragment.newInstance(true,"FROM_PROFILE"), "WALLET_LINK_OPTION_FRAGMENT", R.id.fl_main_activity, true, true);
        }
    }

    /**
     * Runs again each time the fragment returns to the foreground, such as after a pushed screen
     * is popped, so the title bar, bottom menu, background and transparent status bar are applied
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.getInstance().hideTitleBar(context);
        AppUtils.getInstance().setLightStatusBar((AppCompatActivity) context, 0);
        AppUtils.getInstance().showBottomMenu(context);
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context, R.drawable.background_gradient);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);
    }

    private void onTermsClicked(View view) {
        showTermsSheet();
    }


    private void onBackClicked(View view) {
        AppUtils.getInstance().popFragmentsTo(context, 2);
    }

    /**
     * Builds a new sheet on each call, so tapping more than once or a later MM18 reply opens a
     * separate sheet. Cancelling only dismisses it. Continue hands the checkbox state to
     * onTermsConfirmed.
     */
    private void showTermsSheet() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_terms_and_conditions);
        final AppCompatButton continueButton = bottomSheetDialog.findViewById(R.id.btn_continue);
        final AppCompatCheckBox checkBox = bottomSheetDialog.findViewById(R.id.cb_terms_and_conditions);

        // The sheet is shown before the listeners are attached; both are set in the same call on
        // the UI thread, so no tap can arrive in between.
        bottomSheetDialog.show();

        bottomSheetDialog.setOnCancelListener(dialog -> dismissOnCancel(bottomSheetDialog, dialog));
        continueButton.setOnClickListener(view -> onTermsConfirmed(checkBox, bottomSheetDialog, view));
    }

    private static void dismissOnCancel(BottomSheetDialog bottomSheetDialog, DialogInterface dialog) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Checked: the sheet closes, modifyMode becomes true and an availability query runs with
     * "PORT". Unchecked: the sheet stays open and an alert asks the user to confirm.
     */
    private void onTermsConfirmed(AppCompatCheckBox checkBox, BottomSheetDialog bottomSheetDialog, View view) {
        if (checkBox.isChecked()) {
            bottomSheetDialog.dismiss();
            modifyMode = true;
            new UpiAvailabilityTask().execute("PORT");
        } else {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context, context.getResources().getString(R.string._alert), "Please confirm to proceed.");
        }
    }

    @Override
    public void onToggle(int position, boolean status) {

    }



    /**
     * A non-static inner task, so it reads the fragment's context and modifyMode when the reply
     * arrives. strings[0] is the request type passed to getAddressRequest; here that is "PORT".
     */
    public final class UpiAvailabilityTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(String... strings) {
            // The network call runs off the UI thread. The result string goes unchanged to
            // onPostExecute.
            TspInteractionManager tspInteractionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
            return tspInteractionManager.getAddressRequest(strings[0]);
        }

        @Override

        public void onPostExecute(String s) {
            // The loader is hidden first, so every later exit path, including the parse failure
            // and the catch-all, leaves it hidden.
            AppUtils.getInstance().hideLoader(context);
            AppLogger.getInstance().log("checkUpiIdAvailability Resp =>:", s);
            ResponseParser responseParser = new ResponseParser();
            JSONObject object = null;
            try {
                // A JSON parse failure shows the failure popup and ends the flow.
                object = new JSONObject(AppUtils.cleanJson(s));
            } catch (JSONException e) {
                AppLogger.getInstance().logError(e);
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string._alert), "Mapper Registration failed");
                return;
            }
            try {
                // The "resp" field is decoded with responseKey and then mapped to CommonResponse.
                // A missing field or a decode failure goes to the catch below, which only logs and
                // shows no popup.
                CommonResponse commonResponse = new Gson().fromJson(responseParser.decodeResponse(object.getString("resp"), NetworkConstants.responseKey), CommonResponse.class);

                // MM18 is checked before the success code. With modifyMode true, the first entry's
                // VPA is sent as MODIFY. This reads element 0, so an empty or missing list throws
                // and is only logged.
                if (commonResponse != null && commonResponse.errCode != null && commonResponse.errCode.equalsIgnoreCase("MM18")) {
                    if (modifyMode) {
                        new UpiLinkTask().execute("MODIFY", commonResponse.upiNoDetailList.get(0).vpa);
                    } else {
                        showTermsSheet();
                    }

                    return;
                }

                // On success, the first entry's idStatus picks the path. NEW sends ADD with an
                // empty VPA. ACTIVE sends MODIFY when modifyMode is true, or else marks setup
                // complete with a popup. Any other status also marks setup complete.
                if (commonResponse != null && commonResponse.errCode != null && commonResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {

                    // Unlike the case-insensitive errCode checks, these status comparisons are
                    // case-sensitive, so "active" would fall to the final else branch.
                    if (commonResponse.upiNoDetailList.get(0).idStatus.equals("NEW")) {
                        new UpiLinkTask().execute("ADD", "");
                    } else if (commonResponse.upiNoDetailList.get(0).idStatus.equals("ACTIVE")) {
                        if (modifyMode) {
                            new UpiLinkTask().execute("MODIFY", commonResponse.upiNoDetailList.get(0).vpa);
                        } else {
                            PreferenceStore.getInstance(context).putBoolean("PF_MAPPER_SETUP_COMPLETE", true);
                            PopupManager popupManager = new PopupManager();
                            popupManager.showStatusPopup(context,
                                    ContextCompat.getDrawable(context, R.drawable.ic_success_wallet),
                                    "Mobile Number Linked Successfully",
                                    "Start receiving Digital Rupee in this wallet using mobile number",
                                    context.getResources().getString(R.string.button_ok), new DialogActionListener() {
                                        @Override
                                        public void onPositiveClick() {

                                        }

                                        @Override
                                        public void onNegativeClick() {

                                        }
                                    });
                        }
                    } else {
                        PreferenceStore.getInstance(context).putBoolean("PF_MAPPER_SETUP_COMPLETE", true);
                        PopupManager popupManager = new PopupManager();
                        popupManager.showStatusPopup(context,
                                ContextCompat.getDrawable(context, R.drawable.ic_success_wallet),
                                "Mobile Number Linked Successfully",
                                "Start receiving Digital Rupee in this wallet using mobile number",
                                context.getResources().getString(R.string.button_ok), new DialogActionListener() {
                                    @Override
                                    public void onPositiveClick() {

                                    }

                                    @Override
                                    public void onNegativeClick() {

                                    }
                                });
                    }
                } else {
                    PopupManager popupManager = new PopupManager();
                    // Any other errCode, or a null response, shows the server's err_msg, or a
                    // fixed failure text when the response itself is null.
                    popupManager.showOkPopup(context, context.getResources().getString(R.string._alert), commonResponse != null ? commonResponse.err_msg : "Mapper Registration failed");
                }

            } catch (Exception e) {
                // Catches Gson, decode and list-index failures; the loader is already hidden, so
                // the user sees no popup for these.
                AppLogger.getInstance().logError(e);
            }
        }
    }

    /**
     * strings[0] is the action, ADD or MODIFY, and strings[1] is the VPA, which is empty for ADD.
     * Both callers in UpiAvailabilityTask pass two values, because doInBackground reads both
     * indexes.
     */
    public final class UpiLinkTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(String... strings) {
            TspInteractionManager tspInteractionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);

            /*
             * [0]   MODIFY --> port the currently linked vpa
             *       ADD    --> add a new mapping
             * [1]   vpa for MODIFY, "" for ADD
             * */
            return tspInteractionManager.updateVpaMapper(strings[0], "ACTIVE", strings[1]);

        }

        @Override
        public void onPostExecute(String s) {
            // The loader is hidden before any parsing so that no exit path leaves it on screen.
            AppUtils.getInstance().hideLoader(context);
            AppLogger.getInstance().log("add upi no resp =>", s);

            ResponseParser responseParser = new ResponseParser();
            JSONObject object = null;
            try {
                object = new JSONObject(AppUtils.cleanJson(s));
            } catch (JSONException e) {
                AppLogger.getInstance().logError(e);
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string._alert), "Mapper Registration failed");
                return;
            }
            try {
                // This uses the same decode as the availability reply: the "resp" field is decoded
                // with responseKey and then mapped by Gson.
                CommonResponse commonResponse = new Gson().fromJson(responseParser.decodeResponse(object.getString("resp"), NetworkConstants.responseKey), CommonResponse.class);
                // Only the success code sets PF_MAPPER_SETUP_COMPLETE and shows the success popup;
                // the return stops the error popup below from also showing.
                if (commonResponse != null && commonResponse.errCode != null && commonResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                    PreferenceStore.getInstance(context).putBoolean("PF_MAPPER_SETUP_COMPLETE", true);
                    PopupManager popupManager = new PopupManager();
                    popupManager.showStatusPopup(context,
                            ContextCompat.getDrawable(context, R.drawable.ic_success_wallet),
                            "Mobile Number Linked Successfully",
                            "Start receiving Digital Rupee in this wallet using mobile number",
                            context.getResources().getString(R.string.button_ok), new DialogActionListener() {
                                @Override
                                public void onPositiveClick() {

                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                    return;
                }


                // Reached for any non-success code or null response; shows err_msg or the fixed
                // failure text.
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, context.getResources().getString(R.string._alert), commonResponse != null ? commonResponse.err_msg : "Mapper Registration failed");

            } catch (Exception e) {
                AppLogger.getInstance().logError(e);
            }
        }
    }
}
