/*
 * Supplies the Cast framework with the app's casting setup: a receiver application ID read from
 * string resources, a launch option that allows Android receivers, and media options that send
 * both the notification and the expanded controller to ExpandedControlsActivity. getCastOptions
 * builds the notification options first because the media options embed them, and the media
 * options in turn go into the final CastOptions. ImageSelector picks which artwork from the media
 * metadata the framework shows for a given image hint.
 */
package com.cyvitra.pro;

import android.content.Context;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;
import com.cyvitra.pro.utility.ExpandedControlsActivity;

import java.util.Arrays;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context appContext) {
        // The int array holds indices into the action list for the compact notification: 1 and 2
        // select toggle playback and stop casting, so skip next appears only in the expanded
        // notification.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(Arrays.asList("com.google.android.gms.cast.framework.action.SKIP_NEXT",
                                "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                                "com.google.android.gms.cast.framework.action.STOP_CASTING"),
                        new int[]{1, 2})
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setImagePicker(new ImageSelector())
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                .build();

        LaunchOptions launchOptions = new LaunchOptions.Builder()
                .setAndroidReceiverCompatible(true)
                .build();
        return new CastOptions.Builder()
                .setLaunchOptions(launchOptions)
                .setReceiverApplicationId(appContext.getString(R.string.app_id))
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }

    private static class ImageSelector extends ImagePicker {

        /**
         * Picks by position. With a single image, or when the hint type is 0, it returns the first
         * image; otherwise it returns the second. For example, three images and hint type 2 give
         * the image at index 1. With null metadata or no images it returns null.
         */
        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints hints) {
            int type = hints.getType();
            if (mediaMetadata != null && mediaMetadata.hasImages()) {
                List<WebImage> images = mediaMetadata.getImages();
                if (images.size() == 1 || type == 0) {
                    return images.get(0);
                }
                // Reached only when there are at least two images, so index 1 exists.
                return images.get(1);
            }
            return null;
        }
    }
}
