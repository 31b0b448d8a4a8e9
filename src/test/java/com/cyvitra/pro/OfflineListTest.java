/*
 * Robolectric tests of the downloads list shown inside Dashboard. Each test signs in, records
 * completed downloads through the app's own state reporting and download manager, opens the list,
 * and drives its rows, which it finds by title after forcing a layout. A removal is checked in
 * three places: the local downloads table through awaitRow, the download manager's index through
 * stored(url), and StubServer's per-user download state. Most tests go offline only after their
 * downloads have completed, so the list they open is built without the network.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static com.cyvitra.pro.DownloadFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.media3.exoplayer.offline.Download;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import app.api.MovieService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import downloads.DownloadHelper;
import downloads.MediaSourceFactory;
import network.ServiceLocator;
import stubserver.StubServer;

/** Job 18: "My downloads" lists what is stored on the device; play, delete, expiry. */
@RunWith(RobolectricTestRunner.class)
public class OfflineListTest {

    /**
     * Download rows and the server's download states are both keyed by this user id, so every
     * state check uses it.
     */
    private int uid;
    /**
     * Set by open() so a test can reach Dashboard views outside the list, such as the lokadet
     * button used after a multi-row selection.
     */
    private Dashboard dash;

    @Before
    public void setUp() throws Exception {
        uid = signIn();
        device();
    }

    @After
    public void tearDown() {
        stopService();
    }

    /** The arguments of the account screen's DOWNLOADS button. */
    private static Bundle myDownloads() {
        // These are the same arguments (category id 4, title "My downloads") that SearchTest
        // expects when the offline search screen's button opens this list.
        return category(4, "My downloads", "dload");
    }

    private static String url(int videoId) {
        // For example, 21 gives baseUrl + "videos/21.mp4". Both the download request and the
        // stored(url) lookups use this exact string, so they must be built the same way.
        return StubServer.baseUrl() + "videos/" + videoId + ".mp4";
    }

    /** A completed download, reported and stored as the app does it. */
    private void downloaded(int videoId) throws Exception {
        // The steps run in order: report STATE_DOWNLOADING to the server and wait until the local
        // row holds it, then run the download through the shared manager, and finally require the
        // row to reach STATE_COMPLETED before the test continues.
        AppUtils.updateDownloadState(app(), videoId, uid, "Download.STATE_DOWNLOADING",
                ServiceLocator.getClient(app()).create(MovieService.class));
        awaitRow(videoId, "Download.STATE_DOWNLOADING");
        DownloadHelper.getDownloadManager(app()).startDownload(null,
                MediaSourceFactory.create(app(), Uri.parse(url(videoId)), "application/mp4"), null);
        assertNotNull(awaitRow(videoId, "Download.STATE_COMPLETED"));
    }

    /** Opens the saved/downloads list inside Dashboard and returns its rows. */
    private RecyclerView open(int action, Bundle args) {
        // Navigation runs through Dashboard's NavController and is idled so the fragment gets
        // created. The RecyclerView is returned only when navigation ends on
        // downloadsViewMoreFragment, even for another action id; otherwise the result is null and
        // the test fails at its first row lookup.
        dash = dashboard();
        NavController nav = nav(dash);
        nav.navigate(action, args);
        idle();
        return nav.getCurrentDestination().getId() == R.id.downloadsViewMoreFragment
                ? shown(dash).getView().findViewById(R.id.recycler_view) : null;
    }

    private static View row(RecyclerView rows, String title) {
        // A RecyclerView creates no child views until it is measured and laid out, and the
        // 2000-pixel height leaves room for every row these tests create. Matching with startsWith
        // lets "Lion Heart" find the row titled "Lion Heart | Vj Junior". The result is null when
        // no bound child matches, which the await loops poll for.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView t = row.findViewById(R.id.titleView);
            if (t != null && t.getText().toString().startsWith(title)) return row;
        }
        return null;
    }

    private static void awaitRemoved(String url) throws InterruptedException {
        // Each poll calls runService() before checking stored(url), so the check sees whatever
        // work the download service had pending.
        await(() -> {
            runService();
            return stored(url) == null;
        });
    }

    private static int icon(View row) {
        // The drawable resource the row's action button was created from is read through
        // Robolectric's shadow, which lets the tests tell ic_done apart from ic_download.
        return shadowOf(((ImageButton) row.findViewById(R.id.actionButton)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void offlineListShowsStoredDownloadsRemovesTheExpiredOneAndPlaysFromTheDevice() throws Exception {
        downloaded(21);
        downloaded(23);
        // Backdating only video 23's row to 2020 makes it the expired entry, while 21 keeps the
        // fresh timestamp it got when it was stored.
        new DatabaseHelper(app()).getWritableDatabase().execSQL(
                "UPDATE downloads SET timestamp = ? WHERE vid = ?", new Object[]{"2020-01-01 10:00:00", 23});
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device reads as offline when the list opens.
        shadowOf(cm).setActiveNetworkInfo(null);

        // This enters through action_dash_to_played, but open() still requires the list
        // destination, so this path must end there too.
        RecyclerView rows = open(R.id.action_dash_to_played, null);
        View lion = row(rows, "Lion Heart");
        assertEquals("Lion Heart | Vj Junior", text(lion, R.id.titleView));
        assertEquals(R.drawable.ic_done, icon(lion));
        // The expired row stays visible with an "Expired" label and the download icon, yet it is
        // already gone from the local table and must next vanish from the manager's index.
        View expired = row(rows, "The Last Laugh");
        assertTrue(text(expired, R.id.durationView).startsWith("Expired "));
        assertEquals(R.drawable.ic_download, icon(expired));
        assertNull(new DatabaseHelper(app()).getDownloadByVid(23, false, false, ""));
        awaitRemoved(url(23));
        assertNull(stored(url(23)));

        // Tapping the kept row starts MunoPlayer with the URL it was downloaded from, and the
        // stored copy stays completed with 8192 bytes.
        lion.findViewById(R.id.info_layout).performClick();
        Intent play = nextActivity();
        assertEquals(MunoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(url(21), play.getStringExtra("video_uri"));
        assertEquals("21", play.getStringExtra("video_id"));
        assertEquals(Download.STATE_COMPLETED, stored(url(21)).state);
        assertEquals(8192, stored(url(21)).getBytesDownloaded());
    }

    @Test
    public void deletingADownloadFromItsRowRemovesItEverywhere() throws Exception {
        downloaded(22);
        offline(); // rows come from the local table: the row id is not the video id
        RecyclerView rows = open(R.id.downloadsViewMoreFragment, myDownloads());
        // The list's rows can arrive after navigation finishes, so the test polls until the title
        // appears.
        await(() -> row(rows, "Kampala Express") != null);
        View row = row(rows, "Kampala Express");
        assertEquals(R.drawable.ic_done, icon(row));

        // The action button opens a PopupMenu. Robolectric does not click menu items by itself, so
        // the test calls the menu's listener directly with the delete item.
        row.findViewById(R.id.actionButton).performClick();
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener().onMenuItemClick(
                ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_delete));
        // One delete must clear the local row and the manager's copy, and set the server state
        // back to STATE_NONE.
        assertNull(awaitRow(22, null));
        awaitRemoved(url(22));
        assertNull(stored(url(22)));
        assertEquals("Download.STATE_NONE", StubServer.state().downloadState(uid, 22));
    }

    @Test
    public void selectingEveryRowAndDeletingEmptiesMyDownloads() throws Exception {
        downloaded(21);
        downloaded(22);
        offline();
        RecyclerView rows = open(R.id.downloadsViewMoreFragment, myDownloads());
        await(() -> row(rows, "Kampala Express") != null && row(rows, "Lion Heart") != null);
        // A long click on one row starts the selection and a plain click adds the second; clicking
        // lokadet then has to remove both everywhere.
        row(rows, "Lion Heart").findViewById(R.id.info_layout).performLongClick();
        row(rows, "Kampala Express").findViewById(R.id.info_layout).performClick();
        idle();
        dash.findViewById(R.id.lokadet).performClick();
        assertNull(awaitRow(21, null));
        assertNull(awaitRow(22, null));
        awaitRemoved(url(21));
        awaitRemoved(url(22));
        // The open list's adapter must be empty too, not only the storage behind it.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("Download.STATE_NONE", StubServer.state().downloadState(uid, 21));
        assertEquals("Download.STATE_NONE", StubServer.state().downloadState(uid, 22));
    }

    @Test
    public void deletingTwoRowsOneAfterTheOtherFromTheirMenusEmptiesTheList() throws Exception {
        downloaded(21);
        downloaded(22);
        offline();
        RecyclerView rows = open(R.id.downloadsViewMoreFragment, myDownloads());
        await(() -> row(rows, "Kampala Express") != null && row(rows, "Lion Heart") != null);
        // Both row views are captured before any delete. The second is still used after the first
        // delete shifts its adapter position from 1 to 0, so the menu must act on the row's
        // current item.
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        for (View row : new View[]{first, second}) {
            row.findViewById(R.id.actionButton).performClick();
            shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(
                    ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_delete));
        }
        assertEquals(0, rows.getAdapter().getItemCount());
        assertNull(awaitRow(21, null));
        assertNull(awaitRow(22, null));
    }

    @Test
    public void aCompletedDownloadStoredAsRow11OpensItsMenuOffline() throws Exception {
        downloaded(22);
        // Only the local id column changes while vid stays 22, so the row id now differs from the
        // video id. The popup must still come up, which requires the row to be recognised as
        // completed.
        new DatabaseHelper(app()).getWritableDatabase().execSQL("UPDATE downloads SET id = 11 WHERE vid = ?", new Object[]{22});
        offline();
        RecyclerView rows = open(R.id.downloadsViewMoreFragment, myDownloads());
        await(() -> row(rows, "Kampala Express") != null);
        row(rows, "Kampala Express").findViewById(R.id.actionButton).performClick();
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu()); // delete or play, not a new download
    }
}
