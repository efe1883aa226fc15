/*
 * Shows the closing screen after deregistration and ends the local session: it displays the user's
 * name and wallet address and shows a bank card only when account details with a masked number,
 * IFSC and bank name were passed in. It then clears all stored preferences and resets the
 * PaymentState singleton. The exit button replaces the screen with SplashFragment. Account details
 * arrive as a Serializable argument read in onCreate, so they are set before onViewCreated calls
 * initViews.
 */
package app.wallet.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import org.elnenor.token.R;
import org.elnenor.token.login.SplashFragment;
import org.elnenor.token.network.model.AccountDetails;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;

public class DeregisterStatusFragment extends Fragment {


    /**
     * Kept as fields because bindAccountDetails fills these views after initViews has looked them
     * up.
     */
    private AppCompatTextView tvBankName;
    private AppCompatTextView tvAccountNumber;
    private AppCompatTextView tvIfsCode;
    private AppCompatImageView ivBankIcon;
    private String bankNameVal = "";
    private AccountDetails accountDetails;
    private void initViews(View view) {

        CardView cvBankCard = (CardView) view.findViewById(R.id.cv_about_wallet_bank_details);
        RelativeLayout rlNoTokens = (RelativeLayout) view.findViewById(R.id.rl_e_rupee_icon);
        AppCompatTextView tvLoadTokens = view.findViewById(R.id.tv_tokens_unloaded);
        AppCompatTextView tvWalletAddress = view.findViewById(R.id.tv_wallet_address);

        ivBankIcon = (AppCompatImageView) view.findViewById(R.id.iv_wallet_profile_bank_icon);
        AppCompatTextView tvUserName = view.findViewById(R.id.tv_about_wallet_user_name);
        tvBankName = (AppCompatTextView) view.findViewById(R.id.tv_bank_name);
        tvAccountNumber = (AppCompatTextView) view.findViewById(R.id.tv_bank_account_no);
        tvIfsCode = (AppCompatTextView) view.findViewById(R.id.tv_IFSC_code);
        Button btnExit = (AppCompatButton) view.findViewById(R.id.bt_deregister_exit);

        // The card needs all three values non-empty; with null details, as
        // DeregisterInstructionFragment passes, or with any blank value, the no-tokens layout
        // shows instead.
        if (accountDetails != null && !TextUtils.isEmpty(accountDetails.getAccountNumberMasked()) && !TextUtils.isEmpty(accountDetails.getIfsc()) && !TextUtils.isEmpty(accountDetails.getBankName())) {
            cvBankCard.setVisibility(View.VISIBLE);
            tvLoadTokens.setVisibility(View.VISIBLE);
            rlNoTokens.setVisibility(View.GONE);

            bindAccountDetails();
        } else {
            cvBankCard.setVisibility(View.GONE);
            tvLoadTokens.setVisibility(View.GONE);
            rlNoTokens.setVisibility(View.VISIBLE);
        }

        // Name and address are read before the clear below; moving these reads after it would
        // leave both views empty.
        tvUserName.setText(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
        btnExit.setOnClickListener(this::onExitClicked);

        // The address is set only when the stored value exists and is non-empty; otherwise the
        // view keeps its layout text.
        if (PreferenceStore.getInstance(context).contains("USER_WALLET_ADDRESS") && !PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "").isEmpty()) {
            tvWalletAddress.setText(PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", ""));
        }
        // Wipes every stored preference and resets PaymentState once the screen has been filled,
        // so nothing from the deregistered session remains in either store.
        PreferenceStore.getInstance(context).clear();
        PaymentState.getInstance().clearInstance();

    }

    private void onExitClicked(View view) {
        AppUtils.getInstance().replaceFragment(context, SplashFragment.newInstance(), "SPLASH_FRAGMENT", R.id.fl_main_activity, false, true);
    }
    /**
     * Accepts null; the Bundle stores it as is and onCreate reads it back as null.
     */
    public static DeregisterStatusFragment newInstance(AccountDetails accountDetails) {
        DeregisterStatusFragment fragment = new DeregisterStatusFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_BANK_DETAILS", accountDetails);
        fragment.setArguments(args);
        return fragment;
    }

    private Context context;

    public DeregisterStatusFragment() {

    }

    /**
     * Reached only from initViews after the view fields are assigned and all three values were
     * checked non-empty, so on that path each null check here passes.
     */
    private void bindAccountDetails() {

        if (this.accountDetails.getAccountNumberMasked() != null) {
            this.tvAccountNumber.setText(this.accountDetails.getAccountNumberMasked());
        }

        if (this.accountDetails.getIfsc() != null) {
            this.tvIfsCode.setText(this.accountDetails.getIfsc());
        }
        if (this.accountDetails.getBankName() != null) {
            this.tvBankName.setText(this.accountDetails.getBankName());
            this.bankNameVal = this.accountDetails.getBankName();

        }

        // The icon comes from CLUtilities for the context, not from the account's bank name.
        this.ivBankIcon.setImageDrawable(CLUtilities.getInstance().getBankIcon(context));

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onCreate and initViews both need it.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance().hideTitleBar(context);
        // The cast requires the host to be an AppCompatActivity.
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.green);
        AppUtils.getInstance().hideBottomMenu(context);
        if (getArguments() != null) {
            this.accountDetails = (AccountDetails) getArguments().getSerializable("KEY_BANK_DETAILS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_deregister_status, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }
}
