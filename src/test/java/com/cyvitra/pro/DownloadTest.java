/*
 * Robolectric tests of downloading a video from the details screen through MunoDownloadService and
 * media3's DownloadManager, checked in three places: the local download row, media3's stored
 * record and the per-user state the StubServer keeps. setUp signs in and prepares the device with
 * a network, free storage and notifications allowed; tearDown releases held video responses and
 * destroys the service so the next test starts its own. Tests hold video responses with holdVideos
 * to keep a download mid-transfer, then release or fail them. awaitRow passes started intents to
 * the service while polling, and notifications 1 and 2 are read as the progress and finished ones.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static com.cyvitra.pro.DownloadFixture.*;
import static androidx.media3.exoplayer.offline.Download.STATE_QUEUED;
import static androidx.media3.exoplayer.offline.Download.STATE_REMOVING;
import static androidx.media3.exoplayer.offline.Download.STATE_STOPPED;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.app.Notification;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.exoplayer.scheduler.Requirements;
import androidx.preference.PreferenceManager;

import com.cyvitra.pro.models.Download;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.data.DatabaseHelper;
import downloads.DownloadHelper;
import stubserver.StubServer;

/** Job 17: a video downloads from the details screen; progress (Pause, Cancel), completion and failure
 *  notifications; the Wi-Fi-only, storage and paid gates. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * From signIn; used to read this user's download state on the server.
     */
    private int uid;

    /**
     * Reads an AlertDialog's title through appcompat's title view id.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * The details screen's download button label, which reflects the download state.
     */
    private static String text(Dashboard dash) {
        return ((Button) dash.findViewById(R.id.download_button)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        uid = signIn();
        // device also clears media3's per-class helper map, so each test's service starts with a
        // new manager.
        device();
    }

    @After
    public void tearDown() {
        // Releases any video response a test left held before the service is destroyed.
        StubServer.releaseVideos();
        stopService();
    }

    @Test
    public void downloadFromDetailsCompletesWithItsRowServerStateAndNotification() throws Exception {
        // Holding the video response keeps the download in the downloading state long enough to
        // check the row.
        StubServer.holdVideos();
        Dashboard dash = openDetails(21);
        dash.findViewById(R.id.download_button).performClick();
        // States are strings such as Download.STATE_DOWNLOADING, in both the local row and the
        // server.
        Download row = awaitRow(21, "Download.STATE_DOWNLOADING");
        assertEquals("Lion Heart", row.getTitle());
        assertEquals(StubServer.baseUrl() + "videos/21.mp4", row.getPlayingurl());

        StubServer.releaseVideos();
        row = awaitRow(21, "Download.STATE_COMPLETED");
        // Completion is also reported to the server for this user.
        assertEquals("Download.STATE_COMPLETED", StubServer.state().downloadState(uid, 21));
        await(() -> text(dash).equals("Remove Download"));
        assertEquals("Remove Download", text(dash));
        // Notification 2 reports the finished download, titled with the video and its VJ.
        Notification done = notification(2);
        assertEquals("Lion Heart by Vj Junior", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Download completed", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aFailedDownloadIsNotifiedAndOfferedAgain() throws Exception {
        StubServer.holdVideos();
        Dashboard dash = openDetails(25);
        DownloadHelper.getOfflineDownloadManager(app()).setMinRetryCount(0); // fail at once, not after 5 retries
        dash.findViewById(R.id.download_button).performClick();
        awaitRow(25, "Download.STATE_DOWNLOADING");
        // failVideos comes before releaseVideos, so the held request ends in an error instead of
        // completing.
        StubServer.failVideos();
        StubServer.releaseVideos();
        await(() -> text(dash).equals("Download Failed, try again"));
        assertEquals("Download Failed, try again", text(dash));
        Notification failed = notification(2);
        assertEquals("Little Explorers by Vj Emmy", failed.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Download failed", failed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pauseAndCancelFromTheProgressNotification() throws Exception {
        StubServer.holdVideos();
        Dashboard dash = openDetails(22);
        dash.findViewById(R.id.download_button).performClick();
        Download row = awaitRow(22, "Download.STATE_DOWNLOADING");
        // The progress notification can appear before its actions, so both are awaited.
        await(() -> notification(1) != null && notification(1).actions != null);
        Notification progress = notification(1);
        assertEquals("Kampala Express by Vj Emmy", progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Pause", progress.actions[0].title.toString());

        // Sending the Pause action's PendingIntent reaches the service as a tap on the
        // notification would.
        progress.actions[0].actionIntent.send();
        awaitRow(22, "Download.STATE_STOPPED");
        // Pause is checked both in the local row and in media3's index, which stores
        // STATE_STOPPED.
        await(() -> stored(row.getPlayingurl()).state == STATE_STOPPED);
        assertEquals("Download.STATE_STOPPED", StubServer.state().downloadState(uid, 22));
        assertEquals("Resume Download", text(dash));

        StubServer.releaseVideos(); // the paused request ends
        // Held again so the resumed download stays in progress while Cancel is checked.
        StubServer.holdVideos();
        dash.findViewById(R.id.download_button).performClick();
        awaitRow(22, "Download.STATE_DOWNLOADING");
        assertEquals("Downloading ...", text(dash));
        assertEquals("Cancel", notification(1).actions[1].title.toString());
        // Cancel is the second action; media3 first marks the record STATE_REMOVING and drops it
        // once the request ends.
        notification(1).actions[1].actionIntent.send();
        await(() -> {
            runService();
            return stored(row.getPlayingurl()).state == STATE_REMOVING;
        });
        StubServer.releaseVideos(); // the cancelled request ends
        await(() -> stored(row.getPlayingurl()) == null);
        assertNull(stored(row.getPlayingurl()));
        // awaitRow with null waits for the local row to be deleted; the server state then returns
        // to STATE_NONE.
        assertNull(awaitRow(22, null));
        assertEquals("Download.STATE_NONE", StubServer.state().downloadState(uid, 22));
    }

    @Test
    public void wifiOnlyDownloadsWaitForWifiOnMobileData() throws Exception {
        StubServer.holdVideos();
        // Turns on the Wi-Fi-only setting; the network set by device lacks the not-metered
        // capability.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("downloads", true).commit();
        Dashboard dash = openDetails(23);
        dash.findViewById(R.id.download_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Waiting for WiFi", title(dialog));
        // Accepting the dialog still hands the download to media3.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String url = StubServer.baseUrl() + "videos/23.mp4";
        androidx.media3.exoplayer.offline.DownloadManager media3 = DownloadHelper.getOfflineDownloadManager(app());
        await(() -> {
            runService();
            // The record stays queued while getNotMetRequirements reports the unmet
            // NETWORK_UNMETERED requirement.
            return stored(url) != null && stored(url).state == STATE_QUEUED && media3.getNotMetRequirements() != 0;
        });
        assertEquals(STATE_QUEUED, stored(url).state);
        assertEquals(Requirements.NETWORK_UNMETERED, media3.getNotMetRequirements());
    }

    @Test
    public void noSpaceOrPaidContentStartsNoDownload() throws Exception {
        // Zero free and available blocks leave no room, so the click only shows the storage
        // dialog.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 0, 0);
        Dashboard dash = openDetails(21);
        dash.findViewById(R.id.download_button).performClick();
        assertEquals("Not Enough Storage", title(ShadowDialog.getLatestDialog()));

        // Video 24 is paid; its click goes to the pay destination with v_id 24.
        dash = openDetails(24);
        dash.findViewById(R.id.download_button).performClick();
        idle();
        assertEquals(24, argsOf(nav(dash), R.id.pay).getInt("v_id"));
        // The storage attempt left no row for 21, and the server has nothing recorded for 24.
        assertNull(new DatabaseHelper(app()).getDownloadByVid(21, false, false, ""));
        assertEquals("Download.STATE_NONE", StubServer.state().downloadState(uid, 24));
    }
}
