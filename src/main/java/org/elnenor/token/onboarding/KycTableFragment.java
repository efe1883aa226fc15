/*
 * Takes the table from the static fragment_kyc_table layout; the fragment keeps no state, and
 * newInstance only calls the constructor.
 */
package org.elnenor.token.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.elnenor.token.R;
import org.elnenor.token.utils.AppUtils;

/**
 * What each KYC level of a wallet allows, as a table.
 */
public class KycTableFragment extends Fragment {

    public static KycTableFragment newInstance() {
        return new KycTableFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the title bar to the app name each time the view is made, before inflating.
        AppUtils.getInstance().setTitleBar(getContext(), getString(R.string.app_name));
        return inflater.inflate(R.layout.fragment_kyc_table, container, false);
    }
}
