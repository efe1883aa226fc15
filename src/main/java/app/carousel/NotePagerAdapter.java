/*
 * Supplies NoteFragment pages to the ViewPager of a NotePagerHost and, when registered as its
 * page-change listener, resizes adjacent pages during a scroll so the page in focus looks larger.
 * getItem passes each page its index and starting scale. onPageScrolled locates live pages by the
 * tags FragmentPagerAdapter gives them and scales their root containers.
 */
package app.carousel;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import tokens.NotePagerHost;

import org.elnenor.token.R;
import org.elnenor.token.utils.CarouselLinearLayout;
import org.elnenor.token.utils.AppLogger;

public class NotePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private int pageCount = 0;
    private final FragmentManager fragmentManager;
    private float currentScale;
    private final Context context;
    private final NotePagerHost host;

    public NotePagerAdapter(Context context, int pageCount, FragmentManager fragmentManager, NotePagerHost host) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.pageCount = pageCount;
        this.context = context;
        this.host = host;
    }

    /**
     * Obtain an identifying tag for the fragment at a given [position].
     */
    private String fragmentTag(int position) {
        // Uses the tag format FragmentPagerAdapter applies to fragments it adds, so only the pages
        // it created are found; host.viewPager must be set.
        return "android:switcher:" + host.viewPager.getId() + ":" + position;
    }

    /**
     * The root container of the carousel fragment at [position].
     */
    private CarouselLinearLayout carouselAt(int position) {
        // Throws when no fragment has the tag or its view has been destroyed; onPageScrolled
        // catches this.
        return fragmentManager.findFragmentByTag(fragmentTag(position)).getView().findViewById(R.id.root_container);
    }

    @Override
    public int getCount() {
        int count;
        try {
            count = pageCount * 1;
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
            count = 0;
        }
        return count;
    }

    //
    // Carousel slide handling. Pairs of adjacent fragments - expanding
    // and contracting - are animated in and out as the user scrolls in
    // either direction.
    //

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both scales change linearly with the offset. At 0 the current page is 0.9 and its
        // neighbours 0.7; at 0.25 the current page is 0.85 and the next 0.75; at 1 the two have
        // about swapped. On the last page the missing next fragment makes the lookup throw before
        // any scale is set, and the error is logged.
        if (positionOffset >= 0 && positionOffset <= 1) {
            try {
                CarouselLinearLayout contractFragment = carouselAt(position);
                CarouselLinearLayout expandFragment = carouselAt(position + 1);
                if(position>0) {
                    carouselAt(position - 1).setScaleBoth(0.7f+(0.19999999f*positionOffset));
                }
                contractFragment.setScaleBoth(0.9f-(0.19999999f*positionOffset));
                expandFragment.setScaleBoth(0.7f+(0.19999999f*positionOffset));
            } catch (Exception e) {
                AppLogger.getInstance().logError(e);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // The first page starts enlarged, every other page starts reduced.
            if(position==0)
            {
                currentScale = 0.9f;
            }
            else
            {
                currentScale = 0.7f;
            }
            // getCount returns pageCount, so requested positions are already below it and the
            // modulo keeps them unchanged.
            position = position % pageCount;
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }

        return NoteFragment.newInstance(context, position, currentScale);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }
}
