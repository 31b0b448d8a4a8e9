package downloads;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;

/**
 * Builds the MediaItem that the download tracker and the player key on: its URI string is the
 * download request id.
 */
public class MediaSourceFactory {
    public static MediaItem create(Context context, Uri uri, String mimeType) {
        return new MediaItem.Builder().setUri(uri).setMimeType(mimeType).build();
    }
}
