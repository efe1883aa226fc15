/*
 * Recovery-code onboarding screen. onAttach keeps the host context. onViewCreated makes this
 * fragment the click listener for the next button and the copy text, and sets the title bar.
 * onClick on the next button shows a success status popup with an OK button. The context field
 * must be set in onAttach before setupViews runs, which the fragment lifecycle ensures.
 */
package org.elnenor.token.onboarding;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import org.elnenor.token.R;
import org.elnenor.token.utils.AppUtils;

import callbacks.DialogActionListener;

public class RecoveryCodeFragment extends Fragment implements View.OnClickListener {
    /**
     * Assigned in onAttach. setupViews and onClick use it for strings, drawables and the title
     * bar.
     */
    private Context context;


    private void setupViews(View v) {
        AppCompatButton btn_next = v.findViewById(R.id.btn_recovery_code_next);
        AppCompatTextView tv_recovery_code = v.findViewById(R.id.tv_recovery_code);
        AppCompatTextView tv_copy = v.findViewById(R.id.tv_copy);
        btn_next.setOnClickListener(this);
        tv_copy.setOnClickListener(this);

        AppUtils.getInstance().setTitleBar(context, context.getString(R.string.title_recovery_code));

    }

    /**
     * Attaches an empty argument Bundle, so getArguments() returns non-null.
     */
    public static RecoveryCodeFragment newInstance() {
        Bundle args = new Bundle();
        RecoveryCodeFragment fragment = new RecoveryCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_save_recover_code, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recovery_code_next:

                // showStatusPopup skips empty main and sub messages, so the layout's default texts
                // stay. A freshly constructed PopupManager still records the dialog in the static
                // currentDialog.
                new PopupManager().showStatusPopup(context, ContextCompat.getDrawable(context, R.drawable.ic_success_wallet), "", "", context.getResources().getString(R.string.button_ok), new DialogActionListener() {
                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                break;
            case R.id.tv_copy:
                break;
        }
    }
}
