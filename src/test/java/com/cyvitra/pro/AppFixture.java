package com.cyvitra.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.cyvitra.pro.models.User;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.api.AccountService;
import app.data.DatabaseHelper;
import app.data.LoginSession;
import network.ServiceLocator;
import stubserver.StubServer;

/** Shared test fixture: the stand-in server, the endpoint setting, a signed-in user, the main looper. */
public final class AppFixture {

    public static Context app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Fresh server state, and the app's endpoint setting pointed at the stand-in. */
    public static void server() {
        StubServer.reset();
        // FirebaseApp (and so the Firebase Auth stand-in's store) outlives a test's Application
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        DatabaseHelper db = new DatabaseHelper(app());
        db.clearConfig();
        db.saveConfig("1.0", "5", "", "", StubServer.baseUrl(), "", "", "");
    }

    /** Logs the seeded user in on the server and stores the session as LoginActivity does. */
    public static int signIn() throws Exception {
        server();
        User u = ServiceLocator.getClient(app()).create(AccountService.class)
                .login("demo", "demo1234", "1.0", "test", "android").execute().body().getUser();
        new DatabaseHelper(app()).insertUser(u.getUsername(), u.getEmail(), u.getFirstName(), u.getLastName(),
                "", u.getId(), u.getAvatar(), u.getSessionId(), u.getSignup());
        new LoginSession(app()).setLoggedIn(true);
        return u.getId();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server replies arrive on it), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Whether no request to the server is on its way. */
    public static boolean noRequests() {
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ServiceLocator.getClient(app()).callFactory()).dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
    }

    /** Runs the main looper until no request to the server is on its way and its reply has run. */
    public static void settle() throws InterruptedException {
        idle();
        await(AppFixture::noRequests);
    }

    public static Intent nextActivity() {
        return shadowOf((Application) app()).getNextStartedActivity();
    }

    /** Starts Dashboard (signed in after signIn()) and returns it. */
    public static Dashboard dashboard() {
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    /** Dashboard's NavController (its NavHostFragment R.id.fragment_nav_host). */
    public static NavController nav(Dashboard dash) {
        return navHost(dash).getNavController();
    }

    /** The fragment Dashboard's nav host shows now. */
    public static Fragment shown(Dashboard dash) {
        return navHost(dash).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Navigates to a destination as the app does, idles, and returns the fragment shown. */
    public static Fragment open(Dashboard dash, int destination, Bundle args) {
        nav(dash).navigate(destination, args);
        idle();
        return shown(dash);
    }

    /** Opens the details of a video inside Dashboard and waits for the server's reply. */
    public static Dashboard openDetails(int videoId) throws Exception {
        Dashboard dash = dashboard();
        Bundle args = new Bundle();
        args.putInt("v_id", videoId);
        open(dash, R.id.destination_stream, args);
        await(() -> dash.findViewById(R.id.title_text) != null
                && dash.findViewById(R.id.title_text).getVisibility() == View.VISIBLE);
        return dash;
    }

    /** Asserts that the current destination is the given one and returns its back-stack arguments. */
    public static Bundle argsOf(NavController nav, int destination) {
        assertEquals(destination, nav.getCurrentDestination().getId());
        return nav.getBackStackEntry(destination).getArguments();
    }

    /** Asserts a category screen's arguments: cat_id, category and type, in that order. */
    public static void assertCategory(Bundle args, int catId, String name, String type) {
        assertEquals(catId, args.getInt("cat_id"));
        assertEquals(name, args.getString("category"));
        assertEquals(type, args.getString("type"));
    }

    /** The arguments of a category screen (cat_id, category, type). */
    public static Bundle category(int catId, String name, String type) {
        Bundle b = new Bundle();
        b.putInt("cat_id", catId);
        b.putString("category", name);
        b.putString("type", type);
        return b;
    }

    /** The text of the TextView with the id below root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Measures and lays the view out at 480x800 (EXACTLY), so a RecyclerView binds its rows. */
    public static void layout(View v) {
        layout(v, 800);
    }

    /** Measures and lays the view out at 480 x height (EXACTLY). */
    public static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, height);
    }

    /** The device's active network is a disconnected Wi-Fi. */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** The device's active network is a connected Wi-Fi again. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Grants POST_NOTIFICATIONS, so the app posts its notifications. */
    public static void allowNotifications() {
        shadowOf((Application) app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Whether LoginActivity is among the activities started since the last look. */
    public static boolean loginStarted() {
        for (Intent next = nextActivity(); next != null; next = nextActivity())
            if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) return true;
        return false;
    }

    /** Whether the latest toast is the app's network-failure message. */
    public static boolean failureShown() {
        return ShadowToast.shownToastCount() > 0
                && ShadowToast.getTextOfLatestToast().startsWith("Network or unexpected exception occurred");
    }

    private static NavHostFragment navHost(Dashboard dash) {
        return (NavHostFragment) dash.getSupportFragmentManager().findFragmentById(R.id.fragment_nav_host);
    }
}
