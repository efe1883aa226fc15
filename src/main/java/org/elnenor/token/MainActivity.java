/*
 * Hosts the app's screens as fragments swapped inside one container and drives startup from there.
 * It installs the security provider asynchronously. On success it registers for EventBus events
 * and runs a security check. A zero-flag event leads to an in-app update check, which ends at the
 * splash fragment or in the update flow. A non-zero flag shows a suspicious-device popup. Session
 * expiry is tracked through two preference keys written by markSessionActive and read in
 * onUserInteraction. Back presses map the current fragment's type to its destination. A payment
 * result with request code 1 starts LoadWalletTask, which sends a load request in the background
 * and shows a status screen.
 */
package org.elnenor.token;

import ai.syrovio.app.security.common.helper.NativeInteractor;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import app.bootstrap.AppContextHolder;
import bootstrap.Logger;
import bootstrap.ServerConfig;
import app.databinding.MainActivityBinding;
import app.wallet.dashboard.DeregisterStatusFragment;
import config.AppConfig;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import payment.PaymentResponse;
import response.ResponseParser;
import wallet.AnalyticsTracker;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.mgs.appsecsdk.AppSecurity;
import com.mgs.appsecsdk.CustomMessageEvent;
import com.mgs.ndk.SecureInteractor;

import java.util.ArrayList;
import java.util.List;

import org.elnenor.token.common.model.AmountDetails;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.loadtoken.LoadTokenFragment2;
import org.elnenor.token.loadtoken.LoadTokenStatusFragment;
import org.elnenor.token.login.InfoFragment;
import org.elnenor.token.login.SplashFragment;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.Ac;
import org.elnenor.token.network.model.DeviceDetails.DetailItem;
import org.elnenor.token.network.model.Payee;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.network.model.TokenBankDetails;
import org.elnenor.token.network.model.Transaction;
import org.elnenor.token.onboarding.AppPinSetupFragment;
import org.elnenor.token.onboarding.MinimumKycSuccessFragment;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.onboarding.RecoveryCodeFragment;
import org.elnenor.token.onboarding.SimVerificationFragment;
import org.elnenor.token.onboarding.SimVerificationFragment2;
import org.elnenor.token.onboarding.TermsFragment;
import org.elnenor.token.onboarding.WalletAddressFragment;
import org.elnenor.token.onboarding.WalletLinkOptionFragment;
import org.elnenor.token.onboarding.WalletNameFragment;
import org.elnenor.token.onboarding.WalletPinSuccessFragment;
import org.elnenor.token.onboarding.WalletSelectionFragment2;
import org.elnenor.token.onboarding.WalletTypeFragment;
import org.elnenor.token.profile.ProfileFragment;
import org.elnenor.token.profile.TransactionHistoryFragment;
import org.elnenor.token.profile.WalletLinkFragment;
import org.elnenor.token.receiveToken.ReceiveTokenStatusFragment;
import org.elnenor.token.sendtoken.SendTokenFragment;
import org.elnenor.token.sendtoken.SendTokenUserDetailsFragment;
import org.elnenor.token.sendtoken.TokenSendStatusFragment;
import org.elnenor.token.unloadtoken.UnloadTokenFactory;
import org.elnenor.token.unloadtoken.UnloadTokenFragment;
import org.elnenor.token.unloadtoken.UnloadTokenStatusFragment;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;
import org.elnenor.token.utils.SimManager;
import org.elnenor.token.utils.model.Token;

/**
 * Single activity behind the fragment flow. It listens for provider-install callbacks and takes
 * clicks from views. Its context field is read by LoadWalletTask through the static
 * getActivityContext.
 */
public class MainActivity extends AppCompatActivity implements
        View.OnClickListener, ProviderInstaller.ProviderInstallListener {
    /**
     * Set only when a user-resolvable install error dialog is shown. onPostResume then retries the
     * install once and clears it.
     */
    private boolean pendingProviderInstall;
    private MainActivityBinding binding;
    /**
     * Request code passed to startUpdateFlowForResult and matched in onActivityResult to tell the
     * update result from the payment result.
     */
    public static int updateRequestCode = 22;
    /**
     * Created anew on each checkForAppUpdate call and kept in a field because the success listener
     * uses it to start the update flow.
     */
    public AppUpdateManager appUpdateManager;
    private BottomNavigationView bottomNavigation;
    private AppCompatImageView backButton;
    /**
     * Assigned to this activity in onCreate. It backs preference access, popups and the static
     * getActivityContext used by LoadWalletTask.
     */
    private Context context;
    private RelativeLayout bottomMenuLayout;
    /**
     * Set to an empty list in onCreate.
     */
    public List<Token> tokens;
    /**
     * Each override only forwards to the superclass, so this callback adds no behaviour of its
     * own.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }
    };

    /**
     * Copies the native-held connection settings into NetworkConstants. If decryption throws,
     * responseKey is set to an empty string instead of failing onCreate. This must run before any
     * LoadWalletTask is built, because that task reads NetworkConstants.serverUrl when it is
     * created.
     */
    private void initSecureConfig() {
        ResponseParser parser = new ResponseParser();
        String key = "";
        try {
            key = parser.decrypt(
                    SecureInteractor.a().gethdfcProdEncryptionKey(),
                    NativeInteractor.INSTANCE.str45(this, this));
        } catch (Exception e) {
            key = "";
        }
        // The server address comes from ServerConfig rather than from the native accessor used for
        // the other values.
        NetworkConstants.serverUrl = ServerConfig.INSTANCE.resolveServerHost(this, this);
        NetworkConstants.PINNED_HOST = SecureInteractor.a().gethdfcProdHostName();
        NetworkConstants.responseKey = key;
        NetworkConstants.PSP_ID = SecureInteractor.a().gethdfcProdPspId();
        NetworkConstants.selectedBank = SecureInteractor.a().gethdfcProdHandler();
        NetworkConstants.OAUTH_PASSWORD = SecureInteractor.a().gethdfcoAUthPassword();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The install result arrives asynchronously in onProviderInstalled or
        // onProviderInstallFailed, and that result decides whether the security check and update
        // check run at all.
        ProviderInstaller.installIfNeededAsync(this, this);
        // Gets the preference store with the application context before markSessionActive writes
        // the session flag and timestamp.
        PreferenceStore.getInstance(getApplicationContext());
        // Stamps the session start, so the first onUserInteraction measures idle time from launch
        // rather than finding no timestamp.
        markSessionActive();
        tokens = new ArrayList<>();
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        backButton = (AppCompatImageView) findViewById(R.id.iv_title_back);
        bottomMenuLayout = (RelativeLayout) findViewById(R.id.rl_bottom_menu);
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bnv_main_activity);
        // The toolbar back arrow goes through onBackPressed, so it follows the same
        // fragment-to-destination mapping as the system back key.
        backButton.setOnClickListener(this::onBackClicked);
        this.context = MainActivity.this;
        try {
            PreferenceStore.getInstance(MainActivity.this);
            AppLogger.getInstance().log("PREFERENCE Initialization", "Success");
        } catch (Exception e) {
            AppLogger.getInstance().log("PREFERENCE Initialization", "Failed");
        }
        Logger.INSTANCE.init(MainActivity.this, MainActivity.this);
        // Selection and reselection are wired separately: onBottomNavSelected decides whether the
        // tapped item becomes checked, and onBottomNavReselected reloads some tabs when they are
        // tapped again.
        bottomNavigation.setOnItemSelectedListener(this::onBottomNavSelected);
        initSecureConfig();
        bottomNavigation.setOnItemReselectedListener(this::onBottomNavReselected);
        // The permission outcome comes back through onRequestPermissionsResult, which collects
        // device info once location access is granted.
        AppUtils.getInstance().requestLocationPermission(MainActivity.this, MainActivity.this);

    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Retries the provider install after the user returns from the error dialog. The flag is
        // cleared even when no retry happens, so each dialog leads to at most one retry.
        if (pendingProviderInstall) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        pendingProviderInstall = false;
    }

    private static final int ERROR_DIALOG_REQUEST_CODE = 1;

    /**
     * Shows the platform's error dialog for resolvable errors and a toast otherwise. Cancelling
     * the dialog also ends at the toast. On this path EventBus registration and the security check
     * do not happen, so onEvent receives nothing.
     */
    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        if (availability.isUserResolvableError(errorCode)) {
            pendingProviderInstall = true;
            availability.showErrorDialogFragment(
                    MainActivity.this,
                    errorCode,
                    ERROR_DIALOG_REQUEST_CODE,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            onProviderInstallDismissed(MainActivity.this);
                        }
                    });
        } else {
            showProviderInstallerUnavailable();
        }
    }


    /**
     * Receives security-check events on the subscriber registered in onProviderInstalled. Flag 0
     * continues startup with an update check. Any other flag shows the event's description, and
     * confirming closes the activity.
     */
    @Subscribe
    public void onEvent(CustomMessageEvent event) {
        AppLogger.getInstance().log("Flag =>", event.getFlag() + "");
        AppLogger.getInstance().log("Desc =>", event.getDescription() + "");
        if (event.getFlag() == 0) {
            // checkForAppUpdate subtracts one from its argument to get the update type, so passing
            // 1 asks for type 0.
            checkForAppUpdate(1);
        } else {
            new PopupManager().showOkPopupWithCallback(context, getString(R.string.suspicious_device), event.getDescription(), new DialogHelper.DialogActionListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * EventBus registration happens only on this path; onDestroy unregisters only if it is
     * registered. The security check is started right after registration so that its events can be
     * delivered to onEvent.
     */
    @Override
    public void onProviderInstalled() {
        EventBus.getDefault().register(this);
        new AppSecurity(MainActivity.this, "0").checkSecurityUtils();
    }

    /**
     * Static accessor for the context field, used by the inner LoadWalletTask to reach
     * preferences, the loader and fragment transactions.
     */
    public static Context getActivityContext(MainActivity cls) {
        return cls.context;
    }

    /**
     * Static bridge so the dialog's anonymous cancel listener can reach the private toast method.
     */
    public static void onProviderInstallDismissed(MainActivity cls) {
        cls.showProviderInstallerUnavailable();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @Nullable String[] permissions, @Nullable int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } else {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                DeviceInfoHelper.getInstance().collectDeviceInfo(context, MainActivity.this);
            }
        }

    }

    /**
     * Makes menu group 0 checkable with exclusive selection, then checks the item whose id
     * matches. An id not present in the menu leaves the current check state unchanged. With an
     * empty menu, checkability is turned off again through disableBottomNavCheckable.
     */
    public void setBottomNavSelection(int selectedNavigation) {
        bottomNavigation.getMenu().setGroupCheckable(0, true, true);
        if (bottomNavigation.getMenu() == null || bottomNavigation.getMenu().size() <= 0) {
            disableBottomNavCheckable(MainActivity.this);
        } else {
            int size = bottomNavigation.getMenu().size();
            for (int i = 0; i < size; i++) {
                MenuItem item = bottomNavigation.getMenu().getItem(i);
                if (item.getItemId() == selectedNavigation) {
                    item.setChecked(item.getItemId() == selectedNavigation);
                }
            }
        }
    }

    /**
     * Writes the two values that onUserInteraction reads: the session flag, and the current time
     * in milliseconds as the last interaction.
     */
    public void markSessionActive() {
        PreferenceStore.getInstance(context).putBoolean("SESSION_FLAG", true);
        PreferenceStore.getInstance(context).putLong("last_interacted_time", System.currentTimeMillis());
    }

    /**
     * Turns checkability off for menu group 0 so no bottom-navigation item shows as selected.
     */
    public void disableBottomNavCheckable(Context context) {
        bottomNavigation.getMenu().setGroupCheckable(0, false, true);
    }


    @Override
    public void onResume() {
        // Runs before super.onResume and on every resume, so the holder is refreshed whenever the
        // activity returns to the foreground.
        AppContextHolder.INSTANCE.initialize(this, this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Guarded because registration happens only after a successful provider install.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Enforces an idle timeout while the session flag is set. The difference is in seconds and is
     * compared to session_time, which defaults to 300. For example, last at 1,000,000 ms and now
     * 1,301,000 ms gives 301 s, which is at least 300, so the expiry popup shows and confirming
     * calls finishAffinity. The timestamp is refreshed only in the else branch, so after expiry
     * each further interaction reaches the popup again.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        if (PreferenceStore.getInstance(context).getBoolean("SESSION_FLAG", false)) {
            long currentTime = System.currentTimeMillis();
            long lastTimeStamp = PreferenceStore.getInstance(context).getLong("last_interacted_time", 0L);

            long differenceTime = (currentTime - lastTimeStamp) / 1000;
            AppLogger.getInstance().log("UserInteraction ", " difference : " + differenceTime);
            // A stored timestamp of 0 means none was written. That case is treated as active and
            // stamped, not as expired.
            if (lastTimeStamp != 0 && differenceTime >= PreferenceStore.getInstance(context).getLong("session_time", 5 * 60)) {
                new PopupManager().showOkPopupWithDismissCallback(context, context.getResources().getString(R.string.session_expired), context.getResources().getString(R.string.session_expired_details), new DialogHelper.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        finishAffinity();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                markSessionActive();
            }
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Returning true marks the tapped item as selected in the bottom navigation. Unknown ids
     * return false, so the selection stays where it was.
     */
    private boolean onBottomNavSelected(MenuItem item) {
        if (item.getItemId() == R.id.bnv_profile) {
            AppUtils.getInstance().replaceFragment(context, new ProfileFragment(), "PROFILE FRAGMENT",
                    R.id.fl_main_activity, true, true);
            return true;
        } else if (item.getItemId() == R.id.bnv_home) {
            AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT",
                    R.id.fl_main_activity, false, true);
            return true;
        } else if (item.getItemId() == R.id.bnv_history) {
            AppUtils.getInstance().replaceFragment(context, new TransactionHistoryFragment(), "TRANSACTION_HISTORY_FRAGMENT",
                    R.id.fl_main_activity, true, true);
            return true;
        }
        return false;
    }

    /**
     * Tapping Home or History again reloads a fresh fragment. Reselecting any other item does
     * nothing here.
     */
    private void onBottomNavReselected(MenuItem item) {
        if (item.getItemId() == R.id.bnv_home) {
            AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT",
                    R.id.fl_main_activity, false, true);
        } else if (item.getItemId() == R.id.bnv_history) {
            AppUtils.getInstance().replaceFragment(context, new TransactionHistoryFragment(), "TRANSACTION_HISTORY_FRAGMENT",
                    R.id.fl_main_activity, true, true);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Every path that does not start an update ends the same way: it touches PaymentState, applies
     * AppConfig.secureFlag to this activity and shows the splash fragment. This covers no update
     * available, the type not allowed, and the query failing. When an update flow does start, its
     * result comes back in onActivityResult under updateRequestCode.
     */
    public void checkForAppUpdate(int requestCodeInApp) {
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Returns a task that resolves to the current update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    // The update type is derived from the argument minus one. For example, onEvent
                    // passes 1, so type 0 is checked here and used to start the flow.
                    if (appUpdateInfo.isUpdateTypeAllowed(requestCodeInApp - 1)) {
                        // Request the update.
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    requestCodeInApp - 1,
                                    MainActivity.this,
                                    updateRequestCode);
                        } catch (IntentSender.SendIntentException exception) {
                            AppLogger.getInstance().logError(exception);
                        }
                    } else {
                        // The requested update type is not allowed, so startup continues to the
                        // splash screen as if no update existed.
                        PaymentState.getInstance();
                        AppUtils.getInstance().setSecureFlag(AppConfig.secureFlag, MainActivity.this);
                        AppUtils.getInstance().replaceFragment(MainActivity.this, SplashFragment.newInstance(), "SPLASH_FRAGMENT",
                                R.id.fl_main_activity, false, true);
                    }
                } else {
                    PaymentState.getInstance();
                    AppUtils.getInstance().setSecureFlag(AppConfig.secureFlag, MainActivity.this);
                    AppUtils.getInstance().replaceFragment(MainActivity.this, SplashFragment.newInstance(), "SPLASH_FRAGMENT",
                            R.id.fl_main_activity, false, true);
                }
            }
        });
        // A failed query is logged and also falls through to the splash screen, so startup is not
        // blocked by the update check.
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                AppLogger.getInstance().logError(exception);
                PaymentState.getInstance();
                AppUtils.getInstance().setSecureFlag(AppConfig.secureFlag, MainActivity.this);
                AppUtils.getInstance().replaceFragment(MainActivity.this, SplashFragment.newInstance(), "SPLASH_FRAGMENT",
                        R.id.fl_main_activity, false, true);
            }
        });
    }

    /**
     * Tries the store-app scheme first. If no app handles it, startActivity throws, and the catch
     * opens the web page instead. Both branches finish this activity after launching.
     */
    public void openPlayStore() {
        try {
            String url = "market://details?id=" + getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            finish();
        } catch (Exception anfe) {
            //not found google play app, try to open with browser
            String url = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            finish();
        }
    }

    private void showProviderInstallerUnavailable() {
        // This is reached if the provider cannot be updated for some reason.
        Toast.makeText(context, "onProviderInstallerNotAvailable", Toast.LENGTH_SHORT).show();
    }

    /**
     * Confirming closes this activity; declining leaves the dialog's dismissal as the only effect.
     */
    private void showExitDialog() {
        AppUtils.getInstance().showOkCancelDialog(MainActivity.this, context.getResources().getString(R.string.message_exit), "", context.getResources().getString(R.string.button_yes), context.getResources().getString(R.string.button_no), true, new AppUtils.ConfirmListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == updateRequestCode) {
            if (resultCode != RESULT_OK) {
                PaymentState.getInstance();
                AppUtils.getInstance().setSecureFlag(AppConfig.secureFlag, MainActivity.this);
                AppUtils.getInstance().replaceFragment(MainActivity.this, SplashFragment.newInstance(), "SPLASH_FRAGMENT",
                        R.id.fl_main_activity, false, true);
            } else {
                openPlayStore();
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    AppLogger.getInstance().log("", "onActivityResult: data: " + data.getDataString());
                    if (data.getStringExtra("response") != null) {
                        if (!data.getStringExtra("response").contains("://"))
                            data.setData(Uri.parse("response://intent?" + data.getStringExtra("response")));
                        PaymentResponse paymentResponse = new PaymentResponse();
                        // Prefers the data string, which the line above may have just set, and
                        // falls back to the raw response extra.
                        Uri uri = Uri.parse(data.getDataString() != null ? data.getDataString() : data.getStringExtra("response"));
                        paymentResponse.setStatus(uri.getQueryParameter("Status"));
                        paymentResponse.setTxnRef(uri.getQueryParameter("txnRef"));

                        // When the response has no txnRef, nothing further happens. With a txnRef,
                        // both status outcomes make the same loadWalletViaUpi call.
                        if (paymentResponse.getTxnRef() != null && !paymentResponse.getTxnRef().isEmpty()) {
                            if (paymentResponse.getStatus() != null && paymentResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                                loadWalletViaUpi(NetworkConstants.pendingValue);
                            } else {
                                loadWalletViaUpi(NetworkConstants.pendingValue);
                            }
                        }

                    } else {
                        loadWalletViaUpi(NetworkConstants.pendingValue);
                    }

                } else {
                    loadWalletViaUpi(NetworkConstants.pendingValue);
                }
            } else if (requestCode == 1) {
                // Reached for any result other than RESULT_OK, because requestCode is already 1 in
                // this branch, so cancelled payments also start a wallet load.
                loadWalletViaUpi(NetworkConstants.pendingValue);
            }
        }

    }

    /**
     * Starts a load with payment mode "UPI". The argument becomes the upiRefId that LoadWalletTask
     * adds to the payee details and the request.
     */
    private void loadWalletViaUpi(String upiRefId) {
        loadWallet("UPI", upiRefId);
    }


    @Override
    public void onBackPressed() {
        try {
            Fragment f = getSupportFragmentManager().findFragmentById(R.id.fl_main_activity);

            // instanceof is false for null, so a missing fragment skips every typed branch and
            // reaches the pop helper at the end.
            if (f != null && f instanceof DashboardFragment
                    || f instanceof SplashFragment || f instanceof InfoFragment
                    || f instanceof TermsFragment
                    || f instanceof SimVerificationFragment2
                    || f instanceof SimVerificationFragment
                    || f instanceof AppPinSetupFragment
                    || f instanceof WalletNameFragment
                    || f instanceof WalletTypeFragment
                    || f instanceof RecoveryCodeFragment
                    || f instanceof WalletPinSuccessFragment
                    || f instanceof WalletAddressFragment
                    || f instanceof MinimumKycSuccessFragment
                    || f instanceof WalletSelectionFragment2) {
                showExitDialog();
            } else if (f != null && f instanceof WalletLinkOptionFragment || f instanceof MinimumKycSuccessFragment) {
                if (!TextUtils.isEmpty(AnalyticsTracker.getInstance().getSourceScreen()) && AnalyticsTracker.getInstance().getSourceScreen().equalsIgnoreCase("FROM_DASHBOARD")) {
                    AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT",
                            R.id.fl_main_activity, false, true);
                    AnalyticsTracker.getInstance().setSourceScreen("");
                } else if (!TextUtils.isEmpty(AnalyticsTracker.getInstance().getSourceScreen()) && AnalyticsTracker.getInstance().getSourceScreen().equalsIgnoreCase("FROM_PROFILE")) {
                    AppUtils.getInstance().replaceFragment(context, new WalletLinkFragment(), "ABOUT WALLET",
                            R.id.fl_main_activity, true, true);
                    AnalyticsTracker.getInstance().setSourceScreen("");
                } else if (!TextUtils.isEmpty(AnalyticsTracker.getInstance().getSourceScreen()) && AnalyticsTracker.getInstance().getSourceScreen().equalsIgnoreCase("FROM_DE_REG_INSTRUCTION")) {
                    // Uses the same pop helper as the final branch.
                    AppUtils.getInstance().popFragmentsTo(this, 2);
                    AnalyticsTracker.getInstance().setSourceScreen("");
                } else {
                    showExitDialog();
                }

            } else if (f != null && f instanceof LoadTokenStatusFragment
                    || f instanceof UnloadTokenStatusFragment
                    || f instanceof TokenSendStatusFragment) {
                if (!TextUtils.isEmpty(AnalyticsTracker.getInstance().getSourceScreen()) && AnalyticsTracker.getInstance().getSourceScreen().equalsIgnoreCase("FROM_TRANSACTION_HISTORY")) {
                    AppUtils.getInstance().replaceFragment(context, new TransactionHistoryFragment(), "TRANSACTION_HISTORY_FRAGMENT",
                            R.id.fl_main_activity, false, true);
                    AnalyticsTracker.getInstance().setSourceScreen("");
                } else {
                    AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT",
                            R.id.fl_main_activity, false, true);
                }
            } else if (f != null && f instanceof WalletLinkFragment) {
                AppUtils.getInstance().replaceFragment(context, new ProfileFragment(), "PROFILE FRAGMENT",
                        R.id.fl_main_activity, true, true);
            } else if (f != null && f instanceof UnloadTokenFactory
                    || f instanceof LoadTokenFragment2
                    || f instanceof ReceiveTokenStatusFragment
                    || f instanceof SendTokenFragment
                    || f instanceof ProfileFragment) {
                AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT",
                        R.id.fl_main_activity, false, true);
            } else if (f != null && f instanceof UnloadTokenFragment) {
                AppUtils.getInstance().replaceFragment(context, UnloadTokenFactory.newInstance(), "UNLOAD_LOAD_TOKEN_PARENT_FRAGMENT",
                        R.id.fl_main_activity, true, true);
            } else if (f != null && f instanceof SendTokenUserDetailsFragment) {
                // Rebuilds the send screen from the response stored in AnalyticsTracker, because
                // the details screen holds no reference back to it.
                AppUtils.getInstance().replaceFragment(context, SendTokenFragment.newInstance(AnalyticsTracker.getInstance().getCommonResponse()), "SEND_TOKEN_VIEW_PAGER_PARENT_FRAGMENT",
                        R.id.fl_main_activity, true, true);
            } else if (f != null && f instanceof DeregisterStatusFragment) {
                // After a deregistration status screen, the flow restarts at the splash fragment.
                AppUtils.getInstance().replaceFragment(context, SplashFragment.newInstance(), "SPLASH_FRAGMENT",
                        R.id.fl_main_activity, false, true);
            } else if (f != null && f instanceof TransactionHistoryFragment) {
                // The profile flag is reset once consumed, so a later back press from history goes
                // to the dashboard unless the flag is set again.
                if (AnalyticsTracker.getInstance().isNavigatingFromProfile()) {
                    AppUtils.getInstance().replaceFragment(context, ProfileFragment.newInstance(), "PROFILE FRAGMENT",
                            R.id.fl_main_activity, false, true);
                    AnalyticsTracker.getInstance().setNavigatingFromProfile(false);
                } else {
                    AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT",
                            R.id.fl_main_activity, false, true);
                }
            } else {
                AppUtils.getInstance().popFragmentsTo(this, 2);
            }

        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }
    }

    /**
     * Returns the inverse of isSimUnchanged and logs only the changed case.
     */
    public boolean hasSimChanged() {
        if (SimManager.getInstance().isSimUnchanged(context)) {
            return false;
        } else {
            AppLogger.getInstance().log("@isSimChange", ":Yes");
            return true;
        }
    }

    public void loadWallet(String paymentMode, String upiRefId) {
        // Passes the current NetworkConstants.tokenList to a new task, so the task sees whatever
        // list the globals hold at this moment.
        new LoadWalletTask(NetworkConstants.tokenList, paymentMode, upiRefId).execute();
    }

    /**
     * onPreExecute shows a loader. doInBackground builds the payer, payee and amount and calls
     * loadWalletRequest off the main thread. onPostExecute parses the returned string and either
     * shows the status screen or an error popup. tspManager is obtained when the task is
     * constructed, so the server address and port must already be set.
     */
    public final class LoadWalletTask extends AsyncTask<Void, Void, String> {

        private List<Token> selectedTokens;
        private AmountDetails amountDetails;
        private TspInteractionManager tspManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
        private String paymentMode;
        private String referenceId;
        private String upiRefId;

        public LoadWalletTask(List<Token> selectedTokens, String paymentMode, String upiRefId) {
            // A timestamp taken when the task is created, recorded on the transaction only in the
            // success path.
            this.referenceId = CLUtilities.getInstance().getCurrentTimestamp();
            this.selectedTokens = selectedTokens;
            this.paymentMode = paymentMode;
            this.upiRefId = upiRefId;
        }


        @Override
        public String doInBackground(Void... params) {
            amountDetails = new AmountDetails();
            // The total comes from NetworkConstants.amountValue, formatted by AppUtils, with a
            // fixed INR currency.
            amountDetails.amount = AppUtils.getInstance().formatAmount(NetworkConstants.amountValue);
            amountDetails.currency = "INR";
            for (Token token : selectedTokens) {
                // Tokens with a count of 0 are left out. For example, 100 x 2 and 50 x 0 adds only
                // the 100 entry. If every count is 0, the denominations stay empty, and
                // onPostExecute fills them from the response.
                if (token.getCount() != 0)
                    amountDetails.addDenominationWithList(AppUtils.getInstance().formatAmount(token.getAmount()) + "", token.getCount() + "", token.getCodes());

            }
            // The payer is built from the stored TSP address and name, with fixed code, sequence
            // and type values. Its wallet details reuse the stored wallet type, which defaults to
            // "custodian".
            Payer payer = new Payer();
            payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceInfo());
            payer.setAddr(PreferenceStore.getInstance(getActivityContext(MainActivity.this)).getString("TSP_ADDR", ""));
            payer.setName(PreferenceStore.getInstance(getActivityContext(MainActivity.this)).getString("PF_META_TSP_NAME", ""));
            payer.setCode("0000");
            payer.setSeqNum("1");
            payer.setType("ENTITY");
            Ac addressInfoPayer = new Ac();
            addressInfoPayer.setAddrType("WALLET");
            addressInfoPayer.addDetail(new DetailItem("TYPE", PreferenceStore.getInstance(getActivityContext(MainActivity.this)).getString("WALLET_TYPE", "custodian")));
            addressInfoPayer.addDetail(new DetailItem("WALLETADDRESS", PreferenceStore.getInstance(getActivityContext(MainActivity.this)).getString("PF_META_TSP_WALLET_ADDRESS", "")));
            addressInfoPayer.addDetail(new DetailItem("TSPID", CLUtilities.getInstance().getTspId()));

            // The payee is the user: their stored VPA, name and wallet address, plus the payment
            // mode. A upiRefId detail is added only for UPI loads with a non-null reference.
            Payee payee = new Payee();
            payee.setSeqNum("1");
            payee.setAddr(PreferenceStore.getInstance(getActivityContext(MainActivity.this)).getString("USER_VPA", ""));
            payee.setName(PreferenceStore.getInstance(getActivityContext(MainActivity.this)).getString("USER_NAME", ""));
            payee.setType("PERSON");
            Ac addressPayee = new Ac();
            addressPayee.setAddrType("WALLET");
            addressPayee.addDetail(new DetailItem("TYPE", PreferenceStore.getInstance(getActivityContext(MainActivity.this)).getString("WALLET_TYPE", "custodian")));
            addressPayee.addDetail(new DetailItem("WALLETADDRESS", PreferenceStore.getInstance(getActivityContext(MainActivity.this)).getString("USER_WALLET_ADDRESS", "")));
            addressPayee.addDetail(new DetailItem("TSPID", CLUtilities.getInstance().getTspId()));
            addressPayee.addDetail(new DetailItem("paymentMode", paymentMode));
            if (paymentMode.equalsIgnoreCase("UPI") && upiRefId != null)
                addressPayee.addDetail(new DetailItem("upiRefId", upiRefId));
            // A fresh transaction id is generated for each request. The last argument repeats the
            // UPI condition above and is an empty string for other modes or a null reference.
            String requestLoadWallet = tspManager.loadWalletRequest(AppUtils.getInstance().generateTxnIdDefault(), DeviceInfoHelper.getInstance().getDeviceInfo(), addressInfoPayer, addressPayee, amountDetails, PreferenceStore.getInstance(getActivityContext(MainActivity.this)).getString("PHONE_NUMBER", ""), payee, payer, paymentMode.equalsIgnoreCase("UPI") && upiRefId != null ? upiRefId : "");

            return requestLoadWallet;
        }

        @Override
        public void onPostExecute(String result) {
            AppUtils.getInstance().hideLoader(getActivityContext(MainActivity.this));
            ResponseParser parser = new ResponseParser();
            CommonResponse payload = null;
            try {
                payload = parser.parseResponse(result, "Load_wallet");

            } catch (Exception e) {
                AppLogger.getInstance().logError(e);
            }
            if (payload != null && payload.status != null && payload.status.equalsIgnoreCase("S")) {
                AppUtils.getInstance().hideLoader(getActivityContext(MainActivity.this));
                Transaction transaction = new Transaction();
                transaction.setTxnId(referenceId);
                transaction.setTxnStatus("SUCCESS");
                transaction.setTxnId(payload.txn_id);
                transaction.setPaymentMode(paymentMode);
                TokenBankDetails tokenBankDetails = new TokenBankDetails();
                transaction.setUpiRefId(upiRefId);
                // Only when no denominations were sent are they taken from the response, so the
                // status screen always has a breakdown to show.
                if (amountDetails.denominations.isEmpty())
                    amountDetails.denominations = payload.denominationList;
                // Clearing the pending reference, amount and token list on success keeps a later
                // payment result from reloading the same amount.
                NetworkConstants.pendingValue = "";
                NetworkConstants.pendingValue = "";
                NetworkConstants.amountValue = 0;
                NetworkConstants.tokenList = new ArrayList<>();
                AppUtils.getInstance().replaceFragment(getActivityContext(MainActivity.this), LoadTokenStatusFragment.newInstance(transaction, payload.errCode, amountDetails, "FROM_DASHBOARD", tokenBankDetails), "LOAD_TOKEN_STATUS_FRAGMENT",
                        R.id.fl_main_activity, false, true);
            } else {
                // On failure the pending globals are kept, so NetworkConstants.pendingValue and
                // the selection survive for another attempt.
                AppUtils.getInstance().hideLoader(getActivityContext(MainActivity.this));
                new PopupManager().showOkPopup(getActivityContext(MainActivity.this), getString(R.string.error_load_failed), getString(R.string.error_failed_to_load_erupee));
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(getActivityContext(MainActivity.this), getActivityContext(MainActivity.this).getResources().getString(R.string.text_please_wait));

        }

    }


}
