package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;
import static androidx.media3.exoplayer.offline.Download.STATE_REMOVING;
import static androidx.media3.exoplayer.offline.Download.STATE_STOPPED;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.widget.Button;

import androidx.media3.exoplayer.offline.DownloadService;

import com.cyvitra.pro.models.Download;
import com.cyvitra.pro.service.MunoDownloadService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import app.data.DatabaseHelper;
import downloads.DownloadHelper;
import network.ServiceLocator;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/** Job 17: a video downloads from the details screen; the notification's Pause and Cancel. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    static ServiceController<MunoDownloadService> service;
    private static int startId;
    private int uid;

    /** A device with a validated network, free space and notifications allowed; a fresh download service. */
    static void device() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
        shadowOf((Application) app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Field helpers = DownloadService.class.getDeclaredField("downloadManagerHelpers");
        helpers.setAccessible(true); // media3 keeps one per service class and process; a new test is a new process
        ((Map<?, ?>) helpers.get(null)).clear();
        service = null;
    }

    /** Hands the intents the app sent to MunoDownloadService to the one running service. */
    static void runService() {
        for (Intent i; (i = shadowOf((Application) app()).getNextStartedService()) != null; ) {
            if (service == null) service = Robolectric.buildService(MunoDownloadService.class, i).create();
            service.withIntent(i).startCommand(0, ++startId);
        }
    }

    /** Runs the service and the main looper until the local download row has the state (null: no row)
     *  and no state report is on its way. */
    static Download awaitRow(int videoId, String state) throws InterruptedException {
        Dispatcher reports = ((OkHttpClient) ServiceLocator.getClient(app()).callFactory()).dispatcher();
        await(() -> {
            runService();
            Download d = new DatabaseHelper(app()).getDownloadByVid(videoId, false, false, "");
            return reports.runningCallsCount() + reports.queuedCallsCount() == 0
                    && (d == null ? state == null : state != null && state.equals(d.getState()));
        });
        return new DatabaseHelper(app()).getDownloadByVid(videoId, false, false, "");
    }

    /** media3's record of the download of a URL, or null. */
    static androidx.media3.exoplayer.offline.Download stored(String url) {
        try {
            return DownloadHelper.getOfflineDownloadManager(app()).getDownloadIndex().getDownload(url);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String text(Dashboard dash) {
        return ((Button) dash.findViewById(R.id.download_button)).getText().toString();
    }

    private static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Before
    public void setUp() throws Exception {
        uid = signIn();
        device();
    }

    @After
    public void tearDown() {
        StubServer.releaseVideos();
    }

    @Test
    public void downloadFromDetailsCompletesWithItsRowServerStateAndNotification() throws Exception {
        StubServer.holdVideos();
        Dashboard dash = DetailsTest.openDetails(21);
        dash.findViewById(R.id.download_button).performClick();
        Download row = awaitRow(21, "Download.STATE_DOWNLOADING");
        assertEquals("Lion Heart", row.getTitle());
        assertEquals(StubServer.baseUrl() + "videos/21.mp4", row.getPlayingurl());

        StubServer.releaseVideos();
        row = awaitRow(21, "Download.STATE_COMPLETED");
        assertEquals("Download.STATE_COMPLETED", StubServer.state().downloadState(uid, 21));
        await(() -> text(dash).equals("Remove Download"));
        assertEquals("Remove Download", text(dash));
        Notification done = notification(2);
        assertEquals("Lion Heart by Vj Junior", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Download completed", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pauseAndCancelFromTheProgressNotification() throws Exception {
        StubServer.holdVideos();
        Dashboard dash = DetailsTest.openDetails(22);
        dash.findViewById(R.id.download_button).performClick();
        Download row = awaitRow(22, "Download.STATE_DOWNLOADING");
        await(() -> notification(1) != null && notification(1).actions != null);
        Notification progress = notification(1);
        assertEquals("Kampala Express by Vj Emmy", progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Pause", progress.actions[0].title.toString());

        progress.actions[0].actionIntent.send();
        awaitRow(22, "Download.STATE_STOPPED");
        await(() -> stored(row.getPlayingurl()).state == STATE_STOPPED);
        assertEquals("Download.STATE_STOPPED", StubServer.state().downloadState(uid, 22));
        assertEquals("Resume Download", text(dash));

        StubServer.releaseVideos(); // the paused request ends
        StubServer.holdVideos();
        dash.findViewById(R.id.download_button).performClick();
        awaitRow(22, "Download.STATE_DOWNLOADING");
        assertEquals("Downloading ...", text(dash));
        assertEquals("Cancel", notification(1).actions[1].title.toString());
        notification(1).actions[1].actionIntent.send();
        await(() -> {
            runService();
            return stored(row.getPlayingurl()).state == STATE_REMOVING;
        });
        StubServer.releaseVideos(); // the cancelled request ends
        await(() -> stored(row.getPlayingurl()) == null);
        assertNull(stored(row.getPlayingurl()));
        assertNull(awaitRow(22, null));
        assertEquals("Download.STATE_NONE", StubServer.state().downloadState(uid, 22));
    }
}
