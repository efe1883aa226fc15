/*
 * Runs the wallet home screen: balance, quick actions, a grid of recent people and the latest
 * transactions. After onAttach stores the context, onViewCreated calls initViews, which wires
 * every tappable view to onClick, shows the cached people and then calls refreshDashboard to start
 * the background history fetch. When history arrives it fills the transaction list and feeds
 * updateRecentContacts, which merges the payees and payers into the people list kept under
 * "PF_PEOPLE_DETAILS". Actions that depend on the balance first call syncWithServer and then read
 * PaymentState's amount in a result callback. The fields allPeople and showAllPeople are shared
 * between the people-saving code and onProgressChanged.
 */
package org.elnenor.token.dashboard;

import androidx.activity.result.contract.ActivityResultContracts;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;


import app.adapter.HistoryAdapter;
import app.adapter.PeopleAdapter;
import app.fragments.NotificationsFragment;

import androidx.core.content.ContextCompat;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.HistoryDetails;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.Info;
import org.elnenor.token.network.model.Payee;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.network.model.Transaction;
import org.elnenor.token.network.model.Txn;
import org.elnenor.token.network.model.WalletTransaction;
import org.elnenor.token.network.model.WalletTransactionResponse;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.onboarding.BankSelectFragment;
import org.elnenor.token.onboarding.WalletLinkOptionFragment;
import org.elnenor.token.receiveToken.GenerateQrFragment;
import org.elnenor.token.receiveToken.ReceiveTokenStatusFragment;
import org.elnenor.token.receiveToken.TokenStatusFragment;
import org.elnenor.token.sendtoken.SendTokenFragment;
import org.elnenor.token.sendtoken.SendTokenOptionsFragment;
import org.elnenor.token.sendtoken.TokenSendStatusFragment;
import org.elnenor.token.unloadtoken.UnloadTokenFactory;
import org.elnenor.token.unloadtoken.UnloadTokenStatusFragment;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;
import org.elnenor.token.profile.ProfileFragment;
import org.elnenor.token.profile.TransactionHistoryFragment;
import org.elnenor.token.loadtoken.LoadTokenFragment2;
import org.elnenor.token.loadtoken.LoadTokenStatusFragment;

import callbacks.DialogActionListener;
import app.constants.VisibilityListener;

import response.ResponseParser;

import wallet.AnalyticsTracker;

import people.Contact;
import people.PeopleList;

import app.userwallet.UserWalletFragment;

import qrscan.ScanQrCodeFragment;

/**
 * The fragment passes itself to every PeopleAdapter it builds, so the adapter's callbacks come
 * back to showMessage (validate a tapped address) and onProgressChanged (expand or collapse the
 * grid).
 */
public class DashboardFragment extends Fragment implements View.OnClickListener, DashboardCallback {

	/**
	 * Spinner shown while the transaction history loads; it is hidden on success, on an empty
	 * result and on failure.
	 */
	private ProgressBar progressBar;
	/**
	 * Shows either the "no transactions" text or the fetch-error text, and tapping it re-runs the
	 * history task.
	 */
	private AppCompatTextView noTransactionText;
	private RecyclerView transactionRecyclerView;
	private WalletTransactionResponse walletResponse;
	private HistoryAdapter transactionAdapter;

	private AppCompatImageView balanceEyeIcon;
	private Context context;
	private AppCompatTextView balanceText;
	/**
	 * Starts hidden. Hiding is done locally in onClick, but revealing goes through a server sync
	 * in onBalanceToggleResult.
	 */
	private boolean balanceHidden = true;
	/**
	 * Captured in initViews and sent with both background requests, so it must be set before
	 * either task runs.
	 */
	private DeviceInfo deviceInfo;
	/**
	 * Set by onTransactionSelected just before openTransactionDetails, which builds its
	 * "PF_TOKEN_LOCKED_DETAILS" preference key from it.
	 */
	private String selectedTxnId;
	private AppCompatTextView notificationCountText;
	private boolean hasNotifications;
	private AppCompatImageView notificationIcon;

	public AppCompatTextView userNameView;
	/**
	 * Rebuilt on each updateRecentContacts call and maps a counterparty VPA to a display name.
	 */
	public HashMap<String, String> vpaToName;
	private RecyclerView peopleRecyclerView;

	/**
	 * Registered while the field initialises, which is before the fragment is created, as AndroidX
	 * requires for registerForActivityResult. The result is passed on to permissionHandler.
	 */
	public ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
			new ActivityResultCallback<Map<String, Boolean>>() {
				@Override
				public void onActivityResult(Map<String, Boolean> result) {
					// True when no requested permission came back denied. An empty result map also
					// counts as all granted.
					boolean allGranted = !result.containsValue(Boolean.FALSE);
					// permissionHandler is installed in onViewCreated, and it routes this value to
					// onCameraPermissionResult.
					permissionHandler.setVisible(allGranted);
				}
			});

	private AppCompatTextView noPeopleText;
	private PeopleAdapter peopleAdapter;
	/**
	 * Set only to true, once a people list has more than ten entries. From then on every adapter
	 * built here is told to offer the expand tile.
	 */
	private boolean showAllPeople = false;
	/**
	 * The full people list, kept so that onProgressChanged can switch between the truncated and
	 * the expanded grid.
	 */
	private ArrayList<Contact> allPeople;
	private boolean pending = false;
	private VisibilityListener permissionHandler;

	/**
	 * Receives the callback that the permission result is passed to.
	 */
	public void setPermissionHandler(VisibilityListener permissionHandler) {
		this.permissionHandler = permissionHandler;
	}


	public static DashboardFragment newInstance() {
		return new DashboardFragment();
	}

	/**
	 * Starts allPeople as an empty list so it is not null before any people are loaded.
	 */
	public DashboardFragment() {
		this.allPeople = new ArrayList<>();
	}

	/**
	 * Starts the dashboard's remote data. A balance fetch runs only when the session exists and is
	 * not registered, and a profile fetch runs only when the profile is not yet fetched; its
	 * result goes to handleAccountError. The history task always comes last.
	 */
	private void refreshDashboard() {

		if (AnalyticsTracker.getSession() != null && !AnalyticsTracker.getSession().isRegistered()) {

			CLUtilities.getInstance().fetchBalance(context);
		}

		if (AnalyticsTracker.getSession() != null && !AnalyticsTracker.getSession().isProfileFetched()) {

			AppUtils.getInstance().fetchCustomerProfile(context, this::handleAccountError);

		}

		// Offline, the task is not started and the retry text is shown at once.
		if (AppUtils.getInstance().isNetworkConnected(context)) {
			DashboardFragment.TransactionHistoryTask transactionHistoryTask = new DashboardFragment.TransactionHistoryTask();
			transactionHistoryTask.execute();
		} else {
			showTransactionFetchError();
		}

	}

	/**
	 * Builds the pay dialog from a successful address validation: a coloured initials badge, the
	 * name and bank line, and a Pay button that leads to onPayClicked with the same response.
	 */
	private void showPayRequestDialog(CommonResponse response) {

		View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_request_option, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(dialogView);
		AlertDialog dialog = alertDialogBuilder.create();
		// A transparent window lets the layout's own shape show instead of the default dialog
		// frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();

		AppCompatButton dialogPay = dialogView.findViewById(R.id.btn_dialog_pay);
		AppCompatTextView tv_popup_title = dialogView.findViewById(R.id.tv_popup_title);
		AppCompatTextView tv_popup_name = dialogView.findViewById(R.id.tv_popup_name);
		AppCompatTextView tv_popup_wallet_in = dialogView.findViewById(R.id.tv_popup_wallet_in);
		AppCompatTextView tv_popup_vpa = dialogView.findViewById(R.id.tv_popup_vpa);
		// With a null or empty name the badge, name and bank views keep their layout defaults, but
		// the Pay button is still wired below.
		if (response.walletDetails.name != null && !response.walletDetails.name.isEmpty()) {


			String name = response.walletDetails.name;
			String placeholder = "";

			// Spaces are removed so that the initials come from the whole name. For example, "Ab
			// Cd Ef" becomes "AbCdEf", its capitals give "ACE", and the cut below leaves "AC".
			if (name.contains(" "))
				name = name.replaceAll(" ", "");

			// The regex only looks for the ASCII letters A to Z, while the loop below uses
			// Character.isUpperCase. A name whose only capitals are non-ASCII therefore takes the
			// single-letter branch.
			boolean isUpperCase = name.matches(".*[A-Z].*");

			// Initials: the capital letters of the name, or its first letter when it has none
			if (isUpperCase) {

				for (int i = 0; i < name.length(); i++) {

					if (Character.isUpperCase(name.charAt(i))) {

						placeholder += name.charAt(i);
					}
				}
			} else {

				// A name with no capitals uses its first letter, upper-cased with the ROOT locale,
				// so "xyz" gives "X".
				placeholder = name.substring(0, 1).toUpperCase(Locale.ROOT);
			}

			// The badge holds at most two letters.
			if (placeholder.length() > 2) {

				placeholder = placeholder.substring(0, 2);
			}

			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			// A new random colour is picked each time the dialog is built.
			shape.setColor(AppUtils.getInstance().getRandomColor(context));
			tv_popup_title.setBackground(shape);

			tv_popup_title.setText(placeholder);
			if (!TextUtils.isEmpty(response.walletDetails.name)) {

				tv_popup_name.setText(response.walletDetails.name);
			}
			// The bank line needs both a virtual address and a bank name derived from it; the name
			// is looked up twice, once to test and once to format.
			if (!TextUtils.isEmpty(response.walletDetails.virtualAddress) && !TextUtils.isEmpty
					(AppUtils.getInstance().bankNameFromVpa
							(response.walletDetails.virtualAddress))) {

				tv_popup_wallet_in.setVisibility(View.GONE);

				tv_popup_wallet_in.setText(String.format(context.getResources().getString(R.string
								.text_wallet_in_bank_name),
						AppUtils.getInstance().
								bankNameFromVpa(response.walletDetails.virtualAddress)));
			}

			else {
				tv_popup_wallet_in.setVisibility(View.GONE);
			}

		}
		// The listener captures this dialog and response, so onPayClicked can dismiss the dialog
		// and pass the response on.
		dialogPay.setOnClickListener(view -> DashboardFragment.this.onPayClicked(dialog, response, view));

	}

	/**
	 * Hides the spinner and shows the fetch-failed message. If the message contains "Refresh", the
	 * text from that word to the end is drawn in the primary colour. Any exception is logged
	 * instead of thrown.
	 */
	private void showTransactionFetchError() {

		try {

			progressBar.setVisibility(View.GONE);
			noTransactionText.setVisibility(View.VISIBLE);
			String msg = context.getResources().getString(R.string.alert_failed_get_all_transaction);
			// indexOf returns -1 when "Refresh" is absent, and then the message is set as plain
			// text.
			int begin = msg.indexOf("Refresh");
			int end = msg.length();

			if (begin >= 0) {

				noTransactionText.setText(AppUtils.getInstance().styledSpan(begin, end, ContextCompat.getColor(context, R.color
								.primary_color),
						msg));

			} else {

				noTransactionText.setText(msg);
			}

		} catch (Exception e) {

			AppLogger.getInstance().logException(e);
		}
	}

	// Keeps the first nine people and appends an empty entry for the "more" tile
	private ArrayList<Contact> truncateWithMoreItem(ArrayList<Contact> allPeople) {

		// Needs at least nine entries in the list. The callers here use it when the list exceeds
		// ten, so 14 people give 10 cells: 9 people and the blank marker.
		ArrayList<Contact> truncated = new ArrayList<Contact>();

		for (int i = 0; i < 9; i++) {

			truncated.add(allPeople.get(i));
		}

		// A Contact with an empty VPA and name stands for the expand tile at the end of the grid.
		truncated.add(new Contact("", ""));

		return truncated;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Only inflates the layout without attaching it; views are looked up later in onViewCreated
	 * through initViews.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dashboard, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Called with fresh history from TransactionHistoryTask. PAY rows give the payee (toVpa,
	 * toName) and RECEIVE rows give the payer (fromVpa, fromName); other types are skipped. A null
	 * or empty list still reaches savePeopleAndShow, with an empty map.
	 */
	public void updateRecentContacts(ArrayList<HistoryDetails> transactions) {

		vpaToName = new HashMap<String, String>();
		if (transactions != null && transactions.size() > 0) {

			for (int i = 0; i < transactions.size(); i++) {

				// txnType is compared without regard to case, so "pay" and "PAY" both count.
				if (transactions.get(i).txnType != null && !transactions.get(i).txnType.isEmpty() && transactions.get(i).txnType.equalsIgnoreCase("PAY")) {

					// containsKey keeps the name from the first row in list order for each VPA,
					// and later rows with the same VPA are ignored.
					if (!transactions.get(i).toVpa.isEmpty() && !vpaToName.containsKey(transactions.get(i).toVpa)) {

						vpaToName.put(transactions.get(i).toVpa, transactions.get(i).toName);
					}

				} else if (transactions.get(i).txnType != null && !transactions.get(i).txnType.isEmpty() && transactions.get(i).txnType.equalsIgnoreCase
						("RECEIVE")) {

					if (!transactions.get(i).fromVpa.isEmpty() && !vpaToName.containsKey(transactions.get(i).fromVpa)) {

						vpaToName.put(transactions.get(i).fromVpa, transactions.get(i).fromName);

					}

				}
			}
		}

		this.savePeopleAndShow(vpaToName);
    }

	// Merges the new people with the stored ones (keyed by VPA), stores the result and shows it
	private void savePeopleAndShow(HashMap<String, String> vpaToName) {

		// Turns the map into Contact objects; their order follows HashMap iteration, not history
		// order.
		PeopleList peopleList = new PeopleList();
		ArrayList<Contact> peopleArrayList = new ArrayList<Contact>();
			Iterator it = vpaToName.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				peopleArrayList.add(new Contact((String) pair.getKey(),(String) pair.getValue()));
			}

		// A stored, non-empty list takes the merge path, even when there are no new people.
		if (PreferenceStore.getInstance(context).contains("PF_PEOPLE_DETAILS") && !PreferenceStore.getInstance(context).getString("PF_PEOPLE_DETAILS", "").isEmpty()) {

			PeopleList peopleListFromPref = new Gson().fromJson(PreferenceStore.getInstance(context).getString("PF_PEOPLE_DETAILS", ""), PeopleList.class);
			ArrayList<Contact> peopleDetailsFromPref = peopleListFromPref.getPeople();
			HashMap<String,Contact> contactMap = new HashMap<String,Contact>();

			// Stored contacts go in first and new ones after, so a new name replaces a stored one
			// for the same VPA. For example, stored {a→A1} plus new {a→A2, b→B} gives {a→A2, b→B}.
			for(Contact item : peopleDetailsFromPref){

				contactMap.put(item.getVpa(), new Contact(item));
			}

			for(Contact item : peopleArrayList){

				contactMap.put(item.getVpa(), new Contact(item));
			}

			// The merged list comes from HashMap values, so its order can differ from one call to
			// the next.
			ArrayList<Contact> peopleDetails = new ArrayList<>(contactMap.values());
			peopleList.setPeople(peopleDetails);

			// The merged result replaces the stored JSON, so the stored list only grows or gets
			// renamed entries.
			PreferenceStore.getInstance(context).putString("PF_PEOPLE_DETAILS", new Gson().toJson(peopleList));

			noPeopleText.setVisibility(View.GONE);

			// Above ten people only 9 are shown plus the expand tile. For example, 11 people give
			// 10 cells, which is two rows in the five-column grid.
			if (peopleDetails.size() > 10) {

				showAllPeople = true;

				allPeople = new ArrayList<Contact>();
				allPeople.addAll(peopleDetails);
				ArrayList<Contact> people = new ArrayList<Contact>(peopleDetails);
				people = truncateWithMoreItem(people);

				peopleAdapter = new PeopleAdapter(people, context, showAllPeople, false, this);

			} else {

				peopleAdapter = new PeopleAdapter(peopleDetails, context, showAllPeople, false, this);
			}


		} else if (peopleArrayList.size() > 0) {

			peopleList = new PeopleList();
			peopleList.setPeople(peopleArrayList);

			PreferenceStore.getInstance(context).putString("PF_PEOPLE_DETAILS", new Gson().toJson(peopleList));

			noPeopleText.setVisibility(View.GONE);

			if (peopleArrayList.size() > 10) {

				showAllPeople = true;

				allPeople = new ArrayList<Contact>();
				allPeople.addAll(peopleArrayList);
				ArrayList<Contact> people = new ArrayList<Contact>(peopleArrayList);
				people = truncateWithMoreItem(people);

				peopleAdapter = new PeopleAdapter(people, context, showAllPeople, false, this);

			} else {

				peopleAdapter = new PeopleAdapter(peopleArrayList, context, showAllPeople,false, this);
			}
		}

		// peopleAdapter is null only when no people have ever been loaded into this fragment.
		if (peopleAdapter != null) {

			// Five columns, which matches the ten-cell truncated grid of two full rows.
			GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
			peopleRecyclerView.setLayoutManager(gridLayoutManager);
			peopleRecyclerView.setAdapter(peopleAdapter);
			peopleAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows the stored people without contacting the server or merging anything, so the grid fills
	 * before the history request returns. An empty or missing stored list leaves the grid and
	 * noPeopleText as laid out.
	 */
	private void loadPeopleList() {

		if (PreferenceStore.getInstance(context).contains("PF_PEOPLE_DETAILS") && !PreferenceStore.getInstance(context).getString("PF_PEOPLE_DETAILS", "").isEmpty()) {

			PeopleList peopleList = new Gson().fromJson(PreferenceStore.getInstance(context).getString("PF_PEOPLE_DETAILS", ""), PeopleList.class);
			ArrayList<Contact> peopleDetails = peopleList.getPeople();

			if (peopleDetails != null && peopleDetails.size() > 0) {

				noPeopleText.setVisibility(View.GONE);

				if (peopleDetails.size() > 10) {

					showAllPeople = true;
					allPeople = new ArrayList<Contact>();
					allPeople.addAll(peopleDetails);
					ArrayList<Contact> people = new ArrayList<Contact>(peopleDetails);
					people = truncateWithMoreItem(people);

					peopleAdapter = new PeopleAdapter(people, context, showAllPeople, false, this);

				} else {

					peopleAdapter = new PeopleAdapter(peopleDetails, context, showAllPeople, false, this);
				}

				GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
				peopleRecyclerView.setLayoutManager(gridLayoutManager);
				peopleRecyclerView.setAdapter(peopleAdapter);
				peopleAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Binds every view, sets the KYC-coloured profile badge, user name and wallet address, and
	 * then loads data. It needs context from onAttach and runs from onViewCreated.
	 */
	private void initViews(View view) {

		// Writes the registration and existing-user flags each time the dashboard is built.
		PreferenceStore.getInstance(context).putBoolean("PF_REGISTRATION_COMPLETE", true);
		PreferenceStore.getInstance(context).putBoolean("IS_EXISTING_USER", true);

		AppCompatImageView profilePic = view.findViewById(R.id.iv_dashboard_profile_pic);
		profilePic.setOnClickListener(this);

		AppCompatImageView dashboardBankLogo = view.findViewById(R.id.iv_dashboard_bank_logo);
		dashboardBankLogo.setImageDrawable(CLUtilities.getInstance().getBankIcon(context));

		userNameView = view.findViewById(R.id.tv_dashboard_title);
		notificationIcon = view.findViewById(R.id.iv_dashboard_notification);
		notificationCountText = view.findViewById(R.id.tv_notification_count);
		AppCompatImageView logoutIcon = view.findViewById(R.id.iv_dashboard_logout);
		AppCompatTextView walletAddressText = view.findViewById(R.id.tv_dashboard_wallet_address);
		LinearLayoutCompat tapLayout = view.findViewById(R.id.ll_dashboard_tap);
		LinearLayoutCompat scanLayout = view.findViewById(R.id.ll_dashboard_scan);
		RelativeLayout currentBalanceLayout = view.findViewById(R.id.rl_dashboard_current_balance);



		currentBalanceLayout.setOnClickListener(this);
		notificationIcon.setOnClickListener(this);
		logoutIcon.setOnClickListener(this);
		scanLayout.setOnClickListener(this);

		balanceText = view.findViewById(R.id.tv_current_balance_value);
		LinearLayoutCompat viewWallet = view.findViewById(R.id.ll_dashboard_view_wallet);
		viewWallet.setOnClickListener(this);
		AnalyticsTracker.getSession().setDashboardLoaded(false);


		LinearLayoutCompat quickLinksSend = view.findViewById(R.id.ll_dashboard_quicklinks_send);
		quickLinksSend.setOnClickListener(this);
		LinearLayoutCompat quickLinksReceive = view.findViewById(R.id.ll_dashboard_quicklinks_receive);
		quickLinksReceive.setOnClickListener(this);
		LinearLayoutCompat quickLinksLoadToken = view.findViewById(R.id.ll_dashboard_quicklinks_load);
		quickLinksLoadToken.setOnClickListener(this);
		LinearLayoutCompat quickLinksUnloadToken = view.findViewById(R.id.ll_dashboard_quicklinks_unload);
		quickLinksUnloadToken.setOnClickListener(this);
		this.balanceEyeIcon = view.findViewById(R.id.iv_current_balance_eye);
		balanceEyeIcon.setOnClickListener(this);
		LinearLayoutCompat loadTokenLayout = view.findViewById(R.id.ll_dashboard_quicklinks_unload);
		loadTokenLayout.setOnClickListener(this);
		final AppCompatImageView load_token_icon = view.findViewById(R.id.iv_dashboard_load_token);
		final AppCompatImageView unload_token_icon = view.findViewById(R.id.iv_dashboard_unload_token);

		AppCompatTextView load_token_text = view.findViewById(R.id.tv_dashboard_load_rupee);
		AppCompatTextView unload_token_text = view.findViewById(R.id.tv_dashboard_unload_token);

		noPeopleText = view.findViewById(R.id.tv_dashboard_no_people);
		noTransactionText = view.findViewById(R.id.tv_dashboard_no_recent_transaction);
		noTransactionText.setOnClickListener(this);
		peopleRecyclerView = view.findViewById(R.id.rv_dashboard_people);
		transactionRecyclerView = view.findViewById(R.id.rv_dashboard_transaction);
		transactionRecyclerView.setNestedScrollingEnabled(false);


		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
		transactionRecyclerView.setLayoutManager(mLayoutManager);
		transactionRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// Rows start empty and a tapped row calls onTransactionSelected; the history task supplies
		// the data later through setData.
		transactionAdapter = new HistoryAdapter(context, Boolean.FALSE, this::onTransactionSelected);

		transactionRecyclerView.setAdapter(transactionAdapter);

		// The badge colour follows the stored "KYC_COMPLETED" value: FULL is green, MIN is orange,
		// and anything else, including a missing value, is red.
		if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL")) {

			profilePic.setBackground(ContextCompat.getDrawable(context, R.drawable
					.ic_profile_green_background));

		} else if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {

			profilePic.setBackground(ContextCompat.getDrawable(context, R.drawable
					.ic_profile_orange_background));

		} else {

			profilePic.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_red_background));
		}

		profilePic.setOnClickListener(this);
		quickLinksSend.setOnClickListener(this);

		// Read once here and used by both background tasks.
		deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
		// Shows the cached name at once; refreshUserName replaces it after the profile fetch.
		userNameView.setText(PreferenceStore.getInstance(context).getString("USER_NAME", ""));

		LinearLayoutCompat viewMore = view.findViewById(R.id.ll_dashboard_view_more);
		viewMore.setOnClickListener(this);

		progressBar = view.findViewById(R.id.progress_circular_transaction);

		FloatingActionButton floatingActionButton = view.findViewById(R.id.fa_btn_scan_qr);
		floatingActionButton.setOnClickListener(this);


		// Cached people are drawn before refreshDashboard, so the grid is not empty while history
		// loads.
		loadPeopleList();


		// The address is inserted into an HTML string resource and rendered with Html.fromHtml;
		// with no stored address the view keeps its layout text.
		if (!TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", ""))) {

			walletAddressText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.text_wallet_address_dashboard), PreferenceStore
					.getInstance(context).getString("USER_WALLET_ADDRESS", ""))));
		}

		// Must come last, because the history task's onPostExecute writes to progressBar, the text
		// views and the adapters assigned above.
		refreshDashboard();
	}

	/**
	 * Profile-fetch callback. When errCode equals NetworkConstants.cbdcError1099, a popup is shown
	 * whose OK finishes the activity; any other code refreshes the name. A null response or
	 * errCode throws inside the try and also ends in refreshUserName.
	 */
	private void handleAccountError(CommonResponse response) {

		try {

			if (response.errCode.equalsIgnoreCase(NetworkConstants.cbdcError1099)) {

				PopupManager popupManager = new PopupManager();
				popupManager.showOkPopupWithCallback(context, context.getString(R.string._alert), response.err_msg, new DialogHelper.DialogActionListener() {
					@Override
					public void onConfirm() {

						getActivity().finish();
					}

					@Override
					public void onCancel() {

					}
				});

			} else {

				refreshUserName();
			}

		} catch (Exception e) {

			refreshUserName();
		}
	}

	/**
	 * Stores the session account name when it is present and non-empty, then always shows the
	 * stored name, so an empty account name keeps the previous one on screen.
	 */
	public void refreshUserName() {

		if (AnalyticsTracker.getSession().getUser() != null && AnalyticsTracker.getSession().getUser().accName != null && !AnalyticsTracker.getSession().getUser().accName.isEmpty()) {

			PreferenceStore.getInstance(context).putString("USER_NAME", AnalyticsTracker.getSession().getUser().accName);
		}

		userNameView.setText(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
	}

	/**
	 * Called by PeopleAdapter with a VPA. Online with a non-empty VPA it starts
	 * ValidateAddressTask, which ends in the pay dialog. An empty VPA gives an invalid-address
	 * popup, and being offline gives the no-internet popup.
	 */
	@Override
	public void showMessage(String vpa) {

		if (AppUtils.getInstance().isNetworkConnected(context)) {

			if (!vpa.isEmpty()) {

				ValidateAddressTask verifyVpaTask = new ValidateAddressTask(vpa);
				verifyVpaTask.execute();

			} else {

				PopupManager popup = new PopupManager();
				popup.showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.alert_invalid_valid_vpa));
			}

		} else {

			PopupManager popup = new PopupManager();
			popup.showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string
					.message_no_internet));
		}

	}

	/**
	 * Rebuilds the people grid from allPeople. true shows everyone plus the marker tile and tells
	 * the adapter showMore; false shows the first nine plus the marker. For example, 14 people
	 * give 15 cells expanded and 10 collapsed.
	 */
	@Override
	public void onProgressChanged(boolean isProgress) {

		boolean showMore;

		ArrayList<Contact> shortenedPeople = new ArrayList<>();

		if (isProgress) {

			shortenedPeople.addAll(allPeople);
			shortenedPeople.add(new Contact("", ""));
			showMore = true;

		} else {

			shortenedPeople = truncateWithMoreItem(allPeople);
			showMore = false;
		}

		peopleAdapter = new PeopleAdapter(shortenedPeople, context, showAllPeople, showMore,this);
		// A new adapter replaces the old one, while the grid layout manager set earlier is kept.
		peopleRecyclerView.setAdapter(peopleAdapter);
	}

	/**
	 * A refused camera permission shows an OK/Cancel explanation whose OK leads to the app's
	 * settings screen, and a granted one opens the QR scanner in "SEND" mode.
	 */
	private void onCameraPermissionResult(boolean granted) {

		if (!granted) {

			PopupManager popupManager = new PopupManager();
			popupManager.showOkCancelPopup(context, context.getResources().getString(R.string.button_ok), context.getResources().getString(R.string.button_cancel), context.getResources().getString(R.string.message_permission_camera_gallery_qr_code), true, new DialogActionListener() {
				@Override
				public void onPositiveClick() {

					// Opens the app's system settings so the camera permission can be granted there
					AppUtils.getInstance().openAppSettings(context, "android.settings.APPLICATION_DETAILS_SETTINGS");
				}

				@Override
				public void onNegativeClick() {

				}
			});

		} else {

			AppUtils.getInstance().replaceFragment(context, ScanQrCodeFragment.newInstance("SEND"), "SCAN_QR_CODE_FRAGMENT", R.id.fl_main_activity, true, true);
		}
	}

	/**
	 * Takes the click's View only to match the listener's lambda shape.
	 */
	private static void dismissDialog(AlertDialog dialog, View view) {

		dialog.dismiss();
	}

	/**
	 * One popup serves two cases: true asks the user to link a bank account and false asks them to
	 * complete KYC. The same flag later chooses where OK leads in onKycPopupAction.
	 */
	private void showKycPopup(boolean isLinkBankAccount) {

		View dialogView = LayoutInflater.from(context).inflate(R.layout.popup_ok_cancel, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setView(dialogView);
		AlertDialog dialog = alertDialogBuilder.create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();

		AppCompatTextView popupText = dialogView.findViewById(R.id.tv_popup_message);
		AppCompatButton ok = dialogView.findViewById(R.id.btn_popup_ok);
		AppCompatButton cancel = dialogView.findViewById(R.id.btn_popup_cancel);

		if (isLinkBankAccount) {

			popupText.setText(context.getResources().getString(R.string.text_link_bank_account_to_proceed));

		} else {

			popupText.setText(context.getResources().getString(R.string.text_complete_kyc_to_proceed));
		}

		popupText.setTypeface(null, Typeface.BOLD);
		ok.setText(context.getResources().getString(R.string.button_ok));
		cancel.setText(context.getResources().getString(R.string.button_cancel));

		cancel.setOnClickListener(view -> DashboardFragment.dismissDialog(dialog, view));

		ok.setOnClickListener(view -> onKycPopupAction(isLinkBankAccount, dialog, view));
	}

	/**
	 * The bank-link case first enables PaymentState and then opens bank selection; the KYC case
	 * opens the wallet-link options marked "FROM_DASHBOARD". The popup is dismissed after the
	 * navigation call.
	 */
	private void onKycPopupAction(boolean isLinkBankAccount, AlertDialog dialog, View view) {

		if (isLinkBankAccount) {

			PaymentState.getInstance().setEnabled(true);

			AppUtils.getInstance().replaceFragment(context, BankSelectFragment.newInstance(true), "WALLET_SELECT_BANK_FRAGMENT", R
					.id.fl_main_activity, true, true);

		} else {

			AppUtils.getInstance().replaceFragment(context, WalletLinkOptionFragment.newInstance(true, "FROM_DASHBOARD"), "WALLET_LINK_OPTION_FRAGMENT", R
					.id.fl_main_activity, true, true);
		}

		dialog.dismiss();
	}

	/**
	 * Every method here reads this field, so code running before attach or after detach sees no
	 * context.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/**
	 * One handler for every wired view, choosing by view id. Balance-dependent actions show a
	 * loader and sync first; their callbacks hide the loader.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.iv_dashboard_profile_pic) {


			AppUtils.getInstance().replaceFragment(context, new ProfileFragment(),"PROFILE FRAGMENT", R.id.fl_main_activity,true,true);


		} else if (v.getId() == R.id.ll_dashboard_quicklinks_load) {

			// Loading tokens needs KYC at level FULL or MIN, compared without regard to case;
			// anything else gets the complete-KYC popup and returns.
			if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL") || PreferenceStore.getInstance(context).getString
					("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {

				AppUtils.getInstance().replaceFragment(context, LoadTokenFragment2.newInstance(), "LOAD_TOKEN_PARENT_FRAGMENT", R.id.fl_main_activity,
						true, true);

			} else {

				showKycPopup(false);
				return;
			}

			// This second replaceFragment runs only for FULL or MIN KYC; the KYC popup case returns
			// before it.
			AppUtils.getInstance().replaceFragment(context, LoadTokenFragment2.newInstance(), "LOAD_TOKEN_PARENT_FRAGMENT", R.id.fl_main_activity, true,
					true);

		} else if (v.getId() == R.id.ll_dashboard_quicklinks_send) {

			// onSendBalanceResult hides this loader and decides between the send options and the
			// insufficient-balance popup.
			AppUtils.getInstance().showLoader(context, context.getString(R.string.text_please_wait));

			CLUtilities.getInstance().syncWithServer(context, this::onSendBalanceResult);

		} else if (v.getId() == R.id.ll_dashboard_quicklinks_unload) {

			// At FULL KYC, unloading needs a non-empty balance that is not zero. The zero test
			// compares text, so only the exact strings "0.00" and "0.0" count as zero; otherwise
			// the user is offered the load screen.
			if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL")) {

				if (PaymentState.getInstance().getAmount() != null && !TextUtils.isEmpty(PaymentState.getInstance().getAmount()) && (!PaymentState.getInstance()
						.getAmount().equalsIgnoreCase("0.00") && !PaymentState.getInstance().getAmount().equalsIgnoreCase("0.0"))) {



					AppUtils.getInstance().replaceFragment(context, UnloadTokenFactory.newInstance(),"UNLOAD_LOAD_TOKEN_PARENT_FRAGMENT",R.id.fl_main_activity,true,true);


				} else {

					AppUtils.getInstance().showOkCancelDialog(context, context.getResources().getString(R.string.text_alert), String.format(context
									.getResources()
									.getString
											(R.string.text_navigate_load), PreferenceStore.getInstance(context).getString("USER_NAME", "")),
							context.getResources()
									.getString
											(R.string.button_ok), context.getResources().getString(R.string.button_cancel), true, new AppUtils
									.ConfirmListener
									() {
								@Override
								public void onOk() {

									AppUtils.getInstance().replaceFragment(context, LoadTokenFragment2.newInstance(), "LOAD_TOKEN_PARENT_FRAGMENT",
											R.id.fl_main_activity, true, true);
								}

								@Override
								public void onCancel() {

								}
							});
				}

			} else if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {

				// At MIN KYC, unloading also needs a non-empty session token list; without tokens
				// the user is asked to link a bank account.
				if (AnalyticsTracker.getSession().getTokenList() != null && AnalyticsTracker.getSession().getTokenList().size() > 0) {

					// At this level any non-empty amount string opens the unload flow, with no
					// zero check.
					if (PaymentState.getInstance().getAmount() != null && !TextUtils.isEmpty(PaymentState.getInstance().getAmount())) {

						AppUtils.getInstance().replaceFragment(context, UnloadTokenFactory.newInstance(),"UNLOAD_LOAD_TOKEN_PARENT_FRAGMENT",R.id.fl_main_activity,true,true);

					} else {


						AppUtils.getInstance().showOkCancelDialog(context, context.getResources().getString(R.string.text_alert), String.format(context
										.getResources()
										.getString
												(R.string.text_navigate_load), PreferenceStore.getInstance(context).getString("USER_NAME", "")),
								context.getResources()
										.getString
												(R.string.button_ok), context.getResources().getString(R.string.button_cancel), true, new AppUtils
										.ConfirmListener() {
									@Override
									public void onOk() {

										AppUtils.getInstance().replaceFragment(context, LoadTokenFragment2.newInstance(), "LOAD_TOKEN_PARENT_FRAGMENT",
												R.id.fl_main_activity, true, true);
									}

									@Override
									public void onCancel() {

									}
								});
									}

						} else {

							showKycPopup(true);
						}
				} else {

					if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {

						showKycPopup(true);

					} else {

						showKycPopup(false);
					}
				}

		} else if (v.getId() == R.id.iv_current_balance_eye || v.getId() == R.id.rl_dashboard_current_balance) {

			// Hiding clears the text and swaps the icon with no server call; showing goes through
			// syncWithServer and onBalanceToggleResult.
			if (!balanceHidden) {

				balanceHidden = true;
				balanceEyeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
						.ic_eye_closed));
				balanceText.setText("");

			} else {

				AppUtils.getInstance().showLoader(context, context.getString(R.string.text_please_wait));

				CLUtilities.getInstance().syncWithServer(context, this::onBalanceToggleResult);

			}

		} else if (v.getId() == R.id.ll_dashboard_view_wallet) {


			// onViewWalletResult hides this loader once the sync finishes.
			AppUtils.getInstance().showLoader(context, context.getString(R.string.text_please_wait));
					CLUtilities.getInstance().syncWithServer(context, this::onViewWalletResult);

				} else if (v.getId() == R.id.iv_dashboard_notification) {

				// With no notifications flagged, a popup is shown instead of the notifications
				// screen.
				if(hasNotifications == true) {


					AppUtils.getInstance().replaceFragment(context, NotificationsFragment.newInstance(this.walletResponse), "NOTIFICATION_FRAGMENT", R.id
							.fl_main_activity, true, true);

				}else {

					PopupManager popup = new PopupManager();
					popup.showOkPopup(context, null, context.getResources().getString(R.string.alert_no_notification));

				}

			}else if(v.getId()==R.id.fa_btn_scan_qr || v.getId()==R.id.ll_dashboard_scan){

			// Only the camera is requested; the answer comes back through permissionLauncher's
			// callback to onCameraPermissionResult.
			permissionLauncher.launch(new String[]{
					Manifest.permission.CAMERA
			});
		} else if (v.getId() == R.id.ll_dashboard_quicklinks_receive) {

			GenerateQrFragment generateQrFragment = GenerateQrFragment.newInstance();
			AppUtils.getInstance().replaceFragment(context, generateQrFragment, "RECEIVE_TOKEN_GENERATE_QR_CODE_FRAGMENT", R.id.fl_main_activity, true,
					true);
		} else if (v.getId() == R.id.ll_dashboard_view_more) {

			AppUtils.getInstance().replaceFragment(context, new TransactionHistoryFragment(), "TRANSACTION_HISTORY_FRAGMENT", R.id.fl_main_activity, true, true);

		} else if (v.getId() == R.id.tv_dashboard_no_recent_transaction) {

			// Retrying by tapping the text starts the task directly, without the network check
			// that refreshDashboard makes.
			DashboardFragment.TransactionHistoryTask transactionHistoryTask = new DashboardFragment.TransactionHistoryTask();
			transactionHistoryTask.execute();

		} else if (v.getId() == R.id.iv_dashboard_logout) {

			// On confirm, the logout flag is stored, finishAffinity closes this task's activities
			// and a new MainActivity is started; onViewCreated clears the flag the next time the
			// dashboard is built.
			PopupManager popupManager = new PopupManager();
			popupManager.showOkCancelPopup(context, context.getResources().getString(R.string.button_confirm), context.getResources().getString(R.string.button_cancel), getString(R.string.message_logout), true, new DialogActionListener() {
				@Override
				public void onPositiveClick() {

					PreferenceStore.getInstance(context).putBoolean("PF_LOGOUT_FROM_DASHBOARD", true);
					getActivity().finishAffinity();
					getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
				}

				@Override
				public void onNegativeClick() {

				}
			});
		}


	}

	/**
	 * Dismisses the pay dialog if it is still showing, then syncs the balance. The response is
	 * captured in the lambda and passed with the sync result to onCollectBalanceResult.
	 */
	private void onPayClicked(AlertDialog dialog, CommonResponse _response, View view) {

		if (dialog != null && dialog.isShowing())
			dialog.dismiss();

		AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));

		CLUtilities.getInstance().syncWithServer(context, result -> DashboardFragment.this.onCollectBalanceResult(_response, result));
	}

	/**
	 * Sync callback for revealing the balance. On success the eye opens and the stored amount is
	 * parsed as a double and formatted, or the zero-balance text is shown when the amount is
	 * empty. On failure a popup appears and balanceHidden stays true.
	 */
	private void onBalanceToggleResult(Boolean result) {

		AppUtils.getInstance().hideLoader(context);

		if (result) {
			balanceHidden = false;
			balanceEyeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
					.ic_dashboard_eye));

			if(PaymentState.getInstance().getAmount()!= null && !TextUtils.isEmpty(PaymentState.getInstance().getAmount())) {
				balanceText.setText(String.format(context.getResources().getString(R.string
						.text_transaction_amount), "" + AppUtils.getInstance().formatAmount(Double.parseDouble(PaymentState.getInstance().getAmount()))));
			}else {
				balanceText.setText(String.format(context.getResources().getString(R.string
						.text_transaction_amount), context.getResources().getString(R.string.text_zero_balance)));
			}


		} else {

			PopupManager popup = new PopupManager();
			popup.showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string
					.message_err_update_balance_failed));
		}
	}

	/**
	 * Sync callback for viewing the wallet. An amount above zero opens the wallet; zero or less
	 * offers the load screen; an empty amount shows the zero-balance alert; a failed sync shows
	 * the update error.
	 */
	private void onViewWalletResult(Boolean result) {

		AppUtils.getInstance().hideLoader(context);

		if (result) {

			if (PaymentState.getInstance().getAmount() != null && !TextUtils.isEmpty(PaymentState.getInstance().getAmount())) {

				if (Double.parseDouble(PaymentState.getInstance().getAmount()) > 0) {

					AppUtils.getInstance().replaceFragment(context, UserWalletFragment.newInstance(), "USER_WALLET_PARENT_FRAGMENT", R.id
							.fl_main_activity, true, true);

				} else {

					PopupManager popupManager = new PopupManager();
					popupManager.showOkPopupWithCallback(context, context.getString(R.string.message_insufficient_balance), context.getString(R.string
							.message_load_token), new DialogHelper.DialogActionListener() {

						@Override
						public void onConfirm() {


							AppUtils.getInstance().replaceFragment(context, LoadTokenFragment2.newInstance(), "LOAD_TOKEN_PARENT_FRAGMENT", R.id
									.fl_main_activity, true, true);
						}

						@Override
						public void onCancel() {

						}
					});
				}
			} else {

				PopupManager popup = new PopupManager();
				popup.showOkPopup(context, null, context.getResources().getString(R.string.alert_zero_balance_view_wallet));
			}

		} else {

			PopupManager popup = new PopupManager();
			popup.showOkPopup(context, context.getResources().getString(R.string.text_alert), context
					.getResources().getString(R.string.message_err_update_balance_failed));
		}
	}

	/**
	 * Sync callback for sending. An amount above zero opens the send options. Zero, negative and
	 * empty amounts all get the insufficient-balance popup that offers loading, and a failed sync
	 * shows the update error.
	 */
	private void onSendBalanceResult(Boolean result) {

		AppUtils.getInstance().hideLoader(context);

		if (result) {

			if (PaymentState.getInstance().getAmount() != null && !TextUtils.isEmpty(PaymentState.getInstance().getAmount())) {

				if (Double.parseDouble(PaymentState.getInstance().getAmount()) > 0) {

					AppUtils.getInstance().replaceFragment(context, SendTokenOptionsFragment.newInstance(), "SEND_TOKEN_OPTIONS_FRAGMENT", R.id
							.fl_main_activity, true, true);

				} else {

					PopupManager popupManager = new PopupManager();
					popupManager.showOkPopupWithCallback(context, context.getString(R.string.message_insufficient_balance), context.getString(R.string
							.message_load_token), new DialogHelper.DialogActionListener() {

						@Override
						public void onConfirm() {


							AppUtils.getInstance().replaceFragment(context, LoadTokenFragment2.newInstance(), "LOAD_TOKEN_PARENT_FRAGMENT", R.id
									.fl_main_activity, true, true);
						}

						@Override
						public void onCancel() {

						}
					});
				}
			} else {

				PopupManager popupManager = new PopupManager();
				popupManager.showOkPopupWithCallback(context, context.getString(R.string.message_insufficient_balance), context.getString(R.string
						.message_load_token), new DialogHelper.DialogActionListener() {

					@Override
					public void onConfirm() {


						AppUtils.getInstance().replaceFragment(context, LoadTokenFragment2.newInstance(), "LOAD_TOKEN_PARENT_FRAGMENT", R.id
								.fl_main_activity, true, true);


					}

					@Override
					public void onCancel() {

					}
				});
			}

		} else {

			PopupManager popup = new PopupManager();
			popup.showOkPopup(context, context.getResources().getString(R.string.text_alert), context
					.getResources().getString(R.string.message_err_update_balance_failed));
		}
	}

	/**
	 * Sync callback for paying a validated address. It needs a successful sync and a balance above
	 * zero, and the target wallet must differ from the user's own; then it opens the send flow
	 * with the validation response.
	 */
	private void onCollectBalanceResult(CommonResponse _response, Boolean result) {

		AppUtils.getInstance().hideLoader(context);

		if (result) {

			if (PaymentState.getInstance().getAmount() != null && !TextUtils.isEmpty(PaymentState.getInstance().getAmount())) {

				// Parsed once and reused for the comparison below.
				double amount = Double.parseDouble(PaymentState.getInstance().getAmount());

				if (amount > 0) {

					// A collect request to the user's own wallet is not allowed
					if (_response.walletDetails.walletAddress != null && PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "") !=
							null && _response.walletDetails.walletAddress.equalsIgnoreCase(PreferenceStore.getInstance(context).getString
							("USER_WALLET_ADDRESS", ""))) {

						// A popup whose buttons do nothing, so the user stays on the dashboard.
						PopupManager popupManager = new PopupManager();
						popupManager.showOkPopupWithCallback(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.alert_collect_request), new DialogHelper.DialogActionListener() {
							@Override
							public void onConfirm() {

							}

							@Override
							public void onCancel() {

							}
						});

					} else {

						// The validation response carries the payee's wallet details into the send
						// flow.
						AppUtils.getInstance().replaceFragment(context, SendTokenFragment.newInstance(_response), "SEND_TOKEN_VIEW_PAGER_PARENT_FRAGMENT",
								R.id.fl_main_activity, true, true);
					}

				} else {

					PopupManager popupManager = new PopupManager();
					popupManager.showOkPopupWithCallback(context, context.getString(R.string.message_insufficient_balance), context.getString(R.string
							.message_load_token), new DialogHelper.DialogActionListener() {

						@Override
						public void onConfirm() {


							AppUtils.getInstance().replaceFragment(context, LoadTokenFragment2.newInstance(), "LOAD_TOKEN_PARENT_FRAGMENT", R.id
									.fl_main_activity, true, true);

						}

						@Override
						public void onCancel() {

						}
					});
				}

			} else {

				PopupManager popup = new PopupManager();
				popup.showOkPopup(context, context.getResources().getString(R.string.text_alert), context
						.getResources().getString(R.string.message_err_update_balance_failed));
			}

		} else {

			PopupManager popup = new PopupManager();
			popup.showOkPopup(context, context.getResources().getString(R.string.text_alert), context
					.getResources().getString(R.string.message_err_update_balance_failed));
		}
	}

	/**
	 * Rows whose txnType is null are ignored. The id is stored before opening the details because
	 * openTransactionDetails reads it from the field, not from its argument.
	 */
	private void onTransactionSelected(HistoryDetails historyDetails) {

		if (historyDetails != null && historyDetails.txnType != null) {
			selectedTxnId = historyDetails.txnId;
			openTransactionDetails(historyDetails);

		}
	}


	/**
	 * Runs on every resume, so the title bar and the transparent status bar are applied again
	 * after returning from other screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AppUtils.getInstance().hideTitleBar(context);
		AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context,android.R.color.transparent);
	}

	/**
	 * Styles the host window and bottom menu, then builds the views. context is cast to
	 * MainActivity, so the fragment must be hosted by that activity.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AppUtils.getInstance().setWindowBackground((AppCompatActivity) context, R.drawable.background_gradient);
		AppUtils.getInstance().clearLightStatusBar((AppCompatActivity) context, 0);
		AppUtils.getInstance().showBottomMenu(context);

		((MainActivity) context).setBottomNavSelection(R.id.bnv_home);

		initViews(view);
		// Bound after initViews, once deviceInfo has already been read from the same helper.
		DeviceInfoHelper.getInstance().bindActivity(this.context, this.getActivity());

		// When the SIM has changed, a popup is shown whose OK closes all of the task's activities.
		if (((MainActivity) context).hasSimChanged()) {

			PopupManager popupManager = new PopupManager();
			popupManager.showOkPopupWithCallback(context, context.getString(R.string._alert), getString(R.string.message_different_sim), new DialogHelper.DialogActionListener() {
				@Override
				public void onConfirm() {

					((MainActivity) context).finishAffinity();
				}

				@Override
				public void onCancel() {

				}
			});
		}

		// Clears the flag that the logout confirmation sets.
		PreferenceStore.getInstance(context).putBoolean("PF_LOGOUT_FROM_DASHBOARD", false);
		// Installed here, after the views are wired, so a camera permission result reaches
		// onCameraPermissionResult.
		setPermissionHandler((value) -> onCameraPermissionResult(value));

	}


	/**
	 * Routes a tapped history row to the status screen for its txnType, copying the row's fields
	 * into a Transaction, or a WalletTransaction for RECEIVE_COLLECT. Each branch passes
	 * "FROM_TRANSACTION_HISTORY" where the target takes a source label. Types not listed end in a
	 * popup.
	 */
	public void openTransactionDetails(HistoryDetails historyDetails) {

		// Any stored lock details for the selected transaction are removed before routing.
		if(PreferenceStore.getInstance(context).contains("PF_TOKEN_LOCKED_DETAILS" +selectedTxnId)){

			PreferenceStore.getInstance(context).remove("PF_TOKEN_LOCKED_DETAILS" +selectedTxnId);
		}

		// txnType is matched without regard to case. LOAD is the only branch that passes false as
		// the fifth replaceFragment argument.
		if(historyDetails.txnType.equalsIgnoreCase("LOAD")){

			Transaction transaction = new Transaction();
			transaction.setTxnStatus(historyDetails.txnStatus);
			transaction.setTxnTime(historyDetails.txnTime);
			transaction.setTxnAmount(historyDetails.amountDetails.amount);
			transaction.setTxnId(historyDetails.txnId);
			transaction.setDrCrFlag(historyDetails.drCrFlag);
			transaction.setPurposeCode(historyDetails.purposeCode);
			transaction.setErrorCode(historyDetails.errCode);

			if(historyDetails.paymentMode!=null) {
				transaction.setPaymentMode(historyDetails.paymentMode);
			}

			if(historyDetails.upiRefId!=null) {
				transaction.setUpiRefId(historyDetails.upiRefId);
			}

			AppUtils.getInstance().replaceFragment(context, LoadTokenStatusFragment.newInstance(transaction,"",historyDetails.amountDetails,"FROM_TRANSACTION_HISTORY",historyDetails.tokenBankDetails), "LOAD_TOKEN_STATUS_FRAGMENT", R.id.fl_main_activity, false, true);

		}else if(historyDetails.txnType.equalsIgnoreCase("PAY")){

			// PAY copies both parties' names and the sender's wallet; its amount string is parsed
			// to a double for the status screen.
			Transaction transaction = new Transaction();
			transaction.setTxnStatus(historyDetails.txnStatus);
			transaction.setTxnTime(historyDetails.txnTime);
			transaction.setTxnAmount(historyDetails.amountDetails.amount);
			transaction.setTxnId(historyDetails.txnId);
			transaction.setToName(historyDetails.toName);
			transaction.setFromWalletAddress(historyDetails.fromWalletAddress);
			transaction.setFromName(historyDetails.fromName);
			transaction.setDrCrFlag(historyDetails.drCrFlag);
			transaction.setPurposeCode(historyDetails.purposeCode);
			transaction.setErrorCode(historyDetails.errCode);

			AppUtils.getInstance().replaceFragment(context, TokenSendStatusFragment.newInstance(null, Double.parseDouble(historyDetails.amountDetails.amount), transaction, "", "FROM_TRANSACTION_HISTORY",false,historyDetails.amountDetails,null), "SEND_TOKEN_STATUS_FRAGMENT", R.id.fl_main_activity, true, true);

		}else if(historyDetails.txnType.equalsIgnoreCase("RECEIVE")){

			// RECEIVE copies both wallets and names; its amount is also parsed to a double.
			Transaction transaction = new Transaction();
			transaction.setTxnStatus(historyDetails.txnStatus);
			transaction.setTxnTime(historyDetails.txnTime);
			transaction.setTxnAmount(historyDetails.amountDetails.amount);
			transaction.setTxnId(historyDetails.txnId);
			transaction.setToWalletAddress(historyDetails.toWalletAddress);
			transaction.setToName(historyDetails.toName);
			transaction.setFromWalletAddress(historyDetails.fromWalletAddress);
			transaction.setFromName(historyDetails.fromName);
			transaction.setDrCrFlag(historyDetails.drCrFlag);
			transaction.setPurposeCode(historyDetails.purposeCode);
			transaction.setErrorCode(historyDetails.errCode);

			AppUtils.getInstance().replaceFragment(context,TokenStatusFragment.newInstance(Double.parseDouble(historyDetails.amountDetails.amount),transaction,"FROM_TRANSACTION_HISTORY",historyDetails.amountDetails,"",""),"REQUEST_TOKEN_STATUS_FRAGMENT",R.id.fl_main_activity,true,true);

		}else if(historyDetails.txnType.equalsIgnoreCase("UNLOAD")){

			// UNLOAD copies the same fields as LOAD and passes the token bank details to its
			// status screen.
			Transaction transaction = new Transaction();
			transaction.setTxnStatus(historyDetails.txnStatus);
			transaction.setTxnTime(historyDetails.txnTime);
			transaction.setTxnAmount(historyDetails.amountDetails.amount);
			transaction.setTxnId(historyDetails.txnId);
			transaction.setDrCrFlag(historyDetails.drCrFlag);
			transaction.setPurposeCode(historyDetails.purposeCode);
			transaction.setErrorCode(historyDetails.errCode);

			AppUtils.getInstance().replaceFragment(context,UnloadTokenStatusFragment.newInstance(transaction,"",historyDetails.amountDetails,"FROM_TRANSACTION_HISTORY",historyDetails.tokenBankDetails),"UN_LOAD_TOKEN_STATUS_FRAGMENT",R.id.fl_main_activity,true,true);

		}else if(historyDetails.txnType.equalsIgnoreCase("PAY_COLLECT")) {

			// PAY_COLLECT fills the first argument of ReceiveTokenStatusFragment.newInstance, and
			// RECEIVE_COLLECT below fills the second; both use the same fragment tag.
			Transaction transaction = new Transaction();
			transaction.setTxnStatus(historyDetails.txnStatus);
			transaction.setTxnTime(historyDetails.txnTime);
			transaction.setTxnAmount(historyDetails.amountDetails.amount);
			transaction.setTxnId(historyDetails.txnId);
			transaction.setFromWalletAddress(historyDetails.fromWalletAddress);
			transaction.setPayerVpa(historyDetails.fromVpa);
			transaction.setFromName(historyDetails.fromName);
			transaction.setDrCrFlag(historyDetails.drCrFlag);
			transaction.setPurposeCode(historyDetails.purposeCode);
			transaction.setErrorCode(historyDetails.errCode);

			AppUtils.getInstance().replaceFragment(context, ReceiveTokenStatusFragment.newInstance(transaction,null), "SEND_TOKEN_USER_DETAILS_FRAGMENT", R.id.fl_main_activity, true, true);

		}else if(historyDetails.txnType.equalsIgnoreCase("RECEIVE_COLLECT")){

			// RECEIVE_COLLECT uses WalletTransaction and copies the receiving side's wallet, VPA
			// and name, without an error code.
			WalletTransaction transaction = new WalletTransaction();
			transaction.setTxnStatus(historyDetails.txnStatus);
			transaction.setTxnTime(historyDetails.txnTime);
			transaction.setTxnAmount(historyDetails.amountDetails.amount);
			transaction.setTxnId(historyDetails.txnId);
			transaction.setToWalletAddress(historyDetails.toWalletAddress);
			transaction.setToVpa(historyDetails.toVpa);
			transaction.setToName(historyDetails.toName);
			transaction.setDrCrFlag(historyDetails.drCrFlag);
			transaction.setPurposeCode(historyDetails.purposeCode);

			AppUtils.getInstance().replaceFragment(context,ReceiveTokenStatusFragment.newInstance(null,transaction),"SEND_TOKEN_USER_DETAILS_FRAGMENT",R.id.fl_main_activity,true,true);

		}
		else {

			// For any other type, a stored lock entry whose map contains the selected id gives the
			// token-locked message; an entry without that id gives the generic failure popup.
			if(PreferenceStore.getInstance(context).contains("PF_TOKEN_LOCKED_DETAILS" + selectedTxnId)) {

				HashMap<String, Object> hashMap = new Gson().fromJson(PreferenceStore.getInstance(context).getString("PF_TOKEN_LOCKED_DETAILS" + selectedTxnId, ""), new TypeToken<HashMap<String, Object>>() {
				}.getType());

				if (hashMap.containsKey(selectedTxnId)) {

					hashMap.get(selectedTxnId);
					PopupManager popupManager = new PopupManager();
					popupManager.showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.text_token_locked_user_info));
				} else {

					PopupManager popupManager = new PopupManager();
					popupManager.showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.alert_failed_individual_transaction_details));

				}
			}else {

				// Without a lock entry, a non-empty transaction description is shown in the alert;
				// otherwise an internal-server-error popup appears.
				if(historyDetails.txnDescription != null && !TextUtils.isEmpty(historyDetails.txnDescription)) {

					AppUtils.getInstance().showAlert(context,historyDetails.txnDescription,context.getResources().getString(R.string._alert),context.getResources().getString(R.string.alert_failed_individual_transaction_details));

				}else {

					PopupManager popupManager = new PopupManager();
					popupManager.showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error), context.getResources().getString(R.string.alert_failed_individual_transaction_details));

				}
			}
		}
	}

	/**
	 * Fetches the recent transaction history off the main thread and applies it on the main
	 * thread. It is an inner class because it reads deviceInfo and context and writes the
	 * fragment's views.
	 */
	public final class TransactionHistoryTask extends AsyncTask<Void, Void, String> {

		private TspInteractionManager apiManager;

		public TransactionHistoryTask() {

			// Each task gets its manager from TspInteractionManager.getInstance with the response
			// key and port from NetworkConstants.
			this.apiManager = TspInteractionManager.getInstance(NetworkConstants.responseKey,
					NetworkConstants.serverPort);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... groups) {

			// A new id is made for each request: the fixed prefix "001" followed by
			// generateTxnId(32).
			String txnId = "001" + AppUtils.getInstance().generateTxnId(32);

			// Sends the stored VPA and wallet address with the fixed arguments "1" and "5".
			// Missing preferences are sent as empty strings.
			return apiManager.fetchTxnHistory(txnId, deviceInfo, PreferenceStore.getInstance
					(context).getString("USER_VPA", ""), PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS",
					""), "1", "5");
		}

		/**
		 * Parses with the "Load_wallet" key; a parse exception is logged and treated like a null
		 * response. Success with rows fills people and list, success without rows shows the empty
		 * text, and anything else shows the retry message.
		 */
		@Override
		protected void onPostExecute(String response) {

			ResponseParser mResponseParser = new ResponseParser();
			CommonResponse mCommonResponse = null;

			try {

				mCommonResponse = mResponseParser.parse(response, "Load_wallet");

			} catch (Exception exception) {

				AppLogger.getInstance().logException(exception);
			}

			if (mCommonResponse != null && mCommonResponse.errCode != null && mCommonResponse.errCode.equalsIgnoreCase(NetworkConstants
					.successErrCode)
					&& mCommonResponse.transactionHistoryList != null && mCommonResponse.transactionHistoryList.size() > 0) {

				// People are refreshed from the same rows before the list is drawn, so both
				// sections reflect the same fetch.
				updateRecentContacts(mCommonResponse.transactionHistoryList);
				noTransactionText.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				transactionRecyclerView.setVisibility(View.VISIBLE);
				transactionAdapter.setData(mCommonResponse.transactionHistoryList);
				transactionAdapter.notifyDataSetChanged();

			} else if (mCommonResponse != null && mCommonResponse.errCode != null && mCommonResponse.errCode.equalsIgnoreCase(NetworkConstants
					.successErrCode)) {

				// A successful but empty history is not an error, so the no-transactions text is
				// shown instead of the retry prompt.
				progressBar.setVisibility(View.GONE);
				noTransactionText.setVisibility(View.VISIBLE);
				noTransactionText.setText(context.getResources().getString(R.string.text_no_transaction_displayed));

			} else {

				showTransactionFetchError();
				// The error code and message are logged only when parsing produced a response.
				if (mCommonResponse != null) {
					AppLogger.getInstance().logError("ContentValues", "Fetched Transaction History Failed - Error code : " + mCommonResponse.errCode + ".Error " +
							"message : " + mCommonResponse.err_msg);
				}
			}
		}
	}

	/**
	 * Checks a counterparty VPA with the server before paying. onPreExecute shows a loader,
	 * doInBackground sends the request, and onPostExecute hides the loader and opens the pay
	 * dialog or a failure popup.
	 */
	public final class ValidateAddressTask extends AsyncTask<Void, Void, String> {

		private TspInteractionManager apiManager;

		private final String vpa;

		public ValidateAddressTask(String vpa) {
			this.vpa = vpa;
			this.apiManager = TspInteractionManager.getInstance(NetworkConstants.responseKey,
					NetworkConstants.serverPort);
		}

		public String doInBackground(Void... params) {

			// The same generated id is used as the request message id and as the Txn id.
			String messageId = "001" + AppUtils.getInstance().generateTxnId(32);
			String timeStamp = CLUtilities.getInstance().getCurrentTimestamp();

			// A zero-amount request typed "ValAdd" carries the user's phone number, the
			// organisation id and a timestamp.
			Txn txn = new Txn();
			txn.setMobile(PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""));
			txn.setId(messageId);
			txn.setTxnType("ValAdd");
			txn.setSubType("ValAdd");
			txn.setNote("");
			txn.setAmount("0");
			txn.setRefUrl("http://upi");
			txn.setNote("");
			txn.setOrgRespCode("00");
			txn.setOrgId(CLUtilities.getInstance().getProdOrgId());
			txn.setTs(CLUtilities.getInstance().getCurrentTimestamp());
			txn.setOrgRespCode("56");

			// Info describes the user's own account: the stored wallet address and name.
			Info info = new Info();
			info.setType("ACCOUNT");
			info.setId(PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", ""));
			info.setVerifiedAddress("TRUE");
			info.setVerifiedName(PreferenceStore.getInstance(context).getString("USER_NAME", ""));

			// The payer is the user: the current device info, the stored VPA and name, and fixed
			// code, sequence and type values.
			Payer payer = new Payer();
			payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceInfo());
			payer.setAddr(PreferenceStore.getInstance(getContext()).getString("USER_VPA", ""));
			payer.setName(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
			payer.setCode("0000");
			payer.setSeqNum("1");
			payer.setType("PERSON");

			Payee payee = new Payee();
			payee.setSeqNum("1");
			// The payee address is the VPA being validated; no other payee details are sent.
			payee.setAddr(this.vpa);

			return this.apiManager.validateAddress(messageId, deviceInfo, txn, info, payer, payee, timeStamp);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The verifying loader stays up until onPostExecute hides it.
			AppUtils.getInstance().showLoader(context, context.getString(R.string.text_verifying_user));
		}


		@Override
		protected void onPostExecute(String response) {

			AppUtils.getInstance().hideLoader(context);

			ResponseParser parser = new ResponseParser();
			CommonResponse commonResponse = null;

			try {

				// Parsed with the "validateAddressNew" key. A failure is logged and leaves
				// commonResponse null, which then takes the verification-failed path.
				commonResponse = parser.parse(response, "validateAddressNew");

			} catch (Exception exception) {

				AppLogger.getInstance().logException(exception);
			}

			if (commonResponse != null && commonResponse.errCode != null && commonResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {

				// Only a success code opens the pay dialog, which reads walletDetails from this
				// response.
				showPayRequestDialog(commonResponse);

			} else {

				PopupManager popup = new PopupManager();
				popup.showOkPopup(context, context.getResources().getString(R.string.title_verification_failed), context
						.getResources().getString(R.string.message_generic_error));
			}
		}
	}
}
