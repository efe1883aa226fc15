/*
 * newInstance stores the type in the fragment's arguments. onCreateView reads the type back, takes
 * the note or coin list from AnalyticsTracker and shows it through TokenChosenAdapter in a
 * vertical list, with a back icon that closes the sheet.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import app.ui.tokens.TokenChosenAdapter;
import wallet.AnalyticsTracker;

import org.elnenor.token.R;
import org.elnenor.token.utils.model.Token;

/**
 * A bottom sheet listing the wallet's notes (type 0) or coins (type 1) with their counts.
 */
public class TokenListDialog extends BottomSheetDialogFragment {

    private static final String TYPE = "type";

    /**
     * The type sits in the arguments Bundle, so it is kept when the system re-creates the sheet.
     */
    public static TokenListDialog newInstance(int type, int count) {
        TokenListDialog dialog = new TokenListDialog();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_token_list_layout, container, false);
        // Any type other than 0 selects the coin tokens, not only 1.
        List<Token> tokens = requireArguments().getInt(TYPE) == 0
                ? AnalyticsTracker.getInstance().getNoteTokens() : AnalyticsTracker.getInstance().getCoinTokens();
        RecyclerView list = view.findViewById(R.id.rv_send_token_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // A null list from the tracker becomes an empty one, so the adapter always gets a list and
        // the sheet shows no rows.
        list.setAdapter(new TokenChosenAdapter(getContext(), tokens == null ? new ArrayList<>() : tokens));
        view.findViewById(R.id.iv_Back).setOnClickListener(v -> dismiss());
        return view;
    }
}
