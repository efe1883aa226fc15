/*
 * Shows one text message, built by formatting a string resource with the saved user name and the
 * text passed through newInstance.
 */
package org.elnenor.token.unloadtoken;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import org.elnenor.token.R;
import org.elnenor.token.utils.PreferenceStore;

public class NoTokenFragment extends Fragment {

    public NoTokenFragment() {
        // Required empty public constructor
    }

    private AppCompatTextView messageView;
    private String messageData;
    private Context context;

    /**
     * Passes the message in the arguments bundle, which the framework restores when it recreates
     * the fragment with the empty constructor; onCreate reads it back under the same key.
     */
    public static NoTokenFragment newInstance(String message) {
        NoTokenFragment fragment = new NoTokenFragment();
        Bundle args = new Bundle();
        args.putString("KEY_FRAGMENT_DATA", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored for onViewCreated, which needs it for preferences and resources; attachment comes
        // before creation, so it is set by then.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // messageData stays null when no arguments were set.
            messageData = getArguments().getString("KEY_FRAGMENT_DATA");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_token_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String uName = PreferenceStore.getInstance(context).getString("USER_NAME", "");
        messageView = view.findViewById(R.id.tv_message_no_token);

        // The user name is the first format argument and the message the second, so the resource's
        // placeholders must follow that order; a missing name gives an empty string.
        String message = String.format(context.getResources().getString(R.string.message_no_token), uName, messageData);
        messageView.setText(message);
    }
}
