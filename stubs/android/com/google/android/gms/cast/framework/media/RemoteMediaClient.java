// Stand-in for the Google Cast framework (play-services-cast-framework needs Google Play services,
// which are not here): a phone that sees no Cast device. No CastSession exists here, so no RemoteMediaClient
// is ever handed out; load answers that nothing is connected.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public class RemoteMediaClient {
    RemoteMediaClient() {
    }

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData loadRequestData) {
        throw new IllegalStateException("Not connected to a Cast device");
    }

    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, MediaLoadOptions loadOptions) {
        throw new IllegalStateException("Not connected to a Cast device");
    }

    public interface MediaChannelResult extends Result {
    }
}
