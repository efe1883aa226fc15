/*
 * A successful response holding dimensions, layout, style and a primary and fallback mode. The
 * constructor keeps its bounds argument as the range and derives two further values from layout
 * and style.
 */
package tokenmodel;

import j7.a_2;
import j7.b_2;
import j7.c_2;
import j7.h_2;
import j7.i_2;
import j7.k_2;

public class TokenGroupResponse extends ResponseBase {

    private int height;
    private int width;

    private a_2 range;
    private a_2 bounds;
    private b_2 layout;
    private i_2 style;

    private i_2[] segments;
    private h_2 mode;
    private h_2 fallbackMode;

    public TokenGroupResponse(int height, int width, b_2 layout, i_2 style, h_2 mode, h_2 fallbackMode, a_2 bounds) {
        super(true, null);
        this.height = height;
        this.width = width;
        this.layout = layout;
        this.style = style;
        // The constructor's bounds argument is exposed through getRange; the bounds field below is
        // computed instead.
        this.range = bounds;
        this.mode = mode;
        this.fallbackMode = fallbackMode;
        // Both derived values depend on layout and style, which are assigned above and read from
        // the parameters.
        this.bounds = c_2.a(layout, style);
        k_2 segmenter = new k_2(layout, style);
        this.segments = segmenter.c();
    }

    public b_2 getLayout() {
        return layout;
    }

    public i_2 getStyle() {
        return style;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public h_2 getMode() {
        return mode;
    }

    public h_2 getFallbackMode() {
        return fallbackMode;
    }

    public a_2 getRange() {
        return range;
    }
}
