/*
 * A successful, named selection holding dimensions, layout, style, a range and a mode, plus
 * segments that k_2 derives from the layout and style. Of the two constructors, the full one takes
 * an explicit range.
 */
package tokenmodel;

import j7.a_2;
import j7.b_2;
import j7.c_2;
import j7.h_2;
import j7.i_2;
import j7.k_2;

public class TokenSelection extends TokenModel {

    private int height;
    private int width;

    private a_2 range;
    private b_2 layout;
    private i_2 style;
    private i_2[] segments;
    private h_2 mode;

    public TokenSelection(int height, int width, b_2 layout, i_2 style, a_2 bounds, h_2 mode, String name) {
        super(true, name);
        this.height = height;
        this.width = width;
        this.layout = layout;
        this.style = style;
        this.range = bounds;
        this.mode = mode;
        k_2 segmenter = new k_2(layout, style);
        this.segments = segmenter.c();
    }

    /**
     * Used when no range is given: it computes one with c_2.a from the same layout and style, then
     * delegates, so both paths derive segments the same way.
     */
    public TokenSelection(int height, int width, b_2 layout, i_2 style, h_2 mode, String name) {
        this(height, width, layout, style, c_2.a(layout, style), mode, name);
    }

    public b_2 getLayout() {
        return layout;
    }

    public i_2 getStyle() {
        return style;
    }

    public a_2 getRange() {
        return range;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public h_2 getMode() {
        return mode;
    }
}
