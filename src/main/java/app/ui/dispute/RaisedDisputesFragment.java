/*
 * Shows the list of disputes a user has raised, fetched from a remote service off the main thread.
 * Once the view exists, initScreen styles the title and status bars, reads the device info, user
 * id and wallet address into fields, and starts FetchDisputesTask. That task shows a loader, calls
 * getAllDisputes in the background, then on the main thread hides the loader and either fills the
 * RecyclerView or shows a message with an OK button. Tapping a list entry replaces the main
 * container with a status screen for that dispute.
 */
package app.ui.dispute;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.HelpSupportBinding;
import app.ui.adapter.DisputeListAdapter;
import androidx.core.content.ContextCompat;

import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.GetAllRaiseDispute;
import org.elnenor.token.network.model.RaisedDispute;
import org.elnenor.token.report.DisputeStatusFragment;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PreferenceStore;

public class RaisedDisputesFragment extends Fragment {

    private HelpSupportBinding binding;
    /**
     * Set in onAttach and used by every later step for resources, preferences, the loader and
     * fragment navigation, so none of them may run before attachment.
     */
    private Context context;
    private DeviceInfo deviceInfo;
    private String userId;
    private String walletAddress;

    public static RaisedDisputesFragment newInstance() {
        RaisedDisputesFragment fragment = new RaisedDisputesFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HelpSupportBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting here, after onCreateView, ensures binding is inflated before the task's result
        // touches it.
        initScreen();
    }

    private void initScreen() {
        AppUtils.getInstance().setTitleBar(context, context.getResources().
                        getString(R.string.help_and_support_profile));
        // This cast requires the host context to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);
        AppUtils.getInstance().setTitleBarColors(context, ContextCompat.getColor(context, R.color.primary_color),
                ContextCompat.getColor(context, R.color.white));

        // These fields are filled on the main thread before the task starts, because
        // doInBackground reads them from its worker thread; each preference is read with an
        // empty-string default.
        deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
        userId = PreferenceStore.getInstance(context).getString("USER_ID", "");
        walletAddress = PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "");
        new FetchDisputesTask().execute();
    }

    public final class FetchDisputesTask extends AsyncTask<Void, Void, GetAllRaiseDispute> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public GetAllRaiseDispute doInBackground(Void... voids) {
            // A fresh id is built for each request from a fixed prefix followed by
            // generateTxnId(32).
            String txnId =  "001" + AppUtils.getInstance().generateTxnId(32);
            return TspInteractionManager.getInstance(NetworkConstants.serverUrl)
                    .getAllDisputes(txnId, deviceInfo, userId, walletAddress);
        }

        @Override
        public void onPostExecute(GetAllRaiseDispute getAllRaiseDispute) {
            AppUtils.getInstance().hideLoader(context);
            // A true status with a non-empty list shows the list; a true status with a null or
            // empty list shows the no-dispute message; a false status shows the failure message.
            if (getAllRaiseDispute.isStatus()) {
                if (getAllRaiseDispute.getRaisedDisputes() != null && getAllRaiseDispute.getRaisedDisputes().size() > 0) {
                    showDisputeList(getAllRaiseDispute.getRaisedDisputes());
                } else {
                    showEmptyOrErrorState(false);
                }
            } else {
                showEmptyOrErrorState(true);
            }

        }
    }


    private void showDisputeList (List<RaisedDispute> raisedDispute) {

        binding.rvDisputeDetailsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Each call makes a new layout manager and adapter, and the adapter's item callback is
        // openDisputeDetail.
        RecyclerView.Adapter<DisputeListAdapter.ViewHolder> adapter = new DisputeListAdapter(context, raisedDispute, this::openDisputeDetail);
        binding.rvDisputeDetailsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void showEmptyOrErrorState (boolean isError) {
        // Hides the list and reveals the message and OK button; the same button serves both the
        // empty and error cases, and it leads to onBackClicked.
        binding.btnDisputeListOk.setVisibility(View.VISIBLE);
        binding.tvDisputeErrorMessage.setVisibility(View.VISIBLE);
        binding.tvDisputeErrorMessage.setText(isError ? context.getResources().getString(R.string.text_failed_to_get_dispute_details)
                : context.getResources().getString(R.string.text_no_dispute));
        binding.rvDisputeDetailsList.setVisibility(View.GONE);

        binding.btnDisputeListOk.setOnClickListener(v -> {
            onBackClicked(v);
        });

    }

    private void onBackClicked(View view) {
        AppUtils.getInstance().popFragmentsTo(context, 2);
    }

    private void openDisputeDetail(RaisedDispute raisedDispute) {
        // The dispute is handed to DisputeStatusFragment.newInstance and shown in the main
        // container under the tag REPORT_DISPUTE_STATUS.
        AppUtils.getInstance().replaceFragment(context, DisputeStatusFragment.newInstance(raisedDispute),
                "REPORT_DISPUTE_STATUS", R.id.fl_main_activity, true, true);
    }



}
