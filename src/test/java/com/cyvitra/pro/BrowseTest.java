package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 10, 12: category grid with paging, genres and VJs, the no-internet screens. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private Dashboard dash;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        signIn();
        dash = Robolectric.buildActivity(Dashboard.class).setup().get();
        nav = ((NavHostFragment) dash.getSupportFragmentManager().findFragmentById(R.id.fragment_nav_host)).getNavController();
    }

    /** Opens a destination as the app does and returns the fragment shown, laid out. */
    private Fragment open(int id, Bundle args) {
        nav.navigate(id, args);
        idle();
        return dash.getSupportFragmentManager().findFragmentById(R.id.fragment_nav_host)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static Bundle category(int catId, String name, String type) {
        Bundle b = new Bundle();
        b.putInt("cat_id", catId);
        b.putString("category", name);
        b.putString("type", type);
        return b;
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void categoryGridLoadsNextPageOnScrollAndTileOpensDetails() throws Exception {
        Fragment shows = open(R.id.viewMoreFragment, category(50, "Kampala Nights", "eps"));
        RecyclerView grid = shows.getView().findViewById(R.id.shows_grid);
        await(() -> grid.getAdapter().getItemCount() >= 24);
        assertEquals(25, grid.getAdapter().getItemCount()); // 24 episodes and the loading row
        grid.scrollToPosition(24);
        layout(grid);
        await(() -> grid.getAdapter().getItemCount() > 25);
        grid.scrollToPosition(24);
        layout(grid);
        assertEquals("EPS 25", ((TextView) grid.findViewHolderForAdapterPosition(24).itemView
                .findViewById(R.id.series_episode)).getText().toString());
        grid.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.thumbnail).performClick();
        idle();
        assertEquals(R.id.destination_stream, nav.getCurrentDestination().getId());
        assertEquals(525, nav.getBackStackEntry(R.id.destination_stream).getArguments().getInt("v_id"));
    }

    @Test
    public void paidTileShowsBadgeOnlyForNonSubscriber() throws Exception {
        Fragment shows = open(R.id.viewMoreFragment, category(2, "Translated Movies", "p"));
        RecyclerView grid = shows.getView().findViewById(R.id.shows_grid);
        await(() -> grid.getAdapter().getItemCount() == 4);
        layout(grid);
        // newest first: 24 (paid), 23, 22, 21
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.paidBadge).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.paidBadge).getVisibility());
        stubserver.StubServer.markPaid(1);
        RecyclerView again = open(R.id.viewMoreFragment, category(2, "Translated Movies", "p")).getView().findViewById(R.id.shows_grid);
        await(() -> again.getAdapter().getItemCount() == 4);
        layout(again);
        assertEquals(View.GONE, again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.paidBadge).getVisibility());
    }

    @Test
    public void genreTabsLoadTheirListsAndTileOpensCategoryGrid() throws Exception {
        Fragment genres = open(R.id.genreFragment, null);
        RecyclerView list = genres.getView().findViewById(R.id.recycler_view_genre);
        await(() -> list.getAdapter().getItemCount() == 3); // the VJs
        genres.getView().findViewById(R.id.tab_genre).performClick();
        await(() -> list.getAdapter().getItemCount() == 6);
        layout(list);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Action", ((TextView) first.findViewById(R.id.genre_title)).getText().toString());
        first.findViewById(R.id.genre_container).performClick();
        idle();
        assertEquals(R.id.viewMoreFragment, nav.getCurrentDestination().getId());
        Bundle args = nav.getBackStackEntry(R.id.viewMoreFragment).getArguments();
        assertEquals(1, args.getInt("cat_id"));
        assertEquals("Action", args.getString("category"));
        assertEquals("g", args.getString("type"));
    }

    @Test
    public void noInternetScreenRetriesOnlyOnlineAndButtonOpensMyDownloads() throws Exception {
        offline();
        Fragment screen = open(R.id.internetFragment, null);
        screen.getView().findViewById(R.id.internet_msg).performClick();
        assertEquals("Internet connection failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.internetFragment, nav.getCurrentDestination().getId());
        screen.getView().findViewById(R.id.btn_retry).performClick();
        idle();
        assertEquals(R.id.categoryFragment, nav.getCurrentDestination().getId());
        Bundle args = nav.getBackStackEntry(R.id.categoryFragment).getArguments();
        assertEquals(4, args.getInt("cat_id"));
        assertEquals("dload", args.getString("type"));
    }
}
