/*
 * Runs the main signed-in screen: it hosts a navigation graph tied to the bottom navigation bar,
 * resolves the user id from the local session, and keeps a notes badge in the options menu.
 * onCreate wires everything in order: the session and user id, remote config, the connectivity
 * receiver, the token upload, the badge count fetch, the Cast listeners, the notification
 * permission request, and finally navigation. The badge count lives both in notificationCount and
 * in the "notification_prefs" store under "count", and each change writes both. Cast state and
 * session listeners are added in onResume and removed in onPause, and a lost connection sends the
 * user to the notes destination.
 */
package com.cyvitra.pro;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.cyvitra.pro.models.Notes;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import app.api.AccountService;
import app.data.AppUtils;
import app.data.LoginSession;
import app.data.DatabaseHelper;
import network.ServiceLocator;
import app.util.PlatformUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Dashboard extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {

    /**
     * Log tag, used when the badge-count fetch fails.
     */
    private static final String TAG = Dashboard.class.getSimpleName();
    LoginSession authHelper;
    private DatabaseHelper userSession;

    ConnectivityReceiver connectivityReceiver;
    NavHostFragment navHostFragment;
    CoordinatorLayout rootLayout;
    BottomNavigationView bottomNav;
    /**
     * Stays 0 when no logged-in user with a stored uid is found, and later requests then use 0.
     */
    int userId;
    TextView badgeView;
    /**
     * Mirrors the "count" preference; updateBadge renders it.
     */
    int notificationCount = 0;
    private AccountService apiService;

    private ActivityResultLauncher<String> permissionLauncher;

    // cast related
    CastContext castContext;
    private IntroductoryOverlay castDialog;
    private CastSession castSession;
    private SessionManagerListener<CastSession> sessionListener;
    private CastStateListener castStateListener;
    /**
     * Read by the session listener on connect; when it is non-null, a connected session opens
     * expanded controls for it.
     */
    MediaInfo mediaInfo;
    /**
     * Set by onCreateOptionsMenu. The intro overlay anchors on it, and refreshCastDialog shows the
     * overlay only while this item is visible.
     */
    MenuItem castMenuItem ;

    // Added on the two form screens only, and removed on every destination change.
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardListener = this::updateBottomNavVisibility;

    SharedPreferences notificationPrefs ;
    /**
     * One editor is reused for every count write; commit is synchronous, so the value is stored
     * before the next step runs.
     */
    SharedPreferences.Editor prefsEditor;


    protected void unregisterConnectivity() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // catching it lets onDestroy finish even if registration never happened.
            this.unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // Only a loss of connection has an effect; regaining the connection changes nothing.
        showNotesWhenOffline(isConnected);
    }


    private void showNotesWhenOffline(boolean isConnected){
        if(!isConnected){
            try {
                NavController controller = Navigation.findNavController(Dashboard.this, R.id.fragment_nav_host);

                // Popping first replaces the current screen instead of stacking notes on top, so
                // back does not return to the screen that was showing when the connection dropped.
                controller.popBackStack();

                controller.navigate(R.id.destination_notes);

            }catch (IllegalArgumentException ex){
                // If a navigation call throws IllegalArgumentException, the current screen is left
                // as it is.
                return;
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    // CAST related

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The Cast context sees the key event first so that it can handle volume keys; if it does
        // not consume the event, normal dispatch runs. This relies on castContext having been set
        // in onCreate.
        return castContext.onDispatchVolumeKeyEventBeforeJellyBean(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bottomNav = findViewById(R.id.bottomNav);

        rootLayout = findViewById(R.id.rootDashLayout);

        userSession = new DatabaseHelper(this.getApplicationContext());
        authHelper = new LoginSession(this.getApplicationContext());

        // Both checks are needed: a login flag with no stored uid would make parseInt fail on
        // null.
        if (authHelper.isLoggedIn() && userSession.getUser().get("uid") != null) {
            userId = Integer.parseInt(userSession.getUser().get("uid"));
        } else {
            // Without a usable session the user is logged out, and userId stays 0 for the rest of
            // onCreate.
            AppUtils.logout(getApplicationContext());
        }
        AppUtils.fetchRemoteConfig(getApplicationContext());
        connectivityReceiver = new ConnectivityReceiver();

        apiService = ServiceLocator.getClient(getApplicationContext()).create(AccountService.class);

        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity.
        registerConnectivity();

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                "mw_firebase", Context.MODE_PRIVATE);

         // The token is uploaded only when one is stored in "mw_firebase" and the device is
         // online; nothing here retries it later.
         String registrationId = sharedPreferences.getString("regId", null);

        if (registrationId != null) {
            // send the registration ID to the server
            if(ConnectivityReceiver.isConnected(getApplicationContext()))
            AppUtils.registerFirebaseToken(userId, registrationId, apiService);
        }

        //notification count badge

        notificationPrefs = getSharedPreferences("notification_prefs",MODE_PRIVATE);
        prefsEditor = notificationPrefs.edit();


        // Starts from the last persisted count, so the badge has a value before the network reply
        // arrives.
        notificationCount = notificationPrefs.getInt("count", notificationCount);

if(ConnectivityReceiver.isConnected(getApplicationContext())){
    // The call is asynchronous, and Retrofit on Android delivers the reply on the main thread
    // after onCreate has returned.
    apiService.getNoteCount(userId).enqueue(new Callback<Notes>() {
        @Override
        public void onResponse(Call<Notes> call, Response<Notes> response) {

            if (response.isSuccessful()) {

                Notes notes = response.body();
                // The new count goes into memory and prefs, but the badge shows it only on the
                // next updateBadge call, for example when the menu is rebuilt.
                notificationCount = notes.getCount();
                prefsEditor.putInt("count",notificationCount);
                prefsEditor.commit();

            } else {
                // An HTTP error status is shown as a toast with its code, and the stored count is
                // kept.
                Toast.makeText(Dashboard.this, "Error ... " + response.code(), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure(Call<Notes> call, Throwable t) {
            // A network failure is only logged, so the persisted count keeps showing.
            Log.d(TAG, "Notification count error occurred");
        }
    });
}
        // Created here so that onResume, which runs after onCreate, can add it.
        castStateListener = newState -> this.onCastStateChange(newState);
        createSessionListener();
        // Takes the shared Cast context and any session that is already running when the screen
        // opens.
        castContext = CastContext.getSharedInstance(this);
        castSession = this.castContext.getSessionManager().getCurrentCastSession();

        // The launcher must be registered during onCreate, before the activity starts; registering
        // it later throws.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

        // The request is made only where PlatformUtils reports it is needed and the permission
        // is not yet granted.
        if (PlatformUtils.needsNotificationPermission()) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Directly request for required permission

                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);

            }
        }

        // Runs last, after the views it relies on have been found.
        setupNavigation();

    }

    // callback for permission request
    private void onPermissionResult(boolean isGranted) {
        // Only a denial for which the system says a rationale should be shown opens the
        // explanation dialog. A grant, or a denial without a rationale, does nothing more.
        if (!isGranted) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                builder.setTitle(Html.fromHtml( "<b>Allow Notifications</b>" ));
                builder.setMessage("Stay updated with the latest movies, series, and recommendations for what to watch.\nReminders and subscription status.");
                // Not cancellable, so the user has to pick one of the two buttons.
                builder.setCancelable(false);

                builder.setNegativeButton("NOT NOW",(dialog, which) -> {
                            // Canceled.
                            dialog.cancel();
                        });

                // OK launches the same request again, and its result comes back to this method.
                builder.setPositiveButton("OK",(dialog, which) -> {

                            dialog.cancel();
                            // Ask for the permission again
                            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                        });

                builder.show();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Returns the route button's menu item, which is kept as the anchor for the intro overlay.
        castMenuItem = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);

        // notification badge counts

        final MenuItem menuItem = menu.findItem(R.id.notificationsNav);




        // The notifications item uses a custom action view, so clicks reach the listener set below
        // rather than onOptionsItemSelected directly.
        View actionView = menuItem.getActionView();

        // Looked up again on each menu build, so updateBadge targets the current view.
        badgeView = actionView.findViewById(R.id.notification_badge);



        // update badge
        updateBadge();


        actionView.setOnClickListener(v -> onNotificationsClicked(menuItem, v));

        return true;
    }

    private void onNotificationsClicked(MenuItem item, View view) {
        // First lets the navigation library open the destination that matches the menu item id;
        // the notes destination is then pushed with arguments below.
        this.onOptionsItemSelected(item);

        // Opening notifications clears the count in memory, in prefs and on the badge.
        notificationCount = 0;

        prefsEditor.putInt("count",notificationCount);
        prefsEditor.commit();

        updateBadge();

        // Passing category item id
        try {

            Bundle b = new Bundle();
            // Fixed arguments handed to the notes destination for this entry point.
            b.putInt("cat_id", 12);
            b.putString("category", "New uploads");
            b.putString("type", "notes_up");


            // The controller is found from the clicked action view.
            NavController navController = Navigation.findNavController(view);
            navController.navigate(R.id.destination_notes, b
            );

        } catch (IllegalArgumentException ex) {
            // If the notes destination cannot be reached, the count has still been cleared.
            return;
        }
    }

    // notification badge view

    private void updateBadge() {
        // Does nothing until onCreateOptionsMenu has set the badge view.
        if (badgeView != null) {
            if (notificationCount == 0) {
                if (badgeView.getVisibility() != View.GONE) {
                    badgeView.setVisibility(View.GONE);
                }
            } else {
                // Caps the displayed number at 99: a count of 150 shows "99" and 7 shows "7"; a
                // count of zero hides the badge instead.
                badgeView.setText(String.valueOf(Math.min(notificationCount, 99)));
                if (badgeView.getVisibility() != View.VISIBLE) {
                    badgeView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerConnectivity in onCreate.
        unregisterConnectivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A menu item whose id matches a destination navigates there; any other item falls back to
        // the default handling.
        return NavigationUI.onNavDestinationSelected(item, Navigation.findNavController(this, R.id.fragment_nav_host))
                || super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Removing both listeners here balances the adds in onResume, so no Cast callbacks arrive
        // while the screen is paused.
        castContext.removeCastStateListener(castStateListener);
        castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
    }

    // Cast related methods


    private void onCastStateChange(int newState) {
        // Every state except no devices available refreshes the overlay.
        if (newState != CastState.NO_DEVICES_AVAILABLE) {
            // Show the introductory overlay first, if the Cast button is visible
            refreshCastDialog();
        }
    }

    @Override
    public void onResume() {
        castContext.addCastStateListener(castStateListener);
        castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        // Makes this activity the connectivity listener; it is set again on every resume.
        com.cyvitra.pro.app.AppController.getInstance().setConnectivityListener(this);
        super.onResume();
    }


    private void registerConnectivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Listens for the connectivity change broadcast.
            this.registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else {

        this.registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

    }

    private void clearCastDialog() {
        // Runs when the overlay is dismissed, so refreshCastDialog later does not try to remove an
        // overlay that is already gone.
        castDialog = null;
    }

    private void showCastDialog() {
        // setSingleTime tells the framework to show this overlay only once.
        castDialog = new IntroductoryOverlay.Builder(Dashboard.this, castMenuItem)
                .setTitleText(this.getString(R.string.introducing_cast))
                .setOverlayColor(R.color.cast_overlay)
                .setSingleTime()
                .setOnOverlayDismissedListener(this::clearCastDialog)
                .build();
        castDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void createSessionListener() {

        sessionListener = new SessionManagerListener<CastSession>() {

            // Shared by session start and resume: it records the session, then either opens
            // expanded controls for mediaInfo, passing 0 and true, or just rebuilds the menu.
            private void onSessionConnected(CastSession session) {
                castSession = session;
                if (mediaInfo != null) {
                    AppUtils.openExpandedControls(getApplicationContext(), mediaInfo, castSession, 0,
                            true);
                } else {
                    // otherwise just invalidate the menu
                    invalidateOptionsMenu();
                }

            }

            private void refreshOptionsMenu() {
                // Rebuilding the menu runs onCreateOptionsMenu again, which also sets up the Cast
                // button and refreshes the badge.
                invalidateOptionsMenu();
            }

            @Override
            public void onSessionEnded(CastSession session, int error) {
                refreshOptionsMenu();
            }

            @Override
            public void onSessionEnding(CastSession session) {

            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                refreshOptionsMenu();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onSessionConnected(session);
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {

            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                refreshOptionsMenu();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                onSessionConnected(session);
            }

            @Override
            public void onSessionStarting(CastSession session) {

            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {

            }
        };
    }


    private void refreshCastDialog() {
        // Any overlay already shown is removed first, so two overlays never stack.
        if (castDialog != null) {
            castDialog.remove();
        }

        if (castMenuItem != null && castMenuItem.isVisible()) {
            // Posted to the main looper, so the overlay is built on a later pass rather than
            // inside the state callback.
            new Handler().post(Dashboard.this::showCastDialog);
        }
    }


public void setupNavigation(){

    // Expects the layout to hold a NavHostFragment with this id; otherwise the next line gets
    // null.
    navHostFragment =  (NavHostFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_nav_host);

   final NavController navController = navHostFragment.getNavController();

// Links bottom bar selection and the current destination in both directions.
NavigationUI.setupWithNavController(bottomNav, navController);

// react to destination changes

      navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
          onDestinationChanged(controller, destination, arguments);
      });
}



    private void onDestinationChanged(NavController controller, NavDestination destination, final Bundle arguments) {
        int destId = destination.getId();
        // Detaching first means the keyboard listener stays attached only on the two form screens;
        // removing it when it is not attached does nothing.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);

        // hide bottom navigation for stream details
        if (destId == R.id.destination_stream) {
            // The stream screen always hides the bar.
            bottomNav.setVisibility(View.GONE);
        } else if ((destId == R.id.destination_safe_roots) || (destId == R.id.destination_user_login)) {

            // hide the bottom navigation while the keyboard is shown
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }

        else {
            // Every other destination shows the bar. The two form screens leave visibility to the
            // layout listener, which decides on each layout pass.
            bottomNav.setVisibility(View.VISIBLE);
        }

        //set selected item from menu

        if (destId == R.id.destination_account){
            // Keeps the account tab checked whenever the account destination is shown.
            bottomNav.getMenu().findItem(R.id.bnav_account).setChecked(true);

        }
    }

    private void updateBottomNavVisibility() {
        Rect r = new Rect();
        // The visible frame shrinks when the keyboard opens, while the root view's height stays
        // the full window height.
        rootLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootLayout.getRootView().getHeight();
        int keypadHeight = screenHeight - r.height();
        // A gap larger than a quarter of the screen counts as an open keyboard. With a 2000 px
        // screen and an 1100 px frame the gap is 900 > 500, so the bar hides; a 1900 px frame
        // gives a gap of 100, so the bar shows.
        if (keypadHeight > screenHeight * 0.25) {
            // keyboard is opened
            bottomNav.setVisibility(View.GONE);
        } else {
            // keyboard is closed

            bottomNav.setVisibility(View.VISIBLE);
        }
    }

}
