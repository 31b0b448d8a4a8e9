package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** Job 8: home's banner and category rows from the server, their taps, the paid gate, offline home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private int userId;
    private Dashboard dash;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        userId = signIn();
    }

    /** Opens the main screen and waits for home's rows (when online). */
    private RecyclerView openHome() throws Exception {
        dash = Robolectric.buildActivity(Dashboard.class).setup().get();
        nav = ((NavHostFragment) dash.getSupportFragmentManager().findFragmentById(R.id.fragment_nav_host)).getNavController();
        RecyclerView rows = dash.findViewById(R.id.rv_categories);
        if (rows != null) {
            await(() -> rows.getAdapter() != null);
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 4000);
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsBannerAndRowsAndRowHeaderOpensItsCategory() throws Exception {
        RecyclerView rows = openHome();
        assertEquals("Kampala Express : ", text(dash.findViewById(R.id.coordinator), R.id.banner_title));
        assertEquals(4, rows.getAdapter().getItemCount()); // the catalogue's categories; My List and history are empty
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Translated Movies", text(first, R.id.title));
        assertEquals(4, ((RecyclerView) first.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        first.performClick();
        idle();
        assertEquals(R.id.viewMoreFragment, nav.getCurrentDestination().getId());
        Bundle args = nav.getBackStackEntry(R.id.viewMoreFragment).getArguments();
        assertEquals(2, args.getInt("cat_id"));
        assertEquals("Translated Movies", args.getString("category"));
        assertEquals("p", args.getString("type"));
    }

    @Test
    public void posterOpensDetailsWithItsVideoId() throws Exception {
        RecyclerView rows = openHome();
        RecyclerView posters = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_view);
        View poster = posters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.poster_view);
        poster.performClick();
        idle();
        assertEquals(R.id.destination_stream, nav.getCurrentDestination().getId());
        int first = nav.getBackStackEntry(R.id.destination_stream).getArguments().getInt("v_id");
        assertTrue(first == 25 || first == 26); // a Kids title
    }

    @Test
    public void paidBannerGoesToPreviewUntilTheUserSubscribes() throws Exception {
        StubServer.state().setBanner(24); // paid
        openHome();
        dash.findViewById(R.id.fab).performClick();
        idle();
        assertEquals(R.id.destination_stream, nav.getCurrentDestination().getId());
        assertEquals(24, nav.getBackStackEntry(R.id.destination_stream).getArguments().getInt("v_id"));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextActivity().getAction()); // no player started

        StubServer.markPaid(userId);
        openHome();
        dash.findViewById(R.id.watch_now_button).performClick();
        idle();
        Intent player = nextActivity();
        assertEquals(MunoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("24", player.getStringExtra("video_id"));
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
        assertFalse(player.getBooleanExtra("shouldStart", true));
    }

    @Test
    public void offlineHomeShowsNoInternetLayoutWhoseButtonOpensMyDownloads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertNull(openHome());
        assertEquals(R.id.moviesFragment, nav.getCurrentDestination().getId());
        assertEquals("My downloads", text(dash.findViewById(R.id.btn_retry), R.id.btn_retry));
        dash.findViewById(R.id.btn_retry).performClick();
        idle();
        assertEquals(R.id.categoryFragment, nav.getCurrentDestination().getId());
        Bundle args = nav.getBackStackEntry(R.id.categoryFragment).getArguments();
        assertEquals(4, args.getInt("cat_id"));
        assertEquals("My downloads", args.getString("category"));
        assertEquals("dload", args.getString("type"));
    }

    @Test
    public void newerVersionInSettingsAsksToUpdateFromPlayStore() throws Exception {
        new app.data.DatabaseHelper(app()).clearConfig();
        new app.data.DatabaseHelper(app()).saveConfig("2.0", "5", "", "", StubServer.baseUrl(), "", "", "");
        openHome();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.cyvitra.pro"));
        assertFalse(dialog.isShowing());
    }
}
