/*
 * Builds download notifications on one channel, which the constructor creates at low importance.
 * Every builder starts from base(), which sets the icons, title, text, tap intent and progress
 * category, and then adds its own ongoing and cancel settings. The progress builder reduces a list
 * of media3 downloads to one bar and chooses between pause and cancel actions or a
 * paused-for-network subtext. The completed and failed builders dismiss themselves on tap.
 */
package app.data;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.media3.common.util.NotificationUtil;
import androidx.media3.exoplayer.offline.Download;

import java.util.List;

/**
 * Download notifications (after media3's DownloadNotificationHelper) with a large icon, and pause
 * and cancel actions on the progress notification.
 */
public class NotificationHelper {
    /**
     * Set once; this is the channel the constructor creates and every notification posts to.
     */
    private final String channelId;

    public NotificationHelper(Context context, String channelId) {
        this.channelId = channelId;
        // The name comes from media3's download channel string, 0 means no description, and low
        // importance keeps updates silent.
        NotificationUtil.createNotificationChannel(context, channelId,
                androidx.media3.ui.R.string.exo_download_notification_channel_name, 0, NotificationUtil.IMPORTANCE_LOW);
    }

    /** Progress is the mean of the known percentages; unknown progress shows as indeterminate. */
    public Notification buildProgressNotification(Context context, int smallIcon, PendingIntent contentIntent,
                                                  PendingIntent pauseIntent, PendingIntent cancelIntent, String title,
                                                  String text, Bitmap largeIcon, List<Download> downloads,
                                                  int notMetRequirements) {
        // Only downloading, restarting and removing downloads count toward the bar; queued,
        // stopped, completed and failed ones are skipped. E.g. 40 and 80 give 60, yet one more
        // active download at -1 makes the whole bar indeterminate.
        float percent = 0;
        int known = 0;
        boolean active = false, unknown = false;
        for (Download download : downloads) {
            if (download.state == Download.STATE_DOWNLOADING || download.state == Download.STATE_RESTARTING
                    || download.state == Download.STATE_REMOVING) {
                active = true;
                if (download.getPercentDownloaded() == -1) {
                    unknown = true;
                } else {
                    percent += download.getPercentDownloaded();
                    known++;
                }
            }
        }
        // The notification is ongoing while any counted download is active, so it cannot be swiped
        // away. It alerts only the first time, so repeated progress updates stay quiet.
        NotificationCompat.Builder builder = base(context, smallIcon, contentIntent, title, text, largeIcon)
                .setOngoing(active)
                .setOnlyAlertOnce(true)
                .setProgress(100, known > 0 ? (int) (percent / known) : 0, active && (unknown || known == 0));
        // Pause and cancel appear only while something is active; otherwise any non-zero
        // requirement flag shows the network-pause subtext.
        if (active) {
            builder.addAction(androidx.media3.ui.R.drawable.exo_notification_pause,
                    "Pause", pauseIntent)
                    .addAction(androidx.media3.ui.R.drawable.exo_notification_stop, "Cancel", cancelIntent);
        } else if (notMetRequirements != 0) {
            builder.setSubText(context.getString(androidx.media3.ui.R.string.exo_download_paused_for_network));
        }
        return builder.build();
    }

    /** A plain notice, e.g. that the download waits for a network. */
    public Notification buildNotification(Context context, int smallIcon, PendingIntent contentIntent, String title,
                                          String text, Bitmap largeIcon) {
        return base(context, smallIcon, contentIntent, title, text, largeIcon).setOngoing(true).build();
    }

    /** Download completed: the video's title with "Download completed". */
    public Notification buildDownloadCompletedNotification(Context context, int smallIcon, PendingIntent contentIntent, String title,
                                          Bitmap largeIcon) {
        return base(context, smallIcon, contentIntent, title,
                context.getString(androidx.media3.ui.R.string.exo_download_completed), largeIcon).setAutoCancel(true).build();
    }

    /** Download failed: the video's title with "Download failed". */
    public Notification buildDownloadFailedNotification(Context context, int smallIcon, PendingIntent contentIntent, String title,
                                            Bitmap largeIcon) {
        return base(context, smallIcon, contentIntent, title,
                context.getString(androidx.media3.ui.R.string.exo_download_failed), largeIcon).setAutoCancel(true).build();
    }

    private NotificationCompat.Builder base(Context context, int smallIcon, PendingIntent contentIntent, String title,
                                            String text, Bitmap largeIcon) {
        // A null title falls back to the app's label, BigTextStyle lets long text expand, and the
        // post time is hidden.
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentIntent(contentIntent)
                .setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setLargeIcon(largeIcon)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setShowWhen(false);
    }
}
