/*
 * Robolectric tests of the list destinations, categoryFragment and downloadsViewMoreFragment, that
 * page My List, watch history, downloads, notifications and episodes from the StubServer. setUp
 * signs in, builds a MovieService client and opens the Dashboard, so tests seed the server through
 * the same API the app calls and then open a list with category arguments. Tests that loop over
 * LISTS run the same checks on both list screens, resetting or reseeding server state on each
 * pass. relayout shrinks and regrows a list so its scroll listener asks for the next page, which
 * drives the paging and retry tests.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import app.api.MovieService;
import app.data.DatabaseHelper;
import app.data.LoginSession;
import network.ServiceLocator;
import stubserver.StubServer;

/** Job 16: My List, history and notification lists page from the server; selected rows are removed. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * From signIn; the seeding calls and StubServer queries use this user.
     */
    private int userId;
    private MovieService api;
    private Dashboard dash;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        userId = signIn();
        // Built from the ServiceLocator client the app uses, so seeding goes to the same server as
        // the screens.
        api = ServiceLocator.getClient(app()).create(MovieService.class);
        dash = dashboard();
        nav = nav(dash);
    }

    /** Opens the item list (EpisodeFragment) and waits for its first page. */
    private RecyclerView openList(int catId, String category, String type) throws Exception {
        // category builds the arguments from an id, a title and a type.
        open(dash, R.id.categoryFragment, category(catId, category, type));
        return shownList();
    }

    private RecyclerView shownList() throws Exception {
        // Waits for at least one item, then lays the list out tall so the shown rows get view
        // holders.
        RecyclerView list = shown(dash).getView().findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 0);
        layout(list, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search of the view tree for the action menu item with the given id; null if none
     * is found.
     */
    private static ActionMenuItemView menuItem(View root, int id) {
        // The view itself is checked before any of its children.
        if (root instanceof ActionMenuItemView && ((ActionMenuItemView) root).getItemData().getItemId() == id)
            return (ActionMenuItemView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ActionMenuItemView found = menuItem(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void myListShowsTheSavedVideosAndRemovesTheSelectedOnes() throws Exception {
        // Adds videos 21, 22 and 23 in that order; the list shows the last added first, so 23
        // leads.
        for (int id : new int[]{21, 22, 23}) api.getMyList(userId, id).execute();
        RecyclerView list = openList(1, "Saved", "p");
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(23, list.getAdapter().getItemId(0));

        // The long click on row 0 starts selection and the one on row 2's info area adds it,
        // selecting 23 and 21 and leaving 22.
        row(list, 0).performLongClick();
        row(list, 2).findViewById(R.id.info_layout).performLongClick();
        idle();
        // The remove item sits in the action mode bar, so the search starts at the window's decor
        // view.
        menuItem(dash.getWindow().getDecorView(), R.id.remove).performClick();
        idle();
        await(() -> StubServer.state().myList(userId).size() == 1);
        assertEquals(Set.of(22), StubServer.state().myList(userId));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(22, list.getAdapter().getItemId(0));
    }

    @Test
    public void historyPagesFromTheServerAsTheListScrolls() throws Exception {
        // Twelve previews build the history; the list shows the newest, 504, first and the oldest,
        // 21, last.
        for (int id : new int[]{21, 22, 23, 24, 25, 26, 27, 28, 501, 502, 503, 504}) api.getPreview(id, userId).execute();
        RecyclerView list = openList(17, "You recently watched", "p");
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(504, list.getAdapter().getItemId(0));
        assertEquals(21, list.getAdapter().getItemId(11));
    }

    @Test
    public void downloadRowsWithoutALocalCopyAreAllDropped() throws Exception {
        // Three completed downloads on the server, none with a local file.
        for (int id : new int[]{21, 22, 23}) api.updateDownloadState(id, userId, "Download.STATE_COMPLETED").execute();
        open(dash, R.id.categoryFragment, category(4, "My downloads", "dload"));
        // Opening the downloads list resets each of these server entries to STATE_NONE and leaves
        // the list empty.
        await(() -> java.util.stream.IntStream.of(21, 22, 23)
                .allMatch(id -> "Download.STATE_NONE".equals(StubServer.state().downloadState(userId, id))));
        for (int id : new int[]{21, 22, 23}) assertEquals("Download.STATE_NONE", StubServer.state().downloadState(userId, id));
        RecyclerView list = dash.findViewById(R.id.recycler_view);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void notificationListOpensTheEpisodesOfANewSeries() throws Exception {
        RecyclerView list = openList(12, "New uploads", "notes_up");
        // The notifications list holds three entries, series 50 first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(50, list.getAdapter().getItemId(0));
        row(list, 0).findViewById(R.id.info_layout).performClick();
        idle();
        Bundle args = argsOf(nav, R.id.categoryFragment);
        assertEquals(50, args.getInt("cat_id"));
        // Opened from a notification, the episodes list gets cat_id 50 and is_notification true.
        assertTrue(args.getBoolean("is_notification"));
        RecyclerView episodes = shownList();
        assertEquals(501, episodes.getAdapter().getItemId(0));
        // The first page of episodes runs from id 501 to 510.
        assertEquals(510, episodes.getAdapter().getItemId(9));
    }

    @Test
    public void aRowReusedForAFreeVideoHidesThePaidBadge() throws Exception {
        // Adds 21 then 24, so paid 24 is row 0 and free 21 is row 1.
        for (int id : new int[]{21, 24}) api.getMyList(userId, id).execute();
        RecyclerView list = openList(1, "Saved", "p");
        assertEquals(24, list.getAdapter().getItemId(0));
        RecyclerView.ViewHolder paid = list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, paid.itemView.findViewById(R.id.img_paid).getVisibility());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(paid, 1);
        // Rebinding the paid row's holder to the free video must hide img_paid.
        assertEquals(View.GONE, paid.itemView.findViewById(R.id.img_paid).getVisibility());
    }

    /**
     * Both list screens are put through the logout, paging, error and early-leave checks below.
     */
    private static final int[] LISTS = {R.id.categoryFragment, R.id.downloadsViewMoreFragment};

    @Test
    public void listsWithoutAStoredUserLogOut() throws Exception {
        // With no stored user, each list screen must log the session out when opened.
        new DatabaseHelper(app()).clearUsers();
        for (int screen : LISTS) {
            open(dash, screen, category(1, "Saved", "p"));
            settle();
            assertFalse(new LoginSession(app()).isLoggedIn());
        }
    }

    @Test
    public void nextPageThatFailsOrGetsAnErrorReplyIsAskedForAgain() throws Exception {
        for (int screen : LISTS) {
            // Each pass starts from fresh server state, so the first screen's paging cannot affect
            // the second.
            StubServer.reset();
            open(dash, screen, category(50, "Kampala Nights", "eps"));
            RecyclerView list = shown(dash).getView().findViewById(R.id.recycler_view);
            await(() -> list.getAdapter().getItemCount() == 11); // 10 episodes and the loading row
            // The next-page call is first dropped, then answered with a gateway error, then
            // served; each relayout asks again, and only the third succeeds.
            StubServer.dropCalls("items");
            relayout(list);
            StubServer.gatewayError("items");
            relayout(list);
            StubServer.reset();
            relayout(list);
            // After the successful retry the list holds 21 items.
            await(() -> list.getAdapter().getItemCount() == 21);
            assertEquals(21, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void fullPageWhoseDownloadRowsAreDroppedKeepsPaging() throws Exception {
        for (int screen : LISTS) {
            for (int id : new int[]{21, 22, 23, 24, 25, 26, 27, 28, 50, 501, 502, 503})
                api.updateDownloadState(id, userId, "Download.STATE_COMPLETED").execute();
            open(dash, screen, category(4, "My downloads", "dload"));
            RecyclerView list = shown(dash).getView().findViewById(R.id.recycler_view);
            await(() -> list.getAdapter().getItemCount() > 0); // the episodes 503-501 stay; 50 and 28-23 are dropped
            layout(list, 4000);
            // Paging must go on past a page whose rows were all dropped, reaching 22 and 21, which
            // are then reset too.
            await(() -> "Download.STATE_NONE".equals(StubServer.state().downloadState(userId, 21)));
            assertEquals("Download.STATE_NONE", StubServer.state().downloadState(userId, 22));
            assertEquals("Download.STATE_NONE", StubServer.state().downloadState(userId, 21));
        }
    }

    @Test
    public void listsLeftBeforeTheirReplyDoNotCrash() throws Exception {
        for (int screen : LISTS) {
            api.updateDownloadState(21, userId, "Download.STATE_COMPLETED").execute(); // no local copy
            // Kept so the loop below runs looper tasks one at a time until the list screen
            // replaces it.
            Fragment home = shown(dash);
            nav.navigate(screen, category(4, "My downloads", "dload"));
            while (shown(dash) == home) shadowOf(Looper.getMainLooper()).runOneTask();
            // Popping at once leaves the list before its server reply arrives.
            nav.popBackStack();
            shown(dash).getParentFragmentManager().executePendingTransactions(); // gone before the reply
            settle();
            // After the late replies the app is still on home.
            assertEquals(R.id.moviesFragment, nav.getCurrentDestination().getId());
        }
    }

    /** Lays the list out short and then tall again, so its scroll listener asks for the next page. */
    private static void relayout(RecyclerView list) throws Exception {
        // Shrinking to 200 px and growing back to 4000 px changes what the list shows, which
        // reaches its scroll listener; settle then lets the request and its reply finish.
        layout(list, 200);
        layout(list, 4000);
        settle();
    }
}
