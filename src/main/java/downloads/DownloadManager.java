/*
 * Turns screen actions into intents to MunoDownloadService through DownloadService's static
 * senders, so changes happen asynchronously in the service rather than on this object. States are
 * read back synchronously from the shared media3 manager's index. A listener on that manager
 * passes every change or removal on to the registered screen listeners. Requests and lookups all
 * key on idOf, so an item must keep the same URI across calls.
 */
package downloads;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.Requirements;

import com.cyvitra.pro.service.MunoDownloadService;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Per-item download control for the screens (the media3 demo's tracker). Requests go to
 * MunoDownloadService; states are read from the media3 download index. The request id is the URI
 * string.
 */
public class DownloadManager {

    /**
     * Carries no details, so listeners re-query the states they show through getDownload or
     * isInState.
     */
    public interface Listener {
        void onDownloadsChanged();
    }

    private final Context context;
    private final androidx.media3.exoplayer.offline.DownloadManager offlineManager;
    /**
     * Lets listeners add or remove themselves during notifyListeners without a
     * ConcurrentModificationException. Duplicate registrations are ignored.
     */
    private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Package-private; DownloadHelper builds the single instance around its one media3 manager.
     */
    DownloadManager(Context context, androidx.media3.exoplayer.offline.DownloadManager offlineManager) {
        this.context = context.getApplicationContext();
        this.offlineManager = offlineManager;
        // Registered once for the tracker's life and never removed.
        offlineManager.addListener(new androidx.media3.exoplayer.offline.DownloadManager.Listener() {
            @Override
            public void onDownloadChanged(androidx.media3.exoplayer.offline.DownloadManager manager, Download download, Exception finalException) {
                notifyListeners();
            }

            @Override
            public void onDownloadRemoved(androidx.media3.exoplayer.offline.DownloadManager manager, Download download) {
                notifyListeners();
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** False for a null item or one that was never downloaded. */
    public boolean isInState(MediaItem mediaItem, int state) {
        Download download = getDownload(mediaItem);
        // A stored download in any other state also gives false.
        return download != null && download.state == state;
    }

    /** The fragment manager and renderers are unused: every track of the item is downloaded. */
    public void startDownload(FragmentManager fragmentManager, MediaItem mediaItem, RenderersFactory renderersFactory) {
        // Requires localConfiguration, which exists only for an item built with a URI; without it
        // this line throws a NullPointerException.
        MediaItem.LocalConfiguration item = mediaItem.localConfiguration;
        // Because the id is the URI string, starting a URI that is already stored updates that
        // entry rather than adding a second one.
        DownloadRequest request = new DownloadRequest.Builder(idOf(mediaItem), item.uri)
                .setMimeType(item.mimeType)
                .build();
        DownloadService.sendAddDownload(context, MunoDownloadService.class, request, false);
    }

    public void pauseDownload(MediaItem mediaItem) {
        // Any non-zero stop reason halts this one download until resumeDownload resets it to
        // STOP_REASON_NONE.
        DownloadService.sendSetStopReason(context, MunoDownloadService.class, idOf(mediaItem), 1, false);
    }

    public void resumeDownload(MediaItem mediaItem) {
        DownloadService.sendSetStopReason(context, MunoDownloadService.class, idOf(mediaItem), Download.STOP_REASON_NONE, false);
    }

    public void removeDownload(MediaItem mediaItem) {
        DownloadService.sendRemoveDownload(context, MunoDownloadService.class, idOf(mediaItem), false);
    }

    /**
     * The service lets downloads run only while these requirements hold.
     */
    public void setRequirements(Requirements requirements) {
        DownloadService.sendSetRequirements(context, MunoDownloadService.class, requirements, false);
    }

    /**
     * A global pause, separate from per-item stop reasons. resumeDownloads lifts only this pause,
     * and items with a stop reason stay stopped.
     */
    public void pauseDownloads() {
        DownloadService.sendPauseDownloads(context, MunoDownloadService.class, false);
    }

    public void resumeDownloads() {
        DownloadService.sendResumeDownloads(context, MunoDownloadService.class, false);
    }

    public void removeAllDownloads() {
        DownloadService.sendRemoveAllDownloads(context, MunoDownloadService.class, false);
    }

    /** The stored download of the item, or null. */
    public Download getDownload(MediaItem mediaItem) {
        // Without a URI there is no id to look up.
        if (mediaItem == null || mediaItem.localConfiguration == null) {
            return null;
        }
        try {
            // Reads the database-backed index synchronously on the calling thread.
            return offlineManager.getDownloadIndex().getDownload(idOf(mediaItem));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * No null check. getDownload guards before calling it, but the senders above do not.
     */
    private static String idOf(MediaItem mediaItem) {
        return mediaItem.localConfiguration.uri.toString();
    }

    /**
     * Runs from both media3 callbacks, for changes and removals alike.
     */
    private void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onDownloadsChanged();
        }
    }
}
