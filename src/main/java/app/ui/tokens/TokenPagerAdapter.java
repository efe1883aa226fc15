/*
 * Supplies the two pages of a token pager: position 0 shows notes and position 1 shows coins. Each
 * page reads the shared tracker's token list, and when that list is null or empty it shows a
 * placeholder page labelled for that kind. The page count comes from the constructor.
 */
package app.ui.tokens;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import tokens.CoinsFragment;
import tokens.NotePagerHost;
import org.elnenor.token.unloadtoken.NoTokenFragment;
import wallet.AnalyticsTracker;

public class TokenPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final int pageCount;

    public TokenPagerAdapter(Context context, FragmentManager fm, int pageCount) {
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

        if (position == 0) {


            // FragmentPagerAdapter calls getItem only when no fragment yet exists for a position,
            // so the choice made here sticks until that fragment is recreated.
            if (AnalyticsTracker.getInstance().getNoteTokens() != null && AnalyticsTracker.getInstance().getNoteTokens().size() > 0) {
                return new NotePagerHost();
            } else {
                return NoTokenFragment.newInstance("Notes");
            }


        } else if (position == 1) {


            if (AnalyticsTracker.getInstance().getCoinTokens() != null && AnalyticsTracker.getInstance().getCoinTokens().size() > 0) {
                return new CoinsFragment();
            } else {
                return NoTokenFragment.newInstance("Coins");
            }
        }
        // Any position other than 0 or 1 yields null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Keeps the base behaviour, which uses the position itself as the fragment's ID.
        return super.getItemId(position);
    }
}
