package gif;

import android.graphics.Bitmap;

import b3.a_2;
import c3.h_2;
import c3.i_2;
import f3.v_2;
import g3.e_2;
import n3.d_2;

/**
 * A resource decoder that converts a gif to a bitmap.
 */
public final class GifFrameBitmapDecoder implements i_2<a_2, Bitmap> {

    private final e_2 bitmapPool;

    public GifFrameBitmapDecoder(e_2 bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean b(a_2 source, h_2 options) {
        return true;
    }

    @Override
    public v_2<Bitmap> a(a_2 source, int width, int height, h_2 options) {
        return d_2.e(source.a(), bitmapPool);
    }
}
