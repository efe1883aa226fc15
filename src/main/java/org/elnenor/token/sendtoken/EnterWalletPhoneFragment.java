/*
 * Collects a payee identifier, either a wallet address or a mobile number depending on the mode
 * string passed to newInstance, checks it locally, then sends a background validate-address
 * request and, on success, shows the payee in a bottom sheet from which the user moves on to
 * SendTokenFragment. In phone mode the fragment also asks for the contacts permission, loads
 * device contacts through ContactsLoader into the AnalyticsTracker cache, and shows them in a
 * filterable list whose rows fill the phone field. Input flows through validatePhoneAndProceed or
 * validateVpa into lookupWalletUser, which rejects the user's own stored identifiers before
 * VpaLookupTask runs. hostContext, set in onAttach, is used by almost every step, so these methods
 * rely on the fragment being attached.
 */
package org.elnenor.token.sendtoken;

import androidx.activity.result.contract.ActivityResultContracts;
import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import adapter.ContactListAdapter;

import androidx.core.content.ContextCompat;


import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.WalletDetails;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.Info;
import org.elnenor.token.network.model.Payee;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.network.model.Txn;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PreferenceStore;

import callbacks.DialogActionListener;
import app.constants.VisibilityListener;

import response.ResponseParser;

import wallet.AnalyticsTracker;
import contacts.ContactItem;

/**
 * Fragment that prompts the payer to enter a recipient's wallet address or mobile number,
 * verifies it and opens the send token screen.
 */
public class EnterWalletPhoneFragment extends Fragment implements View.OnClickListener {
    /**
     * Passed to LinearLayoutManager as its orientation; the value 1 matches
     * LinearLayoutManager.VERTICAL.
     */
    public static final int VERTICAL_ORIENTATION = 1;
    /**
     * Filled from the newInstance argument in onCreate; "Wallet", compared ignoring case, selects
     * address entry, and any other value, including this empty default, selects phone entry.
     */
    private String receiveMode = "";
    private AppCompatTextView messageTextView;
    private AppCompatEditText walletAddressField, phoneNumberField;
    private AppCompatButton sendTokenButton;
    private Context hostContext;
    private WalletDetails walletDetails;
    private LinearLayoutCompat searchingWalletLayout;
    private ContentLoadingProgressBar checkUserProgressBar;
    private CommonResponse commonResponse;
    private RelativeLayout mobileNumberLayout;
    /**
     * Set from the current timestamp at the start of each lookup and passed to validateAddress;
     * each lookup overwrites the previous value.
     */
    private String transactionRefId;
    /**
     * Fetched once in onCreate and sent with every address validation request.
     */
    private DeviceInfo deviceInfo;
    private RecyclerView contactsRecyclerView;
    /**
     * Contacts currently shown; replaced from the AnalyticsTracker cache by refreshContactList and
     * null until a cache exists.
     */
    private ArrayList<ContactItem> contactList;
    /**
     * Created only in refreshContactList, so it stays null until contacts are shown, which the
     * text watcher checks before filtering.
     */
    private ContactListAdapter contactAdapter;
    private AppCompatImageView userContactsButton;
    /**
     * Receives the contacts permission outcome; onViewCreated points it at
     * onContactsPermissionResult.
     */
    private VisibilityListener permissionListener;

    /**
     * Registered in a field initializer so the launcher exists before the fragment is created, as
     * registerForActivityResult must be called before the fragment starts.
     */
    public ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    // Reports true only when no requested permission came back false; with only
                    // READ_CONTACTS requested, true means that permission was granted.
                    permissionListener.setVisible(!result.containsValue(false));
                }
            });

    /**
     * Initialize and bind view elements, set appearance based on the input mode,
     * and register listeners.
     *
     * @param view The fragment's root view.
     */
    private void bindViews(View view) {
        // initialize views
        messageTextView = view.findViewById(R.id.tv_message_enter_field);
        walletAddressField = view.findViewById(R.id.et_receive_token_wallet_address);
        phoneNumberField = view.findViewById(R.id.et_receive_token_phone_number);
        sendTokenButton = view.findViewById(R.id.btn_receive_send_token);
        searchingWalletLayout = view.findViewById(R.id.ll_searching_wallet_id);
        checkUserProgressBar = view.findViewById(R.id.pb_check_user);
        mobileNumberLayout = view.findViewById(R.id.ll_mobile_number);
        contactsRecyclerView = view.findViewById(R.id.rv_send_contact);
        userContactsButton = view.findViewById(R.id.iv_user_contacts);

        //set app bar title
        AppUtils.getInstance().setTitleBar(hostContext, hostContext.getResources().getString(R.string.title_send_e_tokens));
        AppUtils.getInstance().setTitleBarColors(hostContext, ContextCompat.getColor(hostContext, R.color.primary_color),
                ContextCompat.getColor(hostContext, R.color.white));
        // The host is cast to AppCompatActivity here, so this fragment must be hosted by one or
        // the cast throws.
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) hostContext, R.color.primary_color);

        // show the wallet address or the phone number input depending on the mode
        if (receiveMode.equalsIgnoreCase("Wallet")) {
            messageTextView.setText(hostContext.getResources().getString(R.string.text_enter_e_vpa));
            walletAddressField.setVisibility(View.VISIBLE);
            contactsRecyclerView.setVisibility(View.GONE);
            mobileNumberLayout.setVisibility(View.GONE);
        } else {
            messageTextView.setText(hostContext.getResources().getString(R.string.text_enter_phone_number));
            walletAddressField.setVisibility(View.GONE);
            contactsRecyclerView.setVisibility(View.VISIBLE);
            mobileNumberLayout.setVisibility(View.VISIBLE);
        }

        // register action listeners
        phoneNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Done action submits; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DialogHelper.getInstance().hideKeyboard(hostContext);
                    validatePhoneAndProceed(v, phoneNumberField.getText().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });

        phoneNumberField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after refreshContactList has run, and an empty list has
                // nothing to filter, so typing before contacts load does nothing here.
                if (contactAdapter != null) {
                    if (contactList.size() > 0) {
                        contactAdapter.getFilter().filter(s);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (contactAdapter != null) {
                    if (contactList.size() > 0) {
                        contactAdapter.getFilter().filter(s);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Unlike the phone field, this path does not hide the keyboard before a valid lookup;
        // validateVpa hides it only on an error.
        walletAddressField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateVpa(v, walletAddressField.getText().toString());
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Both clicks go to onClick, which branches on the view id.
        sendTokenButton.setOnClickListener(this);
        userContactsButton.setOnClickListener(this);
    }

    /**
     * Clear phone number input field.
     */
    private void clearPhoneNumberField() {
        if (phoneNumberField != null) {
            // An already empty field is left untouched, so no text change reaches the watcher;
            // requireNonNull throws if the field ever returns null text.
            if (!Objects.requireNonNull(phoneNumberField.getText()).toString().isEmpty()) {
                phoneNumberField.setText("");
            }
        }
    }

    /**
     * Fill phone number input field with provided mobile number.
     *
     * @param mobileNumber The mobile number to be filled in the field.
     */
    private void fillPhoneNumber(String mobileNumber) {
        if (mobileNumber != null) {
            if (!TextUtils.isEmpty(mobileNumber)) {
                // Removes the prefix string resource wherever it appears, then trims and drops all
                // whitespace; for example " 98765 43210 " with no prefix becomes "9876543210".
                mobileNumber = mobileNumber.replace(hostContext.getResources().getString(R.string.ind_prefix_mobile_number), "").trim().replaceAll("\\s", "");
                // Setting the text fires the text watcher, so the contact list is filtered by the
                // chosen number.
                phoneNumberField.setText(mobileNumber);
                // Puts the cursor after the last character of the filled number.
                phoneNumberField.setSelection(phoneNumberField.getText().length());
            }
        }
    }

    /**
     * Dismiss shown sheet and clear user input.
     *
     * @param dialog    the active sheet to be dismissed.
     * @param parentView the clicked view, unused.
     */
    private void dismissSheetAndClear(BottomSheetDialog dialog, View parentView) {
        // Clears the input before closing the sheet; parentView plays no part.
        clearPhoneNumberField();
        dialog.dismiss();
    }

    /**
     * Continue sending operation by moving to next screen.
     *
     * @param dialog    the active sheet with verification details.
     * @param response  the verification response data from the server.
     * @param itemView  actionable view in sheet, unused.
     */
    private void onSendTokenConfirmed(BottomSheetDialog dialog, CommonResponse response, View itemView) {
        // The sheet is closed and the phone field emptied before either outcome below.
        dialog.dismiss();
        clearPhoneNumberField();
        // Compares the payee's wallet address, ignoring case, with the stored USER_WALLET_ADDRESS;
        // a match means the user looked up their own wallet, so an alert is shown instead of
        // navigating. A null payee address skips the comparison and navigates.
        if (response.walletDetails.walletAddress != null
                && (PreferenceStore.getInstance(hostContext).getString("USER_WALLET_ADDRESS", "") != null
                && response.walletDetails.walletAddress.equalsIgnoreCase(PreferenceStore.getInstance(hostContext).getString("USER_WALLET_ADDRESS", "")))) {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopupWithCallback(hostContext, hostContext.getResources().getString(R.string.text_alert),
                    hostContext.getResources().getString(R.string.alert_collect_request), new DialogHelper.DialogActionListener() {
                        // Both callbacks are empty, so no action follows either button.
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            // Move to the send token screen.
            AppUtils.getInstance().replaceFragment(hostContext,
                    SendTokenFragment.newInstance(response),
                    "SEND_TOKEN_VIEW_PAGER_PARENT_FRAGMENT",
                    R.id.fl_main_activity, true, true);
        }
    }

    /**
     * Handles the contacts permission result.
     * <p>
     * If it is not granted, offers to open the app settings. If it is granted, refreshes the
     * cached contact list or starts loading contacts.
     *
     * @param allGranted whether all requested permissions were granted
     */
    private void onContactsPermissionResult(boolean allGranted) {
        if (!allGranted) {
            // Offer to open the app settings.
            PopupManager popupManager = new PopupManager();
            // Cancel does nothing; OK calls openAppSettings with the application details settings
            // action.
            popupManager.showOkCancelPopup(hostContext, this.getString(R.string.button_ok), getString(R.string.button_cancel),
                    getString(R.string.message_permission_contact), true, new DialogActionListener() {
                        @Override
                        public void onPositiveClick() {
                            AppUtils.getInstance().openAppSettings(hostContext, android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        } else {
            // A non-null contactList means contacts were already loaded, so only the list is
            // rebuilt from the cache; otherwise contacts are read from the device, which happens
            // only in phone mode.
            if (contactList != null) {
                refreshContactList();
            } else {
                if (!receiveMode.equalsIgnoreCase("Wallet")) {
                    AppUtils.getInstance().showLoader(hostContext, hostContext.getString(R.string.text_please_wait));
                    // ContactsLoader hides this loader when it finishes, whether or not contacts
                    // were found.
                    new ContactsLoader().execute();
                }
            }
        }
    }

    /**
     * data is read back as receiveMode in onCreate.
     */
    public static EnterWalletPhoneFragment newInstance(String data) {
        EnterWalletPhoneFragment fragment = new EnterWalletPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FRAGMENT_DATA", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the cached contacts in the contact list, if there are any.
     */
    private void refreshContactList() {
        // Reads from the AnalyticsTracker cache rather than any passed list, so ContactsLoader
        // must save contacts there before calling this.
        contactList = AnalyticsTracker.getInstance().getContacts();
        if (contactList != null) {
            // In address mode the list stays hidden even when contacts exist.
            if (receiveMode.equalsIgnoreCase("Wallet")) {
                contactsRecyclerView.setVisibility(View.GONE);
            } else {
                contactsRecyclerView.setVisibility(View.VISIBLE);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostContext, VERTICAL_ORIENTATION, false);
            contactsRecyclerView.setLayoutManager(linearLayoutManager);
            // Recycled row views are cleared before the new adapter is set, so rows built for the
            // previous adapter are not reused.
            RecyclerView.RecycledViewPool recycledViewPool = contactsRecyclerView.getRecycledViewPool();
            recycledViewPool.clear();
            // A tapped row's string is handed to fillPhoneNumber, which cleans it and places it in
            // the phone field.
            contactAdapter = new ContactListAdapter(hostContext, contactList, itemName -> fillPhoneNumber(itemName));
            contactsRecyclerView.setAdapter(contactAdapter);
        }
    }

    /**
     * Validate the phone number input. If it's a valid phone number, continue
     * with lookup. Otherwise, hide the keyboard, show an error, and clear the field.
     *
     * @param view        the view on which the keyboard is displayed.
     * @param phoneNumber the input phone number.
     */
    private void validatePhoneAndProceed(View view, String phoneNumber) {
        // Reads phoneNumberField directly; input of ten or more characters is cut to its last ten,
        // so a 12-character entry "xy1234567890" keeps substring(2, 12), which is "1234567890".
        if (phoneNumberField.length() >= 10) {
            String correctMobileNumberOnly = phoneNumberField.getText().toString().substring(phoneNumberField.length() - 10, phoneNumberField.length());
            if (AppUtils.getInstance().isMobileNumber(correctMobileNumberOnly)) {
                lookupByPhoneNumber();
            } else {
                // An invalid ten-character tail gets a snackbar and an emptied field.
                DialogHelper.getInstance().hideKeyboard(hostContext);
                AppUtils.getInstance().showSnackbar(hostContext, view, hostContext.getResources().getString(R.string.alert_enter_valid_mobile_number),
                        hostContext.getResources().getString(R.string.button_ok), R.color.white, R.color.red, R.color.black);
                clearPhoneNumberField();
            }
        } else {
            // Fewer than ten characters, including an empty field, gets a popup rather than a
            // snackbar.
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(hostContext, hostContext.getResources().getString(R.string.text_alert),
                    hostContext.getResources().getString(R.string.error_valid_mobile_number));
            clearPhoneNumberField();
        }
    }

    /**
     * Validate the address input. If it's a valid address, continue
     * with lookup. Otherwise, hide the keyboard and show an error.
     *
     * @param view       the view on which the keyboard is displayed.
     * @param walletStrId the input wallet string address.
     */
    private void validateVpa(View view, String walletStrId) {
        // isMobileNumberVpa decides validity, and the whole entered text, not a cut part, goes on
        // to the lookup.
        if (AppUtils.getInstance().isMobileNumberVpa(walletStrId)) {
            lookupWalletUser(walletStrId);
        } else {
            DialogHelper.getInstance().hideKeyboard(hostContext);
            AppUtils.getInstance().showSnackbar(hostContext, view, hostContext.getResources().getString(R.string.alert_enter_valid_vpa),
                    hostContext.getResources().getString(R.string.button_ok), R.color.white, R.color.red, R.color.black);
        }
    }

    /**
     * Rejects the user's own VPA or phone number, otherwise starts the address lookup.
     *
     *  @param idOrName   possibly the user's wallet address, or phone number.
     */
    private void lookupWalletUser(String idOrName) {
        // Comparison ignores case; phone input arrives here as its last ten characters, so it
        // matches the stored PHONE_NUMBER only when that is stored in the same form.
        if (!idOrName.equalsIgnoreCase(PreferenceStore.getInstance(hostContext).getString("USER_VPA", ""))
                && !idOrName.equalsIgnoreCase(PreferenceStore.getInstance(hostContext).getString("PHONE_NUMBER", ""))) {
            // Each lookup builds a new task, since an AsyncTask can be executed only once.
            VpaLookupTask task = new VpaLookupTask(idOrName);
            task.execute();
        } else {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(hostContext, hostContext.getResources().getString(R.string.text_alert),
                    hostContext.getResources().getString(R.string.alert_collect_request));
            // The phone field is cleared even in address mode, where it is hidden.
            clearPhoneNumberField();
        }
    }

    /**
     * Check network connection and if the phone number is a valid length, look up the user's details.
     * Show an error otherwise.
     */
    private void lookupByPhoneNumber() {
        // No request is started offline; the user only sees the no-internet popup.
        if (AppUtils.getInstance().isNetworkConnected(hostContext)) {
            // Repeats the length check from validatePhoneAndProceed and again keeps only the last
            // ten characters before the own-number check.
            if (!Objects.requireNonNull(phoneNumberField.getText()).toString().equals("") && phoneNumberField.length() >= 10) {
                String correctMobileNumberOnly = phoneNumberField.getText().toString().substring(phoneNumberField.length() - 10, phoneNumberField.length());
                lookupWalletUser(correctMobileNumberOnly);
            } else {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(hostContext, hostContext.getString(R.string.message_enter_valid_mobile_number), "");
                clearPhoneNumberField();
            }
        } else {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(hostContext, hostContext.getString(R.string.message_no_internet), "");
        }
    }

    /**
     * Shows wallet details sheet.
     *
     * @param response      the {@link CommonResponse} object containing wallet details.
     */
    private void showWalletDetailsSheet(CommonResponse response) {
        // A new sheet is built for each successful lookup; it stays until back or submit dismisses
        // it.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(hostContext, R.style.ThemeOverlay_App_BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_user_wallet_address_layout);
        AppCompatImageView backBtn = bottomSheetDialog.findViewById(R.id.iv_Back);
        AppCompatTextView userNameView = bottomSheetDialog.findViewById(R.id.tv_receive_token_user_name);
        AppCompatImageView userAvatarImgView = bottomSheetDialog.findViewById(R.id.iv_receive_token_user_image);
        AppCompatButton submitButton = bottomSheetDialog.findViewById(R.id.btn_recovery_code_send_request);
        AppCompatImageView bankIcon = bottomSheetDialog.findViewById(R.id.iv_bank_icon);

        // Load bank icon image
        bankIcon.setImageDrawable(CLUtilities.getInstance().getBankIcon(hostContext));

        submitButton.setText(hostContext.getString(R.string.title_send_e_tokens));

        if (response != null) {
            // The name is set only when present, so otherwise the layout's own text remains.
            if (response.walletDetails.name != null && !TextUtils.isEmpty(response.walletDetails.name)) {
                userNameView.setText(response.walletDetails.name);
            }
        }

        AppCompatTextView userVPAView = bottomSheetDialog.findViewById(R.id.tv_receive_token_user_vpa);
        submitButton.setText(hostContext.getString(R.string.title_send_e_tokens));

        if (response != null) {
            if (response.walletDetails.name != null && !TextUtils.isEmpty(response.walletDetails.name)) {
                userNameView.setText(response.walletDetails.name);
            }
        }

        // Check to see if the VPA has bankName suffix and display accordingly
        if (response != null) {
            // bankNameFromVpa derives a bank name from the payee's virtual address; only a
            // non-empty result changes the text and colour of the VPA line.
            if (response.walletDetails.virtualAddress != null && !response.walletDetails.virtualAddress.isEmpty()) {
                String payeeVpaSuffix = AppUtils.getInstance().bankNameFromVpa(response.walletDetails.virtualAddress);
                if (!payeeVpaSuffix.isEmpty()) {
                    userVPAView.setVisibility(View.GONE);
                    userVPAView.setText(String.format(hostContext.getResources().getString(R.string.text_wallet_in_bank_name), AppUtils.getInstance().bankNameFromVpa(response.walletDetails.virtualAddress)));
                    userVPAView.setTextColor(ContextCompat.getColor(hostContext, R.color.primary_color));
                }
            }
        }

        // Back dismisses the sheet and clears the phone field without moving on.
        backBtn.setOnClickListener(view -> {
            dismissSheetAndClear(bottomSheetDialog, view);
        });
        bottomSheetDialog.show();

        // Submit hands the same response to onSendTokenConfirmed, which chooses between the
        // own-wallet alert and navigation.
        submitButton.setOnClickListener(v -> onSendTokenConfirmed(bottomSheetDialog, response, v));
    }

    /**
     * Loads the phone contacts in the background, caches them and refreshes the contact list.
     */
    public final class ContactsLoader extends AsyncTask<Void, Void, ArrayList<ContactItem>> {
        /**
         * Instantiates the underlying AsyncTask for this fragment,
         * responsible for async loading of contacts in background.
         */
        private ContactsLoader() {
        }

        /**
         * Runs off the main thread; reads only contact id, display name and number, sorted by
         * display name ascending.
         */
        @Nullable
        @Override
        public ArrayList<ContactItem> doInBackground(Void... voids) {
            try {
                ArrayList<ContactItem> tempList = new ArrayList<>();
                ContentResolver cr = hostContext.getContentResolver();
                String[] projection = new String[]{
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                };

                Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

                if (phones != null) {
                    // Numbers are deduplicated after removing spaces, so "98765 43210" and
                    // "9876543210" count as one; because rows arrive sorted by name, the
                    // alphabetically first name for a number is kept. Other separators such as
                    // dashes are left in place.
                    Set<String> uniqueKeys = new HashSet<>();
                    try {
                        final int nameIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        final int numberIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        String name = null;
                        while (phones.moveToNext()) {
                            name = phones.getString(nameIndex);
                            // A row with a null number makes replace throw; the outer catch then
                            // abandons the whole load and returns null.
                            String phoneNumber = phones.getString(numberIndex).replace(" ", "");
                            if (!uniqueKeys.contains(phoneNumber)) {
                                tempList.add(new ContactItem(name, phoneNumber));
                                uniqueKeys.add(phoneNumber);
                            }
                        }
                    } finally {
                        // The cursor is closed even if reading a row throws.
                        phones.close();
                    }
                    return tempList;
                }
                // A null cursor yields null, which onPostExecute treats as nothing to show.
                return null;
            } catch (Exception e) {
                // Any failure hides the loader and returns null, so no partial list is cached.
                AppUtils.getInstance().hideLoader(hostContext);
                return null;
            }
        }

        @Override
        public void onPostExecute(ArrayList<ContactItem> contacts) {
            // Runs on the main thread; the loader is hidden for every outcome, and any non-null
            // list, even an empty one, is cached and shown.
            AppUtils.getInstance().hideLoader(hostContext);
            if (contacts != null) {
                // refreshContactList reads the list back from this cache, so saving must come
                // first.
                AnalyticsTracker.getInstance().saveContacts(contacts);
                refreshContactList();
            }
        }
    }

    // AsyncTask responsible for validating the entered address.
    public final class VpaLookupTask extends AsyncTask<Void, Void, String> {
        private final TspInteractionManager interactionManager;
        private final String payeeUsername;

        /**
         * Instantiates the underlying AsyncTask for this fragment,
         * responsible for the address validation in background.
         *
         * @param userName The user input.
         */
        public VpaLookupTask(String userName) {
            // Gets the shared manager configured with the network constants used for this request.
            this.interactionManager = TspInteractionManager.getInstance(NetworkConstants.responseKey, NetworkConstants.serverPort);
            this.payeeUsername = userName;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loader stays up until onPostExecute hides it.
            AppUtils.getInstance().showLoader(hostContext, hostContext.getResources().getString(R.string.text_verifying_user));
        }

        @Override
        public String doInBackground(Void... inputData) {
            // Builds a unique id from a fixed prefix and 32 generated characters; the same id is
            // set on the Txn and passed separately to validateAddress.
            String txnUniqueId = "001" + AppUtils.getInstance().generateTxnId(32);
            transactionRefId = CLUtilities.getInstance().getCurrentTimestamp();
            Txn txn = new Txn();
            // Payer-side fields come from PreferenceStore values saved for the current user; a
            // missing value becomes an empty string.
            txn.setMobile(PreferenceStore.getInstance(hostContext).getString("PHONE_NUMBER", ""));
            txn.setId(txnUniqueId);
            txn.setTxnType("ValAdd");
            txn.setSubType("ValAdd");
            txn.setNote("");
            // The amount is fixed at zero for this address check.
            txn.setAmount("0");
            txn.setRefUrl("http://upi");
            txn.setNote("");
            txn.setPurpose("00");
            txn.setOrgId(CLUtilities.getInstance().getProdOrgId());
            txn.setTs(CLUtilities.getInstance().getCurrentTimestamp());
            txn.setCurrency("56");
            Info info = new Info();
            info.setType("ACCOUNT");
            info.setId(PreferenceStore.getInstance(hostContext).getString("USER_WALLET_ADDRESS", ""));
            info.setVerifiedAddress("TRUE");
            info.setVerifiedName(PreferenceStore.getInstance(hostContext).getString("USER_NAME", ""));
            Payer payer = new Payer();
            // The payer gets freshly fetched device info, while validateAddress below receives the
            // copy fetched in onCreate.
            payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceInfo());
            payer.setAddr(PreferenceStore.getInstance(getContext()).getString("USER_VPA", ""));
            payer.setName(PreferenceStore.getInstance(hostContext).getString("USER_NAME", ""));
            payer.setCode("0000");
            payer.setSeqNum("1");
            payer.setType("PERSON");
            Payee payee = new Payee();
            payee.setSeqNum("1");
            // The payee is addressed by the raw input with a fixed suffix appended, whether the
            // input was a wallet address or a ten-digit number.
            payee.setAddr(this.payeeUsername + "@mapper.npci");
            // Blocks this background thread until the response text comes back.
            return this.interactionManager.validateAddress(txnUniqueId, deviceInfo, txn, info, payer, payee, transactionRefId);
        }

        @Override
        public void onPostExecute(String responseData) {
            // The loader is hidden before parsing so it closes on both success and failure.
            AppUtils.getInstance().hideLoader(hostContext);
            ResponseParser responseParser = new ResponseParser();
            CommonResponse commonResponse = null;
            try {
                // Parse errors are logged and leave commonResponse null, which falls through to
                // the failure popup.
                commonResponse = responseParser.parse(responseData, "validateAddressNew");
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }
            // Success requires a non-null errCode equal, ignoring case, to the success code; any
            // other code, a null response or a parse failure shows the same generic error.
            if (commonResponse != null && commonResponse.errCode != null && commonResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                // Keep the payee wallet details and show them for confirmation.
                walletDetails = commonResponse.walletDetails;
                // The local variable shadows the field of the same name, hence the qualified
                // assignment.
                EnterWalletPhoneFragment.this.commonResponse = commonResponse;

                showWalletDetailsSheet(commonResponse);
            } else {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(hostContext, hostContext.getResources().getString(R.string.title_verification_failed),
                        hostContext.getResources().getString(R.string.message_generic_error));
            }
        }
    }

    /**
     * This method requests permission to read contacts from user. The result is passed
     * to the permission listener as soon as the user responds to the popup request.
     */
    public void requestContactsPermission() {
        // Only READ_CONTACTS is requested; the outcome reaches permissionListener through the
        // launcher's callback.
        permissionLauncher.launch(new String[]{Manifest.permission.READ_CONTACTS});
    }

    /**
     * Set the listener to be invoked when a permission request is responded.
     *
     * @param permissionListener the listener to be invoked.
     */
    public void setPermissionListener(VisibilityListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the fragment's lifetime and used for resources, preferences, dialogs and the
        // loader throughout.
        hostContext = context;
    }

    @Override
    public void onClick(View v) {
        // The send button validates whichever field the current mode shows.
        if (v.getId() == R.id.btn_receive_send_token) {
            if (receiveMode.equalsIgnoreCase("Wallet")) {
                validateVpa(v, walletAddressField.getText().toString());
            } else {
                validatePhoneAndProceed(v, phoneNumberField.getText().toString());
            }
        } else {
            v.getId();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments receiveMode keeps its empty default, which selects phone mode.
            receiveMode = getArguments().getString("KEY_FRAGMENT_DATA");
        }
        // Fetched once here and reused by every VpaLookupTask.
        deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One layout serves both modes; bindViews hides the parts the current mode does not need.
        return inflater.inflate(R.layout.fragment_receive_token_enter_wallet_and_phone_number_, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because refreshContactList uses contactsRecyclerView.
        bindViews(view);
        // Contacts cached by an earlier load are shown at once, without waiting for the permission
        // result.
        if (AnalyticsTracker.getInstance().getContacts() != null) {
            contactList = AnalyticsTracker.getInstance().getContacts();
            refreshContactList();
        }
        if (!receiveMode.equalsIgnoreCase("Wallet")) {
            // Asked each time the view is created in phone mode; address mode never requests
            // contacts.
            requestContactsPermission();
        }

        // Installed after launching; the result is delivered later through the launcher callback,
        // which reads this field at that time.
        setPermissionListener(result -> {
            onContactsPermissionResult(result);
        });
    }
}
