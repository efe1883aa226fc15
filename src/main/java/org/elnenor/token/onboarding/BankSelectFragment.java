/*
 * Lets the user pick a bank from a searchable list, then opens the next linking screen for that
 * bank. The list is reused from the AnalyticsTracker singleton when it already holds a non-empty
 * list. Otherwise, with a network connection, BankListTask fetches it in the background, caches it
 * there and builds the adapter; without one, a popup appears and the list controls are hidden. The
 * adapter's selection callbacks fill the three selection fields that onClick reads. Which fragment
 * Next opens depends on PaymentState, and dialog confirmations call popFragmentsTo with 2.
 */
package org.elnenor.token.onboarding;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.BankDetails;
import org.elnenor.token.network.model.BankListResponse;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.profile.BankAccountListFragment;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;

import adapter.BankListAdapter;

import wallet.AnalyticsTracker;

public class BankSelectFragment extends Fragment implements View.OnClickListener, DialogHelper.DialogActionListener {

    private AppCompatAutoCompleteTextView searchBankInput;
    private AppCompatTextView selectBankLabel, noDataText, bankNameText;
    private AppCompatButton nextButton;
    private Context context;
    private RecyclerView bankRecyclerView;
    private BankListAdapter bankAdapter;
    private AppCompatImageView statusImage;
    /**
     * Filled only by BankListTask with the server result; the cached-list path never touches it.
     */
    private List<BankDetails> banks = new ArrayList<>();
    /**
     * An empty string means no bank is chosen, and onClick tests only this field to decide whether
     * Next may proceed.
     */
    private String selectedBankName = "";
    private String selectedBankId = "";
    /**
     * Read from the arguments in onCreate; it hides the status image and is passed on to
     * LinkAccountFragment.
     */
    private boolean fromProfile;
    /**
     * The full bank object, handed to BankAccountListFragment when PaymentState is enabled; it is
     * null after onBankCleared.
     */
    private BankDetails selectedBank;
    /**
     * Read in onViewCreated before setupViews, because setupViews passes it to BankListTask.
     */
    private DeviceInfo deviceInfo;

    /**
     * The flag goes into the arguments Bundle rather than a field, so the framework restores it
     * when it recreates the fragment.
     */
    public static BankSelectFragment newInstance(boolean isFromProfile) {
        BankSelectFragment fragment = new BankSelectFragment();
        Bundle args = new Bundle();
        args.putBoolean("KEY_FRAGMENT_IS_FROM_PROFILE", isFromProfile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Kept for every helper call in this class, including the ones made from BankListTask.
        this.context = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, fromProfile keeps its default of false.
        if (getArguments() != null) {
            fromProfile = getArguments().getBoolean("KEY_FRAGMENT_IS_FROM_PROFILE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_select_bank, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the name is reset, not selectedBank or selectedBankId, so Next shows the no-bank
        // popup after returning here until onBankSelected fires again.
        selectedBankName = "";
        searchBankInput.clearFocus();
        // Clear the search text when the field loses focus
        searchBankInput.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                searchBankInput.setText(null);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
        setupViews(view);
    }

    private void setupViews(View view) {
        AppUtils.getInstance().setTitleBar(context, getString(R.string.title_select_your_bank));
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);
        AppUtils.getInstance().hideBottomMenu(context);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);

        bankNameText = view.findViewById(R.id.tv_bank_name);
        selectBankLabel = view.findViewById(R.id.tv_select_bank_label);
        searchBankInput = view.findViewById(R.id.tv_search_bank);
        searchBankInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The whole current text is passed each time, so the adapter filters from the full
                // query rather than an incremental change.
                bankAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        bankRecyclerView = view.findViewById(R.id.rvBankList);
        nextButton = view.findViewById(R.id.btn_wallet_bank_select_next);
        noDataText = view.findViewById(R.id.tv_select_bank_no_data_found);
        nextButton.setOnClickListener(this);
        statusImage = view.findViewById(R.id.iv_select_bank_status);

        // Cached path: the list is used only when the tracker instance exists and its list is
        // non-null and non-empty, so an empty cache still triggers a fetch.
        if (AnalyticsTracker.getInstance() != null && AnalyticsTracker.getInstance().getBankList() != null && AnalyticsTracker.getInstance().getBankList().size() > 0) {
            setupBankList(AnalyticsTracker.getInstance().getBankList());
            selectBankLabel.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            searchBankInput.setVisibility(View.VISIBLE);
        } else {
            if (AppUtils.getInstance().isNetworkConnected(context)) {
                // A new task is created each time because an AsyncTask instance can be executed
                // only once.
                new BankListTask(deviceInfo).execute();
            } else {
                // This fragment is the popup's listener, so confirming it runs onConfirm below;
                // the views are then left showing only the no-data text.
                new PopupManager().showOkPopupWithCallback(context, getString(R.string.title_no_internet), getString(R.string.message_no_internet), this);
                noDataText.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                selectBankLabel.setVisibility(View.GONE);
                bankRecyclerView.setVisibility(View.GONE);
                searchBankInput.setVisibility(View.GONE);
            }
        }
        // Checked after both paths, so the status image is hidden for the profile flow whether or
        // not the list loaded.
        if (fromProfile) {
            statusImage.setVisibility(View.GONE);
        }
    }

    /**
     * The parameter shadows the field of the same name. A new adapter and listener are built on
     * every call, replacing any earlier adapter and its filter state.
     */
    private void setupBankList(List<BankDetails> banks) {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        bankAdapter = new BankListAdapter(context);
        bankAdapter.setBanks(banks);
        bankAdapter.setListener(new BankListAdapter.BankSelectListener() {
            @Override
            public void onBankSelected(BankDetails selectedBank) {
                BankSelectFragment.this.selectedBank = selectedBank;
                // The name and id are copied out as well as the object, because onClick tests the
                // name and passes the id to LinkAccountFragment.
                BankSelectFragment.this.selectedBankName = selectedBank.getBankName();
                BankSelectFragment.this.selectedBankId = selectedBank.getBankId();
                // The keyboard is hidden once a bank is tapped, leaving the search field open for
                // more typing only if the user chooses.
                DialogHelper.getInstance().hideKeyboard(context);
            }

            @Override
            public void onBankCleared() {
                // Resetting to empty strings, not null, keeps selectedBankName.isEmpty() in
                // onClick safe and makes Next show the error popup.
                BankSelectFragment.this.selectedBank = null;
                BankSelectFragment.this.selectedBankName = "";
                BankSelectFragment.this.selectedBankId = "";
            }
        });
        bankRecyclerView.setLayoutManager(mLinearLayoutManager);
        bankRecyclerView.setAdapter(bankAdapter);
        bankAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The Next button is the only view registered with this listener.
        if (view.getId() == R.id.btn_wallet_bank_select_next) {
            if (selectedBankName.isEmpty()) {
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.error_no_bank_selected), context.getResources().getString(R.string.error_please_select_bank));
            } else {
                // With payments enabled, BankAccountListFragment gets the name and full
                // BankDetails; otherwise LinkAccountFragment gets the name, the id and the profile
                // flag.
                if (PaymentState.getInstance().isEnabled())
                    AppUtils.getInstance().replaceFragment(context, BankAccountListFragment.newInstance(selectedBankName, selectedBank), "BANK_LIST", R.id.fl_main_activity, true, true);
                else
                    AppUtils.getInstance().replaceFragment(context, LinkAccountFragment.newInstance(selectedBankName, selectedBankId, fromProfile), "WALLET_PROFILE_FRAGMENT", R.id.fl_main_activity, true, true);
            }
        }
    }

    @Override
    public void onConfirm() {
        // Runs when the no-internet popup from setupViews is confirmed.
        AppUtils.getInstance().popFragmentsTo(context, 2);
    }

    @Override
    public void onCancel() {

    }

    // Fetches the bank list from the server and shows it
    public final class BankListTask extends AsyncTask<Void, Void, BankListResponse> implements AppUtils.ConfirmListener {

        /**
         * Obtained in onPreExecute on the main thread and used only from doInBackground.
         */
        private TspInteractionManager interactionManager;
        private DeviceInfo deviceInfo;

        public BankListTask(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        @Override
        public void onCancel() {
            AppUtils.getInstance().popFragmentsTo(context, 2);
        }

        @Override
        public void onOk() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loader shown here is hidden at the start of onPostExecute, before any branch
            // runs.
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
            interactionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
        }

        @Override
        public BankListResponse doInBackground(Void... voids) {
            // A new sequence number is generated for every request, so repeated fetches never
            // reuse one.
            String seqNo = AppUtils.getInstance().generateTxnId(16);
            // The phone number comes from preferences, and an empty string is sent when none has
            // been stored.
            return interactionManager.fetchBankListResponse(seqNo, deviceInfo, PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""));
        }

        @Override
        public void onPostExecute(BankListResponse bankResponse) {
            AppUtils.getInstance().hideLoader(context);
            // Three outcomes follow a successful status: a null list shows a dialog, an empty list
            // shows only the no-data text, and a non-empty list is displayed and cached.
            if (bankResponse.isStatus()) {
                if (bankResponse.getBankList() != null) {
                    // Cleared before adding, so a second fetch replaces the earlier banks instead
                    // of appending to them.
                    banks.clear();
                    if (bankResponse.getBankList().size() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.GONE);
                        selectBankLabel.setVisibility(View.GONE);
                        bankRecyclerView.setVisibility(View.GONE);
                        searchBankInput.setVisibility(View.GONE);
                    } else {
                        banks.addAll(bankResponse.getBankList());
                        noDataText.setVisibility(View.GONE);
                        nextButton.setVisibility(View.VISIBLE);
                        selectBankLabel.setVisibility(View.VISIBLE);
                        bankRecyclerView.setVisibility(View.VISIBLE);
                        searchBankInput.setVisibility(View.VISIBLE);
                        // Caching the list lets the next visit take the cached path in setupViews
                        // and skip the network call.
                        AnalyticsTracker.getInstance().setBankList(banks);
                        setupBankList(banks);
                        bankAdapter.notifyDataSetChanged();
                    }
                } else {
                    //bank list not received
                    AppUtils.getInstance().showOkCancelDialog(context, context.getResources().getString(R.string.title_fetch_bank_failed),
                            context.getResources().getString(R.string.message_no_bank_alert),
                            context.getResources().getString(R.string.button_ok),
                            null, false, this);
                }
            } else {
                // A non-empty server message only chooses this popup, and the popup shows the
                // fixed resource text, not the message itself.
                if (bankResponse.getMsg() != null && !TextUtils.isEmpty(bankResponse.getMsg())) {
                    new PopupManager().showOkPopupWithCallback(context, context.getResources().getString(R.string.title_fetch_bank_failed),
                            context.getResources().getString(R.string.message_no_bank_alert), new DialogHelper.DialogActionListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming the failure popup calls popFragmentsTo with 2,
                                    // the same as the other failure dialogs.
                                    AppUtils.getInstance().popFragmentsTo(context, 2);
                                }

                                @Override
                                public void onCancel() {
                                }

                            });
                } else {
                    //bank list not received
                    AppUtils.getInstance().showOkCancelDialog(context, context.getResources().getString(R.string.title_fetch_bank_failed),
                            context.getResources().getString(R.string.message_no_bank_alert),
                            context.getResources().getString(R.string.button_ok),
                            null, false, this);
                }
                // On every failed status, whichever dialog was chosen, the list controls are
                // hidden and only the no-data text stays visible.
                noDataText.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                selectBankLabel.setVisibility(View.GONE);
                bankRecyclerView.setVisibility(View.GONE);
                searchBankInput.setVisibility(View.GONE);
            }
        }
    }
}
