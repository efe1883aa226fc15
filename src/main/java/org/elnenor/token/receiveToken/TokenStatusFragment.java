/*
 * Shows the outcome screen for a received-token transaction. onAttach keeps the host context,
 * onCreate reads the arguments built by newInstance together with the shared PaymentState amount,
 * and onViewCreated calls bindViews, which colours and fills the layout for a SUCCESS, PENDING or
 * FAILED/FAILURE status and fills the denomination list. One onClick handler toggles that list,
 * copies the transaction ID, shares a receipt image or opens the dispute flow. The
 * storage-permission path runs through galleryLauncher or permissionLauncher, then
 * permissionListener and onPermissionResult, and ends in shareReceipt.
 */
package org.elnenor.token.receiveToken;

import androidx.activity.result.contract.ActivityResultContracts;
import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;

import app.tokens.DenominationAdapter;
import app.tokens.DenominationAdapter2;
import androidx.core.content.ContextCompat;
import callbacks.DialogActionListener;
import app.constants.VisibilityListener;
import app.ui.tokens.TokenChosenAdapter;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AmountDetails;
import org.elnenor.token.network.model.Denomination;
import org.elnenor.token.network.model.Transaction;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.report.ReportTransactionFragment;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.model.Token;

/**
 * A single onClick serves every view registered with this, so any new clickable view needs its id
 * handled there.
 */
public class TokenStatusFragment extends Fragment implements View.OnClickListener {

    private AppCompatTextView statusText;
    private AppCompatTextView dateTimeText;
    private AppCompatImageView statusIcon;
    private AppCompatTextView amountText;
    private AppCompatImageView userImage;
    private AppCompatTextView userNameText;
    private AppCompatTextView transactionIdText;
    private CardView statusCard;
    private RecyclerView denominationList;
    private DenominationAdapter2 denominationAdapter;
    private DenominationAdapter denominationCallback;
    /**
     * Set in onAttach before onCreate runs, and used by every later step; the casts to
     * AppCompatActivity and MainActivity assume the host is MainActivity.
     */
    private Context context;
    /**
     * Parsed in onCreate from PaymentState's amount string and stays 0 when that string is null or
     * empty.
     */
    private double balance = 0;
    private MediaPlayer mediaPlayer;
    private boolean isLoading = false;
    private TokenChosenAdapter tokenStatusModel;
    private Vibrator vibrator;
    private TokenChosenAdapter tokenStatusModelSecondary;
    private AmountDetails amountDetails;
    private AppCompatTextView dropDownLabel;
    private List<Token> tokenList;
    private String tokenId;
    private Transaction transaction;
    /**
     * Read from the "IS_FROM" argument; a SUCCESS screen opened from either transaction-history
     * source stays silent, while any other value, or none, plays the coin sound and vibrates.
     */
    private String sourceFrom;
    private LinearLayoutCompat selectedTokenLayout;
    private AppCompatImageView selectedTokenIcon;
    private LinearLayoutCompat shareLayout;
    private CardView shareCard;
    private CardView reportCard;
    private AppCompatTextView shareText;
    private AppCompatTextView reportText;
    private String errorCode;
    private String errorMessage;
    private RelativeLayout remarkLayout;
    private View remarkDivider;
    private View lineAboveRemark;
    private AppCompatTextView remarkText;
    /**
     * Shown as the amount for PENDING and FAILED statuses, while SUCCESS shows the transaction's
     * own amount.
     */
    private double loadTokenAmount;
    /**
     * Counts onStop calls, so handleGalleryResult can tell whether the fragment has been stopped
     * at least once.
     */
    private int stopCount = 0;
    /**
     * Registered in bindViews; its result goes to handleGalleryResult.
     */
    public ActivityResultLauncher<Intent> galleryLauncher;
    /**
     * bindViews points this at onPermissionResult, and permissionLauncher reports the grant
     * outcome through it.
     */
    private VisibilityListener permissionListener;
    private AppCompatImageView copyIcon;

    public void setListener(VisibilityListener permissionListener) {
        this.permissionListener = permissionListener;
    }


    public TokenStatusFragment() {
    }

    /**
     * The keys written here must match the ones onCreate reads; the balance parameter lands under
     * the load-token-amount key, so onCreate stores it in loadTokenAmount rather than in balance.
     */
    public static TokenStatusFragment newInstance(double balance, Transaction transaction, String sourceFrom, AmountDetails tokenDetails, String errorCode, String errorMessage) {
        TokenStatusFragment fragment = new TokenStatusFragment();
        Bundle args = new Bundle();
        args.putString("IS_FROM", sourceFrom);
        args.putDouble("KEY_FRAGMENT_LOAD_TOKEN_AMOUNT", balance);
        args.putSerializable("KEY_FRAGMENT_TOKEN_TRANSACTION_DETAILS", transaction);
        args.putParcelable("KEY_FRAGMENT_TOKEN_DETAILS", tokenDetails);
        args.putString("TRANSACTION_ERROR_CODE", errorCode);
        args.putString("TRANSACTION_ERROR_MESSAGE", errorMessage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs both context and transaction, so it can only run after onAttach and onCreate;
     * onViewCreated is its caller.
     */
    private void bindViews(View view) {

        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context, R.color.white);
        statusCard = view.findViewById(R.id.cv_send_token_status);
        statusText = view.findViewById(R.id.tv_send_token_transaction_status);
        dateTimeText = view.findViewById(R.id.tv_send_token_time_date);
        statusIcon = view.findViewById(R.id.iv_send_token_status_icon);
        amountText = view.findViewById(R.id.tv_send_token_amount);
        userImage = view.findViewById(R.id.iv_send_token_user_image);
        userNameText = view.findViewById(R.id.tv_send_token_user_name);
        dropDownLabel = view.findViewById(R.id.tv_drop_down_list_label);
        transactionIdText = view.findViewById(R.id.tv_send_token_transaction_id);
        selectedTokenLayout = view.findViewById(R.id.ll_selected_token);
        selectedTokenIcon = view.findViewById(R.id.iv_token_selected_icon);
        denominationList = view.findViewById(R.id.rv_send_token_status_list);

        shareLayout = view.findViewById(R.id.ll_share);
        // Hidden from the start; setupDenominations hides it again when there is nothing to list.
        selectedTokenLayout.setVisibility(View.GONE);
        shareCard = view.findViewById(R.id.cv_share);
        shareCard.setOnClickListener(this);
        reportCard = view.findViewById(R.id.cv_report);
        reportCard.setOnClickListener(this);
        shareText = view.findViewById(R.id.tv_share);
        shareText.setOnClickListener(this);
        reportText = view.findViewById(R.id.tv_report);
        reportText.setOnClickListener(this);
        remarkLayout = view.findViewById(R.id.rv_transaction_remark);
        remarkDivider = view.findViewById(R.id.view_transaction_remark);
        lineAboveRemark = view.findViewById(R.id.view_line_above_remark);
        remarkText = view.findViewById(R.id.tv_transaction_remark);
        copyIcon = view.findViewById(R.id.transaction_id_copy);
        copyIcon.setOnClickListener(this);


        // The stored time is parsed with a pattern that puts day before month and is rewritten as,
        // for example, "05 March 2024, 3:07 PM".
        if (transaction.getTxnTime() != null) {
            dateTimeText.setText(AppUtils.getInstance().reformatDate(transaction.getTxnTime(), "yyyy-dd-MM hh:mm:ss a", "dd MMMM yyyy, h:mm a"));
        }

        if (transaction.getToName() != null && !transaction.getToName().isEmpty()) {
            userNameText.setText(transaction.getToName());
        }
        AppUtils.getInstance().showBottomMenu(context);

        // A new player is created each time the view is bound; onStop and onDestroy stop it.
        mediaPlayer = MediaPlayer.create(context, R.raw.coin_sound);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (transaction != null) {
            // SUCCESS and PENDING are matched case-sensitively, while the failure branch accepts
            // "FAILED" or "FAILURE" in any case; any other status leaves the layout unchanged and
            // sets up no denominations.
            if (transaction.getTxnStatus() != null && transaction.getTxnStatus().equals("SUCCESS")) {
                transactionIdText.setText(transaction.getTxnId());
                statusIcon.setImageResource(R.drawable.ic_status_success_background_white);
                statusCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green));
                AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.green);
                statusText.setText(String.format(context.getResources().getString(R.string.title_token_received_status), context.getResources().getString(R.string.text_successfully)));
                amountText.setTextColor(ContextCompat.getColor(context, R.color.green));
                // The raw double is joined into the text, so 250.0 is shown as "250.0" and not
                // through formatAmount as in the other branches.
                amountText.setText(String.format(context.getResources().getString(R.string.text_status_e_rupee_amount), transaction.getTxnAmount() + ""));
                // Read as "empty, or neither history source": null gives sound,
                // "FROM_DASHBOARD_TRANSACTION_HISTORY" gives silence, and any other string gives
                // sound.
                if (TextUtils.isEmpty(sourceFrom) || !sourceFrom.equalsIgnoreCase("FROM_TRANSACTION_HISTORY") && !sourceFrom.equalsIgnoreCase("FROM_DASHBOARD_TRANSACTION_HISTORY")) {
                    mediaPlayer.start();
                    vibrator.vibrate(100);
                }
                remarkText.setText(context.getResources().getString(R.string.text_remark_success));
                // Passes null when there are no amount details, which makes setupDenominations
                // collapse the list section.
                setupDenominations(amountDetails != null && amountDetails.denominations != null ? amountDetails.denominations : null);
            } else if (transaction.getTxnStatus() != null && transaction.getTxnStatus().equals("PENDING")) {
                statusText.setText(String.format(context.getResources().getString(R.string.title_token_received_status), context.getResources().getString(R.string.text_pending)));
                transactionIdText.setText(transaction.getTxnId());
                amountText.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), AppUtils.getInstance().formatAmount(loadTokenAmount) + ""));
                amountText.setTextColor(ContextCompat.getColor(context, R.color.orange));
                dropDownLabel.setText(context.getResources().getString(R.string.text_token_received));
                statusIcon.setImageResource(R.drawable.ic_clock_white);
                statusCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange));
                AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.orange);
                setupDenominations(amountDetails != null && amountDetails.denominations != null ? amountDetails.denominations : null);
            } else if (transaction.getTxnStatus() != null && (transaction.getTxnStatus().equalsIgnoreCase("FAILED") || transaction.getTxnStatus().equalsIgnoreCase("FAILURE"))) {
                // Failed receipts offer no report entry, since the report card is hidden here.
                reportCard.setVisibility(View.GONE);
                statusText.setText(String.format(context.getResources().getString(R.string.title_token_received_status), context.getResources().getString(R.string.text_failed)));
                transactionIdText.setText(transaction.getTxnId());
                amountText.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), AppUtils.getInstance().formatAmount(loadTokenAmount) + ""));
                amountText.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
                dropDownLabel.setEnabled(false);
                dropDownLabel.setText(context.getResources().getString(R.string.text_token_received));
                dropDownLabel.setCompoundDrawables(ContextCompat.getDrawable(context, R.drawable.ic_down_arrow), null, null, null);
                statusIcon.setImageResource(R.drawable.ic_xcircle_white);
                statusCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.status_red));
                AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.status_red);
                // Both branches hide the remark views; only when the code is not "00" is the
                // remark text filled, with errorMessage or, when that is empty, the generic
                // load-failed message.
                if (errorCode != null && !errorCode.isEmpty() && errorCode.equals("00")) {
                    remarkText.setVisibility(View.GONE);
                    remarkLayout.setVisibility(View.GONE);
                    remarkDivider.setVisibility(View.GONE);
                } else {
                    remarkText.setVisibility(View.GONE);
                    remarkLayout.setVisibility(View.GONE);
                    remarkDivider.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(errorMessage)) {
                        remarkText.setText(errorMessage);
                    } else {
                        remarkText.setText(context.getResources().getString(R.string.message_load_failed));
                    }
                }
                setupDenominations(amountDetails != null && amountDetails.denominations != null ? amountDetails.denominations : null);
            }
        }

        selectedTokenLayout.setOnClickListener(this);

        // Registered during view binding, and the callback forwards every result, OK or not, to
        // handleGalleryResult.
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleGalleryResult(result));
        // Connects permissionLauncher's outcome to onPermissionResult, which either shares or
        // offers the settings dialog.
        setListener(this::onPermissionResult);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on context, which onAttach has already set because attachment comes before
        // creation in the fragment lifecycle.
        AppUtils.getInstance().hideTitleBar(context);
        if (getArguments() != null) {
            sourceFrom = getArguments().getString("IS_FROM");
            loadTokenAmount = getArguments().getDouble("KEY_FRAGMENT_LOAD_TOKEN_AMOUNT");
            // Stays null when there are no arguments, and bindViews reads it.
            transaction = (Transaction) getArguments().getSerializable("KEY_FRAGMENT_TOKEN_TRANSACTION_DETAILS");
        }
        // A non-numeric amount string would make parseDouble throw here and stop creation.
        if (PaymentState.getInstance().getAmount() != null && !TextUtils.isEmpty(PaymentState.getInstance().getAmount())) {
            balance = Double.parseDouble(PaymentState.getInstance().getAmount());
        }

        // amountDetails stays null when no details were passed, and bindViews then passes no
        // denominations on for any known status.
        if (getArguments().getParcelable("KEY_FRAGMENT_TOKEN_DETAILS") != null) {
            amountDetails = (AmountDetails) getArguments().getParcelable("KEY_FRAGMENT_TOKEN_DETAILS");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_request_send_token_status, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the player exists only after bindViews has run.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) context).setBottomNavSelection(R.id.bnv_home);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Counts every stop, including one caused by another screen such as system settings
        // covering this one.
        stopCount = stopCount + 1;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * A non-empty list gets a vertical adapter; null or an empty list hides the list, the line
     * above the remark and the selected-token header.
     */
    private void setupDenominations(List<Denomination> denominations) {
        if (denominations != null && denominations.size() > 0) {
            denominationAdapter = new DenominationAdapter2(context, denominations);
            denominationList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            denominationList.setAdapter(denominationAdapter);
        } else {
            lineAboveRemark.setVisibility(View.GONE);
            denominationList.setVisibility(View.GONE);
            selectedTokenLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Toggles the list and swaps the arrow: when the list is visible it is hidden and the up
        // arrow is shown, otherwise the reverse.
        if (v.getId() == R.id.ll_selected_token) {
            if (denominationList.getVisibility() == View.VISIBLE) {
                denominationList.setVisibility(View.GONE);
                selectedTokenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_up_arrow));
            } else {
                denominationList.setVisibility(View.VISIBLE);
                selectedTokenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_down_arrow));
            }
        } else if (v.getId() == R.id.transaction_id_copy) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever the ID view shows, which is empty for statuses that never set it.
            ClipData clip = ClipData.newPlainText("label", transactionIdText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, context.getResources().getString(R.string.alert_text_copy), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.tv_share) {
            shareReceipt();
        } else if (v.getId() == R.id.tv_report) {
            // Both the ID and the time must be present; without them the pending-dispute message
            // is shown whatever the status.
            if (transaction.getTxnId() != null && !transaction.getTxnId().isEmpty() && transaction.getTxnTime() != null && !transaction.getTxnTime().isEmpty()) {
                long hours = AppUtils.getInstance().hoursBetween(transaction.getTxnTime(), "yyyy-dd-MM hh:mm:ss a");
                // Disputes open only once the gap is strictly more than 24 hours: 30 hours opens
                // ReportTransactionFragment, while 5 hours shows the pending or the failure
                // message depending on the status.
                if (hours > 24) {
                    AppUtils.getInstance().replaceFragment(context, (ReportTransactionFragment.newInstance(transaction, "TRANSFER")),
                            "REPORT_TRANSACTION", R.id.fl_main_activity, true, true);
                } else if (transaction != null && transaction.getTxnStatus() != null && transaction.getTxnStatus().equalsIgnoreCase("PENDING")) {
                    new PopupManager()
                            .showOkPopup(context, context.getResources().getString(R.string.text_alert),
                                    context.getResources().getString(R.string.dispute_message_error_pending));
                } else {
                    new PopupManager()
                            .showOkPopup(context, context.getResources().getString(R.string.text_alert),
                                    context.getResources().getString(R.string.dispute_message_error_failure));
                }
            } else {
                new PopupManager()
                        .showOkPopup(context, context.getResources().getString(R.string.text_alert),
                                context.getResources().getString(R.string.dispute_message_error_pending));
            }

        }
    }

    /**
     * Registered in a field initializer, so the launcher exists from construction. Any false value
     * counts as a denial: read granted and write denied gives setVisible(false).
     */
    public ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), isGranted -> {
                if (isGranted.containsValue(false)) {
                    permissionListener.setVisible(false);
                } else {
                    permissionListener.setVisible(true);
                }
            });

    /**
     * On Android 11 and later it opens the all-files-access settings page for this package through
     * galleryLauncher; if that launch throws, it retries with the generic page without package
     * data. Older versions ask for read and write storage at runtime.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(String.format("package:%s", context.getPackageName())));
                galleryLauncher.launch(intent);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                galleryLauncher.launch(intent);
            }
        } else {
            //below android 11
            permissionLauncher.launch(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * Only RESULT_OK on Android 11 and later re-checks the all-files permission before sharing;
     * RESULT_OK on older versions does nothing. A non-OK result shows the permission toast only
     * while stopCount is still 0.
     */
    private void handleGalleryResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    shareReceipt();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.message_permission_gallery_qr_code), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (stopCount == 0) {
                Toast.makeText(context, context.getResources().getString(R.string.message_permission_gallery_qr_code), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * A denial offers a dialog whose positive button opens the app's details settings, and
     * cancelling does nothing; a grant goes straight to shareReceipt.
     */
    private void onPermissionResult(boolean isGranted) {
        if (!isGranted) {
            new PopupManager()
                    .showOkCancelPopup(context, context.getResources().getString(R.string.button_ok),
                            context.getResources().getString(R.string.button_cancel),
                            context.getResources().getString(R.string.message_permission_gallery_qr_code), true, new DialogActionListener() {
                                @Override
                                public void onPositiveClick() {
                                    AppUtils.getInstance().openAppSettings(context, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
        } else {
            shareReceipt();
        }
    }

    /**
     * Renders shareLayout to an image and hands it to AppUtils for sharing; an IOException is only
     * logged, so the user sees no error.
     */
    private void shareReceipt() {
        try {
            AppUtils.getInstance().shareViewImage((AppCompatActivity) context, shareLayout);
        } catch (IOException exception) {
            AppLogger.getInstance().logException(exception);
        }
    }
}
