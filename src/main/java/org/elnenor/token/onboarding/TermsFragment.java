/*
 * Shows the terms and conditions text from a raw resource and sends the user on from it. The
 * NEW_USER argument picks the button row: new users get accept and decline, others a single read
 * button. Accept opens InfoFragment; decline and the read button both return to SplashFragment.
 */
package org.elnenor.token.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.elnenor.token.R;
import org.elnenor.token.login.InfoFragment;
import org.elnenor.token.login.SplashFragment;
import org.elnenor.token.utils.AppUtils;

public class TermsFragment extends Fragment implements View.OnClickListener {
    private Context context;
    /**
     * Set from the NEW_USER argument, which newInstance always supplies; bindViews reads it to
     * choose which button row is shown.
     */
    private Boolean newUser;
    private StringBuilder termsBuffer = new StringBuilder();
    private AppCompatTextView termsText;

    public static TermsFragment newInstance(boolean newUser) {
        Bundle args = new Bundle();
        args.putBoolean("NEW_USER", newUser);
        TermsFragment newFragment = new TermsFragment();
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            newUser = getArguments().getBoolean("NEW_USER");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms_condition, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Both calls cast the context to AppCompatActivity, so the host must be one; the status
        // bar is set to white after setLightStatusBar, and only then are the views bound.
        AppUtils.getInstance().setLightStatusBar((AppCompatActivity) context, 0);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.white);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        Button btnTermsAccept = rootView.findViewById(R.id.btn_terms_condition_accept);
        Button btnTermsDecline = rootView.findViewById(R.id.btn_terms_condition_decline);
        termsText = rootView.findViewById(R.id.tv_terms_and_conditions);
        LinearLayoutCompat llAcceptDecline = rootView.findViewById(R.id.ll_read_accept_decline);
        LinearLayoutCompat llreadTC = rootView.findViewById(R.id.ll_read_tc);
        AppCompatButton btnReadTc = rootView.findViewById(R.id.btn_read_tc);
        btnReadTc.setOnClickListener(this);
        btnTermsAccept.setOnClickListener(this);
        btnTermsDecline.setOnClickListener(this);
        // Returning users see only the read row; for new users both rows keep their visibility as
        // inflated.
        if (!newUser) {
            llAcceptDecline.setVisibility(View.GONE);
            llreadTC.setVisibility(View.VISIBLE);
        }
        loadTermsText();
    }

    /**
     * Copies the raw resource one byte at a time until read returns -1, then decodes the bytes
     * with the platform default charset through ByteArrayOutputStream.toString.
     */
    private void loadTermsText() {
        InputStream inputStream = getResources().openRawResource(R.raw.terms_condition);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                outputStream.write(i);
                i = inputStream.read();
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            // no-op
        }

        // If an IOException stops the copy, the bytes read before it are still shown.
        termsText.setText(outputStream.toString());
    }

    @Override
    public void onClick(View v) {
        // Accept continues onboarding; decline and the read button both go back to the splash
        // screen, and any other view id is ignored.
        if (v.getId() == R.id.btn_terms_condition_accept) {
            AppUtils.getInstance().replaceFragment(context, InfoFragment.newInstance(), "INFO_FRAGMENT", R.id.fl_main_activity, false, true);
        } else {
            if ((v.getId() == R.id.btn_terms_condition_decline) || (v.getId() == R.id.btn_read_tc)) {
                AppUtils.getInstance().replaceFragment(context, SplashFragment.newInstance(), "SPLASH_FRAGMENT", R.id.fl_main_activity, false, true);
            }
        }
    }
}
