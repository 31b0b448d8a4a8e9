/*
 * Builds the download stack lazily on first use: a database provider, a SimpleCache in a
 * "downloads" folder, an HTTP source, the media3 manager and the tracker wrapping it. The three
 * synchronized getters go through ensureInitialized, so they share one set of objects.
 * getDataSourceFactory gives the player a cache-first source over that same cache.
 */
package downloads;

import android.content.Context;

import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.RenderersFactory;

import app.data.NotificationHelper;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * The process's download objects: one media3 DownloadManager on one SimpleCache, and the tracker
 * that the screens use. A second SimpleCache on the same folder would throw, so everything is
 * built once per application.
 */
public class DownloadHelper {
    /**
     * The channel id handed to NotificationHelper for download notifications.
     */
    public static final String DOWNLOAD_CHANNEL_ID = "download_channel";
    private static Context appContext;
    private static Cache downloadCache;
    private static DataSource.Factory httpDataSourceFactory;
    private static androidx.media3.exoplayer.offline.DownloadManager offlineDownloadManager;
    private static DownloadManager downloadTracker;

    /**
     * Returns true unconditionally; no setting is consulted.
     */
    public static boolean areDownloadsEnabled() {
        return true;
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        ensureInitialized(context);
        return downloadTracker;
    }

    public static synchronized androidx.media3.exoplayer.offline.DownloadManager getOfflineDownloadManager(Context context) {
        ensureInitialized(context);
        return offlineDownloadManager;
    }

    public static NotificationHelper createNotificationHelper(Context context) {
        return new NotificationHelper(context, DOWNLOAD_CHANNEL_ID);
    }

    public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionDecoders) {
        // PREFER tries extension decoders before the platform ones. ON keeps them only as a
        // fallback after the platform decoders.
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(preferExtensionDecoders
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }

    /** Reads the download cache first, the network for what it lacks; for the player. */
    public static synchronized DataSource.Factory getDataSourceFactory(Context context) {
        ensureInitialized(context);
        // A null write sink means playback reads from the cache but never writes streamed data
        // into it, so the cache holds only what the download manager stored.
        return new CacheDataSource.Factory()
                .setCache(downloadCache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory)
                .setCacheWriteDataSinkFactory(null);
    }

    /**
     * Not synchronized itself. Every caller holds the class lock, which stops two threads from
     * building the cache at the same time.
     */
    private static void ensureInitialized(Context context) {
        Context app = context.getApplicationContext();
        // Returns early once everything is built for this application context, so repeat calls
        // reuse the same cache and manager.
        if (offlineDownloadManager != null && app == appContext) {
            return;
        }
        appContext = app;
        // getExternalFilesDir returns null when shared storage is unavailable. The files then go
        // to internal storage instead.
        File base = app.getExternalFilesDir(null);
        if (base == null) {
            base = app.getFilesDir();
        }
        // One provider backs both the cache index and the download index.
        StandaloneDatabaseProvider databaseProvider = new StandaloneDatabaseProvider(app);
        // NoOpCacheEvictor never deletes entries, so downloaded media stays until it is removed
        // through the manager.
        downloadCache = new SimpleCache(new File(base, "downloads"), new NoOpCacheEvictor(), databaseProvider);
        // Follows redirects between http and https, which the default factory refuses.
        httpDataSourceFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        // Download work runs on a fixed pool of six threads.
        offlineDownloadManager = new androidx.media3.exoplayer.offline.DownloadManager(app, databaseProvider,
                downloadCache, httpDataSourceFactory, Executors.newFixedThreadPool(6));
        downloadTracker = new DownloadManager(app, offlineDownloadManager);
    }
}
