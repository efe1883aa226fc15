/*
 * A failed, named model that stores a height, a width and bounds. The bounds are a new a_2 built
 * from the argument, so getBounds returns that new object, not the one passed in.
 */
package tokenmodel;

import j7.a_2;

public class TokenPurchase extends TokenModel {

    private int height;
    private int width;
    private a_2 bounds;

    public TokenPurchase(int height, int width, a_2 bounds, String name) {
        super(false, name);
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
