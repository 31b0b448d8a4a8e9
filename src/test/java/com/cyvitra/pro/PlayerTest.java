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

import app.api.MovieService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import network.ServiceLocator;
import stubserver.StubServer;

/** Jobs 14-15: play from details (free, paid gate), the position kept, the series' episodes from the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private int userId;

    @Before
    public void setUp() throws Exception {
        userId = signIn();
    }

    private static Intent playFromDetails(Dashboard dash) {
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
        ActivityController<MunoPlayer> first = Robolectric.buildActivity(MunoPlayer.class, play).setup();
        Player player = ((PlayerView) first.get().findViewById(R.id.player_view)).getPlayer();
        assertEquals(StubServer.baseUrl() + "videos/21.mp4",
                player.getCurrentMediaItem().localConfiguration.uri.toString());
        player.seekTo(42_000);
        first.pause().stop();
        AppUtils.updateDownloadState(app(), 21, userId, "Download.STATE_COMPLETED", // as a list reports it
                ServiceLocator.getClient(app()).create(MovieService.class));
        settle();
        // the offline list reads the row through Gson, as here
        String stored = new Gson().toJsonTree(db.getDownloadByVid(21, false, false, "")).getAsJsonObject()
                .get("ldur").getAsString();
        assertEquals("42", stored);

        play.putExtra("last_dur", stored);
        MunoPlayer again = Robolectric.buildActivity(MunoPlayer.class, play).setup().get();
        assertEquals(42_000, ((PlayerView) again.findViewById(R.id.player_view)).getPlayer().getCurrentPosition());
    }

    @Test
    public void paidVideoGoesToThePlansUntilTheUserSubscribes() throws Exception {
        Dashboard dash = openDetails(24);
        assertNull(playFromDetails(dash));
        assertEquals(24, argsOf(nav(dash), R.id.pay).getInt("v_id"));

        StubServer.markPaid(userId);
        Intent play = playFromDetails(openDetails(24));
        assertEquals(MunoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(StubServer.baseUrl() + "videos/24.mp4", play.getStringExtra("video_uri"));
    }

    @Test
    public void playerShowsTheSeriesEpisodesAndAPickedOneReplacesIt() throws Exception {
        Intent play = MunoPlayer.createIntent(app(), "5", "Kampala Nights Episode 1 by Vj Emmy",
                StubServer.baseUrl() + "videos/501.mp4", "501", "0", null);
        MunoPlayer player = Robolectric.buildActivity(MunoPlayer.class, play).setup().get();
        player.findViewById(R.id.episodes_button).performClick();
        idle();
        Episodes dialog = (Episodes) player.getSupportFragmentManager().findFragmentByTag("Episodes");
        RecyclerView grid = dialog.getView().findViewById(R.id.recycler_view);
        await(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(25, grid.getAdapter().getItemCount()); // a page of 24 and the loading row
        layout(grid, 4000);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail).performClick();
        idle();
        assertTrue(player.isFinishing());
        Intent next = nextActivity();
        assertEquals(MunoPlayer.class.getName(), next.getComponent().getClassName());
        assertEquals("503", next.getStringExtra("video_id"));
        assertEquals(StubServer.baseUrl() + "videos/503.mp4", next.getStringExtra("video_uri"));
    }
}
