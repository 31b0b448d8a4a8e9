/*
 * Robolectric tests of playback: starting MunoPlayer from the details screen, the gate on paid
 * videos, the position kept in the downloads table, and the episodes dialog with its paging. The
 * player is always built from the Intent a screen started, so its extras video_uri, video_id and
 * last_dur are what the checks rest on. episodesOpened and nextPageAfter share the setup of the
 * paging tests, which break the episodes call through StubServer, expect an error toast, reset the
 * server and scroll again.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;

import android.content.Intent;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvitra.pro.dialogs.Episodes;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.api.MovieService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import network.ServiceLocator;
import stubserver.StubServer;

/** Jobs 14-15: play from details (free, paid gate), the position kept, the series' episodes from the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Used as the owner of saved download rows and as the user StubServer marks as paid.
     */
    private int userId;

    @Before
    public void setUp() throws Exception {
        userId = signIn();
    }

    private static Intent playFromDetails(Dashboard dash) {
        // Draining the queue means the Intent returned is the one the fab click started; it is
        // null when the click starts nothing, as for a paid video.
        while (nextActivity() != null) { } // what opening the screens started (the permission request)
        dash.findViewById(R.id.fab).performClick();
        idle();
        return nextActivity();
    }

    @Test
    public void freeVideoPlaysItsUrlFromTheLastPositionAndLeavingStoresIt() throws Exception {
        Intent play = playFromDetails(openDetails(21));
        assertEquals(MunoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(StubServer.baseUrl() + "videos/21.mp4", play.getStringExtra("video_uri"));
        assertEquals("21", play.getStringExtra("video_id"));
        assertEquals("0", play.getStringExtra("last_dur"));

        DatabaseHelper db = new DatabaseHelper(app()); // a downloaded copy keeps the position
        db.saveDownload(String.valueOf(userId), 21, "Lion Heart", "", "Vj Junior", "", null, "1h 42m",
                play.getStringExtra("video_uri"), "0.5 MB", "Download.STATE_COMPLETED", "0", "0", "2", "download",
                "false", "false", "2026-01-01 10:00:00");
        // setup() takes the activity through create, start and resume, so its player already holds
        // the media item.
        ActivityController<MunoPlayer> first = Robolectric.buildActivity(MunoPlayer.class, play).setup();
        Player player = ((PlayerView) first.get().findViewById(R.id.player_view)).getPlayer();
        assertEquals(StubServer.baseUrl() + "videos/21.mp4",
                player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The test seeks to 42,000 ms, then pauses and stops the activity, which is where leaving
        // the player takes effect. It then reports the completed state and settles before reading
        // ldur, which must come out as "42", that is 42,000 ms counted in seconds.
        player.seekTo(42_000);
        first.pause().stop();
        AppUtils.updateDownloadState(app(), 21, userId, "Download.STATE_COMPLETED", // as a list reports it
                ServiceLocator.getClient(app()).create(MovieService.class));
        settle();
        // the offline list reads the row through Gson, as here
        String stored = new Gson().toJsonTree(db.getDownloadByVid(21, false, false, "")).getAsJsonObject()
                .get("ldur").getAsString();
        assertEquals("42", stored);

        // Handing "42" back as last_dur must make the new player start at 42 × 1000 = 42,000 ms.
        play.putExtra("last_dur", stored);
        MunoPlayer again = Robolectric.buildActivity(MunoPlayer.class, play).setup().get();
        assertEquals(42_000, ((PlayerView) again.findViewById(R.id.player_view)).getPlayer().getCurrentPosition());
    }

    @Test
    public void paidVideoGoesToThePlansUntilTheUserSubscribes() throws Exception {
        Dashboard dash = openDetails(24);
        // Video 24 is paid, so the fab starts no activity and navigation goes to the pay
        // destination with v_id 24; after markPaid, the details screen is rebuilt and the same
        // click starts the player.
        assertNull(playFromDetails(dash));
        assertEquals(24, argsOf(nav(dash), R.id.pay).getInt("v_id"));

        StubServer.markPaid(userId);
        Intent play = playFromDetails(openDetails(24));
        assertEquals(MunoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(StubServer.baseUrl() + "videos/24.mp4", play.getStringExtra("video_uri"));
    }

    @Test
    public void playerShowsTheSeriesEpisodesAndAPickedOneReplacesIt() throws Exception {
        // The player is built directly for episode 501, with no details screen. Clicking
        // episodes_button shows the Episodes dialog under the tag "Episodes".
        Intent play = MunoPlayer.createIntent(app(), "5", "Kampala Nights Episode 1 by Vj Emmy",
                StubServer.baseUrl() + "videos/501.mp4", "501", "0", null);
        MunoPlayer player = Robolectric.buildActivity(MunoPlayer.class, play).setup().get();
        player.findViewById(R.id.episodes_button).performClick();
        idle();
        Episodes dialog = (Episodes) player.getSupportFragmentManager().findFragmentByTag("Episodes");
        RecyclerView grid = dialog.getView().findViewById(R.id.recycler_view);
        await(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(25, grid.getAdapter().getItemCount()); // a page of 24 and the loading row
        // A 4000-pixel layout creates the holder at position 2; that is the third episode (501,
        // 502, 503), so its click must finish this player and start one for 503.
        layout(grid, 4000);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail).performClick();
        idle();
        assertTrue(player.isFinishing());
        Intent next = nextActivity();
        assertEquals(MunoPlayer.class.getName(), next.getComponent().getClassName());
        assertEquals("503", next.getStringExtra("video_id"));
        assertEquals(StubServer.baseUrl() + "videos/503.mp4", next.getStringExtra("video_uri"));
    }

    /** The player of episode 1 with its episodes dialog opened (the request for the first page sent). */
    private static MunoPlayer episodesOpened() {
        Intent play = MunoPlayer.createIntent(app(), "5", "Kampala Nights Episode 1 by Vj Emmy",
                StubServer.baseUrl() + "videos/501.mp4", "501", "0", null);
        MunoPlayer player = Robolectric.buildActivity(MunoPlayer.class, play).setup().get();
        player.findViewById(R.id.episodes_button).performClick();
        // The dialog's transaction is committed right away, so the caller can find it by tag
        // without idling the looper.
        player.getSupportFragmentManager().executePendingTransactions();
        return player;
    }

    /** Scrolls the grid (its first page shown) to its end with the next page's call broken, then as it should work. */
    private static RecyclerView nextPageAfter(Runnable breakCall) throws Exception {
        Episodes dialog = (Episodes) episodesOpened().getSupportFragmentManager().findFragmentByTag("Episodes");
        RecyclerView grid = dialog.getView().findViewById(R.id.recycler_view);
        // The first page (24 episodes plus the loading row) must be in before the call is broken,
        // so only page 2 fails.
        await(() -> grid.getAdapter().getItemCount() == 25);
        breakCall.run();
        layout(grid, 4000); // the end is in sight: page 2 is asked for
        settle();
        // A failed page must surface as this exact toast text.
        assertEquals("Lists ~ Network or unexpected exception occurred ", ShadowToast.getTextOfLatestToast());
        // Once the server answers normally again, shrinking the layout to 300 and growing it back
        // brings the end of the list back into view, so page 2 is requested a second time.
        StubServer.reset();
        layout(grid, 300);
        layout(grid, 4000); // and again
        settle();
        return grid;
    }

    @Test
    public void anEpisodePageCutOffIsAskedForAgain() throws Exception {
        // 24 episodes plus 1 plus the loading row gives 26.
        assertEquals(26, nextPageAfter(() -> StubServer.dropCalls("shows")).getAdapter().getItemCount()); // episode 25 and the loading row
    }

    @Test
    public void anEpisodePageAnsweredWithAGatewayPageIsAskedForAgain() throws Exception {
        assertEquals(26, nextPageAfter(() -> StubServer.gatewayError("shows")).getAdapter().getItemCount());
    }

    @Test
    public void closingTheEpisodesBeforeTheirPageFailsKeepsThePlayer() throws Exception {
        // Calls are dropped before the dialog opens, so the first page fails only after the dialog
        // is dismissed, and the player must still not finish.
        StubServer.dropCalls("shows");
        MunoPlayer player = episodesOpened();
        ((Episodes) player.getSupportFragmentManager().findFragmentByTag("Episodes")).dismiss();
        player.getSupportFragmentManager().executePendingTransactions();
        settle();
        assertFalse(player.isFinishing());
    }

    @Test
    public void offlineEpisodesShowEveryDownloadedEpisode() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app());
        // Episodes 501 to 503 are stored as completed rows of the same show, each with a timestamp
        // one second later than the one before.
        for (int id = 501; id <= 503; id++) {
            db.saveDownload(String.valueOf(userId), id, "Kampala Nights Episode " + (id - 500), "", "Vj Emmy", "", null, "45m",
                    StubServer.baseUrl() + "videos/" + id + ".mp4", "0.3 MB", "Download.STATE_COMPLETED", "50", "0", "5",
                    "episodes", "false", "false", "2026-01-01 10:00:0" + (id - 500));
        }
        offline();
        RecyclerView grid = ((Episodes) episodesOpened().getSupportFragmentManager().findFragmentByTag("Episodes"))
                .getView().findViewById(R.id.recycler_view);
        layout(grid, 4000); // all in sight: the next page is asked for, and is empty
        idle();
        // Three rows and no loading row, since the empty next page ends the list.
        assertEquals(3, grid.getAdapter().getItemCount());
    }
}
