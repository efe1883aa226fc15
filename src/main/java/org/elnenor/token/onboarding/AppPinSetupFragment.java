/*
 * Runs the onboarding step in which the user authenticates and the app then loads the account
 * provider list and the user's wallet. A tap on the next button starts AuthManager authentication.
 * On success, and only with a network connection, ListProvidersTask fetches and parses the
 * provider list, stores the entry matching the configured TSP id in PreferenceStore, and then
 * starts FetchAccountsTask. That task decrypts the wallet response, saves wallet details to
 * preferences and replaces the screen with either the wallet selection step or the wallet name
 * step. Each task shows the shared loader before its request and hides it when the result arrives,
 * and failed or unrecognised responses end in an OK popup.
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
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.elnenor.token.R;
import org.elnenor.token.common.model.BankListItem;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.WalletAccount;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.AuthCallback;
import org.elnenor.token.utils.AuthManager;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PreferenceStore;
import response.ResponseParser;

/**
 * Onboarding step that authenticates the user and then loads the wallet account.
 */
public class AppPinSetupFragment extends Fragment implements View.OnClickListener {

  /**
   * Set in onAttach and read by the fragment's lifecycle methods and by the UI-thread callbacks of
   * every inner task.
   */
  private Context context;
  private AppCompatButton nextButton;

  /**
   * Called from onViewCreated, so the button lookup runs only after the layout is inflated. The
   * null check covers the case where no loader dialog was ever created, and an open loader is
   * closed so the screen starts without one over it.
   */
  private void bindViews(View view) {
    nextButton = (AppCompatButton) view.findViewById(R.id.btn_next);
    nextButton.setOnClickListener(this);
    if ((AppUtils.getInstance().loaderDialog != null) && AppUtils.getInstance().loaderDialog.isShowing()) {
      AppUtils.getInstance().loaderDialog.dismiss();
    }
  }

  public AppPinSetupFragment() {
    // Required empty public constructor
  }

  public static AppPinSetupFragment newInstance() {
    return new AppPinSetupFragment();
  }

  /**
   * This single call drives the rest of the step: the task shows its own loader and, on success,
   * chains into FetchAccountsTask.
   */
  public void loadProviders() {
    ListProvidersTask task = new ListProvidersTask();
    task.execute();
  }

  /**
   * onAttach runs before onCreate in the fragment lifecycle, which is why onCreate can already use
   * this context for the title bar.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onClick(View v) {
    // Only btn_next is handled; any other view id falls through the switch and nothing happens.
    switch (v.getId()) {
      case R.id.btn_next:
        AuthManager.getInstance().authenticate(context, new AuthCallback() {
          @Override
          public void onSuccess() {
            // The network check happens only after authentication succeeds, so an offline user
            // still authenticates and then sees the no-internet popup.
            if (AppUtils.getInstance().isNetworkConnected(context)) {
              loadProviders();
            } else {
              PopupManager popupManager = new PopupManager();
              popupManager.showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
            }
          }

          @Override
          public void onError(int errorCode, CharSequence errString) {
            // Error code 14 gets the not-enrolled message, while 101 and every other code get the
            // same biometric failure message, so the first and last branches behave the same.
            if ((errorCode == 101)) {
              PopupManager popupManager = new PopupManager();
              popupManager.showOkPopup(context, "", getString(R.string.error_biometric_fail));
            } else if (errorCode == 14) {
              PopupManager popupManager = new PopupManager();
              popupManager.showOkPopup(context, "", getString(R.string.error_biometric_not_enrolled));
            } else {
              PopupManager popupManager = new PopupManager();
              popupManager.showOkPopup(context, "", getString(R.string.error_biometric_fail));
            }
          }
        });
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Depends on the context captured in onAttach, since the fragment has no view yet at this
    // point.
    AppUtils.getInstance().setTitleBar(context, context.getResources().getString(R.string.title_authentication_process));
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_setup_app_pin, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The button binding runs here because the view returned by onCreateView is only available
    // from this point.
    bindViews(view);
  }

  /**
   * With a private constructor, the shown code starts this task only through loadProviders.
   */
  public final class ListProvidersTask extends AsyncTask<Void, Void, String> {

    private ListProvidersTask() {
    }

    @Override
    public String doInBackground(Void... params) {
      // Each request gets a fresh transaction id from AppUtils.
      String txnId = AppUtils.getInstance().generateTxnIdDefault();
      TspInteractionManager mgrProxy =
          TspInteractionManager.getInstance(NetworkConstants.serverUrl);
      // Runs on the background thread; the raw response string is passed unchanged to
      // onPostExecute, which parses it on the UI thread.
      String encData = mgrProxy.fetchBankList(txnId);
      return encData;
    }

    @Override
    public void onPostExecute(String encData) {
      // The loader is hidden first so that every outcome, including the error popup, appears
      // without it.
      AppUtils.getInstance().hideLoader(context);
      AppLogger.getInstance().log("Enc List Acc Provider :", encData);
      ResponseParser parser = new ResponseParser();
      CommonResponse listAccountProviders = null;
      // A parse exception is only logged and leaves listAccountProviders null, which sends the
      // flow to the error popup below.
      try {

        listAccountProviders = parser.parseResponse(encData, "listAccountProviders");

      } catch (Exception e) {
        AppLogger.getInstance().logException(e);
      }

      if (listAccountProviders != null && listAccountProviders.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
        // Only the first provider whose tspId matches the configured id, ignoring case, is saved,
        // because the break stops the loop. If no provider matches, the three preference keys keep
        // their earlier values and the flow still goes on to the wallet fetch.
        for (BankListItem item : listAccountProviders.bankList) {
          if (item.tspId.equalsIgnoreCase(CLUtilities.getInstance().getTspId())) {
            PreferenceStore.getInstance(context).putString("TSP_ADDR", item.walletAddress);
            PreferenceStore.getInstance(context).putString("PF_META_TSP_NAME", item.bankName);
            PreferenceStore.getInstance(context).putString("TSP_FORMAT_TYPE", item.formatType);
            break;
          }
        }

        // Starting this from onPostExecute keeps the two requests in strict order: the wallet
        // fetch begins only after the provider list has been handled.
        FetchAccountsTask readTask = new FetchAccountsTask(DeviceInfoHelper.getInstance().getDeviceInfo(), "FETCH");
        readTask.execute();

      } else {
        PopupManager popupManager = new PopupManager();
        // The title falls back to the internal server error text when the response or its err_msg
        // is null; the body is always the generic error message.
        popupManager.showOkPopup(context, ((listAccountProviders == null || listAccountProviders.err_msg == null) ? context.getResources().getString(R.string.title_internal_server_error) : listAccountProviders.err_msg), context.getResources().getString(R.string.message_generic_error));
      }

    }

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
    }
  }

  public final class FetchAccountsTask extends AsyncTask<Void, Void, String> {

    private DeviceInfo deviceInfo;
    private String requestType;

    /**
     * requestType is forwarded to createWallet; the only shown caller passes "FETCH".
     */
    public FetchAccountsTask(DeviceInfo deviceInfo, String requestType) {
      this.deviceInfo = deviceInfo;
      this.requestType = requestType;
    }

    @Override
    public String doInBackground(Void... params) {
      String enc = null;
      String txnId = AppUtils.getInstance().generateTxnIdDefault();
      // A missing phone number is sent as an empty string, not null.
      String phoneNumber = PreferenceStore.getInstance(getContext()).getString("PHONE_NUMBER", "");
      TspInteractionManager mgrProxy =
          TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
      enc = mgrProxy.createWallet(txnId, deviceInfo, phoneNumber, null, requestType);
      return enc;

    }

    @Override
    public void onPostExecute(String enc) {
      AppUtils.getInstance().hideLoader(context);
      AppLogger.getInstance().log("Req ListAcc resposne :", enc);
      ResponseParser parser = new ResponseParser();
      JSONObject json = null;
      // A JSONException here is swallowed and leaves json null. The json.getString call below then
      // throws inside the second try, whose catch logs it, so malformed input ends as a null
      // response and reaches the error popup.
      try {
        json = new JSONObject(enc);
      } catch (JSONException e) {
      }
      CommonResponse regDeviceGenerateOtpResponse = null;
      try {
        // The "resp" field is decrypted with responseKey before Gson maps it; any exception here is
        // only logged and treated as a failed response.
        regDeviceGenerateOtpResponse = new Gson().fromJson(
            parser.decrypt(json.getString("resp"), NetworkConstants.responseKey),
            CommonResponse.class);

      } catch (Exception e) {
        AppLogger.getInstance().logException(e);
      }
      AppLogger.getInstance().log("Fetch Account List response :", new Gson().toJson(regDeviceGenerateOtpResponse));
      // There are three outcomes. A success stores the wallet data and moves on; codeSN or codeSS
      // moves to the name step without storing anything; anything else, including a null response,
      // shows a popup.
      if (regDeviceGenerateOtpResponse != null && regDeviceGenerateOtpResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {

        TspInteractionManager.pendingSessionId = null;
        PreferenceStore.getInstance(context).putString("WALLET_CREATED", "WALLET_CREATED");
        PreferenceStore.getInstance(context).putString("USER_WALLET_ADDRESS", (regDeviceGenerateOtpResponse.walletAddress != null ? regDeviceGenerateOtpResponse.walletAddress : ""));
        // USER_VPA is the wallet address with NetworkConstants.selectedBank appended, so an
        // address "abc" and a selectedBank of "xyz" give "abcxyz". Both this key and
        // USER_WALLET_ADDRESS become empty strings when the address is null.
        PreferenceStore.getInstance(context).putString("USER_VPA", (regDeviceGenerateOtpResponse.walletAddress != null ? regDeviceGenerateOtpResponse.walletAddress + NetworkConstants.selectedBank : ""));
        TspInteractionManager.pendingSessionId = null;
        PreferenceStore.getInstance(context).putString("APPGEN_TOKEN", (regDeviceGenerateOtpResponse.deviceInfo.app_gen_id != null ? regDeviceGenerateOtpResponse.deviceInfo.app_gen_id : ""));

        // With a non-empty address, only the first entry of walletDetailList is read, so the
        // selection screen receives exactly one account however many entries the list holds. A
        // null or empty address sends the user to the name step instead.
        if (!TextUtils.isEmpty(regDeviceGenerateOtpResponse.walletAddress)) {
          ArrayList<WalletAccount> wallets = new ArrayList<>();
          // Name and KYC status are stored as empty strings rather than null when the response
          // leaves them blank.
          PreferenceStore.getInstance(context).putString("USER_NAME", (!TextUtils.isEmpty(regDeviceGenerateOtpResponse.walletDetailList.get(0).name) ? regDeviceGenerateOtpResponse.walletDetailList.get(0).name : ""));
          WalletAccount account = new WalletAccount();
          account.setWalletAddress(regDeviceGenerateOtpResponse.walletDetailList.get(0).walletAddress);
          account.setKycStatus(!TextUtils.isEmpty(regDeviceGenerateOtpResponse.walletDetailList.get(0).kycStatus) ? regDeviceGenerateOtpResponse.walletDetailList.get(0).kycStatus : "");
          account.setName(!TextUtils.isEmpty(regDeviceGenerateOtpResponse.walletDetailList.get(0).name) ? regDeviceGenerateOtpResponse.walletDetailList.get(0).name : "");
          wallets.add(account);
          // The tag "LIST_ACCOUNT_FRAGMENT" identifies the new fragment placed in
          // fl_main_activity; both branches use the same container and flags.
          AppUtils.getInstance().replaceFragment(context, WalletSelectionFragment2.newInstanceWithWallets(wallets), "LIST_ACCOUNT_FRAGMENT",
              R.id.fl_main_activity, false, true);
        } else {
          AppUtils.getInstance().replaceFragment(context, WalletNameFragment.newInstance(), "WALLET_PROFILE_NAME_FRAGMENT",
              R.id.fl_main_activity, false, true);
        }

      } else if (regDeviceGenerateOtpResponse != null && (regDeviceGenerateOtpResponse.errCode.equalsIgnoreCase(NetworkConstants.codeSN) || regDeviceGenerateOtpResponse.errCode.equalsIgnoreCase(NetworkConstants.codeSS))) {
        AppUtils.getInstance().replaceFragment(context, WalletNameFragment.newInstance(), "WALLET_PROFILE_NAME_FRAGMENT",
            R.id.fl_main_activity, false, true);
      } else {
        PopupManager popupManager = new PopupManager();
        popupManager.showOkPopup(context, ((regDeviceGenerateOtpResponse != null && !TextUtils.isEmpty(regDeviceGenerateOtpResponse.err_msg)) ? regDeviceGenerateOtpResponse.err_msg : context.getResources().getString(R.string.title_internal_server_error)), context.getResources().getString(R.string.message_generic_error));
      }

    }

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
    }
  }

  /**
   * Sends an OTP request in the background and checks the decrypted reply. A success leaves the
   * screen unchanged, and only a failure produces visible output, the generic error popup.
   */
  public final class CreateDeviceTask extends AsyncTask<Void, Void, String> {

    private DeviceInfo deviceInfo;
    private String requestType;

    public CreateDeviceTask(DeviceInfo deviceInfo, String requestType) {
      this.deviceInfo = deviceInfo;
      this.requestType = requestType;
    }

    @Override
    public String doInBackground(Void... params) {
      String enc = null;
      String txnId = AppUtils.getInstance().generateTxnIdDefault();
      String phoneNumber = PreferenceStore.getInstance(getContext()).getString("PHONE_NUMBER", "");
      TspInteractionManager mgrProxy =
          TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
      enc = mgrProxy.requestMgatOtp("", "", null, "");
      return enc;

    }

    @Override
    public void onPostExecute(String enc) {
      AppUtils.getInstance().hideLoader(context);
      AppLogger.getInstance().log("Req Create Device :", enc);
      ResponseParser parser = new ResponseParser();
      JSONObject json = null;
      try {
        // Unlike FetchAccountsTask, a JSONException here is logged. The null json still fails in
        // the next try and ends as a null response.
        json = new JSONObject(enc);
      } catch (JSONException e) {
        AppLogger.getInstance().logException(e);
      }
      CommonResponse regDeviceGenerateOtpResponse = null;
      try {
        regDeviceGenerateOtpResponse = new Gson().fromJson(
            parser.decrypt(json.getString("resp"), NetworkConstants.responseKey),
            CommonResponse.class);
        AppLogger.getInstance().log("CommonResponseOtp", new Gson().toJson(regDeviceGenerateOtpResponse));
      } catch (Exception e) {
        AppLogger.getInstance().logException(e);
      }

      // Success here means the literal errCode "00" rather than NetworkConstants.successErrCode. A
      // null response or any other code shows the internal server error popup.
      if (regDeviceGenerateOtpResponse == null || !regDeviceGenerateOtpResponse.errCode.equalsIgnoreCase("00")) {
        PopupManager popupManager = new PopupManager();
        popupManager.showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error), context.getResources().getString(R.string.message_generic_error));
      }
    }

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
    }
  }

}
