/*
 * Feeds two top-level tabs to a pager: position 0 builds a NotesPagerFragment and position 1 a
 * CoinsPagerFragment, each created new when FragmentPagerAdapter asks for it.
 */
package ui.tabs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.pager.NotesPagerFragment;
import app.ui.pager.CoinsPagerFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private int pageCount;

    public TabsPagerAdapter(Context context, @NonNull FragmentManager fm, int pageCount) {
        super(fm);
        this.context = context;
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new NotesPagerFragment();
            case 1:
                return new CoinsPagerFragment();
        }
        // Any position other than 0 and 1 returns null, while getCount reports the constructor's
        // pageCount as given.
        return null;
    }
}
