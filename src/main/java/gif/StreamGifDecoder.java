package gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import c3.h_2;
import c3.i_2;
import f3.v_2;
import g3.b_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * A decoder that decodes {@link GifImage}
 * objects from {@link InputStream}s.
 */
public class StreamGifDecoder implements i_2<InputStream, GifImage> {

    private static final String TAG = "StreamGifDecoder";

    private final List<ImageHeaderParser> parsers;
    private final i_2<ByteBuffer, GifImage> gifDecoder;
    private final b_2 arrayPool;

    public StreamGifDecoder(List<ImageHeaderParser> parsers,
                            i_2<ByteBuffer, GifImage> gifDecoder, b_2 arrayPool) {
        this.parsers = parsers;
        this.gifDecoder = gifDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean b(InputStream source, h_2 options) throws IOException {
        if (options.c(GifOptions.DISABLE_ANIMATION)) {
            return false;
        }

        ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(parsers, source, arrayPool);
        return type == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public v_2<GifImage> a(InputStream source, int width, int height,
                                                 h_2 options) throws IOException {
        byte[] data = readStream(source);
        if (data == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return gifDecoder.a(byteBuffer, width, height, options);
    }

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
