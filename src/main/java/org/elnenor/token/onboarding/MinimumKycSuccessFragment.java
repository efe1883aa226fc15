/*
 * Screen shown after minimum KYC, with skip, proceed and a tappable limit text. Its only state is
 * the source string from the arguments, which bindViews maps onto AnalyticsTracker's source screen
 * when it matches one of three known values. Skip replaces the screen with the dashboard, the
 * limit text opens KycTableFragment, and proceed does nothing.
 */
package org.elnenor.token.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import org.elnenor.token.R;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.utils.AppUtils;

import wallet.AnalyticsTracker;

public class MinimumKycSuccessFragment extends Fragment implements View.OnClickListener {

    public AppCompatButton skipButton, proceedButton;
    public AppCompatTextView limitKycText;
    public Context context;
    /**
     * May be null when no arguments were supplied or the key is missing.
     */
    private String source;
    private String fallbackSource = "";

    /**
     * The source is stored in the arguments so it is still available after the framework recreates
     * the fragment.
     */
    public static MinimumKycSuccessFragment newInstance(String source) {
        MinimumKycSuccessFragment fragment = new MinimumKycSuccessFragment();
        Bundle args = new Bundle();
        args.putString("KEY_IS_FROM", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            source = getArguments().getString("KEY_IS_FROM");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_minimum_kyc_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.getInstance().setTitleBar(context, context.getString(R.string.title_kyc_process));
        bindViews(view);
    }

    private void bindViews(View v) {
        skipButton = v.findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(this);
        proceedButton = v.findViewById(R.id.btn_proceed);
        proceedButton.setOnClickListener(this);
        limitKycText = v.findViewById(R.id.tv_limit_of_min_kyc);
        limitKycText.setOnClickListener(this);
        // TextUtils.isEmpty also covers null, so a missing source skips every branch. Matching
        // ignores case, so "from_profile" still records "FROM_PROFILE", and any other value leaves
        // the tracker unchanged.
        if (!TextUtils.isEmpty(source) && source.equalsIgnoreCase("FROM_DASHBOARD")) {
            AnalyticsTracker.getInstance().setSourceScreen("FROM_DASHBOARD");
        } else if (!TextUtils.isEmpty(source) && source.equalsIgnoreCase("FROM_PROFILE")) {
            AnalyticsTracker.getInstance().setSourceScreen("FROM_PROFILE");
        } else if (!TextUtils.isEmpty(source) && source.equalsIgnoreCase("FROM_DE_REG_INSTRUCTION")) {
            AnalyticsTracker.getInstance().setSourceScreen("FROM_DE_REG_INSTRUCTION");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_skip) {
            // Replaces this screen with the dashboard, passing false for the flag that the
            // limit-text branch passes as true.
            AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false, true);
        } else if (v.getId() == R.id.btn_proceed) {
            // Proceed has no action on this screen
        } else if (v.getId() == R.id.tv_limit_of_min_kyc) {
            // Opens the KYC limits table in the main container.
            AppUtils.getInstance().replaceFragment(context, KycTableFragment.newInstance(), "KYC_TABLE_FRAGMENT", R.id.fl_main_activity, true, true);
        }

    }
}
