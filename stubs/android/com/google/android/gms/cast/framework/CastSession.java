// Stand-in for the Google Cast framework (play-services-cast-framework needs Google Play services,
// which are not here): a phone that sees no Cast device. No CastSession is ever created here.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    CastSession() {
    }

    /** null while not connected, as in the real framework. */
    public RemoteMediaClient getRemoteMediaClient() {
        return null;
    }
}
