/*
 * Runs Media3's foreground download service. It supplies the download manager with a state
 * listener, a platform scheduler and a progress notification that Media3 rebuilds from the current
 * download list. Each rebuild averages the percentages of the active downloads. It takes the
 * title, size, icon and ids from the local database row whose key is the request id. The
 * notification's pause and cancel buttons broadcast to DownloadNotificationReceiver. The nested
 * listener posts separate completed or failed notices and reports those states through
 * AppUtils.updateDownloadState.
 */
package com.cyvitra.pro.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.media3.common.util.NotificationUtil;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.PlatformScheduler;
import androidx.media3.exoplayer.scheduler.Scheduler;
import androidx.navigation.NavDeepLinkBuilder;

import app.api.MovieService;

import com.cyvitra.pro.Dashboard;
import com.cyvitra.pro.models.Download;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import downloads.DownloadHelper;

import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.NotificationHelper;

import java.util.Date;
import java.util.List;
import java.util.Random;

import network.ServiceLocator;

public class MunoDownloadService extends DownloadService {
    int pendingCount = 0;
    /**
     * Seconds since the epoch, taken modulo Integer.MAX_VALUE, so the int cast always gives a
     * non-negative value.
     */
    private int notificationId = (int) (new Date().getTime() / 1000 % Integer.MAX_VALUE);
    /**
     * title and largeIcon are fields, so the values from the last matched row carry over into
     * later rebuilds.
     */
    String title = "Downloading";
    Bitmap largeIcon = null;
    DatabaseHelper databaseHelper = new DatabaseHelper(this);

    public MunoDownloadService() {
        // The foreground notification uses id 1 and channel id download_channel. The listener
        // starts its own ids at 2, so its notices do not replace this one.
        super(1, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, "download_channel", 2132017380, 0);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        // Media3 calls this to get the manager, and each call adds a new listener whose
        // notification counter starts at 2.
        DownloadManager createdDownloadManager = DownloadHelper.getOfflineDownloadManager(this);
        NotificationHelper notificationHelper = DownloadHelper.createNotificationHelper(this);
        createdDownloadManager.addListener(new DownloadStateListener(this, notificationHelper, 2));

        return createdDownloadManager;

    }

    @Override
    protected Scheduler getScheduler() {
        // With job id 1, the platform scheduler can restart the service when requirements are met
        // again. Below Lollipop, no scheduler is returned.
        return Util.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PlatformScheduler(this, 1) : null;
    }

    @Override
    protected Notification getForegroundNotification(List<androidx.media3.exoplayer.offline.Download> downloads, int notMetRequirements) {
        // These defaults hold when nothing is active or no row matches: 0%, user 1 and video 11.
        float totalPercentage = 0;
        boolean downloadingContent = false;
        boolean hasActiveDownload = false;
        String playingUrl = "";
        long bytesDownloaded = 0;
        String size = "";
        int count = 0;
        Download downloadItem = null;
        int userId = 1;
        int videoId = 11;


        // Only DOWNLOADING and RESTARTING downloads count; any other state, REMOVING too, is skipped.
        for (int i = 0; i < downloads.size(); i++) {
            androidx.media3.exoplayer.offline.Download download = downloads.get(i);
            if (download.state != androidx.media3.exoplayer.offline.Download.STATE_REMOVING) {
                if (download.state != androidx.media3.exoplayer.offline.Download.STATE_RESTARTING && download.state != androidx.media3.exoplayer.offline.Download.STATE_DOWNLOADING) {
                    continue;
                }
                float downloadPercentage = download.getPercentDownloaded();
                // getPercentDownloaded returns -1 when the percentage is unknown. Such a download
                // adds nothing to the sum but still counts toward the divisor.
                if (downloadPercentage != -1) {
                    totalPercentage += downloadPercentage;
                }
                downloadingContent |= download.getBytesDownloaded() > 0;
                // This keeps the bytes of the last active download only, not a total across
                // downloads.
                bytesDownloaded = download.getBytesDownloaded();
            } else {
                continue;
            }

            // The request id is used as the lookup key. Without a matching row, userId stays 1,
            // videoId stays 11, and title and icon keep their previous values.
            downloadItem = databaseHelper.getDownloadByUrl(String.valueOf(download.request.id));

            if (downloadItem != null) {
                // uid is stored as text and parsed here. Size and URL come from the same row, so
                // the text shows the last matched row's size.
                userId = Integer.parseInt(downloadItem.getUid());
                videoId = downloadItem.getVid();
                size = downloadItem.getSize();
                title = downloadItem.getTitle() + " by " + downloadItem.getVj();
                playingUrl = downloadItem.getPlayingurl();
                largeIcon = AppUtils.bytesToBitmap(downloadItem.getImage2());

            }
            // count is the divisor of the average: downloads at 40% and 70% sum to 110 over a
            // count of 2, giving 55%.
            count++;
            hasActiveDownload = true;
        }

        //prevent divide by zero issue
        float videoPercentage = hasActiveDownload ? ((totalPercentage / count)) : 0;

        // The video id travels as the v_id argument of the deep link opened by tapping the
        // notification.
        Bundle bundle = new Bundle();
        bundle.putInt("v_id", videoId);  // send v_id
        PendingIntent pendingIntent = new NavDeepLinkBuilder(getApplicationContext())
                .setComponentName(Dashboard.class)
                .setGraph(2131820544)
                .setDestination(2131362674)
                .setArguments(bundle).createPendingIntent();

        Intent pauseIntent = new Intent(this, DownloadNotificationReceiver.class);
        pauseIntent.putExtra("user_id", userId);
        pauseIntent.putExtra("v_id", videoId);
        pauseIntent.putExtra("playing_url", playingUrl);
        pauseIntent.setAction("PAUSE_ACTION");
        // Pause and cancel carry the extras that DownloadNotificationReceiver reads. Each gets a
        // random request code from 1000 to 9998, and FLAG_UPDATE_CURRENT refreshes the extras if a
        // code repeats.
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(this, new Random().nextInt(8999) + 1000, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Intent cancelIntent = new Intent(this, DownloadNotificationReceiver.class);
        cancelIntent.putExtra("user_id", userId);
        cancelIntent.putExtra("v_id", videoId);
        cancelIntent.putExtra("playing_url", playingUrl);
        cancelIntent.setAction("CANCEL_ACTION");
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(this, new Random().nextInt(8999) + 1000, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // When online, the text joins the percent truncated to int, the formatted downloaded bytes
        // and the stored size, so 55.8 shows as 55. When offline, a plain notice opens a different
        // destination.
        if (ConnectivityReceiver.isConnected(this)) {
            return DownloadHelper.createNotificationHelper(this)
                    .buildProgressNotification(this, 2131231138, pendingIntent, pausePendingIntent, cancelPendingIntent, title, (int) videoPercentage +"%("+AppUtils.formatBytes(bytesDownloaded)+"/"+size+")", largeIcon, downloads, notMetRequirements);
        } else {
            PendingIntent pendingIntentNet = new NavDeepLinkBuilder(getApplicationContext())
                    .setComponentName(Dashboard.class)
                    .setGraph(2131820544)
                    .setDestination(2131362315).createPendingIntent();

            return DownloadHelper.createNotificationHelper(this)
                    .buildNotification(this, 2131231093, pendingIntentNet, title, "A network connection is required for this download to continue", largeIcon);
        }
    }

    /**
     * Posts a one-off notice only when a download completes or fails. Every other state returns
     * before anything is posted.
     */
    private static final class DownloadStateListener implements DownloadManager.Listener {
        private final Context appContext;
        private final NotificationHelper notificationFactory;
        MovieService movieService;
        DatabaseHelper databaseHelper;
        /**
         * Incremented after each post, so each completed or failed notice gets its own id.
         */
        private int notificationCounter;


        public DownloadStateListener(Context context, NotificationHelper notificationFactory, int notificationCounter) {
            this.appContext = context.getApplicationContext();
            this.notificationFactory = notificationFactory;
            this.notificationCounter = notificationCounter;
        }

        @Override
        public void onDownloadChanged(final DownloadManager manager, final androidx.media3.exoplayer.offline.Download download, Exception finalException) {

            // Both helpers are rebuilt from the application context on every callback.
            databaseHelper = new DatabaseHelper(appContext);
            movieService = ServiceLocator.getClient(appContext)
                    .create(MovieService.class);

            Notification notification;
            // Without a matching row, videoId stays 0 and title and icon stay null.
            int videoId = 0;
            Bitmap largeIcon = null;
            String title = null;
            Download downloadItem = databaseHelper.getDownloadByUrl(String.valueOf(download.request.id));
            if (downloadItem != null) {
                largeIcon = AppUtils.bytesToBitmap(downloadItem.getImage2());
                title = downloadItem.getTitle() + " by " + downloadItem.getVj();
                downloadItem.getSize();
                videoId = downloadItem.getVid();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("v_id", videoId);


            // When online, a tap opens the same destination as the progress notification, with
            // v_id. When offline, it opens the destination used by the network notice.
            PendingIntent pendingIntent = ConnectivityReceiver.isConnected(appContext) ? new NavDeepLinkBuilder(appContext)
                    .setComponentName(Dashboard.class)
                    .setGraph(2131820544)
                    .setDestination(2131362674).setArguments(bundle).createPendingIntent() : new NavDeepLinkBuilder(appContext)
                    .setComponentName(Dashboard.class)
                    .setGraph(2131820544)
                    .setDestination(2131362315).createPendingIntent();

            if (download.state == androidx.media3.exoplayer.offline.Download.STATE_COMPLETED) {
                // Here the user id comes from the stored user record rather than the download row.
                AppUtils.updateDownloadState(appContext, videoId, Integer.parseInt(databaseHelper.getUser().get("uid")), "Download.STATE_COMPLETED", movieService);
                notification = notificationFactory.buildDownloadCompletedNotification(appContext, 2131231139, pendingIntent, title, largeIcon);

            } else if (download.state == androidx.media3.exoplayer.offline.Download.STATE_FAILED) {
                AppUtils.updateDownloadState(appContext, videoId, Integer.parseInt(databaseHelper.getUser().get("uid")), "Download.STATE_FAILED", movieService);
                notification = notificationFactory.buildDownloadFailedNotification(appContext, 2131231139, pendingIntent, title, largeIcon);

            } else {
                return;
            }
            NotificationUtil.setNotification(appContext, notificationCounter++, notification);
        }

    }
}
