/*
 * Returns a new Glide cross-fade transition with the default duration on every call, for use with
 * Glide's transition().
 */
package images;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

// Shared Glide options.
public class ImageOptions {

    public static DrawableTransitionOptions defaultOptions() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
