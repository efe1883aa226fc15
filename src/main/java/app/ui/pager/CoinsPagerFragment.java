/*
 * Builds the coin carousel. It reads how many coin tokens the AnalyticsTracker holds, then sets up
 * a ViewPager whose adapter gets that count, the child fragment manager and this fragment.
 * Negative page margins make neighbouring pages overlap the current one. Two arrow images mark the
 * swipe directions.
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

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;

import ui.coins.CarouselPagerAdapter;
import wallet.AnalyticsTracker;
import com.bumptech.glide.Glide;

/**
 * Controller class for the local pager as well as start of the
 * carousel logic. It sets up the coin carousel.
 */

public class CoinsPagerFragment extends Fragment {

    public CarouselPagerAdapter pagerAdapter;
    public ViewPager pager;
    private Context context;
    private int coinsCount = 0;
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
        View view = inflater.inflate(R.layout.fragment_coins_load_token, container, false);
        // The count stays 0 when the tracker's list is null or empty, so the adapter is built with
        // zero pages.
        if (AnalyticsTracker.getInstance().getCoinTokens() != null && AnalyticsTracker.getInstance().getCoinTokens().size() > 0)
            coinsCount = AnalyticsTracker.getInstance().getCoinTokens().size();

        setupPager(view);
        return view;

    }


    /**
     * The context is cast to MainActivity to read display metrics, so this fragment must be hosted
     * by MainActivity.
     */
    private void setupPager(View rootView) {
        pager = (ViewPager) rootView.findViewById(R.id.vp_coins_swipe);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The margin comes from the screen width, not the height: for 1080 pixels, 1080/4 = 270 by
        // integer division, doubled to 540, so setPageMargin(-540) pulls each neighbouring page
        // 540 pixels over the current one.
        int heightPixels = displaymetrics.widthPixels;
        int pixelOffset = heightPixels/4 ;
        pixelOffset*=2;
        pager.setPageMargin(-pixelOffset);
        // The same adapter is added as page-change listener below, so it both supplies pages and
        // sees page swipes.
        pagerAdapter = new CarouselPagerAdapter(context, coinsCount, getChildFragmentManager(), this);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        pager.addOnPageChangeListener(pagerAdapter);
        pager.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one created.
        pager.setOffscreenPageLimit(3);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeUpArrow = (AppCompatImageView) view.findViewById(R.id.iv_coins_swipe_up);
        swipeDownArrow = (AppCompatImageView) view.findViewById(R.id.iv_coins_swipe_down);
        // Both arrows load the same up-arrow drawable; the lower one is turned 180 degrees to
        // point down.
        swipeDownArrow.setRotation((float) 180.0);
        Glide.with(context)
                .load(R.drawable.up_arrow)
                .into(swipeUpArrow);
        Glide.with(context)
                .load(R.drawable.up_arrow)
                .into(swipeDownArrow);
    }
}
