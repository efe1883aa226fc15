/*
 * Serves note cards to a ViewPager and resizes them during scrolling so the card in focus is drawn
 * larger. getItem creates each NoteItemFragment with a starting scale. Once the adapter is
 * registered as the pager's page change listener, onPageScrolled finds cards that are already
 * added by their switcher tags and scales their root CarouselLinearLayout. The tags are built from
 * the id of the pager held by coinPages.
 */
package ui.coins;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.denomination.NoteItemFragment;
import app.ui.pager.NotesPagerFragment;

import org.elnenor.token.R;
import org.elnenor.token.utils.CarouselLinearLayout;
import org.elnenor.token.utils.AppLogger;

public class CardCarouselPagerAdapter extends FragmentPagerAdapter
        implements ViewPager.OnPageChangeListener {

    private int pageCount = 0;

    private final Context context;
    private final FragmentManager fragmentManager;
    private final NotesPagerFragment coinPages;

    /**
     * Set by getItem right before it creates a fragment and read only in that same call.
     */
    private float pageScale;

    public CardCarouselPagerAdapter(Context context, int pageCount, FragmentManager fm, NotesPagerFragment coinPages) {
        super(fm);
        this.fragmentManager = fm;
        this.pageCount = pageCount;
        this.context = context;
        this.coinPages=coinPages;
    }

    /**
     * Get the fragment tag to the fragment received on this position.
     * Fragment tag structure is:
     * "android:switcher:" + viewPager.getId() + ":" + position
     */
    private String switcherTag(int position) {
        return "android:switcher:" + coinPages.pager.getId() + ":" + position;
    }

    private CarouselLinearLayout findCarouselLayout(int position) {
        // Throws NullPointerException when no fragment has this tag or it has no view, because
        // findFragmentByTag or getView then returns null; onPageScrolled catches it.
        return (CarouselLinearLayout) fragmentManager.findFragmentByTag(switcherTag(position)).getView().findViewById(R.id.root_container);
    }

    @Override
    public int getCount() {
        int size = 0;
        try {
            size = pageCount * 1;
        } catch (NullPointerException e) {
            AppLogger.getInstance().logException(e);
        }
        return size;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Blends between 0.9 for the focused card and 0.7 for its neighbours. At offset 0.5 the
        // current card gets 0.9 - 0.1 = 0.8 and the next card gets 0.7 + 0.1 = 0.8, and at offset
        // 1 their sizes have swapped.
        if (positionOffset >= 0f && positionOffset <= 1f) {
            try {
                CarouselLinearLayout prev, cur, next;
                cur = findCarouselLayout(position);
                // Both lookups happen before any scaling, so on the last page, with no fragment at
                // position + 1, the exception is logged and nothing is resized on that callback.
                next = findCarouselLayout(position + 1);
                if (position > 0) {
                    prev = findCarouselLayout(position - 1);
                    prev.setScaleBoth(0.7F + positionOffset * 0.19999999F);
                }
                cur.setScaleBoth(0.9F - positionOffset * 0.19999999F);
                next.setScaleBoth(0.7F + positionOffset * 0.19999999F);
            } catch (NullPointerException e) {
                AppLogger.getInstance().logException(e);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public Fragment getItem(int position) {
        try {
            if (position == 0) {
                pageScale = 0.9F; //The size of the main page 90%
            } else {
                pageScale = 0.7F; //The size of the secondary pages 70%
            }
            position = position % pageCount;
        } catch (NullPointerException e) {
            AppLogger.getInstance().logException(e);
        }
        return NoteItemFragment.newInstance(context, position, pageScale);
    }


}
