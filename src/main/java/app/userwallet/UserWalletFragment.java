/*
 * Runs the wallet screen, where two tabs, notes then coins, drive a ViewPager and an
 * activity-scoped TokenViewModel streams note and coin amounts into fields that the observers and
 * tab selection keep in step. Holding the arrow or the balance row, or tapping the arrow, passes
 * the selected type and its count to showTokenList. That method sorts the tracker's token lists
 * and opens a TokenListDialog or shows a toast. The scan button requests camera permission, and
 * the launcher's result reaches onPermissionResult through the callback set in initViews. The
 * context from onAttach and the view model from onCreateView must exist before initViews runs.
 */
package app.userwallet;

import androidx.activity.result.contract.ActivityResultContracts;
import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.ui.tokens.TokenPagerAdapter;
import wallet.AnalyticsTracker;
import callbacks.DialogActionListener;
import app.constants.VisibilityListener;
import config.AppConfig;
import dialog.TokenListDialog;
import com.bumptech.glide.Glide;
import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.sendtoken.SendTokenOptionsFragment;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;
import org.elnenor.token.utils.model.Token;
import qrscan.ScanQrCodeFragment;
import touch.HoldTouchListener;
import viewmodel.TokenViewModel;

public class UserWalletFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, stored in onAttach. Later code casts it to AppCompatActivity or MainActivity,
     * so the host must be one of these.
     */
    private Context context;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TokenViewModel viewModel;
    private AppCompatTextView balanceValue;
    private AppCompatTextView m_AtvTokenDetails;
    /**
     * Position of the last tab picked: 0 for notes and 1 for coins, following the order in which
     * setupTabs adds them.
     */
    private int selectedTab;
    /**
     * Latest values pushed by the view model observers; the tab listener copies them into
     * noteCount and coinCount.
     */
    private int noteAmount;
    private int coinAmount;
    private VisibilityListener callback;
    /**
     * Token lists from AnalyticsTracker, sorted by amount. A list keeps its last non-empty fetch
     * when the tracker later returns none.
     */
    private List<Token> noteTokens;
    private List<Token> coinTokens;
    /**
     * Type and counts that the arrow and hold gestures hand to showTokenList; the observers and
     * the tab listener refresh all three together.
     */
    private int selectedType = 0;
    private int noteCount = 0;
    private int coinCount = 0;


    public static UserWalletFragment newInstance() {

        Bundle args = new Bundle();
        UserWalletFragment fragment = new UserWalletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These static accessors take the fragment explicitly, and the anonymous listeners in this
     * class read and write its state through them. Each setter returns the value it stores.
     */
    public static int getSelectedTab(UserWalletFragment userWalletFragment) {
        return userWalletFragment.selectedTab;
    }

    public static int setSelectedTab(UserWalletFragment userWalletFragment, int tab) {
        userWalletFragment.selectedTab = tab;
        return tab;
    }

    public static int getNoteAmount(UserWalletFragment userWalletFragment) {
        return userWalletFragment.noteAmount;
    }

    public static int getCoinAmount(UserWalletFragment userWalletFragment) {
        return userWalletFragment.coinAmount;
    }

    public static Context getContext(UserWalletFragment userWalletFragment) {
        return userWalletFragment.context;
    }

    /**
     * Orders tokens ascending by amount, compared as a Double. For amounts 500 and 100 the result
     * is positive, so 100 comes first.
     */
    private static int compareByNoteValue(Token token1, Token token2) {
        return Double.valueOf(token1.getAmount()).compareTo(Double.valueOf(token2.getAmount()));
    }

    /**
     * Same ordering as compareByNoteValue, applied to coin lists.
     */
    private static int compareByCoinValue(Token token1, Token token2) {
        return Double.valueOf(token1.getAmount()).compareTo(Double.valueOf(token2.getAmount()));
    }

    /**
     * Adds the notes and coins tabs and observes the amounts shown for each.
     */
    private void setupTabs() {

        // Both tabs are added before the adapter is built, so getTabCount() passes 2 pages to it.
        tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.text_notes)));
        tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.text_coins)));
        final TokenPagerAdapter adapter = new TokenPagerAdapter(
                this.context, getChildFragmentManager(),
                tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swipes move the tab indicator; the tab listener below does the reverse by setting the
        // pager item.
        viewPager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab switches the page and records its position as both selectedTab and
                // selectedType. It also copies the latest amounts into the counts the hold gesture
                // uses; for example, picking Coins sets selectedType to 1.
                getViewPager(UserWalletFragment.this).setCurrentItem(tab.getPosition());
                setSelectedTab(UserWalletFragment.this, tab.getPosition());
                setSelectedType(UserWalletFragment.this, getSelectedTab(UserWalletFragment.this));
                setNoteCount(UserWalletFragment.this, getNoteAmount(UserWalletFragment.this));
                setCoinCount(UserWalletFragment.this, getCoinAmount(UserWalletFragment.this));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The balance label is filled only when PaymentState holds a non-empty amount, which is
        // formatted into the transaction amount string; otherwise the label keeps its layout text.
        if (PaymentState.getInstance().getAmount() != null && !TextUtils
                .isEmpty(PaymentState.getInstance().getAmount())) {
            balanceValue.setText(String.format(
                    context.getResources().getString(R.string.text_transaction_amount),
                    PaymentState.getInstance().getAmount()));
        }

        // Observers use this view's lifecycle owner, so they are removed when the view is
        // destroyed. The amounts come from the activity-scoped
        // view model.
        viewModel.getNoteAmount().observe(getViewLifecycleOwner(), integer ->
                onNoteAmountChanged(integer));
        viewModel.getCoinAmount().observe(getViewLifecycleOwner(), integer ->
                onCoinAmountChanged(integer));
    }

    /**
     * Stores the new note amount twice, as the raw amount and as the count the gestures use. It
     * also refreshes selectedType and coinCount so all three stay in step. For example, coinAmount
     * 3 followed by a note value of 5 gives noteCount 5 and coinCount 3. A null value would throw
     * at toString().
     */
    private void onNoteAmountChanged(Integer integer) {
        noteAmount = Integer.parseInt(integer.toString());
        selectedType = selectedTab;
        noteCount = Integer.parseInt(integer.toString());
        coinCount = coinAmount;
    }

    /**
     * Mirror of onNoteAmountChanged for coins: coinAmount and coinCount take the new value, and
     * noteCount takes the stored noteAmount.
     */
    private void onCoinAmountChanged(Integer integer) {
        coinAmount = Integer.parseInt(integer.toString());
        selectedType = selectedTab;
        noteCount = noteAmount;
        coinCount = Integer.parseInt(integer.toString());
    }

    /**
     * The listener stored here receives the permission result; initViews sets it to forward to
     * onPermissionResult.
     */
    public void setCallback(VisibilityListener callback) {
        this.callback = callback;
    }

    /**
     * invokes permission get request from user.
     */
    public ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        // Registered as a field initializer, so it runs while the fragment is
                        // constructed, as the AndroidX result API requires registration before the
                        // fragment is created.
                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            // Passes true only when no requested permission came back denied;
                            // through the callback set in initViews, this value becomes the
                            // argument of onPermissionResult.
                            getCallback(UserWalletFragment.this).setVisible(
                                    !result.containsValue(false));
                        }
                    });

    public static VisibilityListener getCallback(
            UserWalletFragment userWalletFragment) {
        return userWalletFragment.callback;
    }

    public static int getSelectedType(
            UserWalletFragment userWalletFragment) {
        return userWalletFragment.selectedType;
    }

    public static int setSelectedType(
            UserWalletFragment userWalletFragment, int selectedType) {
        userWalletFragment.selectedType = selectedType;
        return selectedType;
    }

    public static int getNoteCount(
            UserWalletFragment userWalletFragment) {
        return userWalletFragment.noteCount;
    }

    public static int setNoteCount(
            UserWalletFragment userWalletFragment, int noteCount) {
        userWalletFragment.noteCount = noteCount;
        return noteCount;
    }

    public static int getCoinCount(
            UserWalletFragment userWalletFragment) {
        return userWalletFragment.coinCount;
    }

    public static int setCoinCount(
            UserWalletFragment userWalletFragment, int coinCount) {
        userWalletFragment.coinCount = coinCount;
        return coinCount;
    }

    /**
     * Static entry the hold listeners use to call showTokenList with the fields they read.
     */
    public static void showTokens(UserWalletFragment userWalletFragment, int selectedType, int note, int coin) {

        userWalletFragment.showTokenList(selectedType, note, coin);
    }

    /**
     * Handles the result of the camera permission request.
     *
     * @param isGranted whether all requested permissions were granted.
     */
    private void onPermissionResult(boolean isGranted) {
        // On denial, an OK/Cancel popup explains why camera access is needed. OK opens this app's
        // details page in system settings, and Cancel only closes the popup.
        if (!isGranted) {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkCancelPopup(context, context.getResources().getString(R.string.button_ok),
                    context.getResources().getString(R.string.button_cancel),
                    context.getResources().getString(R.string.message_permission_camera_gallery_qr_code), true,
                    new DialogActionListener() {
                        @Override
                        public void onPositiveClick() {
                            AppUtils.getInstance().openAppSettings(context,
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        } else {
            // On grant, the QR scanner in SEND mode replaces the content of fl_main_activity under
            // the tag SCAN_QR_CODE_FRAGMENT.
            AppUtils.getInstance().replaceFragment(context,
                    ScanQrCodeFragment.newInstance("SEND"),
                    "SCAN_QR_CODE_FRAGMENT", R.id.fl_main_activity, true, true);
        }
    }

    /**
     * Refreshes and sorts both token lists from AnalyticsTracker, then opens a TokenListDialog for
     * the selected type with its count, or shows a toast when that type has no tokens.
     * selectedType 0 means notes and 1 means coins; any other value shows nothing.
     */
    private void showTokenList(int selectedType, int note, int coin) {
        if (AnalyticsTracker.getInstance().getNoteTokens() != null && AnalyticsTracker.getInstance().getNoteTokens().size() > 0) {

            // The tracker's list is sorted in place, ascending by amount. A null or empty result
            // skips this refresh and keeps any earlier list.
            this.noteTokens = AnalyticsTracker.getInstance().getNoteTokens();
            Collections.sort(noteTokens, (token, t1) -> {
                return compareByNoteValue(token, t1);
            });
        }
        if (AnalyticsTracker.getInstance().getCoinTokens() != null && AnalyticsTracker.getInstance().getCoinTokens().size() > 0) {
            this.coinTokens = AnalyticsTracker.getInstance().getCoinTokens();
            Collections.sort(coinTokens, (token, t1) -> {
                return compareByCoinValue(token, t1);
            });

        }

        // Example: selectedType 1 and coin 4, with coins present, opens
        // TokenListDialog.newInstance(1, 4). The dialog receives only the type and the count, not
        // the list.
        if (selectedType == 0) {
            if (noteTokens != null && noteTokens.size() > 0) {
                TokenListDialog tokenListDialog
                        = TokenListDialog.newInstance(selectedType, note);
                // Shown through the activity's fragment manager under the tag USER_WALLET, which
                // needs the host to be an AppCompatActivity.
                tokenListDialog.show(
                        ((AppCompatActivity) context).getSupportFragmentManager(),
                        "USER_WALLET");
            } else {
                Toast.makeText(context,
                        context.getResources().getString(R.string.message_no_erupee_details),
                        Toast.LENGTH_LONG)
                        .show();
            }
        } else if (selectedType == 1) {
            if (coinTokens != null && coinTokens.size() > 0) {
                TokenListDialog tokenListDialog
                        = TokenListDialog.newInstance(selectedType, coin);
                tokenListDialog.show(
                        ((AppCompatActivity) context).getSupportFragmentManager(),
                        "USER_WALLET");
            } else {
                Toast.makeText(context,
                        context.getResources().getString(R.string.message_no_erupee_details),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    public static ViewPager getViewPager(UserWalletFragment userWalletFragment) {
        return userWalletFragment.viewPager;
    }

    /**
     * context is set here, before any view callback, and every later method reads it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Applies the secure window flag from AppConfig when the view is created; onDestroyView
        // applies the same setting again.
        AppUtils.getInstance().setSecureFlag(AppConfig.secureFlag, (MainActivity) context);
        View view = inflater.inflate(R.layout.fragment_user_wallet_parent, container,
                false);
        // The view model is scoped to the activity, so any other fragment of the same activity
        // that requests TokenViewModel shares these amounts.
        viewModel = new ViewModelProvider((AppCompatActivity) context).get(TokenViewModel.class);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.getInstance().setSecureFlag(AppConfig.secureFlag, (MainActivity) context);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onResume() {
        // Runs each time this screen comes back to the front, for example on return from another
        // screen, so the bottom menu, title and background are set again.
        super.onResume();
        AppUtils.getInstance().hideBottomMenu(context);
        AppUtils.getInstance().setTitleBar(context,
                context.getResources().getString(R.string.title_your_wallet));
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context,
                R.color.primary_color);
    }

    private void initViews(View view) {
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);

        tabLayout = view.findViewById(R.id.tl_user_wallet);
        viewPager = view.findViewById(R.id.vp_user_wallet);
        balanceValue = view.findViewById(R.id.tv_bottom_sheet_current_balance_value);
        m_AtvTokenDetails = view.findViewById(R.id.tv_max_token_details);
        // The max-token line appears only when both preference keys exist and hold non-empty
        // values. Only the active token count is formatted into it; otherwise the view is hidden.
        if (PreferenceStore.getInstance(context).contains("PF_ACTIVE_TOKENS_COUNT")
                && !PreferenceStore.getInstance(context).getString("PF_ACTIVE_TOKENS_COUNT", "").isEmpty() &&
                PreferenceStore.getInstance(context).contains("PF_META_MAX_TOKEN_IN_SDK")
                && !PreferenceStore.getInstance(context).getString("PF_META_MAX_TOKEN_IN_SDK", "").isEmpty()) {
            m_AtvTokenDetails.setText(String.format(context.getResources().getString(R.string.text_user_wallet_max_transaction_details), PreferenceStore.getInstance(context).getString("PF_ACTIVE_TOKENS_COUNT", "")));
        } else {
            m_AtvTokenDetails.setVisibility(View.GONE);
        }
        // Scan, pay and the arrow all route their clicks to onClick.
        view.findViewById(R.id.cv_bottom_sheet_user_wallet_scan)
                .setOnClickListener(this);
        view.findViewById(R.id.cv_bottom_sheet_user_wallet_pay)
                .setOnClickListener(this);
        AppCompatImageView m_IvImageViewArrow = view.findViewById(R.id.iv_view_details_up_arrow);
        m_IvImageViewArrow.setOnClickListener(this);
        // Only onHold acts: holding the arrow opens the token list with the current type and
        // counts.
        m_IvImageViewArrow.setOnTouchListener(new HoldTouchListener(context) {
            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchMove() {

            }

            @Override
            public void onTouchUp() {

            }

            @Override
            public void onHold() {
                showTokens(UserWalletFragment.this, selectedType, noteCount, coinCount);
            }
        });
        Glide.with(context).load(R.drawable.up_arrow)
                .into(m_IvImageViewArrow);
        // Taps on the balance row reach onClick, which has no branch for its id; holding the row
        // opens the token list, as with the arrow.
        LinearLayoutCompat m_LlGetBalance = view.findViewById(R.id.ll_wallet_current_balance);
        m_LlGetBalance.setOnClickListener(this);
        m_LlGetBalance.setOnTouchListener(new HoldTouchListener(context) {

            @Override
            public void onTouchDown() {

            }

            @Override
            public void onTouchMove() {

            }

            @Override
            public void onTouchUp() {
            }

            @Override
            public void onHold() {
                showTokens(UserWalletFragment.this, selectedType, noteCount, coinCount);
            }
        });
        // setupTabs needs the views found above and the view model set in onCreateView.
        setupTabs();


        // Set in the same pass that wires the scan button, so the permission result finds a
        // listener.
        setCallback(granted -> onPermissionResult(granted));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cv_bottom_sheet_user_wallet_scan) {
            // Requests camera access; the answer arrives in permissionLauncher's callback, not
            // here.
            permissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
        } else if (view.getId()
                == R.id.cv_bottom_sheet_user_wallet_pay) {
            AppUtils.getInstance().replaceFragment(context,
                    SendTokenOptionsFragment.newInstance(),
                    "SEND_TOKEN_OPTIONS_FRAGMENT", R.id.fl_main_activity, true,
                    true);
        } else if (view.getId()
                == R.id.iv_view_details_up_arrow) {
            // A tap on the arrow does what the hold does, using the same fields.
            showTokenList(selectedType, noteCount, coinCount);
        }
    }
}
