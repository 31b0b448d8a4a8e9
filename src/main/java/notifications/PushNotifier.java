/*
 * Creates the channel when constructed. show and showWithImage then both build through builder and
 * post through notify, which drops the post when the notification permission is required but not
 * granted. The notification id is also the PendingIntent request code, so posting again with the
 * same id replaces the notification and updates its intents' extras. isAppInForeground and
 * playAlert are standalone helpers for callers deciding how to present a push.
 */
package notifications;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.cyvitra.pro.service.NotificationReceiver;

import app.util.PlatformUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows push messages as notifications that open the given intent. A message about a video (an
 * intent with "v_id") also gets an "Add to My List" action, handled by NotificationReceiver.
 */
public class PushNotifier {
    public static final String CHANNEL_ID = "push_channel";
    private static final String TAG = PushNotifier.class.getSimpleName();
    private final Context context;

    public PushNotifier(Context context) {
        this.context = context.getApplicationContext();
        // Channels exist only from API 26. Creating one that already exists leaves its user
        // settings in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void show(int id, String title, String message, String timestamp, Intent intent) {
        notify(id, builder(id, title, message, timestamp, intent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message)));
    }

    /** The image is fetched off the calling thread; without it the plain notification is shown. */
    public void showWithImage(int id, String title, String message, String timestamp, Intent intent, String imageUrl) {
        // A new thread per call, with no executor or lifecycle tie, so the notification can appear
        // after the caller is gone.
        new Thread(() -> {
            Bitmap image = download(imageUrl);
            if (image == null) {
                // Runs on the background thread; posting a notification is allowed from any
                // thread.
                show(id, title, message, timestamp, intent);
            } else {
                // The same bitmap serves as the large icon and the expanded picture, with the
                // message as the summary line.
                notify(id, builder(id, title, message, timestamp, intent).setLargeIcon(image)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(message)));
            }
        }).start();
    }

    public void playAlert() {
        try {
            // Plays the default notification sound directly, separately from any sound the channel
            // plays.
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            Log.e(TAG, "Alert failed: " + e.getMessage());
        }
    }

    /**
     * Finds a process named after the package at foreground importance. A null process list counts
     * as not in the foreground.
     */
    public static boolean isAppInForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private NotificationCompat.Builder builder(int id, String title, String message, String timestamp, Intent intent) {
        // An application icon of 0 falls back to a system info icon, so the small icon is never
        // empty.
        int icon = context.getApplicationInfo().icon;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code. FLAG_IMMUTABLE stops the receiving side from altering the intent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(parseTime(timestamp))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The v_id extra is read as an int with default 0, so a v_id stored as another type is
        // passed on as 0.
        if (intent.hasExtra("v_id")) {
            Intent add = new Intent(context, NotificationReceiver.class).putExtra("v_id", intent.getIntExtra("v_id", 0));
            // Broadcast and activity PendingIntents are matched separately, so sharing the id with
            // the content intent does not make them collide.
            builder.addAction(0, "Add to My List", PendingIntent.getBroadcast(context, id, add,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder;
    }

    private void notify(int id, NotificationCompat.Builder builder) {
        // When the platform check says the runtime permission applies and it is missing, the post
        // is dropped without any error.
        if (PlatformUtils.needsNotificationPermission() && ContextCompat.checkSelfPermission(context,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    /** "yyyy-MM-dd HH:mm:ss", else now. */
    private static long parseTime(String timestamp) {
        try {
            // A new formatter on every call, since SimpleDateFormat is not thread-safe and
            // showWithImage calls this off the main thread. The text is parsed in the device's
            // time zone. Null or malformed input throws and falls back to the current time.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timestamp).getTime();
        } catch (Exception e) {
            return new Date().getTime();
        }
    }

    private static Bitmap download(String imageUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            // Ten-second connect and read timeouts bound how long the background thread waits.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data it cannot decode, which sends showWithImage
                // to the plain notification.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, including a null or malformed URL, also yields null.
            return null;
        }
    }
}
