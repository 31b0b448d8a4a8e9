package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;

import androidx.media3.exoplayer.offline.DownloadService;

import com.cyvitra.pro.models.Download;
import com.cyvitra.pro.service.MunoDownloadService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

import app.data.DatabaseHelper;
import downloads.DownloadHelper;

/** Download test fixture: the device, the one running MunoDownloadService, the local row, media3's record. */
final class DownloadFixture {

    static ServiceController<MunoDownloadService> service;
    private static int startId;

    /** A device with a validated network, free space and notifications allowed; a fresh download service. */
    static void device() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
        allowNotifications();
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
        await(() -> {
            runService();
            Download d = new DatabaseHelper(app()).getDownloadByVid(videoId, false, false, "");
            return noRequests()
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

    /** Ends the service, so the next test (a new process) can start its own. */
    static void stopService() {
        if (service != null) service.destroy();
        service = null;
    }

    static Notification notification(int id) {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }
}
