/*
 * Shared static helpers called directly by the screens. Server calls use a Retrofit service passed
 * in by the caller and are enqueued, so their callbacks run later; updateDownloadState and
 * fillAdapter change the database or adapter only for a successful reply with a body. The date
 * helpers share one strict multi-format parser, and the size helpers convert between bytes and
 * labels in powers of 1024. Each intent started here adds FLAG_ACTIVITY_NEW_TASK, so a
 * non-Activity context may be passed.
 */
package app.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.cyvitra.pro.LoginActivity;
import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Action;
import com.cyvitra.pro.models.Download;
import com.cyvitra.pro.models.Plan;
import com.cyvitra.pro.models.RetroDownload;
import com.cyvitra.pro.utility.ExpandedControlsActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.AccountService;
import app.api.MovieService;
import app.api.SubscriptionService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Static helpers shared by the screens: session, remote config, server reports, dates, sizes, Cast, support.
public class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * Order matters: fetchRemoteConfig passes v[0] to v[7] to saveConfig in this order, so moving
     * a key shifts values into other columns.
     */
    private static final String[] CONFIG_KEYS = {"app_version", "download_expiry", DatabaseHelper.DPO_KEY,
            DatabaseHelper.AUTH_KEY, DatabaseHelper.ENDPOINT_KEY, DatabaseHelper.REDIRECT_KEY,
            DatabaseHelper.AIRTEL_KEY, DatabaseHelper.MTN_KEY};
    /**
     * Tried in order, strictly. parse(String) may stop before the end of the text, so the
     * date-only pattern comes last, since it would accept every longer form and drop its time. For
     * the same reason a Timestamp.toString() value matches the second pattern, with its fraction
     * of a second ignored.
     */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd-HH:mm.ss", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static void logout(Context context) {
        logoutWithMessage(context, null);
    }

    /**
     * The session flag and the users and config tables are cleared first. Then Firebase, Google
     * and Facebook (only once its SDK is initialized) are signed out, and the login screen opens,
     * carrying msg only for a non-null message.
     */
    public static void logoutWithMessage(Context context, String message) {
        new LoginSession(context).setLoggedIn(false);
        DatabaseHelper database = new DatabaseHelper(context);
        database.clearUsers();
        database.clearConfig();
        FirebaseAuth.getInstance().signOut();
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK works only with NEW_TASK; together they leave the login screen alone in the
        // task, so Back cannot reach a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (message != null) {
            intent.putExtra("msg", message);
        }
        context.startActivity(intent);
    }

    public static void subscribeGlobalTopic(Context context) {
        FirebaseMessaging.getInstance().subscribeToTopic("global");
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The application context outlives the caller, whose screen may be gone when the listener
     * fires. A failed fetch keeps the stored config. Otherwise each key takes a non-empty remote
     * value or keeps its stored one, e.g. an empty remote download_expiry with "7" stored writes
     * "7" back.
     */
    public static void fetchRemoteConfig(Context context) {
        Context app = context.getApplicationContext();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }
            DatabaseHelper database = new DatabaseHelper(app);
            HashMap<String, String> stored = database.getConfig();
            String[] v = new String[CONFIG_KEYS.length];
            for (int i = 0; i < v.length; i++) {
                String remote = remoteConfig.getString(CONFIG_KEYS[i]);
                v[i] = !TextUtils.isEmpty(remote) ? remote : stored.get(CONFIG_KEYS[i]);
            }
            database.clearConfig();
            database.saveConfig(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]);
        });
    }

    public static void registerFirebaseToken(int userId, String token, AccountService service) {
        // Fire and forget: the result is only logged, and any HTTP status, error codes included,
        // reaches onResponse rather than onFailure.
        service.registerToken(userId, token).enqueue(new Callback<Action>() {
            @Override
            public void onResponse(Call<Action> call, Response<Action> response) {
                Log.d(TAG, "token registered: " + response.code());
            }

            @Override
            public void onFailure(Call<Action> call, Throwable t) {
                Log.w(TAG, "token registration failed", t);
            }
        });
    }

    public static void openPlayStore(Context context) {
        String pkg = context.getPackageName();
        try {
            // The market: scheme opens the store app; without one, the web page opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * An Activity is alive until it starts finishing or is destroyed. Any other non-null context,
     * such as the application, always counts as alive, and null never does.
     */
    public static boolean isContextAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    public static void openExpandedControls(Context context, MediaInfo mediaInfo, CastSession session, int position, boolean autoplay) {
        if (session == null || mediaInfo == null || session.getRemoteMediaClient() == null) {
            return;
        }
        RemoteMediaClient client = session.getRemoteMediaClient();
        // position is in seconds and the load takes milliseconds, so 90 becomes 90000.
        client.load(new MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(autoplay)
                .setCurrentTime(position * 1000L).build());
        context.startActivity(new Intent(context, ExpandedControlsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // Callers pass the last position (seconds) fifth; openExpandedControls starts there, so it is not the stream length.
    public static MediaInfo buildCastMediaInfo(String vj, String title, String url, String thumbUrl, long lastPosition, String mime) {
        // Title and vj go into movie metadata, and the thumbnail is added only for a non-null URL.
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, title);
        metadata.putString(MediaMetadata.KEY_SUBTITLE, vj);
        if (thumbUrl != null) {
            metadata.addImage(new WebImage(Uri.parse(thumbUrl)));
        }
        return new MediaInfo.Builder(url).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mime).setMetadata(metadata).build();
    }

    public static String getFileExtension(String url) {
        if (url == null) {
            return "";
        }
        // Query and fragment are cut, and the dot must follow the last slash: "/v/clip.mp4?t=1"
        // gives ".mp4", while "/v.d/clip" gives "".
        String path = url.split("[?#]", 2)[0];
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }

    public static void updateDownloadState(Context context, int videoId, int userId, String state, MovieService service) {
        Context app = context.getApplicationContext();
        service.updateDownloadState(videoId, userId, state).enqueue(new Callback<RetroDownload>() {
            @Override
            public void onResponse(Call<RetroDownload> call, Response<RetroDownload> response) {
                RetroDownload reply = response.body();
                // The local row changes only for a successful reply with a body and a requested
                // state named "Download.STATE_..."; any other state string updates the server
                // alone.
                if (!response.isSuccessful() || reply == null || state == null || !state.startsWith("Download.STATE_")) {
                    return;
                }
                DatabaseHelper database = new DatabaseHelper(app);
                Download local = database.getDownloadByVid(videoId, false, false, "");
                // The server's state wins. NONE for a video with no local row is not saved, so
                // reporting a removal never creates a row.
                String newState = reply.getState() != null ? reply.getState() : state;
                if (local == null && newState.equals("Download.STATE_NONE")) {
                    return;
                }
                // The timestamp comes from the reply, else the existing row, else now in
                // Timestamp.toString() form.
                String time = reply.getTimestamp() != null ? reply.getTimestamp()
                        : local != null && local.getTimestamp() != null ? local.getTimestamp()
                        : new Timestamp(System.currentTimeMillis()).toString();
                // image2 is kept from the local row, and so is ldur, the playback position, when
                // the row has one; the rest comes from the reply.
                database.saveDownload(String.valueOf(userId), videoId, reply.getTitle(), reply.getDescription(),
                        reply.getVj(), reply.getImage(), local != null ? local.getImage2() : null, reply.getDuration(),
                        reply.getPlayingurl(), reply.getSize(), newState, reply.getSeriesCode(),
                        local != null && local.getLdur() != null ? local.getLdur() : reply.getLdur(),
                        reply.getCategoryId(), reply.getType(), reply.getSubscriber(), reply.getPaid(), time);
            }

            @Override
            public void onFailure(Call<RetroDownload> call, Throwable t) {
                Log.w(TAG, "download state report failed", t);
            }
        });
    }

    /**
     * Adds calendar days in the default time zone, so across a daylight-saving change the
     * wall-clock time is kept rather than stepping in exact 24-hour units.
     */
    public static Timestamp addDays(Timestamp date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new Timestamp(calendar.getTimeInMillis());
    }

    public static long daysBetween(String from, String to) {
        // parseDate throws IllegalArgumentException on an unknown format. toDays truncates toward
        // zero, so 36 hours apart gives 1, and a to 36 hours before from gives -1.
        return TimeUnit.MILLISECONDS.toDays(parseDate(to).getTime() - parseDate(from).getTime());
    }

    private static Date parseDate(String text) {
        for (String format : DATE_FORMATS) {
            // A new parser is made per try because SimpleDateFormat is not thread-safe;
            // non-lenient parsing rejects values such as month 13.
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
            parser.setLenient(false);
            try {
                return parser.parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        throw new IllegalArgumentException("Unparseable date: " + text);
    }

    public static long getAvailableStorage() {
        // Bytes free for apps on the internal data partition, not external storage.
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // The unit is the floor of log base 1024, capped at TB, shown with one decimal: 1536 gives
        // unit 1 and "1.5 KB", and 3000000 gives unit 2 and "2.9 MB".
        int unit = Math.min((int) (Math.log(bytes) / Math.log(1024)), UNITS.length - 1);
        return String.format(Locale.US, "%.1f %s", bytes / Math.pow(1024, unit), UNITS[unit]);
    }

    public static long parseSizeToBytes(String size) {
        if (size == null) {
            return 0;
        }
        // Commas are removed first, then the first number with an optional K, M, G or T (any case,
        // optional i and B) is read. "1.5 GB" gives 1.5 x 1024^3 = 1610612736, "1,024 KB" gives
        // 1048576, and a bare "512" counts as bytes.
        Matcher m = Pattern.compile("([0-9]+(?:\\.[0-9]+)?)\\s*([KMGT]?)I?B?", Pattern.CASE_INSENSITIVE)
                .matcher(size.replace(",", "").trim());
        if (!m.find()) {
            return 0;
        }
        // The position in "BKMGT" is the power of 1024, from B at 0 up to T at 4.
        int unit = "BKMGT".indexOf(m.group(2).isEmpty() ? 'B' : Character.toUpperCase(m.group(2).charAt(0)));
        return Math.round(Double.parseDouble(m.group(1)) * Math.pow(1024, unit));
    }

    public static Bitmap bytesToBitmap(byte[] bytes) {
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static boolean containsWord(String text, String word) {
        // The quoted word is matched literally between word boundaries, and case counts: "cat" is
        // not found in "concat".
        return text != null && word != null
                && Pattern.compile("\\b" + Pattern.quote(word) + "\\b").matcher(text).find();
    }

    public static void contactSupport(Context context) {
        startOrToast(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + context.getString(R.string.support_phone))));
    }

    public static void sendSupportEmail(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        // The leading blank lines leave room for the user's text above the device details.
        String body = "\n\n--\nApp version: " + version + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
        String address = context.getString(R.string.support_email);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{address})
                .putExtra(Intent.EXTRA_SUBJECT, "Cyvitra support")
                .putExtra(Intent.EXTRA_TEXT, body);
        startOrToast(context, intent);
    }

    /**
     * NEW_TASK lets a non-Activity context start the intent; with no app to handle it, a toast
     * shows instead of a crash.
     */
    private static void startOrToast(Context context, Intent intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open this", Toast.LENGTH_SHORT).show();
        }
    }

    public static void fillAdapter(ArrayAdapter adapter, SubscriptionService service) {
        service.getPlans().enqueue(new Callback<List<Plan>>() {
            @Override
            public void onResponse(Call<List<Plan>> call, Response<List<Plan>> response) {
                List<Plan> plans = response.body();
                // The list is replaced only on a successful reply with a body; failures and error
                // statuses leave the current entries.
                if (response.isSuccessful() && plans != null) {
                    adapter.clear();
                    adapter.addAll(plans);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Plan>> call, Throwable t) {
                Log.w(TAG, "plans failed", t);
            }
        });
    }
}
