/*
 * Shows a stored recovery code only after the user authenticates, and offers copy and go-home
 * actions. When created, the fragment sets the title bar and hides the bottom menu. It reads the
 * Base64-encoded code from preferences each time the view is inflated, then wires the click
 * listeners once the view exists. Tapping the reveal link runs AuthManager authentication. On
 * success the code is decoded into the text view, the reveal link is hidden and the copy button is
 * shown. Copying reads the text view rather than the stored field, so after a reveal it copies the
 * decoded form.
 */
package org.elnenor.token.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.databinding.RecoverableWalletBinding;

import org.elnenor.token.R;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.AuthCallback;
import org.elnenor.token.utils.AuthManager;
import org.elnenor.token.utils.PreferenceStore;

public class RecoveryCodeFragment extends Fragment {

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreate, so onCreate and every
     * later callback can use it.
     */
    private Context context;
    private RecoverableWalletBinding binding;

    /**
     * Encoded form from preferences, or the empty string when the key is absent; it is decoded
     * only inside the authentication success callback.
     */
    private String recoveryCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title and bottom-menu changes happen once per fragment instance here, not on each view
        // rebuild.
        AppUtils.getInstance().setTitleBar(context, context.getResources().getString(R.string.title_recovery_code));
        AppUtils.getInstance().hideBottomMenu(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = RecoverableWalletBinding.inflate(inflater, container, false);
        // Read here rather than in onCreate, so a rebuilt view picks up the current stored value.
        recoveryCode = PreferenceStore.getInstance(context).getString("PF_RECOVERY_CODE", "");
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Apply color to Terms & Conditions
        int start;
        int end;
        String tc = context.getResources().getString(R.string.text_terms_conditions);
        // The span runs from the first "Terms" to the end of the string; for a 30-character string
        // with "Terms" at index 11, characters 11 to 30 get the primary color.
        start = tc.indexOf("Terms");
        end = tc.length();
        binding.tvTermsAndConditions.setText(AppUtils.getInstance().styledSpan(start, end, context.getResources().getColor(R.color.primary_color), tc));
        // A static method reference is used because the handler needs no fragment state.
        binding.tvTermsAndConditions.setOnClickListener(RecoveryCodeFragment::onTermsClick);

        binding.copyCode.setOnClickListener(this::copyRecoveryCode);

        binding.btRecoverableWalletGoHome.setOnClickListener(this::openDashboard);

        binding.tvViewCode.setOnClickListener(this::revealRecoveryCode);
    }

    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only the clip's descriptive label; the copied content is the text
        // argument.
        ClipData clip = ClipData.newPlainText("recovery_flag", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT).show();
    }

    private void openDashboard(View view) {
        AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT",
                R.id.fl_main_activity, false, true);
    }

    private static void onTermsClick(View view) {
        // Do nothing
    }

    private void copyRecoveryCode(View view) {
        // Copies whatever the view shows, so after a reveal this is the decoded code, not the
        // Base64 field.
        copyToClipboard(binding.recoveryCode.getText().toString());
    }

    private void revealRecoveryCode(View view) {
        // The callback fires later, after the user completes authentication, so it relies on the
        // binding still holding this view.
        AuthManager.getInstance().authenticate(context, new AuthCallback() {
            @Override
            public void onSuccess() {
                // Swaps the controls so copy becomes available only once the code is on screen.
                binding.copyCode.setVisibility(View.VISIBLE);
                binding.tvViewCode.setVisibility(View.GONE);
                // Decoding happens only on success, so the readable code is never placed in the
                // view before authentication.
                String code = AppUtils.getInstance().decodeBase64(recoveryCode);
                binding.recoveryCode.setText(code);
            }

            @Override
            public void onError(int errorCode, CharSequence errString) {

            }
        });
    }
}
