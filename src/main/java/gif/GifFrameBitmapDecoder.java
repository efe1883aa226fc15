/*
 * A Glide decoder that turns a GifDecoder's current frame into a Bitmap resource backed by the
 * given pool. It accepts every source and ignores the requested width, height and options.
 */
package gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * A resource decoder that converts a gif to a bitmap.
 */
public final class GifFrameBitmapDecoder implements ResourceDecoder<GifDecoder, Bitmap> {

    private final BitmapPool bitmapPool;

    public GifFrameBitmapDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(GifDecoder source, Options options) {
        return true;
    }

    @Override
    public Resource<Bitmap> decode(GifDecoder source, int width, int height, Options options) {
        // getNextFrame renders the frame at the decoder's current position, so the caller moves
        // the decoder before each call. BitmapResource.obtain returns null for a null frame, and
        // the resource hands its bitmap back to the pool when recycled.
        return BitmapResource.obtain(source.getNextFrame(), bitmapPool);
    }
}
