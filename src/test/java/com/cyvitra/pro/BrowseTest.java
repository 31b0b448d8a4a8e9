/*
 * Drives the browse screens of Dashboard under Robolectric against StubServer: the paged category
 * grid, paid badges, the genre and VJ lists, and the no-internet screens. setUp signs in and
 * starts one Dashboard, so each test navigates within it through AppFixture's open and checks the
 * destination and arguments through argsOf. Rows appear only after the server reply has been
 * handled and the RecyclerView has been laid out, so tests pair await or settle with layout before
 * reading view holders. StubServer's dropCalls, gatewayError and reset make chosen paths fail
 * between steps, and offline and online switch the network state the screens read.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.DatabaseHelper;
import app.data.LoginSession;
import stubserver.StubServer;

/** Jobs 9, 10, 12: category grid with paging, genres and VJs, the no-internet screens. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Started once per test in setUp; every screen here opens inside it.
     */
    private Dashboard dash;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        // Resets the server and config and stores the logged-in "demo" user before Dashboard
        // starts.
        signIn();
        dash = dashboard();
        nav = nav(dash);
    }

    @Test
    public void categoryGridLoadsNextPageOnScrollAndTileOpensDetails() throws Exception {
        Fragment shows = open(dash, R.id.viewMoreFragment, category(50, "Kampala Nights", "eps"));
        RecyclerView grid = shows.getView().findViewById(R.id.shows_grid);
        // The first page and its trailing loading row arrive together, so waiting for at least 24
        // items covers both.
        await(() -> grid.getAdapter().getItemCount() >= 24);
        // 24 episodes plus one loading row.
        assertEquals(25, grid.getAdapter().getItemCount()); // 24 episodes and the loading row
        // Scrolling to the loading row and laying out makes the grid ask for the next page.
        grid.scrollToPosition(24);
        layout(grid);
        await(() -> grid.getAdapter().getItemCount() > 25);
        // Scrolled and laid out again so position 24 is bound to the newly loaded episode.
        grid.scrollToPosition(24);
        layout(grid);
        // Position 24 is the 25th episode, so its label is "EPS 25".
        assertEquals("EPS 25", text(grid.findViewHolderForAdapterPosition(24).itemView, R.id.series_episode));
        grid.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.thumbnail).performClick();
        idle();
        // The tapped tile navigates to the details destination with that episode's id as v_id.
        assertEquals(525, argsOf(nav, R.id.destination_stream).getInt("v_id"));
    }

    @Test
    public void paidTileShowsBadgeOnlyForNonSubscriber() throws Exception {
        Fragment shows = open(dash, R.id.viewMoreFragment, category(2, "Translated Movies", "p"));
        RecyclerView grid = shows.getView().findViewById(R.id.shows_grid);
        await(() -> grid.getAdapter().getItemCount() == 4);
        layout(grid);
        // Lets any further request finish, so the count below shows that no more rows were added.
        settle();
        assertEquals(4, grid.getAdapter().getItemCount()); // a short first page is the whole list
        // newest first: 24 (paid), 23, 22, 21
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.paidBadge).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.paidBadge).getVisibility());
        // Marks the payment for user id 1, after which the grid is opened again so it is bound
        // with the new status.
        stubserver.StubServer.markPaid(1);
        RecyclerView again = open(dash, R.id.viewMoreFragment, category(2, "Translated Movies", "p")).getView().findViewById(R.id.shows_grid);
        await(() -> again.getAdapter().getItemCount() == 4);
        layout(again);
        // Once the payment is marked, the same paid item shows no badge.
        assertEquals(View.GONE, again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.paidBadge).getVisibility());
    }

    @Test
    public void genreTabsLoadTheirListsAndTileOpensCategoryGrid() throws Exception {
        Fragment genres = open(dash, R.id.genreFragment, null);
        RecyclerView list = genres.getView().findViewById(R.id.recycler_view_genre);
        // The screen first lists VJs, three of them.
        await(() -> list.getAdapter().getItemCount() == 3); // the VJs
        genres.getView().findViewById(R.id.tab_genre).performClick();
        // The genre tab swaps the list to the six genres.
        await(() -> list.getAdapter().getItemCount() == 6);
        layout(list);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Action", text(first, R.id.genre_title));
        // A genre opens the category grid with that genre's id, its name and type "g".
        first.findViewById(R.id.genre_container).performClick();
        idle();
        assertCategory(argsOf(nav, R.id.viewMoreFragment), 1, "Action", "g");
    }

    @Test
    public void noInternetScreenRetriesOnlyOnlineAndButtonOpensMyDownloads() throws Exception {
        // Offline before opening, so the no-internet screen's checks see no connection.
        offline();
        Fragment screen = open(dash, R.id.internetFragment, null);
        screen.getView().findViewById(R.id.internet_msg).performClick();
        // While offline, tapping the message only shows a toast and stays on the same destination.
        assertEquals("Internet connection failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.internetFragment, nav.getCurrentDestination().getId());
        screen.getView().findViewById(R.id.btn_retry).performClick();
        idle();
        // Even offline, the retry button opens the downloads category: cat_id 4 with type "dload".
        Bundle args = argsOf(nav, R.id.categoryFragment);
        assertEquals(4, args.getInt("cat_id"));
        assertEquals("dload", args.getString("type"));
    }

    @Test
    public void categoryGridOpenedOfflineRetriesTheSameCategory() throws Exception {
        offline();
        // Opened offline, so the grid shows its no-internet message and loads nothing.
        Fragment shows = open(dash, R.id.viewMoreFragment, category(3, "Kids", "p"));
        // Back online before the tap, so the retry proceeds and opens the grid again with the same
        // arguments.
        online();
        shows.getView().findViewById(R.id.internet_msg).performClick();
        idle();
        assertCategory(argsOf(nav, R.id.viewMoreFragment), 3, "Kids", "p");
    }

    @Test
    public void aGridTileReusedForAFreeMovieHidesThePaidBadge() throws Exception {
        Fragment shows = open(dash, R.id.viewMoreFragment, category(2, "Translated Movies", "p"));
        RecyclerView grid = shows.getView().findViewById(R.id.shows_grid);
        await(() -> grid.getAdapter().getItemCount() == 4);
        layout(grid);
        settle();
        // Position 0 is the newest, paid item.
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(0); // 24, paid
        assertEquals(View.VISIBLE, tile.itemView.findViewById(R.id.paidBadge).getVisibility());
        ((RecyclerView.Adapter) grid.getAdapter()).bindViewHolder(tile, 1);
        assertEquals(View.GONE, tile.itemView.findViewById(R.id.paidBadge).getVisibility());
    }

    @Test
    public void categoryGridWithoutAStoredUserLogsOut() throws Exception {
        // The stored user is removed after Dashboard started, so it is the grid that finds none.
        new DatabaseHelper(app()).clearUsers();
        open(dash, R.id.viewMoreFragment, category(2, "Translated Movies", "p"));
        settle();
        // The grid logs the session out when it has no user.
        assertFalse(new LoginSession(app()).isLoggedIn());
    }

    @Test
    public void dottedVersionsCompareByPartOnEachScreen() throws Exception {
        new DatabaseHelper(app()).clearConfig();
        // Stored 1.0.1 against the installed 1.0, so each screen must offer the update.
        new DatabaseHelper(app()).saveConfig("1.0.1", "5", "", "", StubServer.baseUrl(), "", "", "");
        Dashboard home = dashboard();
        // 0 stands for the Dashboard home itself, where no navigation happens.
        for (int screen : new int[]{0, R.id.viewMoreFragment, R.id.categoryFragment, R.id.downloadsViewMoreFragment}) {
            if (screen != 0) open(home, screen, category(3, "Kids", "p"));
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing()); // installed 1.0 is below 1.0.1
            // Dismissed so a screen that showed no dialog would leave this one as the latest, and
            // its isShowing check would fail.
            update.dismiss();
        }
    }

    @Test
    public void gridPageThatFailsOrGetsAnErrorReplyIsAskedForAgain() throws Exception {
        RecyclerView grid = open(dash, R.id.viewMoreFragment, category(50, "Kampala Nights", "eps")).getView().findViewById(R.id.shows_grid);
        await(() -> grid.getAdapter().getItemCount() == 25);
        // The next page request is cut off without a reply.
        StubServer.dropCalls("shows");
        scrollToEnd(grid);
        settle();
        // Then the same page request gets an error reply.
        StubServer.gatewayError("shows");
        scrollToEnd(grid);
        settle();
        // With normal replies restored, a third scroll must still load the page, so neither
        // failure stopped paging.
        StubServer.reset();
        scrollToEnd(grid);
        await(() -> grid.getAdapter().getItemCount() > 25);
        // Episode 25 added after the 24 loaded earlier, plus the loading row.
        assertEquals(26, grid.getAdapter().getItemCount()); // episode 25 and the loading row
    }

    @Test
    public void screensLeftBeforeTheirRequestFailsDoNotCrash() throws Exception {
        leaveBeforeReply("genres", R.id.genreFragment, null);
        leaveBeforeReply("search", R.id.searchMovies, null);
        leaveBeforeReply("shows", R.id.viewMoreFragment, category(2, "Translated Movies", "p"));
        leaveBeforeReply("items", R.id.categoryFragment, category(1, "Saved", "p"));
    }

    /** Opens a screen whose calls to the path are cut off, and goes back before the failure arrives. */
    private void leaveBeforeReply(String path, int screen, Bundle args) throws Exception {
        StubServer.dropCalls(path);
        Fragment home = shown(dash);
        nav.navigate(screen, args);
        while (shown(dash) == home) shadowOf(Looper.getMainLooper()).runOneTask();
        nav.popBackStack();
        // Flushed so the screen is removed before its failure reply is handled.
        shown(dash).getParentFragmentManager().executePendingTransactions();
        // Lets the failure reply arrive after the screen is gone; the app must then be back on the
        // home destination.
        settle();
        assertEquals(R.id.moviesFragment, nav.getCurrentDestination().getId());
    }

    private static void scrollToEnd(RecyclerView grid) {
        // Going to the top first makes each later jump to the last row a new scroll, even when the
        // grid already ended there.
        grid.scrollToPosition(0);
        layout(grid);
        // The last row is the loading row, whose binding makes the grid ask for the next page.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        layout(grid);
    }
}
