/*
 * Shows the user's greeting and stored wallet address, then sends the user to the next onboarding
 * screen. Every value shown comes from PreferenceStore: USER_NAME, USER_WALLET_ADDRESS and
 * KYC_COMPLETED. The context saved in onAttach is used by bindViews, which onViewCreated calls
 * after onCreateView has inflated the layout. KYC_COMPLETED picks both the button label and, in
 * onClick, where the button leads: wallet link options while it is "NO" or missing, the dashboard
 * otherwise, each replacing the content of fl_main_activity.
 */
package org.elnenor.token.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import org.elnenor.token.R;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.PreferenceStore;

public class WalletAddressFragment extends Fragment implements View.OnClickListener {
    private Context context;

    public WalletAddressFragment() {
    }

    private void bindViews(View view) {
        AppCompatTextView userName = view.findViewById(R.id.tv_wallet_address_user_name);
        AppCompatTextView walletAddress = view.findViewById(R.id.tv_wallet_address);
        AppCompatButton nextButton = view.findViewById(R.id.btn_wallet_address_next);
        AppCompatImageView userImage = view.findViewById(R.id.iv_user_image);
        // The text_hi resource is used as a format string whose single argument is the stored user
        // name; a missing name is passed as the empty default rather than null.
        userName.setText(String.format(this.context.getResources().getString(R.string.text_hi), new Object[]{PreferenceStore.getInstance(this.context).getString("USER_NAME", "")}));
        walletAddress.setText(PreferenceStore.getInstance(this.context).getString("USER_WALLET_ADDRESS", ""));
        nextButton.setOnClickListener(this);
        userImage.setOnClickListener(this);
        AppUtils.getInstance().setTitleBar(this.context, this.context.getString(R.string.title_wallet_profile_and_pin));
        // Any stored value other than "NO", compared ignoring case, counts as done and shows the
        // continue label. This test matches the one in onClick, so the label always agrees with
        // where the button goes.
        if (PreferenceStore.getInstance(this.context).getString("KYC_COMPLETED", "NO").equalsIgnoreCase("NO")) {
            nextButton.setText(this.context.getResources().getString(R.string.button_select_wallet));
        } else {
            nextButton.setText(this.context.getResources().getString(R.string.button_continue));
        }
    }

    /**
     * Sets an empty argument bundle; this fragment reads no arguments.
     */
    public static WalletAddressFragment newInstance() {
        WalletAddressFragment walletAddressFragment = new WalletAddressFragment();
        Bundle args = new Bundle();
        walletAddressFragment.setArguments(args);
        return walletAddressFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for bindViews and onClick, both of which run only after the fragment is attached.
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_wallet_address_next) {
            // Here the default is also "NO", so a missing KYC value takes the
            // wallet selection route, matching the button label.
            if (PreferenceStore.getInstance(this.context).getString("KYC_COMPLETED", "NO").equalsIgnoreCase("NO")) {
                AppUtils.getInstance().replaceFragment(this.context, WalletLinkOptionFragment.newInstance(false, ""), "WALLET_LINK_OPTION_FRAGMENT", R.id.fl_main_activity, false, true);
            } else {
                AppUtils.getInstance().replaceFragment(this.context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_address_generate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
    }
}
