/*
 * Robolectric tests of the video details destination inside Dashboard against the StubServer
 * catalogue: shown metadata, the like and My List toggles, a series' episode ranges, related rows,
 * sharing, session loss and offline behaviour. Most tests reach the screen through openDetails
 * with a video id. Tests that must change connectivity, the stored user or server behaviour first
 * build the Dashboard themselves and navigate to destination_stream with a v_id argument.
 * Server-side effects are checked through StubServer.state(), and screen effects by polling view
 * text with await, since replies arrive asynchronously.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.AccountService;
import app.data.DatabaseHelper;
import network.ServiceLocator;
import stubserver.StubServer;

/** Jobs 13, 15: video details, like and My List on the server, share, a series' ranges, a session from another device, offline. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * From signIn; used to query this user's My List on the server.
     */
    private int userId;
    private Dashboard dash;

    @Before
    public void setUp() throws Exception {
        userId = signIn();
    }

    /**
     * Reads from the current dash, so it only works after a test has set it.
     */
    private String text(int id) {
        return ((TextView) dash.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheVideoAndLikeAndMyListToggleOnTheServer() throws Exception {
        dash = openDetails(21);
        assertEquals("Lion Heart", text(R.id.title_text));
        assertEquals("A boxer fights for his family's farm.", text(R.id.description_text));
        assertEquals("Action", text(R.id.genre_text));
        assertEquals("Vj Junior", text(R.id.vj_name_text));
        assertEquals("1h 42m", text(R.id.duration_text));
        // Before any click the video is not liked.
        assertEquals("Like", text(R.id.like_text));

        // The label changes only once the toggle is handled, so await polls for it instead of
        // reading it at once.
        dash.findViewById(R.id.like_button).performClick();
        await(() -> text(R.id.like_text).equals("Liked"));
        assertEquals("Liked", text(R.id.like_text));
        dash.findViewById(R.id.like_button).performClick();
        await(() -> text(R.id.like_text).equals("Like"));
        assertEquals("Like", text(R.id.like_text));

        dash.findViewById(R.id.watchlist_button).performClick();
        await(() -> text(R.id.watchlist_text).equals("Remove MyList"));
        // The server's list for this user now holds video 21; the second click must take it out
        // again.
        assertTrue(StubServer.state().myList(userId).contains(21));
        dash.findViewById(R.id.watchlist_button).performClick();
        await(() -> text(R.id.watchlist_text).equals("Add MyList"));
        assertFalse(StubServer.state().myList(userId).contains(21));
    }

    @Test
    public void seriesListsEpisodesByRangeAndPlaysTheNextEpisode() throws Exception {
        // Video 50 is a series of 25 episodes whose first page shows 20 of them.
        dash = openDetails(50);
        RecyclerView episodes = shown(dash).getView().findViewById(R.id.recycler_view);
        assertEquals(20, episodes.getAdapter().getItemCount());
        assertEquals("25 Episodes", text(R.id.episodes_button));

        dash.findViewById(R.id.episodes_button).performClick();
        // The episodes button opens a dialog with a grid of ranges; 25 episodes give two entries,
        // 1-20 and 21-25.
        RecyclerView ranges = ShadowDialog.getLatestDialog().findViewById(R.id.ranges_grid);
        await(() -> ranges.getAdapter().getItemCount() == 2);
        // A RecyclerView with no layout has no view holders, so the grid is laid out before a
        // position is clicked.
        layout(ranges);
        ranges.findViewHolderForAdapterPosition(1).itemView.performClick(); // "21-25"
        await(() -> episodes.getAdapter().getItemCount() == 5);
        assertEquals(5, episodes.getAdapter().getItemCount());
        // Episode ids here are 500 plus the episode number, so 521 is episode 21, the first of the
        // chosen range.
        assertEquals(521, episodes.getAdapter().getItemId(0));

        // The next-episode button still targets episode 1, id 501, whichever range is listed.
        assertEquals("Play Episode 1", text(R.id.next_episode_button));
        dash.findViewById(R.id.next_episode_button).performClick();
        idle();
        Intent play = nextActivity();
        assertEquals(MunoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("501", play.getStringExtra("video_id"));
        assertEquals(StubServer.baseUrl() + "videos/501.mp4", play.getStringExtra("video_uri"));
    }

    @Test
    public void relatedRowOpensItsCategoryAndPendingPaymentLinksToItsStatus() throws Exception {
        // Calls the stub's pay endpoint for pack 1 and this user before the screen opens, so
        // details load with a pending payment.
        new java.net.URL(StubServer.baseUrl() + "pay?pesaurl=active&pack_id=1&user_id=" + userId).openStream().close();
        dash = openDetails(22);
        NavController nav = nav(dash);
        RecyclerView rows = shown(dash).getView().findViewById(R.id.recycler_view);
        // A 2000 px layout gives the related rows view holders to click.
        layout(rows, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick(); // "More Translated Movies"
        idle();
        // The first related row belongs to category 2.
        assertEquals(2, argsOf(nav, R.id.viewMoreFragment).getInt("cat_id"));

        // Back to details, whose payment status text is clicked next.
        nav.popBackStack();
        idle();
        dash.findViewById(R.id.payment_status_text).performClick();
        idle();
        // The status link opens the payment web view with the url statusUrl.
        assertEquals("statusUrl", argsOf(nav, R.id.pesapalWebview).getString("url"));
    }

    @Test
    public void shareSendsTheVideoLink() throws Exception {
        dash = openDetails(22);
        // nextActivity returns null once the queue is empty, which ends the loop, so the next
        // intent is the share chooser.
        while (nextActivity() != null) { } // what opening the screens started (the permission request)
        dash.findViewById(R.id.share_button).performClick();
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends with the video's query parameter, v=22.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?v=22"));
    }

    @Test
    public void aSessionFromAnotherDeviceLogsOut() throws Exception {
        // A second login for the same account, with a different device argument, is made before
        // details open.
        ServiceLocator.getClient(app()).create(AccountService.class)
                .login("demo", "demo1234", "1.0", "other", "android").execute();
        openDetails(21);
        Intent login;
        // Intents without a component are skipped; the loop stops at the first one naming a class,
        // or at null.
        do login = nextActivity(); while (login != null && login.getComponent() == null); // skips the permission request
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Connected from another device", login.getStringExtra("msg"));
    }

    @Test
    public void offlineDetailsOfferMyDownloads() throws Exception {
        // Offline before the dashboard starts, so home and then details both load without a
        // network.
        offline();
        dash = dashboard();
        Bundle args = new Bundle();
        args.putInt("v_id", 21);
        open(dash, R.id.destination_stream, args);
        // The offline details screen's retry button leads to the category list with type dload.
        dash.findViewById(R.id.btn_retry).performClick();
        idle();
        assertEquals("dload", argsOf(nav(dash), R.id.categoryFragment).getString("type"));
    }

    @Test
    public void detailsOpenedOfflineOutliveTheConnectionComingBack() throws Exception {
        offline();
        // Built directly to keep the controller, which the test needs to pause, stop, start and
        // resume the activity.
        ActivityController<Dashboard> screen = Robolectric.buildActivity(Dashboard.class).setup();
        Bundle args = new Bundle();
        args.putInt("v_id", 21);
        open(screen.get(), R.id.destination_stream, args);
        // The connection returns before the background round trip; afterwards the offline retry
        // button must still be visible.
        online();
        screen.pause().stop().start().resume(); // to the background and back
        idle();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.btn_retry).getVisibility());
    }

    @Test
    public void detailsWithNoStoredUserGoToTheLogin() throws Exception {
        dash = dashboard();
        new DatabaseHelper(app()).clearUsers(); // the session expired: no uid is stored
        Bundle args = new Bundle();
        args.putInt("v_id", 21);
        // Empties the started-activity queue, so the next intent is the one opening details
        // causes.
        while (nextActivity() != null) { }
        open(dash, R.id.destination_stream, args);
        Intent login = nextActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Session expired", login.getStringExtra("msg"));
    }

    @Test
    public void leavingDetailsBeforeTheirRequestFailsKeepsTheApp() throws Exception {
        dash = dashboard();
        // Calls to preview are dropped, so the details request cannot complete before the screen
        // is left.
        StubServer.dropCalls("preview");
        Bundle args = new Bundle();
        args.putInt("v_id", 21);
        nav(dash).navigate(R.id.destination_stream, args);
        // Used to run the navigation transactions at once instead of waiting on the looper.
        androidx.fragment.app.FragmentManager screens = shown(dash).getParentFragmentManager();
        screens.executePendingTransactions();
        nav(dash).popBackStack(); // back before the reply
        screens.executePendingTransactions();
        settle();
        // The late failure must not finish the activity.
        assertFalse(dash.isFinishing());
    }
}
