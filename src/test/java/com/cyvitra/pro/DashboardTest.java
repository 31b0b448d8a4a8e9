/*
 * Robolectric tests of the Dashboard activity for a signed-in user. setUp signs in, and each test
 * then calls open, which stores the activity and its NavController in the shared fields every test
 * reads. Tests drive the screen by clicking real views (bottom bar entries, the badge's parent,
 * dialog buttons) or by calling the permission result, a broadcast and the global layout dispatch
 * directly. They flush the main looper with idle before checking the current destination, the
 * saved notification count, dialogs and started intents. The badge count is read back from the
 * notification_prefs shared preferences, so server replies and badge taps are checked through the
 * same stored value.
 */
package com.cyvitra.pro;

import static com.cyvitra.pro.AppFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 7: the main screen opens signed in, moves between top-level screens, shows and clears the badge. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Set by open, which tests call only after any preference or session setup they need, so the
     * activity reads that state when it starts.
     */
    private Dashboard dash;
    private NavController nav;

    @Before
    public void setUp() throws Exception {
        // The returned user id is not needed here; signedOutDashboardLogsOutToLogin undoes the
        // sign-in on its own before opening.
        signIn();
    }

    /**
     * Kept apart from setUp so a test can seed preferences or the session first, as
     * badgeTapClearsCountAndOpensNewUploads and signedOutDashboardLogsOutToLogin do.
     */
    private void open() {
        dash = dashboard();
        nav = nav(dash);
    }

    /**
     * Returns -1 when no count was saved, which keeps "nothing stored yet" distinct from a cleared
     * count of 0.
     */
    private static int storedCount(Context c) {
        return c.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE).getInt("count", -1);
    }

    /**
     * The bar's first child is its menu view, whose children are the item views in menu order;
     * here index 0 leads to home and index 4 to the account screen. idle lets the navigation run
     * before the caller asserts.
     */
    private void tapBottomBar(int index) {
        BottomNavigationView bar = dash.findViewById(R.id.bottomNav);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(index).performClick();
        idle();
    }

    @Test
    public void opensHomeShowsServerBadgeCountAndBottomBarMoves() throws Exception {
        open();
        // Home is the start destination right after launch.
        assertEquals(R.id.moviesFragment, nav.getCurrentDestination().getId());
        await(() -> storedCount(dash) == 3); // the seeded notifications, none read yet
        assertEquals(3, storedCount(dash));
        tapBottomBar(1); // the next screen's toolbar rebuilds the menu, whose badge reads the saved count
        assertEquals(R.id.genreFragment, nav.getCurrentDestination().getId());
        TextView badge = dash.findViewById(R.id.notification_badge);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        tapBottomBar(4);
        assertEquals(R.id.destination_account, nav.getCurrentDestination().getId());
        // Checks that the bar's checked item follows the navigation, not only the destination.
        assertTrue(((BottomNavigationView) dash.findViewById(R.id.bottomNav)).getMenu().findItem(R.id.bnav_account).isChecked());
        tapBottomBar(0);
        assertEquals(R.id.moviesFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void badgeTapClearsCountAndOpensNewUploads() throws Exception {
        // commit rather than apply, so the value is written before the activity reads it at start.
        app().getSharedPreferences("notification_prefs", Context.MODE_PRIVATE).edit().putInt("count", 150).commit();
        open();
        TextView badge = dash.findViewById(R.id.notification_badge);
        assertEquals(View.VISIBLE, badge.getVisibility()); // the cached count, or the server's if it came first
        ((View) badge.getParent()).performClick();
        idle();
        // Tapping stores 0, not -1, and hides the badge.
        assertEquals(0, storedCount(dash));
        assertEquals(View.GONE, badge.getVisibility());
        // The same tap navigates to the notes list with category 12, title New uploads and type
        // notes_up.
        assertCategory(argsOf(nav, R.id.destination_notes), 12, "New uploads", "notes_up");
    }

    @Test
    public void refusedNotificationPermissionShowsRationaleAndOkAsksAgain() throws Exception {
        open();
        ShadowActivity shadow = shadowOf(dash);
        // The dashboard requests POST_NOTIFICATIONS on start; this request's code and permissions
        // are reused to deliver a refusal.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        // Set before the denied result arrives, so the refusal is one the app can still explain,
        // the case in which the test expects the rationale dialog.
        shadowOf(dash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        dash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Allow Notifications", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // A different request object means the positive button asked for the permission again.
        assertNotSame(asked, shadow.getLastRequestedPermission()); // asked again
    }

    @Test
    public void lostConnectionOpensTheNotificationsList() throws Exception {
        open();
        // Offline first, so the connectivity broadcast arrives while the device reports no
        // network.
        offline();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(R.id.destination_notes, nav.getCurrentDestination().getId());
    }

    @Test
    public void signedOutDashboardLogsOutToLogin() throws Exception {
        // Cleared before open, so the activity finds the user signed out as it starts.
        new app.data.LoginSession(app()).setLoggedIn(false);
        open();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void keyboardListenerOfTheFormScreensLeavesWithThem() throws Exception {
        open();
        // The form destination is opened twice and then details, so the two form instances are
        // left with details on top.
        AppFixture.open(dash, R.id.destination_user_login, null);
        AppFixture.open(dash, R.id.destination_user_login, null);
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("v_id", 22);
        AppFixture.open(dash, R.id.destination_stream, args);
        // Runs every listener still attached to the root layout; with the form screens left, the
        // bottom bar must stay hidden.
        dash.findViewById(R.id.rootDashLayout).getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, dash.findViewById(R.id.bottomNav).getVisibility());
        settle();
    }
}
