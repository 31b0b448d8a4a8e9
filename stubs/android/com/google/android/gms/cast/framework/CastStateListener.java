// Stand-in for the Google Cast framework (play-services-cast-framework needs Google Play services,
// which are not here): a phone that sees no Cast device.
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
