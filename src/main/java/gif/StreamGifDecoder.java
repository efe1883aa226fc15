/*
 * A Glide decoder that turns a GIF byte stream into a GifDrawable by delegating to a
 * ByteBuffer-based decoder. handles accepts the stream only when animation is not disabled in the
 * options and the header parsers identify it as GIF. decode then reads the whole stream into
 * memory, wraps the bytes in a ByteBuffer and passes them, with the same size and options, to the
 * wrapped decoder.
 */
package gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * A decoder that decodes {@link GifDrawable}
 * objects from {@link InputStream}s.
 */
public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {

    private static final String TAG = "StreamGifDecoder";

    private final List<ImageHeaderParser> parsers;
    private final ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder;
    private final ArrayPool arrayPool;

    public StreamGifDecoder(List<ImageHeaderParser> parsers,
                            ResourceDecoder<ByteBuffer, GifDrawable> gifDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        // An unset option yields its default of false, so animation stays enabled unless a request
        // turns it off.
        if (options.get(GifOptions.DISABLE_ANIMATION)) {
            return false;
        }

        // Only a GIF header qualifies, so any other detected type, including an unknown one, makes
        // this decoder decline.
        ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(parsers, source, arrayPool);
        return type == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public Resource<GifDrawable> decode(InputStream source, int width, int height,
                                                 Options options) throws IOException {
        byte[] data = readStream(source);
        // A read failure yields null, and returning null reports to Glide that this decoder could
        // not produce a resource.
        if (data == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return gifDecoder.decode(byteBuffer, width, height, options);
    }

    /**
     * Copies the stream in 16 KiB chunks until read returns -1, holding the whole content in
     * memory. The stream is left open for its owner. An IOException part way through is logged at
     * WARN, when loggable, and returns null, discarding bytes already read.
     */
    private static byte[] readStream(InputStream is) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(16384);
        try {
            byte[] buffer = new byte[16384];
            int read;
            while ((read = is.read(buffer)) != -1) {
                byteStream.write(buffer, 0, read);
            }
            byteStream.flush();
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Error reading data from stream", e);
            }
            return null;
        }
        return byteStream.toByteArray();
    }
}
