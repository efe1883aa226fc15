package gif;

import c3.b_2;
import c3.g_2;

/**
 * Options for gif decoders.
 */
public final class GifOptions {

    /**
     * The decode format to use.
     */
    public static final g_2<b_2> DECODE_FORMAT =
            g_2.f("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", b_2.f);

    /**
     * Allows the animation to be disabled.
     */
    public static final g_2<Boolean> DISABLE_ANIMATION =
            g_2.f("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);

}
