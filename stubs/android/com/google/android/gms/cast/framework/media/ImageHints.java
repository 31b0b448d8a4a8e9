// Stand-in for the Google Cast framework (play-services-cast-framework needs Google Play services,
// which are not here): a phone that sees no Cast device.
package com.google.android.gms.cast.framework.media;

public class ImageHints {
    private final int type;

    public ImageHints(int type, int widthInPixels, int heightInPixels) {
        this.type = type;
    }

    /** One of ImagePicker's IMAGE_TYPE_* values; 0 = the media route controller dialog background. */
    public int getType() {
        return type;
    }
}
