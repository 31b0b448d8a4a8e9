/*
 * Robolectric tests of the home destination of Dashboard: the banner and category rows built from
 * the StubServer catalogue, taps on row headers and posters, the paid gate on the banner, the
 * offline layout, the update dialog and poster reuse. openHome starts a fresh Dashboard and stores
 * it and its NavController in fields. When the rows list exists it waits for the list's adapter
 * and lays it out tall, so view holders exist for the assertions. Tests change the server's banner
 * with setBanner and the user's paid state with markPaid before home opens.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job 8: home's banner and category rows from the server, their taps, the paid gate, offline home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * From signIn; passed to markPaid.
     */
    private int userId;
    private Dashboard dash;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        userId = signIn();
    }

    /** Opens the main screen and waits for home's rows (when online). */
    private RecyclerView openHome() throws Exception {
        dash = dashboard();
        nav = nav(dash);
        RecyclerView rows = dash.findViewById(R.id.rv_categories);
        // rv_categories is absent offline, where home shows its no-internet layout; null is then
        // returned and nothing is awaited.
        if (rows != null) {
            await(() -> rows.getAdapter() != null);
            // A 4000 px layout binds every row, so findViewHolderForAdapterPosition finds them.
            layout(rows, 4000);
        }
        return rows;
    }

    @Test
    public void homeShowsBannerAndRowsAndRowHeaderOpensItsCategory() throws Exception {
        RecyclerView rows = openHome();
        assertEquals("Kampala Express : ", text(dash.findViewById(R.id.coordinator), R.id.banner_title));
        assertEquals(4, rows.getAdapter().getItemCount()); // the catalogue's categories; My List and history are empty
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Translated Movies", text(first, R.id.title));
        // The first row holds four posters in its own nested list.
        assertEquals(4, ((RecyclerView) first.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        first.performClick();
        idle();
        // The row header opens viewMoreFragment with category 2, its title and type p.
        assertCategory(argsOf(nav, R.id.viewMoreFragment), 2, "Translated Movies", "p");
    }

    @Test
    public void posterOpensDetailsWithItsVideoId() throws Exception {
        RecyclerView rows = openHome();
        // Row 1's nested poster list, whose first poster is one of the two Kids videos.
        RecyclerView posters = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_view);
        View poster = posters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.poster_view);
        poster.performClick();
        idle();
        int first = argsOf(nav, R.id.destination_stream).getInt("v_id");
        assertTrue(first == 25 || first == 26); // a Kids title
    }

    @Test
    public void paidBannerGoesToPreviewUntilTheUserSubscribes() throws Exception {
        // Changes the server's banner before home loads; video 24 is paid.
        StubServer.state().setBanner(24); // paid
        openHome();
        dash.findViewById(R.id.fab).performClick();
        idle();
        assertEquals(24, argsOf(nav, R.id.destination_stream).getInt("v_id"));
        // The only started intent is the permission request, so the paid banner opened the preview
        // and not the player.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextActivity().getAction()); // no player started

        StubServer.markPaid(userId);
        // Home opens again so the banner reloads with the new paid state.
        openHome();
        dash.findViewById(R.id.watch_now_button).performClick();
        idle();
        Intent player = nextActivity();
        assertEquals(MunoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("24", player.getStringExtra("video_id"));
        // The player title joins the banner's video title and its VJ label with "by".
        assertEquals("Golden Throne by " + text(dash.findViewById(R.id.coordinator), R.id.banner_vj_label),
                player.getStringExtra("video_title"));
    }

    @Test
    public void freeBannerPlaysInThePlayer() throws Exception {
        openHome();
        dash.findViewById(R.id.fab).performClick();
        idle();
        Intent player = nextActivity();
        assertEquals(MunoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("22", player.getStringExtra("video_id"));
        // getBooleanExtra defaults to true here, so the assertion fails unless shouldStart false
        // was passed.
        assertFalse(player.getBooleanExtra("shouldStart", true));
    }

    @Test
    public void offlineHomeShowsNoInternetLayoutWhoseButtonOpensMyDownloads() throws Exception {
        offline();
        // Offline home has no rows list, so openHome returns null while the screen stays on
        // moviesFragment.
        assertNull(openHome());
        assertEquals(R.id.moviesFragment, nav.getCurrentDestination().getId());
        assertEquals("My downloads", text(dash.findViewById(R.id.btn_retry), R.id.btn_retry));
        dash.findViewById(R.id.btn_retry).performClick();
        idle();
        // The button opens category 4, My downloads, with type dload.
        assertCategory(argsOf(nav, R.id.categoryFragment), 4, "My downloads", "dload");
    }

    @Test
    public void newerVersionInSettingsAsksToUpdateFromPlayStore() throws Exception {
        // The stored config is replaced with one naming version 2.0, so home shows the update
        // dialog.
        new app.data.DatabaseHelper(app()).clearConfig();
        new app.data.DatabaseHelper(app()).saveConfig("2.0", "5", "", "", StubServer.baseUrl(), "", "", "");
        openHome();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends with this app's package id.
        assertTrue(store.getDataString().endsWith("details?id=com.cyvitra.pro"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPosterTileReusedForAFreeMovieHidesThePaidBadge() throws Exception {
        RecyclerView rows = openHome();
        RecyclerView posters = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder tile = posters.findViewHolderForAdapterPosition(0); // Golden Throne, paid
        assertEquals(View.VISIBLE, tile.itemView.findViewById(R.id.badge_view).getVisibility());
        ((RecyclerView.Adapter) posters.getAdapter()).bindViewHolder(tile, 1); // scrolled: the tile shows a free movie
        // Rebinding the same holder to position 1, a free movie, must hide the badge left from the
        // paid one.
        assertEquals(View.GONE, tile.itemView.findViewById(R.id.badge_view).getVisibility());
    }
}
