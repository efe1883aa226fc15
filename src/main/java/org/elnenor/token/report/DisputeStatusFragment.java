/*
 * Shows the outcome of a dispute that has just been raised. The dispute travels in the fragment
 * arguments: newInstance stores it, onCreate reads it back, and onAttach keeps the host context.
 * setupViews needs both the context and the dispute, so it runs from onViewCreated, which the
 * lifecycle calls after onAttach and onCreate. setupViews styles the host window, fills the
 * dispute id, the resolution message and the status icon, and wires the OK button to pop the back
 * stack.
 */
package org.elnenor.token.report;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.elnenor.token.R;
import org.elnenor.token.network.model.RaisedDispute;
import org.elnenor.token.utils.AppUtils;

public class DisputeStatusFragment extends Fragment {

    private Context context;
    private RaisedDispute dispute;

    /**
     * Each text field is shown only when its value is non-null and non-empty, and is set to GONE
     * otherwise, so no blank rows are left in the layout.
     */
    private void setupViews(View v) {
        AppUtils.getInstance().setLightStatusBar((AppCompatActivity) context, 0);
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context, R.drawable.background_gradient);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);
        AppUtils.getInstance().setTitleBarColors(context, 0, ContextCompat.getColor(context, R.color.black));

        AppCompatTextView tvDisputeID = (AppCompatTextView) v.findViewById(R.id.tv_dispute_id);
        AppCompatTextView tvDisputeStatusMessage = (AppCompatTextView) v.findViewById(R.id.tv_dispute_resolution_message);
        AppCompatImageView ivDisputeStatus = (AppCompatImageView) v.findViewById(R.id.iv_dispute_status);
        AppCompatButton btnOk = (AppCompatButton) v.findViewById(R.id.btn_dispute_ok);

        if(dispute.getDisputeId() != null && !dispute.getDisputeId().isEmpty()) {
            // The dispute id is substituted into the text_dispute_id format string with
            // String.format.
            tvDisputeID.setText(String.format(context.getResources().getString(R.string.text_dispute_id), dispute.getDisputeId()));
        } else {
            tvDisputeID.setVisibility(View.GONE);
        }

        if(dispute.getResolutionMsg() != null && !dispute.getResolutionMsg().isEmpty()) {
            tvDisputeStatusMessage.setText(dispute.getResolutionMsg());
        } else {
            tvDisputeStatusMessage.setVisibility(View.GONE);
        }

        // The status is matched ignoring case, so "resolved" and "RESOLVED" both show the success
        // icon. A non-empty status other than the three listed sets no drawable here. A null or
        // empty status falls back to the raised icon.
        if(dispute.getDisputeStatus() != null && !dispute.getDisputeStatus().isEmpty()) {
            if(dispute.getDisputeStatus().equalsIgnoreCase("RAISED")) {
                ivDisputeStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_report_raised));
            } else if(dispute.getDisputeStatus().equalsIgnoreCase("IN-PROGRESS")) {
                ivDisputeStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_report_in_progress));
            }  else if(dispute.getDisputeStatus().equalsIgnoreCase("RESOLVED")) {
                ivDisputeStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_report_success));
            }
        } else {
            ivDisputeStatus.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_report_raised));
        }

        btnOk.setOnClickListener(view -> onOkClicked(view));
    }

    private void onOkClicked(View view) {
        // Uses the same popFragmentsTo call and count as the result dialogs in
        // ReportTransactionFragment.
        AppUtils.getInstance().popFragmentsTo(context, 2);
    }

    public DisputeStatusFragment() {
    }

    public static DisputeStatusFragment newInstance(RaisedDispute dispute) {
        DisputeStatusFragment fragment = new DisputeStatusFragment();
        Bundle args = new Bundle();
        // The key must match the one onCreate reads. Arguments are kept by the framework when the
        // fragment is recreated.
        args.putSerializable("KEY_DISPUTE_DETAILS", dispute);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the AppCompatActivity casts and the resource and drawable lookups in
        // setupViews.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dispute = (RaisedDispute) getArguments().getSerializable("KEY_DISPUTE_DETAILS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_report_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views exist only after inflation, so binding happens here rather than in onCreate.
        setupViews(view);
    }
}
