/*
 * Hosts the notes carousel and clears picked notes from the selection shared through
 * AnalyticsTracker. The adapter is sized from the tracker's note list and also follows page
 * changes. clearSelectedNotes edits the same selection map that the coins tab edits.
 */
package tokens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Iterator;
import java.util.Map;

import app.carousel.NotePagerAdapter;
import wallet.AnalyticsTracker;
import wallet.TokenCount;

import org.elnenor.token.R;

/**
 * The notes tab of the token picker: a carousel of the wallet's notes to swipe into a payment.
 */
public class NotePagerHost extends Fragment {

    public ViewPager viewPager;

    private NotePagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notes_load_token, container, false);
        viewPager = view.findViewById(R.id.vp_notes_swipe);
        // A missing note list gives an empty carousel with a count of 0, not an exception.
        int count = AnalyticsTracker.getInstance().getNoteTokens() != null
                ? AnalyticsTracker.getInstance().getNoteTokens().size() : 0;
        adapter = new NotePagerAdapter(requireContext(), count, getChildFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // The adapter serves as both the page source and the page-change listener.
        viewPager.addOnPageChangeListener(adapter);
        return view;
    }

    /**
     * Drops the picked notes (denominations above 1) from the selection and redraws the carousel.
     */
    public void clearSelectedNotes() {
        // Entries are dropped through the iterator's remove, so the map can change during the walk
        // without a ConcurrentModificationException.
        Iterator<Map.Entry<String, TokenCount>> it = AnalyticsTracker.getInstance().getSelectedTokens().entrySet().iterator();
        while (it.hasNext()) {
            // Only amounts above 1 go: an entry with amount 2 is removed, while amount 1 stays for
            // the coins tab.
            if (it.next().getValue().getAmount() > 1) {
                it.remove();
            }
        }
        // adapter stays null until onCreateView has run, so clearing before that updates only the
        // map.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
