/*
 * Handles the pause and cancel buttons of the progress notification built in MunoDownloadService.
 * It reads the user, video and URL extras and reports the new state through
 * AppUtils.updateDownloadState. It then pauses or removes the download that matches a MediaItem
 * rebuilt from that URL.
 */
package com.cyvitra.pro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.media3.common.MediaItem;

import app.api.MovieService;

import downloads.DownloadHelper;
import downloads.DownloadManager;
import downloads.MediaSourceFactory;

import app.data.AppUtils;

import network.ServiceLocator;

public class DownloadNotificationReceiver extends BroadcastReceiver {

    int userId;
    String playingUrl;
    int videoId;
    String action, mimeType;

    /**
     * onReceive overwrites both values, so these defaults only matter before the first broadcast
     * arrives.
     */
    public DownloadNotificationReceiver() {
        this.userId = 1;
        this.playingUrl = "Null";
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both ids fall back to 1 when the extra is absent.
        userId = intent.getIntExtra("user_id", 1);
        videoId = intent.getIntExtra("v_id", 1);
        playingUrl = intent.getStringExtra("playing_url");
        action = intent.getAction();
        DownloadManager downloadManager = DownloadHelper.getDownloadManager(context);
        MovieService movieService = ServiceLocator.getClient(context)
                .create(MovieService.class);

        // An .mp4 extension selects the MP4 type, and every other URL is treated as a DASH
        // manifest.
        if (AppUtils.getFileExtension(playingUrl).equals(".mp4")) {
            mimeType = "application/mp4";
        } else {
            mimeType = "application/dash+xml";
        }

        MediaItem mediaItem = MediaSourceFactory.create(context, Uri.parse(playingUrl), mimeType);
        // The server state is reported before the local download changes. Any action other than
        // these two builds the objects above and then does nothing.
        if (action.equals("PAUSE_ACTION")) {
            AppUtils.updateDownloadState(context, videoId, userId, "Download.STATE_STOPPED", movieService);
            downloadManager.pauseDownload(mediaItem);
        }

        if (action.equals("CANCEL_ACTION")) {
            AppUtils.updateDownloadState(context, videoId, userId, "Download.STATE_NONE", movieService);
            downloadManager.removeDownload(mediaItem);
        }
    }
}
