/*
 * Guides a customer through an ordered list of credential steps for one e-Rupee wallet
 * transaction, then hands the collected values to the host activity's cred block builder.
 * queueAuthSteps fills the pendingSteps queue from the provider's auth steps, and advanceStep acts
 * on its head. An input step shows a fragment whose callback stores the value under the step name,
 * removes the head and calls advanceStep again, while the SIGNATURE step runs without UI. That
 * step checks the transaction against stored risk parameters and tokens, encrypts a token payload,
 * signs it with an Android Keystore key and updates stored counters. When the queue empties,
 * submitCredentials passes collectedData on; a failing callback step instead cancels through the
 * result receiver and finishes the activity.
 */
package org.elnenor.upi.security.pinactivitycomponent;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.security.keystore.UserNotAuthenticatedException;
import android.util.Base64;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.elnenor.upi.security.pinactivitycomponent.ui.credential.aadharCard.AadharCardCodeInputFragment;
import org.elnenor.upi.security.pinactivitycomponent.ui.credential.aadharCard.AadharCardSubmissionCallBack;
import org.elnenor.upi.security.pinactivitycomponent.ui.credential.debitCard.DebitCardInputFragment;
import org.elnenor.upi.security.pinactivitycomponent.ui.credential.debitCard.DebitCardSubmissionCallBack;
import org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin.CreateNewPinFragment;
import org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin.EnterPinFragment;
import org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin.PinSubmissionCallback;
import org.elnenor.upi.security.pinactivitycomponent.ui.credential.recovery.RecoveryCodeInputFragment;
import org.elnenor.upi.security.pinactivitycomponent.ui.credential.recovery.RecoveryCodeSubmissionCallback;
import org.elnenor.upi.security.services.CLResultReceiver;

import app.upi.remote.CardToken;
import app.upi.remote.CryptoHelper;
import app.upi.remote.TokenProvider;
import app.upi.remote.TokenRecord;
import app.upi.remote.TokenStore;

/**
 * This class decides which set of credentials should be requested from the customer, calling the
 * appropriate input methods, and signing the submitted  data and finally and prepare and pass the
 * cred block
 */
public class TxnCredentialFlow {

  /**
   * Queue of step subtypes in the order the auth steps list them; index 0 is the step currently
   * shown or run, and each store method removes it before advancing.
   */
  private List<String> pendingSteps;
  private Context context;
  /**
   * Values gathered so far, keyed by step name (TPIN, NTPIN, OTP, AADHAR, DEBITCARD, RECOVERY,
   * SIGNATURE, DISPUTE) or IDENTITY; a repeated step overwrites the earlier value, and this map is
   * what submitCredentials passes to the cred block builder.
   */
  private HashMap<String, String> collectedData;
  /**
   * Set only when device credential confirmation is requested.
   */
  private KeyguardManager keyguardManager;
  private CLResultReceiver resultReceiver;
  private JSONArray authSteps;
  private JSONObject txnJson;
  private JSONObject deviceInfo;
  /**
   * Filled by validateArqc from the stored ServerRiskParams JSON; null until that method runs.
   */
  private JSONObject serverRiskParams;
  private String walletId;
  private AppCompatActivity activity;
  private CryptoHelper cryptoHelper;
  private TokenProvider tokenProvider;
  private TokenStore tokenStore;
  /**
   * Base64 digest of device id, mobile number, wallet address and wallet id; used both as the
   * Keystore alias for signing and as the key given to TokenStore.getInstance.
   */
  private String encodedWalletKey;
  /**
   * Pipe-joined transaction fields from the most recent buildSignedRequest call.
   */
  private String txnInfo;
  /**
   * Set by showPinInput when validation passes ahead of a queued SIGNATURE step, so
   * performSignatureStep can skip a second validateArqc run with its pending-transaction,
   * certificate and token-selection work.
   */
  private boolean arqcValidated = false;
  /**
   * Tokens picked by validateArqc through tokenStore.selectTokens; they are written into the
   * encrypted payload and consumed once the signature is stored. The list stays empty for a pure
   * load, where validateArqc returns before selecting.
   */
  private ArrayList<CardToken> selectedTokens;

  /**
   * Reads wallet id, auth steps, transaction JSON and device info from the provider and opens the
   * TokenStore for this wallet; a transaction JSON lacking eRupeeWalletAddress, deviceId or
   * mobileNumber fails here with JSONException.
   */
  public TxnCredentialFlow(AppCompatActivity activity, TokenProvider tokenProvider,
                           CLResultReceiver resultReceiver)
      throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
      UnrecoverableKeyException, CertificateException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    this.pendingSteps = new ArrayList<>();
    this.selectedTokens = new ArrayList<>();
    this.activity = activity;
    // The activity doubles as the Context, and submitCredentials later casts this same object to
    // GetCredential.
    this.context = activity;
    this.resultReceiver = resultReceiver;
    this.walletId = tokenProvider.getWalletId();
    this.collectedData = new HashMap<>();
    this.tokenProvider = tokenProvider;
    this.authSteps = tokenProvider.getAuthSteps();
    this.txnJson = tokenProvider.getTxnJson();
    this.deviceInfo = tokenProvider.getDeviceInfo();
    this.cryptoHelper = new CryptoHelper();
    String eRupeeProvider = this.txnJson.getString("eRupeeWalletAddress");
    // The concatenation order deviceId, mobileNumber, wallet address, walletId feeds the digest,
    // so changing it yields a different alias and store key than the ones generateIdentity created
    // for this wallet.
    this.encodedWalletKey = Base64.encodeToString(cryptoHelper.digest(this.txnJson
            .getString("deviceId") + this.txnJson.getString("mobileNumber") + eRupeeProvider
        + walletId), Base64.NO_WRAP);
    this.tokenStore = TokenStore.getInstance(this.encodedWalletKey, this.context, walletId
      ,eRupeeProvider);

  }

  /**
   * Raises the ATC counter stored under ClientRiskRules by one and leaves OTC and COTA as they
   * are. Counters are strings inside stored JSON text, so with nothing stored the default gives
   * ATC "0" then "1", and a stored "41" becomes "42"; a non-numeric ATC throws
   * NumberFormatException.
   */
  private void incrementAtc() throws UnsupportedEncodingException,
      InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    final String riskCountersKey = "ClientRiskRules";
    String defaultValue = "{\"ATC\":\"0\",\"OTC\":\"0\",\"COTA\":\"0\"}";
    JSONObject riskCounters = new JSONObject(tokenStore.getValueOrDefault(riskCountersKey
        ,defaultValue));
    int atc = Integer.parseInt(riskCounters.getString("ATC"));
    atc++;
    riskCounters.put("ATC", String.valueOf(atc));
    tokenStore.putValue(riskCountersKey, riskCounters
        .toString());
  }

  /**
   * Runs the DISPUTE step: packs every conflicted token record into {"conflictedTokens":[...]},
   * Base64 encodes its UTF-8 text without line wraps and submits at once. The DISPUTE entry is not
   * removed from pendingSteps and advanceStep is not called, so steps queued after it are not run
   * by this call.
   */
  private void sendConflictedTokens() throws UnsupportedEncodingException,
      InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
      SQLDataException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
      JSONException {
    ArrayList<TokenRecord> conflictedTokens = tokenStore.getConflictedTokens();
    // A null list aborts with SQLDataException, while an empty list still submits an empty array.
    if (conflictedTokens == null) {
      throw new SQLDataException("No Conflicted Tokens");
    }
    JSONArray conflictedTokensArray = new JSONArray();
    for (int i = 0; i < conflictedTokens.size(); i++) {
      conflictedTokensArray.put(conflictedTokens.get(i).toJson());
    }
    JSONObject disputes = new JSONObject();
    disputes.put("conflictedTokens", conflictedTokensArray);
    final String disputesJson = Base64.encodeToString(disputes.toString().getBytes("UTF-8"),
        Base64.NO_WRAP);
    collectedData.put("DISPUTE", disputesJson);
    submitCredentials();
  }

  /**
   * This method calls the AadharCardCodeInputFragment which will show UI for
   * submitting Aadhaar details.
   */
  private void showAadharInput() {

    // The view lookups are cast and used without a null check, so the hosting layout must contain
    // credential_header and sub_header; the same holds for every show method below.
    TextView credentialHeader = (TextView) this.activity.findViewById(R.id.credential_header);
    credentialHeader.setText("KYC Verification");
    TextView subHeader = (TextView) this.activity.findViewById(R.id.sub_header);
    subHeader.setText("Enter your Aadhaar details");

    AadharCardCodeInputFragment aadharCardCodeInputFragment
        = new AadharCardCodeInputFragment();
    // The fragment calls back with the entered value; forwardAadhar stores it and advances, which
    // may show the next fragment or submit from inside this callback.
    aadharCardCodeInputFragment.setSubmissionCallback(new AadharCardSubmissionCallBack() {
      @Override
      public void onAadharCardSubmitted(String data) {
        // An exception from the stored step ends the flow with its error for the caller.
        try {
          forwardAadhar(TxnCredentialFlow.this, data);
        } catch (Exception e) {
          failStep(e);
        }
      }
    });
    showFragment(aadharCardCodeInputFragment);
  }

  /**
   * This method calls the DebitCardInputFragment which will show UI for
   * submitting debit card details.
   */
  private void showDebitCardInput() {

    TextView credentialHeader = (TextView) this.activity.findViewById(R.id.credential_header);
    credentialHeader.setText("KYC Verification");
    TextView subHeader = (TextView) this.activity.findViewById(R.id.sub_header);
    subHeader.setText("Enter Card Details");

    DebitCardInputFragment debitCardInputFragment = new DebitCardInputFragment();
    // storeDebitCard joins the card number and expiry into one DEBITCARD value.
    debitCardInputFragment.setSubmissionCallBack(new DebitCardSubmissionCallBack() {

      @Override
      public void onDebitCardSubmiited(String cardNumber, String expiryDate) {
        try {
          forwardDebitCard(TxnCredentialFlow.this, cardNumber, expiryDate);
        } catch (Exception e){
          failStep(e);
        }
      }
    });

    showFragment(debitCardInputFragment);
  }

  /**
   * This method calls the EnterPinFragment which will show UI for submitting the wallet PIN.
   * When a signature step is pending, the ARQC is validated first.
   */
  private void showPinInput() throws UnsupportedEncodingException,
      InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
      CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
      JSONException {
    // contains looks at the whole queue, not just the next step, so a PIN step with SIGNATURE
    // queued later is validated before the PIN screen appears. A failure throws out of advanceStep
    // to its caller; when that caller is a fragment callback, failStep ends the flow.
    if (pendingSteps.contains("SIGNATURE")) {
      if (validateArqc()) {
        arqcValidated = true;
      } else {
        throw new IllegalArgumentException("ERUPEE ARQC validation failed");
      }
    }

    TextView credentialHeader = (TextView) this.activity.findViewById(R.id.credential_header);
    credentialHeader.setText("Enter PIN");
    TextView subHeader = (TextView) this.activity.findViewById(R.id.sub_header);
    subHeader.setText("");

    EnterPinFragment enterPinFragment = new EnterPinFragment();
    // The same fragment class also serves OTP entry; only the header texts and the store method
    // differ.
    enterPinFragment.setInputSubHeader("Please enter your 6 digit wallet PIN");
    enterPinFragment.setPinSubmissionCallback(new PinSubmissionCallback() {
      @Override
      public void onPinSubmitted(String data) {
        try {
          forwardTpin(TxnCredentialFlow.this, data);
        } catch (Exception e) {
          failStep(e);
        }
      }
    });
    showFragment(enterPinFragment);
  }

  /**
   * This method calls the CreateNewPinFragment which will show UI for setting a new
   * wallet PIN
   */
  private void showNewPinInput() {

    TextView credentialHeader = (TextView) this.activity.findViewById(R.id.credential_header);
    credentialHeader.setText("Set wallet PIN");
    TextView subHeader = (TextView) this.activity.findViewById(R.id.sub_header);
    subHeader.setText("");

    CreateNewPinFragment createNewPinFragment = new CreateNewPinFragment();
    createNewPinFragment.setPinSubmissionCallback(new PinSubmissionCallback() {
      @Override
      public void onPinSubmitted(String data) {
        try {
          forwardNewPin(TxnCredentialFlow.this, data);
        } catch (Exception e) {
          failStep(e);
        }
      }
    });
    showFragment(createNewPinFragment);
  }

  /**
   * This method calls the EnterPinFragment which will show UI for submitting OTP
   * received by the customer
   */
  private void showOtpInput() {

    TextView credentialHeader = (TextView) this.activity.findViewById(R.id.credential_header);
    credentialHeader.setText("");
    TextView subHeader = (TextView) this.activity.findViewById(R.id.sub_header);
    subHeader.setText("OTP Verification");

    EnterPinFragment enterOtpFragment = new EnterPinFragment();
    // Reuses EnterPinFragment, but the value is stored under OTP through forwardOtp.
    enterOtpFragment.setInputSubHeader("Please enter your OTP");
    enterOtpFragment.setPinSubmissionCallback(new PinSubmissionCallback() {
      @Override
      public void onPinSubmitted(String data) {

        try {
          forwardOtp(TxnCredentialFlow.this, data);
        } catch (Exception e) {
          failStep(e);
        }
      }
    });
    showFragment(enterOtpFragment);
  }

  /**
   * This method calls the Recovery fragment which will show UI for
   * submitting recovery credentials.
   */
  private void showRecoveryInput() {


    TextView credentialHeader = (TextView) this.activity.findViewById(R.id.credential_header);
    // Unlike the other input screens, sub_header keeps whatever text the previous screen set.
    credentialHeader.setText("Existing Customer");

    RecoveryCodeInputFragment recoveryCodeInputFragment
        = new RecoveryCodeInputFragment();
    recoveryCodeInputFragment.setSubmissionCallback(new RecoveryCodeSubmissionCallback() {

      @Override
      public void onRecoveryCodeSubmitted(String data) {
        try {
          forwardRecovery(TxnCredentialFlow.this, data);
        } catch (Exception e) {
          failStep(e);
        }
      }
    });

    showFragment(recoveryCodeInputFragment);
  }

  /**
   * Sign a string using the device keystore
   *
   * @param signString string to be signed
   * @param keyAlias   alias of key in the device keystore
   */
  private String signWithKeystore(String signString, String keyAlias)
      throws InvalidKeyException, NoSuchAlgorithmException, KeyStoreException,
      IOException, CertificateException, UnrecoverableKeyException,
      SignatureException {
    try {
      KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      keyStore.load(null);
      PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyAlias, null);

      Signature signed = Signature.getInstance("SHA512withRSA/PSS");
      signed.initSign(privateKey);
      signed.update(signString.getBytes("UTF8"));
      byte[] signedContent = signed.sign();
      return Base64.encodeToString(signedContent, Base64.NO_WRAP);
    } catch (UserNotAuthenticatedException e) {
      requestDeviceCredential(CLConstants.FIELD_ERUPEE_PAY);
    }
    return null;
  }

  /**
   * This method asks for Device Authentication
   *
   * @param code request code for the confirmation activity
   */
  private void requestDeviceCredential(int code) {
    keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
    if (intent != null) {
      activity.startActivityForResult(intent, code);
    }
  }

  /**
   * This method replaces the current fragment with the chosen fragment in the View
   *
   * @param fragment fragment to show
   */
  private void showFragment(Fragment fragment) {
    // replace removes whatever credential fragment is in the container; commit is asynchronous, so
    // the new fragment appears when the transaction runs, not on return.
    FragmentTransaction fragmentManager = this.activity.getSupportFragmentManager().beginTransaction();
    fragmentManager.replace(R.id.credential_fragment_container, fragment);
    fragmentManager.commit();
  }

  /** Ends the flow on a step that failed: the caller gets the error and the PIN screen closes. */
  private void failStep(Exception e) {
    // getMessage may be null for exceptions built without a message, so the caller can receive a
    // null error string.
    Bundle result = new Bundle();
    result.putString("error", e.getMessage());
    if (resultReceiver != null) {
      resultReceiver.send(Activity.RESULT_CANCELED, result);
    }
    // The activity is finished even when no result receiver was supplied.
    this.activity.finish();
  }

  /**
   * This method having the generated signature as a parameter and adding the data to a HashMap
   * represent the signature is submitted by the customer
   */
  private void onSignatureSubmitted(String data) throws IOException,
      InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
      NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    // Tokens are consumed before advancing, so they are spent as soon as the signature exists,
    // even if a later step then fails.
    collectedData.put("SIGNATURE", data);
    for (CardToken token : selectedTokens) {
      this.tokenStore.consumeToken(token);
    }
    // remove(0) drops SIGNATURE because performSignatureStep is reached only from advanceStep with
    // SIGNATURE at the head.
    pendingSteps.remove(0);
    advanceStep();
  }

  /**
   * This method having the received AadharCard value as a parameter and adding the data to a HashMap
   *
   * @param data
   */
  public static void forwardAadhar(TxnCredentialFlow activity, String data)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    activity.storeAadhar(data);
  }

  public static void forwardDebitCard(TxnCredentialFlow activity, String cardNumber
      , String expDate) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    activity.storeDebitCard(cardNumber, expDate);
  }

  /**
   * Same pattern as the other store methods: record the value, drop the head step, advance; the
   * next screen or the final submission happens before this returns.
   */
  private void storeAadhar(String data)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    collectedData.put("AADHAR", data);
    pendingSteps.remove(0);
    advanceStep();
  }

  private void storeDebitCard(String cardNumber, String expDate)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    // For example "1234" and "0130" become "1234.0130".
    String input = cardNumber + "." + expDate;
    collectedData.put("DEBITCARD", input);
    pendingSteps.remove(0);
    advanceStep();
  }

  /**
   * This method having the received PIN value as a parameter and adding the data to a HashMap
   *
   * @param data
   */
  public static void forwardTpin(TxnCredentialFlow activity, String data)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    activity.storeTpin(data);
  }

  private void storeTpin(String data)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    collectedData.put("TPIN", data);
    pendingSteps.remove(0);
    advanceStep();
  }

  /**
   * This method having the received New PIN value as a parameter and adding the data to a HashMap
   *
   * @param data
   */
  public static void forwardNewPin(TxnCredentialFlow activity, String data)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    activity.storeNewPin(data);
  }

  private void storeNewPin(String data)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    collectedData.put("NTPIN", data);
    pendingSteps.remove(0);
    advanceStep();
  }

  /**
   * This method having the received OTP value as a parameter and adding the data to a HashMap
   *
   * @param data
   */
  public static void forwardOtp(TxnCredentialFlow activity, String data)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    activity.storeOtp(data);
  }

  /**
   * Builds the signed request: encrypts the token payload, joins eight transaction fields with "|"
   * in the order amount, first txnId, timestamp, wallet address, payee, appId, mobile, deviceId,
   * signs them together with the ciphertext, and returns Base64 of {"encryptedData", "signature"}.
   * A missing field throws JSONException before anything is signed.
   */
  private String buildSignedRequest() throws IOException, InvalidAlgorithmParameterException,
      InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, SignatureException,
      UnrecoverableKeyException, CertificateException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    String txnAmount = txnJson.getString("txnAmount");
    String txnId = (String) txnJson.getJSONArray("txnId").get(0);
    String txnTs = txnJson.getString("txnTimestamp");
    String eRupeeWalletAddress = txnJson.getString("eRupeeWalletAddress");
    String payeeAddress = txnJson.getString("payeeAddr");
    String packageName = txnJson.getString("appId");
    String mobileNo = txnJson.getString("mobileNumber");
    String deviceId = txnJson.getString("deviceId");

    String encryptedData = buildTokenPayload();

     txnInfo = txnAmount + "|" + txnId
        + "|" + txnTs + "|" + eRupeeWalletAddress + "|"
        + payeeAddress + "|" + packageName + "|" + mobileNo + "|" + deviceId;

    // The signed input is the Base64 text of txnInfo + "|" + encryptedData rather than the raw
    // string, and the key alias is encodedWalletKey.
    String eRupeeSignature
        = signWithKeystore(Base64.encodeToString((txnInfo + "|" + encryptedData).getBytes("UTF-8")
        , Base64.NO_WRAP), this.encodedWalletKey);

    if (eRupeeSignature != null) {
      JSONObject signedEncryptedObject = new JSONObject();
      signedEncryptedObject.put("encryptedData", encryptedData);

      // The signature value is prefixed with "1.0|", for example "1.0|<base64 signature>".
      String signature = "1.0" + "|" + eRupeeSignature;
      signedEncryptedObject.put("signature", signature);
      return Base64.encodeToString(signedEncryptedObject.toString().getBytes("UTF-8")
          , Base64.NO_WRAP);
    }
    // null here means signing was deferred to device authentication.
    return null;
  }


  private void storeOtp(String data)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    collectedData.put("OTP", data);
    pendingSteps.remove(0);
    advanceStep();
  }

  /**
   * This method having the received Recovery credential value as a parameter and adding the data to a HashMap
   *
   * @param data
   */
  public static void forwardRecovery(TxnCredentialFlow activity, String data)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    activity.storeRecovery(data);
  }

  private void storeRecovery(String data)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    collectedData.put("RECOVERY", data);
    pendingSteps.remove(0);
    advanceStep();
  }

  /**
   * Any failure, whether a missing certificate, a parse error or a date outside the validity
   * window, maps to false.
   */
  private boolean isDeviceCertValid() {
    try {

      CryptoHelper
          .parseCertificate(tokenStore
              .getValue("DeviceCertificate"))
          .checkValidity();
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Builds {"clientRiskRules": stored counters, "tokens": {"tokenData": txnJson.tokenDetails,
   * "useTokens": [selected token JSON]}} and encrypts its text with the AES key stored under "AES"
   * + walletId by generateIdentity. Counters are read here, before performSignatureStep raises
   * ATC, so the payload carries the value from before the increment.
   */
  private String buildTokenPayload()
      throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
          BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    JSONArray useTokensArray = new JSONArray();
    String riskCountersKey = "ClientRiskRules";
    String defaultValue = "{\"ATC\":\"0\",\"OTC\":\"0\",\"COTA\":\"0\"}";
    String clientRiskRules =  tokenStore.getValueOrDefault(riskCountersKey, defaultValue);
    for (int i = 0; i < this.selectedTokens.size(); i++) {
      JSONObject tokenData = new JSONObject(
              this.selectedTokens.get(i).toJson());
      useTokensArray.put(tokenData);
    }
    JSONObject payload = new JSONObject();
    JSONObject tokens = new JSONObject();
    // The counters go in as the stored string, so they appear as quoted JSON text inside the
    // payload rather than as a nested object.
    payload.put("clientRiskRules", clientRiskRules);
    tokens.put("tokenData", this.txnJson.getJSONObject("tokenDetails"));
    tokens.put("useTokens", useTokensArray);
    payload.put("tokens", tokens);
    String aesKey = this.tokenStore.getValue("AES" + this.walletId);
    return this.cryptoHelper.encrypt(payload.toString(), aesKey);
  }

  /**
   * Order matters: validate or reuse the earlier result, sign, then raise ATC, record the pending
   * transaction, and store the signature and advance. When signing returns null none of the later
   * steps run, so counters and the pending list stay unchanged and SIGNATURE stays at the head for
   * a later advanceStep to retry.
   */
  private void performSignatureStep() throws IOException, InvalidAlgorithmParameterException,
      InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, SignatureException,
      UnrecoverableKeyException, CertificateException, SQLDataException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    // Because of the short-circuit, validateArqc runs here only when showPinInput has not already
    // validated.
    if (! (arqcValidated || validateArqc())) {
      throw new IllegalArgumentException("ERUPEE ARQC validation failed");
    }
    final String signedResponse = buildSignedRequest();
    if (signedResponse != null) {
      incrementAtc();
      recordPendingTxn();
      onSignatureSubmitted(signedResponse);
    }
  }

  /**
   * Appends {"txnId": first txnId, "txnAmount"} to the JSON array stored under PendingTxn,
   * starting from "[]" when nothing is stored. After this the stored value is non-empty, so
   * validateArqc refuses further transactions until it is emptied again.
   */
  private void recordPendingTxn() throws UnsupportedEncodingException,
      InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    JSONObject pendingTxn = new JSONObject();
    pendingTxn.put("txnId", (String) txnJson.getJSONArray("txnId").get(0));
    pendingTxn.put("txnAmount", txnJson.getString("txnAmount"));
    String pendingTxnKey = "PendingTxn";
    String existingTxns = tokenStore.getValueOrDefault(pendingTxnKey, "[]");
    JSONArray pendingTxnJarray = new JSONArray(existingTxns);
    pendingTxnJarray.put(pendingTxn);
    tokenStore.putValue(pendingTxnKey, pendingTxnJarray.toString());
  }

  /**
   * Entry point: copies each auth step's subtype into the queue in order and starts the first.
   * With no auth steps it submits at once, and calling it twice appends a second copy of every
   * step.
   */
  public void queueAuthSteps() throws IOException, InvalidAlgorithmParameterException,
      InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, SignatureException,
      UnrecoverableKeyException, CertificateException, SQLDataException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException, JSONException {
    for (int i = 0; i < authSteps.length(); i++) {
      String subType = authSteps.getJSONObject(i).getString("subtype");
      pendingSteps.add(subType);
    }
    advanceStep();
  }

  /**
   * Wipes the store and its tokens, creates the wallet key through cryptoHelper.generateKey under
   * encodedWalletKey with renew passed through, and stores a fresh AES key under "AES" + walletId
   * for buildTokenPayload. It then signs encodedWalletKey and submits IDENTITY as three dot-joined
   * parts, AES key, generateKey result and signature, without touching pendingSteps.
   */
  public void generateIdentity(Boolean renew)
      throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException,
      InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    // Reset and clearing run first, so whatever they remove is gone even if key generation then
    // throws.
    tokenStore.reset();
    tokenStore.clearTokens();
    String encryptedPin = cryptoHelper.generateKey(this.encodedWalletKey, renew);
    String encodedAesString = Base64.encodeToString(cryptoHelper.generateAesKey().getEncoded(),
        Base64.NO_WRAP);
    tokenStore.putValue("AES" + this.walletId, encodedAesString);
    String signature = cryptoHelper.sign(this.encodedWalletKey);
    String identity = encodedAesString + "." + encryptedPin + "." + signature;
    collectedData.put("IDENTITY", identity);
    submitCredentials();
  }

  /**
   * Dispatches on the head subtype, and an empty queue submits. Input steps return right after
   * showing a fragment, and the flow resumes in its callback. An unknown subtype is dropped and
   * the method recurses, so ["XYZ","TPIN"] skips XYZ and shows the PIN screen.
   */
  public void advanceStep() throws IOException, InvalidAlgorithmParameterException,
      InvalidKeyException,
      KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
      CertificateException, SQLDataException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException, JSONException {
    if (pendingSteps.size() == 0) {
      submitCredentials();
    } else if (pendingSteps.get(0).equals("AADHAR")) {
      showAadharInput();
    } else if (pendingSteps.get(0).equals("DEBITCARD")) {
      showDebitCardInput();
    } else if (pendingSteps.get(0).equals("OTP")) {
      showOtpInput();
    } else if (pendingSteps.get(0).equals("TPIN")) {
      showPinInput();
    } else if (pendingSteps.get(0).equals("SIGNATURE")) {
      performSignatureStep();
    } else if (pendingSteps.get(0).equals("NTPIN")) {
      showNewPinInput();
    } else if (pendingSteps.get(0).equals("RECOVERY")) {
      showRecoveryInput();
    } else if (pendingSteps.get(0).equals("DISPUTE")) {
      sendConflictedTokens();
    } else {
      pendingSteps.remove(0);
      advanceStep();
    }
  }

  /**
   * Decides whether this transaction may proceed. It first refuses, by throwing, when a pending
   * transaction is stored or the device certificate is invalid. It then returns false unless the
   * server risk parameters verify, and otherwise checks the token sums against one of five
   * accepted cases. All amount comparisons use ==, so values must match exactly.
   */
  public boolean validateArqc() throws UnsupportedEncodingException,
      InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
      CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException,
      JSONException {
    Double txnAmount = Double.parseDouble(this.txnJson.getString("txnAmount"));
    // Throws rather than returning false, so the caller gets this reason as the exception message.
    if (!tokenStore.getValue("PendingTxn").equals("")) {
      throw new IllegalStateException("Pending transcations for Sync");
    }
    if (!isDeviceCertValid()) {
      throw new CertificateException("Device Certificate Expired");
    }
    // ServerRiskParams must hold JSON text; verifyServerParams returning false skips every case
    // and the method returns false.
    this.serverRiskParams = new JSONObject(this.tokenStore.getValue("ServerRiskParams"));
    if (this.cryptoHelper.verifyServerParams(this.serverRiskParams, this.walletId)) {
      // riskRules is Base64 of JSON that carries ACSTATUS and ETL.
      JSONObject riskRules = new JSONObject(
          new String(Base64.decode(this.serverRiskParams.getString("riskRules"), Base64.NO_WRAP),
              "UTF-8"));
      String acStatus = riskRules.getString("ACSTATUS");
      JSONObject tokenDetails = this.txnJson.getJSONObject("tokenDetails");
      JSONArray useTokens = tokenDetails.getJSONArray("useTokens");
      JSONArray loadTokens = tokenDetails.getJSONArray("loadTokens");
      double loadAmount = 0;
      double useAmount = 0;
      // Each token contributes den times qty; for example 2 of 100 plus 1 of 50 sums to 250.
      for (int i = 0; i < loadTokens.length(); i++) {
        JSONObject token = loadTokens.getJSONObject(i);
        loadAmount += token.getDouble("den") * token.getInt("qty");
      }
      for (int i = 0; i < useTokens.length(); i++) {
        JSONObject token = useTokens.getJSONObject(i);
        useAmount += token.getDouble("den") * token.getInt("qty");
      }
      // Pure load: no use tokens and loads equal to a non-zero amount, for example amount 250 with
      // loads 2×100 + 1×50. It returns before any tokens are selected.
      if (useTokens.length() == 0 && loadAmount == txnAmount && txnAmount != 0) {
        return true;
      }
      // Zero-amount case with ACSTATUS "A": use value must equal load value, for example use 1×100
      // against loads 2×50; the use tokens are selected.
      if (txnAmount == 0 && useAmount == loadAmount && acStatus.equals("A")) {
        this.selectedTokens = this.tokenStore.selectTokens(useTokens);
        return true;
      }
      // The available balance adds every stored token's amount string.
      CardToken[] availableTokens = tokenStore.getAllTokens();
      double availableTokensSum = 0;
      for (CardToken t : availableTokens) {
        availableTokensSum += Float.parseFloat(t.getAmount());
      }
      Double ETL = Double.parseDouble(riskRules.getString("ETL"));
      String payerAddr = this.txnJson.getString("payerAddr");
      String payeeAddr = this.txnJson.getString("payeeAddr");
      // Tokens are selected before the remaining checks, so selectedTokens is set even when the
      // method then returns false.
      this.selectedTokens = tokenStore.selectTokens(useTokens);
      // Payment case: non-zero amount within ETL and within the available balance, ACSTATUS "A",
      // and use minus load equal to the amount; for example amount 60 with use 1×100 and loads
      // 2×20 gives 100 − 40 = 60.
      if (txnAmount != 0 && txnAmount <= ETL && acStatus.equals("A") && txnAmount <= availableTokensSum && useAmount - loadAmount == txnAmount) {
        return true;
      }
      // Payer and payee are the same address, use equals the amount, there are no loads, and the
      // amount fits the available balance; ACSTATUS is not checked here.
      if (txnAmount != 0 && payeeAddr.equals(payerAddr) && txnAmount <= availableTokensSum && useAmount == txnAmount && loadAmount == 0) {
        return true;
      }
      // Same-address case where the amount is the entire available balance, for example 300
      // available, amount 300, use 3×100.
      if (txnAmount == availableTokensSum && payeeAddr.equals(payerAddr) && useAmount == txnAmount && loadAmount == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * The host context must implement GetCredential or the cast throws ClassCastException; the
   * collected map is passed with the "Token" argument.
   */
  public void submitCredentials() throws JSONException {
    ((GetCredential) this.context).
      getCredBlockBuilder().
      buildCredBlock(this.collectedData, "Token");
  }
}
