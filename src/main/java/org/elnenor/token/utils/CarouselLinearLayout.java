package org.elnenor.token.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A carousel page's root that scales as the pager moves it.
 */
public class CarouselLinearLayout extends LinearLayout {

    public CarouselLinearLayout(Context context) {
        super(context);
    }

    public CarouselLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both axes get the same factor; for example, 0.8 draws the page at 80% width and height about
     * its pivot.
     */
    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
        invalidate();
    }
}
