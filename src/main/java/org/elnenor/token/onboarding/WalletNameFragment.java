/*
 * Collects the user's name during onboarding, saves it trimmed under USER_NAME in PreferenceStore
 * and moves on to WalletTypeFragment. initViews caps the input length and wires the Next button
 * and the keyboard action. onClick rejects empty or whitespace-only names with an inline error.
 */
package org.elnenor.token.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import org.elnenor.token.R;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PreferenceStore;

public class WalletNameFragment extends Fragment implements View.OnClickListener {

    private Context context;

    private AppCompatEditText nameInput;

    private void initViews(View view) {
        AppCompatButton next = view.findViewById(R.id.btn_profile_name_next);
        nameInput = view.findViewById(R.id.et_wallet_your_name);
        nameInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // Caps input at 30 characters, counting leading and trailing spaces that are trimmed
        // later.
        nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
        next.setOnClickListener(this);

        AppUtils.getInstance().setTitleBar(context, context.getString(R.string.title_wallet_profile_and_pin));
    }

    /**
     * Done or Enter only hides the keyboard and consumes the event; it does not submit, so Next
     * must still be tapped.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            DialogHelper.getInstance().hideKeyboard(context);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_profile_name, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public static WalletNameFragment newInstance() {
        return new WalletNameFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_profile_name_next) {
            // requireNonNull throws if the field has no Editable. An empty string fails here,
            // while whitespace such as "  " passes and is caught by the trim check below.
            if(TextUtils.isEmpty(Objects.requireNonNull(nameInput.getText()).toString())) {
                nameInput.setError(context.getResources().getString(R.string.error_message_blank_name));
            } else {
                String nameString = nameInput.getText().toString();
                if(!nameString.trim().isEmpty()) {
                    // Saved trimmed, so " abc " is stored as "abc", and the fragment is replaced
                    // without adding a back-stack entry.
                    PreferenceStore.getInstance(context).putString("USER_NAME", nameString.trim());
                    AppUtils.getInstance().replaceFragment(context, WalletTypeFragment.newInstance(), "CHOOSE_WALLET_FRAGMENT", R.id.fl_main_activity, false, true);
                } else {
                    nameInput.setError(context.getResources().getString(R.string.error_message_blank_name));
                }
            }
        }
    }
}
