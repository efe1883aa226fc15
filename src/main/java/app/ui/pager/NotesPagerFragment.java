/*
 * Builds the note carousel: a ViewPager with one page per note, fed by a CardCarouselPagerAdapter
 * that also listens for page changes. It uses the same overlapping negative margins and arrow
 * images as the coin carousel. It also refreshes the adapter each time the fragment resumes.
 */
package app.ui.pager;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ui.coins.CardCarouselPagerAdapter;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;

import com.bumptech.glide.Glide;

/**
 * Controller class for the local pager as well as start of the
 * carousel logic. It sets up the note carousel.
 */

public class NotesPagerFragment extends Fragment {

    public CardCarouselPagerAdapter pagerAdapter;
    public ViewPager pager;
    private Context context;
    private int notesCount = 0;
    private AppCompatImageView swipeUpArrow, swipeDownArrow;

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

        View view = inflater.inflate(R.layout.fragment_notes_load_token, container, false);
        // A load picks from every note denomination, one page each (NoteItemFragment's nine notes).
        notesCount = 9;

        setupPager(view);
        return view;

    }


    /**
     * The context is cast to MainActivity for the display metrics, so the host must be
     * MainActivity.
     */
    private void setupPager(View rootView) {

        pager = (ViewPager) rootView.findViewById(R.id.vp_notes_swipe);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The width is used here: on a 720-pixel-wide screen, 720/4 = 180, doubled to 360, giving
        // a page margin of -360 so neighbouring cards overlap the current one.
        int heightPixels = displaymetrics.widthPixels;
        int pixelOffset = heightPixels/4 ;
        pixelOffset*=2;
        pager.setPageMargin(-pixelOffset);

        pagerAdapter = new CardCarouselPagerAdapter(context, notesCount, getChildFragmentManager(), this);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        pager.addOnPageChangeListener(pagerAdapter);
        pager.setCurrentItem(0);
        // With nine pages and a limit of three, up to seven page fragments exist at once: the
        // current one and three on each side.
        pager.setOffscreenPageLimit(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // pagerAdapter is set in setupPager during onCreateView, which runs before onResume, so it
        // is not null here; the call makes the pager re-read the adapter's pages.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeUpArrow = (AppCompatImageView) view.findViewById(R.id.iv_notes_swipe_up);
        swipeDownArrow = (AppCompatImageView) view.findViewById(R.id.iv_notes_swipe_down);

        // Both arrows use the same up-arrow drawable, and the lower one is rotated to point down.
        swipeDownArrow.setRotation((float) 180.0);

        Glide.with(context)
                .load(R.drawable.up_arrow)
                .into(swipeUpArrow);
        Glide.with(context)
                .load(R.drawable.up_arrow)
                .into(swipeDownArrow);

    }

}
