/*
 * Shows a wallet's transactions as a vertical list and opens the details of the one that is
 * tapped. newInstance puts the WalletTransactionResponse into the arguments bundle, and onCreate
 * reads it back into response. onAttach keeps the host context. onViewCreated calls setupViews,
 * which styles the host window and title bar and then fills the list through populateList. A tap
 * on a row comes back through openTransactionDetails, which replaces the main container with a
 * transaction status screen.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.network.model.WalletTransaction;
import org.elnenor.token.network.model.WalletTransactionResponse;
import org.elnenor.token.receiveToken.ReceiveTokenStatusFragment;
import org.elnenor.token.utils.AppUtils;

import app.notifications.WalletTransactionAdapter;

public class NotificationsFragment
        extends Fragment
        implements View.OnClickListener {

    /**
     * Host context stored in onAttach. The framework calls onAttach before onCreateView and
     * onViewCreated, so setupViews can rely on it.
     */
    private Context context;
    private WalletTransactionResponse response;
    private RecyclerView recyclerView;
    private WalletTransactionAdapter adapter;
    private List<WalletTransaction> notifications;
    private AppCompatButton viewAllButton;

    private void setupViews(View view) {
        recyclerView = view.findViewById(R.id.rv_notification_list);
        viewAllButton = view.findViewById(R.id.btn_notification_view_all);
        // This cast and the one for the status bar require the host to be an AppCompatActivity.
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context, R.drawable.background_gradient);
        AppUtils.getInstance().setTitleBar(context, context.getString(R.string.notifications));
        AppUtils.getInstance().setTitleBarColors(context, View.VISIBLE, context.getColor(R.color.white));
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);
        AppUtils.getInstance().hideBottomMenu(context);
        populateList();
    }

    private void openTransactionDetails(WalletTransaction transaction) {
        // The chosen transaction and a null first argument are passed to
        // ReceiveTokenStatusFragment as they are, and the new screen is placed in the main
        // container under the tag given here.
        AppUtils.getInstance().replaceFragment(context, ReceiveTokenStatusFragment.newInstance(null, transaction), "SEND_TOKEN_USER_DETAILS_FRAGMENT", R.id.fl_main_activity, true, true);
    }

    private void populateList() {
        notifications = new ArrayList<>();
        // With a null or empty transaction list, no layout manager or adapter is set, so the list
        // stays blank. Otherwise the transactions go into the new notifications list, and the
        // adapter gets that list rather than the response's own.
        if (response.getTransactions() != null && response.getTransactions().size() > 0) {
            notifications.clear();
            notifications.addAll(response.getTransactions());
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            adapter = new WalletTransactionAdapter(context, notifications, this::openTransactionDetails);
            recyclerView.setAdapter(adapter);
        }
    }

    public static NotificationsFragment newInstance(WalletTransactionResponse response) {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle args = new Bundle();
        // Stored as Serializable under the key that onCreate reads back, so the two keys must
        // match.
        args.putSerializable("KEY_FRAGMENT_DATA", response);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            response = (WalletTransactionResponse) getArguments().getSerializable("KEY_FRAGMENT_DATA");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onClick(View v) {
    }

}
