/*
 * A failure response, with success false, that stores a height, a width and bounds. The bounds are
 * a new a_2 built from the argument, so getBounds returns that new object rather than the
 * caller's.
 */
package tokenmodel;

import j7.a_2;

public class TokenGroupError extends ResponseBase {

    private int height;
    private int width;
    private a_2 bounds;

    public TokenGroupError(int height, int width, a_2 bounds) {
        super(false, null);
        this.height = height;
        this.width = width;
        this.bounds = new a_2(bounds);
    }

    public a_2 getBounds() {
        return bounds;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
