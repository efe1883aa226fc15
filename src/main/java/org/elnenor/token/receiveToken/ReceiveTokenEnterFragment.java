/*
 * Lets the user name the person to request tokens from, either by wallet address or by phone
 * number, chosen by the mode given to newInstance. The send button or the keyboard's Done action
 * validates the input, checks the network and rejects the user's own stored VPA or phone, then
 * runs ReceiveTokenRequestTask, which calls validateAddressOtp off the main thread and decodes the
 * reply. A successful reply opens a bottom sheet with the payee's name, and its send button
 * replaces this fragment with ReceiveTokenAmountFragment. In phone mode a contacts list, filtered
 * as the user types, can fill the phone field. The inner task reads the fragment's mode, context
 * and deviceInfo through the static accessors.
 */
package org.elnenor.token.receiveToken;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

import adapter.ContactListAdapter;

import wallet.AnalyticsTracker;
import contacts.ContactItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.RegistrationResponse;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PreferenceStore;

import response.ResponseParser;

public class ReceiveTokenEnterFragment extends Fragment {

    /**
     * Request code attached to both READ_CONTACTS permission requests this fragment makes, the
     * fragment-level one and the activity-level one.
     */
    public static final int PERMISSION_REQUEST_CONTACTS = 1;
    private DeviceInfo deviceInfo;
    /**
     * Filled from the arguments in onCreate. initViews checks for "Wallet" case-sensitively, while
     * loadContacts and the task compare case-insensitively. Any value other than "Wallet" leaves
     * the phone layout showing.
     */
    private String mode = "";
    private AppCompatEditText phoneNumberField;
    private AppCompatEditText walletAddressField;
    private RecyclerView contactsRecycler;
    private ContactListAdapter contactsAdapter;
    /**
     * Contacts taken from AnalyticsTracker and handed to the adapter. It stays null until
     * loadContacts or checkContactsPermission assigns it.
     */
    private ArrayList<ContactItem> walletList;
    private RegistrationResponse registrationResponse;
    private LinearLayoutCompat searchingWalletLayout;
    /**
     * Set in onAttach and used for every dialog, string and helper call. initViews casts it to
     * AppCompatActivity and the permission code casts it to MainActivity, so the host must be a
     * MainActivity.
     */
    private Context context;

    /**
     * Compares the input case-insensitively with the stored USER_VPA and PHONE_NUMBER, so the user
     * cannot send a collect request to their own address or number. A match shows an alert instead
     * of starting the network call.
     */
    private void sendCollectRequest(String input) {
        if (input.equalsIgnoreCase(PreferenceStore.getInstance(context).getString("USER_VPA", ""))
                || input.equalsIgnoreCase(PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""))) {
            PopupManager manager = new PopupManager();
            manager.showOkPopup(context,
                    context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.alert_collect_request));
        } else {
            // A new task is built on each call because an AsyncTask instance can be executed only
            // once.
            new ReceiveTokenRequestTask(input).execute();
        }

    }

    /**
     * Reached only from sendPhoneRequest after the number format check has passed. It checks the
     * network again, then rejects an empty field before calling sendCollectRequest.
     */
    private void submitPhoneNumber() {
        if (!AppUtils.getInstance().isNetworkConnected(context)) {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context, context.getString(R.string.message_no_internet), "");
        } else {
            // requireNonNull throws a NullPointerException if the field returns null text rather
            // than an empty Editable.
            if (!Objects.requireNonNull(phoneNumberField.getText()).toString().equals(""))
                sendCollectRequest(phoneNumberField.getText().toString());
            else {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, context.getString(R.string.message_enter_valid_mobile_number), "");
            }
        }
    }

    /**
     * Binds the views, sets the host's title bar, status bar colour and bottom menu, and stores
     * device info. It then shows either the address field or the phone layout with contacts, based
     * on mode, and wires the listeners. It uses context, so it must run after onAttach.
     */
    private void initViews(View view) {
        AppCompatTextView messageHeadingTv = view.findViewById(R.id.tv_message_enter_field);
        walletAddressField = view.findViewById(R.id.et_receive_token_wallet_address);
        phoneNumberField = view.findViewById(R.id.et_receive_token_phone_number);
        searchingWalletLayout = view.findViewById(R.id.ll_searching_wallet_id);
        RelativeLayout phoneNumberLayout = view.findViewById(R.id.ll_mobile_number);
        AppCompatImageView contactsImageView = view.findViewById(R.id.iv_user_contacts);
        // The contacts icon is hidden, so its click listener below does not fire while it stays
        // hidden. Contacts are loaded from onViewCreated instead.
        contactsImageView.setVisibility(View.GONE);
        AppCompatButton receiveTokenButton = view.findViewById(R.id.btn_receive_send_token);
        contactsRecycler = view.findViewById(R.id.rv_send_contact);

        receiveTokenButton.setOnClickListener(v -> onSendButtonClicked(v));

        AppUtils.getInstance().setTitleBar(context, context.getString(R.string.title_receive_token));
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);
        AppUtils.getInstance().hideBottomMenu(context);

        // Stored here so that the task's doInBackground can read it later through getDeviceInfo.
        deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();

        if (mode.equals("Wallet")) {
            messageHeadingTv.setText(getString(R.string.text_enter_e_vpa));
            walletAddressField.setVisibility(View.VISIBLE);
            contactsRecycler.setVisibility(View.GONE);
            phoneNumberLayout.setVisibility(View.GONE);
        } else {
            messageHeadingTv.setText(getString(R.string.text_enter_phone_number));
            walletAddressField.setVisibility(View.GONE);
            contactsRecycler.setVisibility(View.VISIBLE);
            phoneNumberLayout.setVisibility(View.VISIBLE);
            contactsRecycler.setVisibility(View.VISIBLE);

        }

        phoneNumberField.setOnEditorActionListener((v, actionId, event) -> onPhoneEditorAction(v, actionId, event));
        phoneNumberField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Filters the contacts list as the phone number is typed. The adapter check avoids a
            // NullPointerException before loadContacts has built the adapter.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (contactsAdapter != null && walletList.size() > 0)

                contactsAdapter.getFilter().filter(s);

            }
        });
        walletAddressField.setOnEditorActionListener((v, actionId, event) -> onWalletEditorAction(v, actionId, event));
        contactsImageView.setOnClickListener(v -> onContactIconClicked(v));
    }

    /**
     * Chooses the request path from whichever field initViews made visible. If neither field is
     * visible, a click does nothing. With no network, an alert is shown and no validation runs.
     */
    private void onSendButtonClicked(View view) {
        if (AppUtils.getInstance().isNetworkConnected(context)) {
            if (walletAddressField.getVisibility() == View.VISIBLE)
                sendWalletRequest(view, walletAddressField.getText().toString());
            else if (phoneNumberField.getVisibility() == View.VISIBLE)
                sendPhoneRequest(view, phoneNumberField.getText().toString());
        } else {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context, context.getString(R.string.text_alert), context.getString(R.string.message_no_internet));
        }
    }
    /**
     * Returning true consumes the Done action so the keyboard does not handle it again. Any other
     * action returns false and gets the default handling.
     */
    private boolean onPhoneEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            sendPhoneRequest(textView, phoneNumberField.getText().toString());
            return true;
        }
        return false;
    }


    private boolean onWalletEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            sendWalletRequest(textView, walletAddressField.getText().toString());
            return true;
        }
        return false;
    }

    private void onContactIconClicked(View view) {
        loadContacts();// load contacts here
    }

    /**
     * The dialog argument is unused. This calls the fragment's own requestPermissions, so the
     * result is delivered to the fragment, unlike the activity-level request in
     * checkContactsPermission.
     */
    private void requestContactsPermission(DialogInterface dialog) {
        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                PERMISSION_REQUEST_CONTACTS);
    }

    /**
     * The loader is shown in onPreExecute, the server is called in doInBackground, and the reply
     * is parsed and branched on in onPostExecute back on the main thread. The outer fields are
     * read through the static accessors.
     */
    public final class ReceiveTokenRequestTask extends AsyncTask<Void, Void, String> {

        /**
         * Obtained from the singleton for the configured server URL and port when the task is
         * constructed.
         */
        private TspInteractionManager tspManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);

        private String phoneNumber;

        public ReceiveTokenRequestTask(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(getAppContext(ReceiveTokenEnterFragment.this),
                    getAppContext(ReceiveTokenEnterFragment.this).getResources().getString(R.string.text_verifying_user));
        }

        @Override
        public String doInBackground(Void... voids) {
            // The transaction id is "001" followed by whatever generateTxnId returns for a length
            // argument of 32.
            String txnId = "001" + AppUtils.getInstance().generateTxnId(32);
            String userId = PreferenceStore.getInstance(getAppContext(ReceiveTokenEnterFragment.this)).getString("USER_ID", "");

            String payerphoneNumber = "";

            // In Phone mode the entered number moves into payerphoneNumber and phoneNumber is
            // cleared. For example, "9876543210" is sent as validateAddressOtp(txnId, info,
            // userId, "9876543210", "", "9876543210"). In Wallet mode the payer phone stays empty
            // and the address goes in the fifth argument.
            if (getMode(ReceiveTokenEnterFragment.this).equalsIgnoreCase("Phone")) {
                payerphoneNumber = phoneNumber;
                phoneNumber = "";
            } else if (getMode(ReceiveTokenEnterFragment.this).equalsIgnoreCase("Wallet")) {
                payerphoneNumber = "";
            }
            return tspManager.validateAddressOtp(txnId, getDeviceInfo(ReceiveTokenEnterFragment.this),
                    userId, payerphoneNumber, phoneNumber, payerphoneNumber);
        }

        @Override
        public void onPostExecute(String response) {
            AppLogger.getInstance().log("Req Create Device :", response);
            // The loader is hidden before parsing, so it disappears whether the reply succeeds or
            // fails.
            AppUtils.getInstance().hideLoader(getAppContext(ReceiveTokenEnterFragment.this));

            ResponseParser responseParser = new ResponseParser();

            // If the reply is not valid JSON, jsonObject stays null. The getString call below then
            // throws, the catch-all handles it, and the error toast is shown.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                AppLogger.getInstance().logError(e);
            }

            CommonResponse createDeviceResponse = null;
            try {
                // The "resp" string is decoded by ResponseParser with the response key before Gson
                // maps it. A missing key, a bad payload or a parser failure all leave
                // createDeviceResponse null.
                createDeviceResponse = new Gson().fromJson(responseParser.decodeResponse(jsonObject.getString("resp"), NetworkConstants.responseKey), CommonResponse.class);
            } catch (Exception e) {
                AppLogger.getInstance().logError(e);
            }
            // A verified payer opens the payee sheet. Otherwise the toast shows the server's
            // err_msg when there is one, or "Error!" when there is no parsed response or message.
            if (createDeviceResponse != null && createDeviceResponse.errCode != null && createDeviceResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                showPayeeSheet(createDeviceResponse);
            } else {
                Toast.makeText(tspManager, createDeviceResponse==null ||createDeviceResponse.err_msg==null?"Error!":createDeviceResponse.err_msg, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Worked example: "+91 98765 43210" becomes "98765 43210" after the replace and trim, then
     * "9876543210" after spaces are removed. That is exactly 10 characters and is kept whole.
     * "098765 43210" becomes "09876543210", and the substring keeps only "9876543210".
     */
    private void fillSelectedContact(String phoneNumber) {
        /* remove +91 and spaces, keep the last 10 digits */
        if (!TextUtils.isEmpty(phoneNumber)) {
            // replace removes every "+91" in the string, not only a leading one.
            phoneNumber = phoneNumber.replace("+91", "").trim();
            phoneNumber = phoneNumber.replaceAll("\\s", "");
            // Math.max keeps a number shorter than 10 characters whole instead of giving a
            // negative start index.
            phoneNumber = phoneNumber.substring(Math.max(0, phoneNumber.length() - 10), phoneNumber.length());
            phoneNumberField.setText(phoneNumber);
            // Moves the cursor to the end of the filled number so further typing appends to it.
            phoneNumberField.setSelection(phoneNumberField.getText().length());
        }
    }

    /**
     * The clicked view is ignored; closing the sheet is all this does.
     */
    private static void dismissSheet(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The sheet is dismissed first, then the container fl_main_activity is given an amount
     * fragment built from the verified response, tagged RECEIVE_TOKEN_ENTER_AMOUNT_FRAGMENT.
     */
    private void onSheetSendClicked(BottomSheetDialog dialog, CommonResponse response, View view) {
        dialog.dismiss();
        AppUtils.getInstance().replaceFragment(context, ReceiveTokenAmountFragment
                .newInstance(response), "RECEIVE_TOKEN_ENTER_AMOUNT_FRAGMENT", R.id.fl_main_activity, true, true);
    }

    /**
     * Stores mode in the arguments under KEY_FRAGMENT_DATA, which onCreate reads back. Arguments
     * are kept when the system recreates the fragment.
     */
    public static ReceiveTokenEnterFragment newInstance(String mode) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FRAGMENT_DATA", mode);
        ReceiveTokenEnterFragment fragment = new ReceiveTokenEnterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * A null list from the tracker leaves the recycler and the adapter untouched. Otherwise each
     * call builds a new layout manager and adapter, and clears the recycled view pool so holders
     * from a previous adapter are not reused.
     */
    private void loadContacts() {
        // onViewCreated can reach this twice in a row, once directly and once through
        // checkContactsPermission when permission is granted. Each call rebuilds the adapter from
        // the current contacts.
        walletList = AnalyticsTracker.getInstance().getContacts();
        if (walletList != null) {

            if (mode.equalsIgnoreCase("Wallet"))
                contactsRecycler.setVisibility(View.GONE);
            else
                contactsRecycler.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            contactsRecycler.setLayoutManager(layoutManager);
            contactsRecycler.getRecycledViewPool().clear();
            // Tapping a contact passes its number to fillSelectedContact, which normalises it and
            // puts it in the phone field.
            contactsAdapter = new ContactListAdapter(context, walletList, phoneNumber -> {
                fillSelectedContact(phoneNumber);
            });
            contactsRecycler.setAdapter(contactsAdapter);
            contactsRecycler.animate();
            contactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the payee confirmation sheet from a response whose errCode matched the success code.
     * A non-null response is assumed to carry non-null walletDetails, since its fields are read
     * without a check.
     */
    private void showPayeeSheet(CommonResponse response) {

        BottomSheetDialog payeeDialog = new BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog);
        payeeDialog.setContentView(R.layout.bottom_sheet_user_wallet_address_layout);
        AppCompatImageView backIv = payeeDialog.findViewById(R.id.iv_Back);
        AppCompatTextView payeeNameTv = payeeDialog.findViewById(R.id.tv_receive_token_user_name);
        AppCompatImageView payeeImageView = payeeDialog.findViewById(R.id.iv_receive_token_user_image);
        Button sendRequestButton = payeeDialog.findViewById(R.id.btn_recovery_code_send_request);
        AppCompatTextView payeeVpaTv = payeeDialog.findViewById(R.id.tv_receive_token_user_vpa);
        // the wallet address is read but no image is loaded for it
        if (response != null) {
            String imageUrl = response.walletDetails.walletAddress;
            if (imageUrl != null) {
                TextUtils.isEmpty(imageUrl);
            }
        }

        AppCompatImageView payeeBankImageView = payeeDialog.findViewById(R.id.iv_bank_icon);
        // The bank icon comes from CLUtilities for the current context and does not depend on the
        // response.
        payeeBankImageView.setImageDrawable(CLUtilities.getInstance().getBankIcon(context));
        sendRequestButton.setText(context.getString(R.string.button_send_request));

        // A non-empty payee name is shown on the sheet. A missing or empty name dismisses the
        // sheet and shows a payee-verification-failed popup.
        if (response != null && response.walletDetails.name != null &&
                !response.walletDetails.name.isEmpty()) {
            payeeNameTv.setText(response.walletDetails.name);
        } else {
            payeeDialog.dismiss();
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context, context.getString(R.string.message_payee_verification_failed),
                    context.getString(R.string.message_user_not_found_please_check_vpa));

        }

        backIv.setOnClickListener(v -> dismissSheet(payeeDialog, v));
        payeeDialog.show();

        // The same response object is captured here and passed on to the amount fragment when the
        // send button is pressed.
        sendRequestButton.setOnClickListener(v -> onSheetSendClicked(payeeDialog, response, v));
    }

    /**
     * isMobileNumber decides the branch. An invalid number hides the keyboard and shows a red
     * snackbar anchored to the clicked view. A valid one goes to submitPhoneNumber, which checks
     * the network and emptiness again.
     */
    private void sendPhoneRequest(View view, String s) {
        if (!AppUtils.getInstance().isMobileNumber(s)) {
            DialogHelper.getInstance().hideKeyboard(context);
            AppUtils appUtils = AppUtils.getInstance();
            appUtils.showSnackbar(context, view, context.getResources().getString(R.string.alert_enter_valid_mobile_number),
                    context.getResources().getString(R.string.button_ok), R.color.white, R.color.red, R.color.black);
        } else {
            submitPhoneNumber();
        }
    }

    /**
     * Has its own network check because the keyboard Done action reaches it without passing
     * through onSendButtonClicked. isMobileNumberVpa validates s, and sendCollectRequest then
     * reads the field again, which holds the same text for both callers.
     */
    private void sendWalletRequest(View view, String s) {
        if (AppUtils.getInstance().isNetworkConnected(context)) {
            if (AppUtils.getInstance().isMobileNumberVpa(s)) {
                sendCollectRequest(walletAddressField.getText().toString());
            } else {
                DialogHelper.getInstance().hideKeyboard(context);
                AppUtils appUtils = AppUtils.getInstance();
                appUtils.showSnackbar(context, view, context.getResources().getString(R.string.alert_enter_valid_vpa),
                        context.getResources().getString(R.string.button_ok), R.color.white, R.color.red, R.color.black);
            }
        } else {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context, context.getString(R.string.message_no_internet), "");
        }
    }


    /**
     * These static accessors expose the private fields to the inner task. Each returns the field's
     * current reference at the time of the call.
     */
    public static ContactListAdapter getContactsAdapter(ReceiveTokenEnterFragment receiveTokenEnterFragment) {
        return receiveTokenEnterFragment.contactsAdapter;
    }

    public static ArrayList getWalletList(ReceiveTokenEnterFragment receiveTokenEnterFragment) {
        return receiveTokenEnterFragment.walletList;
    }

    public static Context getAppContext(ReceiveTokenEnterFragment receiveTokenEnterFragment) {
        return receiveTokenEnterFragment.context;
    }

    public static RegistrationResponse getRegistrationResponse(ReceiveTokenEnterFragment receiveTokenEnterFragment) {
        return receiveTokenEnterFragment.registrationResponse;
    }

    public static String getMode(ReceiveTokenEnterFragment receiveTokenEnterFragment) {
        return receiveTokenEnterFragment.mode;
    }

    public static DeviceInfo getDeviceInfo(ReceiveTokenEnterFragment receiveTokenEnterFragment) {
        return receiveTokenEnterFragment.deviceInfo;
    }

    /**
     * Runs only on API 23 and above; on older versions it does nothing. Without the permission it
     * either shows a rationale dialog or asks the activity for the permission directly. With the
     * permission granted it loads contacts.
     */
    public void checkContactsPermission()
    {
        // Permission check for Read Contacts

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale((MainActivity) context, Manifest.permission.READ_CONTACTS)) {
                    // Show an explanation to the user; once it is dismissed,
                    // the permission is requested.
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(context);
                    builder.setTitle("Read contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("Please enable access to contacts.");
                    // The dismiss listener fires on OK and on any other dismissal, so the
                    // permission is requested whichever way the dialog closes.
                    builder.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> {
                        requestContactsPermission(dialog);
                    });
                    builder.show();
                } else {
                    // No explanation needed; request the permission
                    ActivityCompat.requestPermissions((MainActivity) context,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            PERMISSION_REQUEST_CONTACTS);
                }
            } else {
                // This assignment is repeated inside loadContacts, which fetches the list again
                // itself.
                walletList = AnalyticsTracker.getInstance().getContacts();
                loadContacts();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the fragment's whole lifetime and used by every later step, including the
        // background task.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mode keeps its "" default, which initViews treats as phone mode.
        if (getArguments() != null)
            this.mode = getArguments().getString("KEY_FRAGMENT_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_receive_token_enter_wallet_and_phone_number_, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first so contactsRecycler is bound before loadContacts uses it.
        initViews(view);

        // Contacts the tracker already holds are shown at once, before the permission check runs.
        if(AnalyticsTracker.getInstance().getContacts()!=null){
            walletList = AnalyticsTracker.getInstance().getContacts();
            loadContacts();
        }
        checkContactsPermission();


    }
}
