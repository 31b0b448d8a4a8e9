/*
 * Shows the detail page for one video: it fetches the video's preview from the API through
 * Retrofit, fills the views, and wires the play, download, watchlist, like and share actions. The
 * view tree is built once in onCreateView and reused on later calls, with an error layout instead
 * when there is no connection. Most fields the actions depend on are set only inside the
 * loadVideoDetails callback, so play and download work only after that response; these include
 * downloadRequest, castMediaInfo and the play and download click listeners. Download state is read
 * from the DownloadManager and DatabaseHelper, and each change is also reported to the server
 * through AppUtils.updateDownloadState. Category 5 videos get an episode list with range picking
 * in a bottom sheet, other categories get a dashboard of category rows. Cast and download
 * listeners are added and removed around onStart/onStop and onResume/onPause.
 */
package com.cyvitra.pro.fragments;

import androidx.media3.common.MediaItem;

import android.Manifest;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.cyvitra.pro.helper.ExpandableTextView;
import com.cyvitra.pro.models.Category;
import com.cyvitra.pro.models.Dashboard;
import com.cyvitra.pro.models.Download;
import com.cyvitra.pro.models.Item;
import com.cyvitra.pro.models.LikeList;
import com.cyvitra.pro.models.PreviewLand;
import com.cyvitra.pro.models.Ranges;
import com.cyvitra.pro.service.MunoDownloadService;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import retrofit2.Response;
import retrofit2.Call;

import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.scheduler.Requirements;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.downloads.CategoryAdapter;
import app.downloads.DownloadAdapter;
import app.downloads.RangeAdapter;
import app.api.MovieService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.LoginSession;
import downloads.DownloadHelper;
import downloads.DownloadManager;
import downloads.MediaSourceFactory;
import network.ServiceLocator;
import app.util.PlatformUtils;

import static androidx.media3.exoplayer.offline.Download.STATE_COMPLETED;
import static androidx.media3.exoplayer.offline.Download.STATE_DOWNLOADING;
import static androidx.media3.exoplayer.offline.Download.STATE_FAILED;
import static androidx.media3.exoplayer.offline.Download.STATE_QUEUED;
import static androidx.media3.exoplayer.offline.Download.STATE_STOPPED;

/**
 * Acts as its own listener for three callbacks: DownloadManager changes arrive in
 * onDownloadsChanged, episode row taps from DownloadAdapter arrive in the onItem methods, and
 * range picks from the episodes sheet arrive in onRangeSelected.
 */
public class Preview extends Fragment implements DownloadManager.Listener,
    DownloadAdapter.ItemActionListener, RangeAdapter.OnRangeSelectedListener   {

    /**
     * Found in whichever layout onCreateView inflates, so setupToolbar and onViewCreated both work
     * for the online and the offline page.
     */
    Toolbar toolbar;
    /**
     * Holds the inflated tree across onCreateView calls; once set, later calls detach and return
     * it instead of inflating again, so a page first built offline keeps the error layout for the
     * life of this fragment instance.
     */
    private View rootView = null;
    private Boolean notificationRationaleShown = false;
    private static int expiryHours = 24;
    /**
     * Read from the arguments only when "notification_id" is present, and then used at once to
     * cancel that notification.
     */
    private int notificationId;
    /**
     * Null until the details response builds it; a cast session that starts or resumes while it is
     * set jumps straight to expanded controls, and playVideo hands it to the cast path.
     */
    private MediaInfo castMediaInfo;
    /**
     * Empty until the details response arrives; it then feeds both downloadRequest and the player
     * arguments in playVideo, so the download and local playback use the same stream.
     */
    private String videoUri = "";
    /**
     * Placeholders that keep animating until their data arrives; rangesShimmer is repointed to the
     * bottom sheet's own shimmer each time showEpisodesSheet inflates a new sheet.
     */
    private ShimmerFrameLayout previewShimmer, dashboardShimmer, episodesShimmer, rangesShimmer;
    /**
     * dominantColor is written by the Palette callback on the poster and read by the app bar
     * offset listener when it repaints the collapsing toolbar.
     */
    private int dominantColor, retryDelayMillis = 1000;
    ImageView posterImage, watchlistIcon, likeIcon, paidBadge;
    private ProgressDialog progressDialog;
    TextView durationText, watchlistText, likeText, ageText, languageText,
            extraText, vjNameText, genreText, paymentStatusText, titleText, errorText, ageRatingText, vjReleaseText;
    /**
     * Receives the Palette colour as its background and the collapsed title; setToolbarTitle
     * toggles that title as the app bar scrolls.
     */
    public CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBarLayout;
    ExpandableTextView descriptionText;
    /**
     * Visible while the app bar is not fully collapsed and hidden when it is, through the offset
     * listener in setToolbarTitle.
     */
    View overlayView;
    LinearLayout layoutActions, layoutEpisodes;
    RelativeLayout layoutDownload, layoutShare, layoutLike, layoutNextEpisode;
    Button downloadButton, optionButton, episodesButton, nextEpisodeButton, retryButton;
    FloatingActionButton playFab;
    BottomNavigationView bottomNavigation;
    private MovieService apiService;
    ImageView errorIcon;
    /**
     * itemList is handed to episodesAdapter when it is built, and onItemInfoClick indexes it by
     * the row position the adapter reports; rangeList is replaced by a new list each time the
     * episodes sheet opens, and onRangeSelected reads the current one.
     */
    private List itemList, rangeList;
    List episodeItems;
    private int pageSize = 1;
    /**
     * lastItemId holds the id of the last item of the most recent episode batch, taken before any
     * rows are dropped; videoId starts from the "v_id" argument and is overridden by a "v" string
     * argument when one is present.
     */
    int lastItemId = 0, videoId;
    /**
     * startDownloadOnOpen and addToListOnOpen come from the arguments and are acted on in the
     * details callback, once the data they need has loaded; episodesLoaded turns true once an
     * episode batch has been added.
     */
    private boolean episodesLoaded = false, pendingRefresh = false,
            startDownloadOnOpen=false, addToListOnOpen = false;
    private RecyclerView recyclerView;
    private DownloadAdapter episodesAdapter;
    /**
     * Numeric form of userId, parsed once in onCreateView and sent with the API calls that take
     * the user.
     */
    int userIdNumber = 0;
    private NestedScrollView nestedScrollView;
    /**
     * User row from DatabaseHelper; its "uid" becomes userId, and its "session_id" is compared
     * with the server's value in the details callback.
     */
    HashMap userInfo;
    /**
     * seriesCode and episodeCount come from the details response and stay null until then, which
     * the episodes sheet and onEpisodesClick depend on.
     */
    String userId, appVersion, seriesCode, episodeCount;
    /**
     * Chosen from the URL extension: ".mp4" gives application/mp4 and anything else gives the DASH
     * type. The episode loops overwrite this shared field row by row, so after them it reflects
     * the last row processed.
     */
    private String mimeType = "application/mp4";
    /**
     * Registered in onCreateView; each result, granted or not, goes to showNotificationRationale.
     */
    private ActivityResultLauncher permissionLauncher;
    private IntroductoryOverlay castOverlay;
    /**
     * Set only on the online path, so onResume and onPause use its presence to tell whether cast
     * listeners belong to this page.
     */
    CastContext castContext;
    /**
     * Current cast session, replaced by the session listener when a session starts or resumes; the
     * play paths cast only while it is connected.
     */
    private CastSession castSession;
    /**
     * Rebuilt by showEpisodesSheet on each open; the close button and onRangeSelected act on the
     * latest one.
     */
    private com.google.android.material.bottomsheet.BottomSheetDialog episodesSheet;
    /**
     * String form of the next episode id from the details response, passed as "video_id" when the
     * next episode plays locally.
     */
    private String nextEpisodeId;
    /**
     * Assigned in onCreateView right after loadVideoDetails is enqueued. Retrofit on Android
     * delivers callbacks on the main thread after onCreateView returns, so the details callback
     * already sees this field set.
     */
    private DownloadManager downloadManager;
    private MenuItem downloadMenuItem;
    MenuItem castMenuItem;
    /**
     * Local store for the user row, config values such as app_version and download_expiry, and
     * download records keyed by video id.
     */
    private DatabaseHelper downloadStore;
    /**
     * Built from videoUri and mimeType in the details callback and used for this video's
     * DownloadManager queries and actions; it stays null until then, which onDownloadsChanged
     * checks.
     */
    MediaItem downloadRequest;
    LoginSession sessionManager;
    /**
     * Created by createCastListener before CastContext is fetched, and added to the session
     * manager in onStart and onResume.
     */
    private SessionManagerListener<CastSession> castSessionListener;
    private com.google.android.gms.cast.framework.CastStateListener castStateListener;
    private boolean downloadsEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opting into the options menu is what makes onCreateOptionsMenu run, and with it the cast
        // button setup.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131689476, menu);
        super.onCreateOptionsMenu(menu,inflater);

        // CastButtonFactory turns the given menu item into the media route button and returns it.
        // refreshCastOverlay needs that item to anchor the intro overlay; until the menu exists
        // the field is null and no overlay is shown.
        castMenuItem = com.google.android.gms.cast.framework.CastButtonFactory.setUpMediaRouteButton(getContext(), menu,2131362406);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the page; every later call falls to the else branch and
        // reuses the same tree, with all fields still set from the first build.
        if (rootView == null) {
            // Inflate the layout for this fragment
            if(ConnectivityReceiver.isConnected(getContext())) {
                rootView = inflater.inflate(2131558438, container, false);
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                apiService = ServiceLocator.getClient(getContext()).create(MovieService.class);
                toolbar = rootView.findViewById(2131362672);
                previewShimmer = rootView.findViewById(2131362786);
                dashboardShimmer = rootView.findViewById(2131362781);
                episodesShimmer = rootView.findViewById(2131362779);
                rangesShimmer = rootView.findViewById(2131362778);
                overlayView = rootView.findViewById(2131361927);
                nextEpisodeButton = rootView.findViewById(2131362949);
                recyclerView = rootView.findViewById(2131362697);
                // A new list for each built page; the adapter created just below keeps a reference
                // to it.
                itemList = new ArrayList<>();
                RecyclerView.LayoutManager episodeLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(episodeLayoutManager);
                // The adapter gets this fragment as its ItemActionListener, so row taps come back
                // to the onItem methods.
                episodesAdapter = new DownloadAdapter(getContext(), itemList, this, getActivity().getSupportFragmentManager());
                recyclerView.setAdapter(episodesAdapter);
                // Looked up in the activity, not in this layout; the snackbars use it as their
                // anchor so they appear above the bottom navigation.
                bottomNavigation = getActivity().findViewById(2131362542);
                downloadStore = new DatabaseHelper(getContext());
                sessionManager = new LoginSession(getContext());
                // Logout is triggered when the session is not logged in or no uid is stored; the
                // rest of the setup is then skipped.
                if (!sessionManager.isLoggedIn() || downloadStore.getUser().get("uid") == null) {
                    AppUtils.logoutWithMessage(getContext(), "Session expired");
                    return rootView;
                }

                // getActivity can be null when the fragment is detached, and the version lookup is
                // then skipped.
                if (null != getActivity()) {
                    // If the package lookup fails, the trace is printed and appVersion stays null
                    // going into the version check.
                    try {
                        appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Version names are compared part by part as numbers (MoviesFragment.isOlderVersion),
                // so "2.4.1" and "2.10" order right. When the config value is
                // missing or empty, appVersion is compared with itself and no dialog appears. For
                // example, installed "2.3" with config "2.4" shows the update dialog.
                if (MoviesFragment.isOlderVersion(appVersion, downloadStore.getConfig().get("app_version") != null &&
                        !((String) downloadStore.getConfig().get("app_version")).isEmpty()
                        ? (String) downloadStore.getConfig().get("app_version") : appVersion)) {

                    // The dialog cannot be dismissed by back or by an outside tap; its one button
                    // opens the store listing. Showing it does not block, so the setup below still
                    // runs.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                            getContext(), 2132083334);
                    builder.setTitle("New version " + downloadStore.getConfig().get("app_version") + " is available!");
                    builder.setMessage("Streamly recommends that you update to the latest version.");
                    builder.setCancelable(false);
                    builder.setPositiveButton("UPDATE CURRENT VERSION", this::onUpdateDialogConfirmed
                    );
                    builder.show();
                }
                // Kept in a field so the same instance can be added in onResume and removed in
                // onPause.
                castStateListener = Preview.this::onCastStateChanged;
                // Must run before onStart and onResume register castSessionListener, which they do
                // only after onCreateView returns.
                createCastListener();
                castContext = CastContext.getSharedInstance(getContext());
                // Picks up a session that was already running when the page opened, so the play
                // actions can cast without waiting for a session callback.
                castSession = castContext.getSessionManager().getCurrentCastSession();

                progressDialog = new ProgressDialog(getContext());
                progressDialog.setCancelable(false);

                userInfo = downloadStore.getUser();
                userId = (String) userInfo.get("uid");
                // Integer.valueOf throws NumberFormatException on a non-numeric uid; the earlier
                // check only rules out a missing one.
                userIdNumber = Integer.valueOf(userId);
                // getInt returns 11 when "v_id" is absent. The "v" check below runs after this, so
                // a "v" string wins over "v_id" when both are set.
                videoId = getArguments().getInt("v_id", 11);

                if (null != getArguments()) {
                    if (getArguments().containsKey("v")) {
                        // Integer.parseInt throws NumberFormatException if "v" holds something
                        // other than a number.
                        videoId = Integer.parseInt(getArguments().getString("v"));
                    }

                    if (getArguments().containsKey(
                            "notification_id")) {
                        notificationId = getArguments().getInt("notification_id");
                        NotificationManager notificationManager = (NotificationManager) getContext()
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(notificationId); // Cancel notification
                    }

                    // Only the flags are stored here; the download and watchlist actions run in
                    // the details callback once the preview has loaded, while the watchlist toast
                    // shows right away.
                    if (getArguments().containsKey("start_download")) {
                        startDownloadOnOpen = getArguments().getBoolean("start_download");
                    }

                    if (getArguments().containsKey("add_to_list")) {
                        addToListOnOpen = getArguments().getBoolean("add_to_list");
                        Toast.makeText(getContext(), "Adding to watchlist ...", Toast.LENGTH_SHORT).show();
                    }
                }

                descriptionText = rootView.findViewById(2131362660);

                genreText = rootView.findViewById(2131362662);
                collapsingToolbar = rootView.findViewById(2131362015);
                downloadButton = rootView.findViewById(2131362111);
                episodesButton = rootView.findViewById(2131362580);
                vjNameText = rootView.findViewById(2131362673);
                durationText = rootView.findViewById(2131362661);
                appBarLayout = rootView.findViewById(2131361894);
                languageText = rootView.findViewById(2131362539);
                ageRatingText = rootView.findViewById(2131362688);
                vjReleaseText = rootView.findViewById(2131362700);
                watchlistText = rootView.findViewById(2131362525);
                watchlistIcon = rootView.findViewById(2131362523);
                likeIcon = rootView.findViewById(2131362663);
                posterImage = rootView.findViewById(2131362664);
                paidBadge = rootView.findViewById(2131362657);


                layoutDownload = rootView.findViewById(2131362243);

                layoutShare = rootView.findViewById(2131362653);
                layoutLike = rootView.findViewById(2131362648);
                layoutNextEpisode = rootView.findViewById(2131362766);

                extraText = rootView.findViewById(2131362900);
                ageText = rootView.findViewById(2131362240);
                likeText = rootView.findViewById(2131362334);
                paymentStatusText = rootView.findViewById(2131362622);
                titleText = rootView.findViewById(2131362677);
                layoutEpisodes = rootView.findViewById(2131361928);
                layoutActions = rootView.findViewById(2131362603);
                nestedScrollView = rootView.findViewById(2131362676);

                playFab = rootView.findViewById(2131362213);
                optionButton = rootView.findViewById(2131362652);

                setupToolbar();
                // Results from this launcher, whether launched by checkNotificationAndPlay or by
                // the OK button of the rationale dialog, all go to showNotificationRationale.
                permissionLauncher = registerForActivityResult(
                        new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), result -> showNotificationRationale((Boolean) result));
                // The watchlist, like and share controls are live before the details arrive, since
                // their calls need only the ids set above.
                rootView.findViewById(2131362524).setOnClickListener(
                        Preview.this::onAddToListClick);

                rootView.findViewById(2131362521).setOnClickListener(
                        Preview.this::onLikeClick);

                rootView.findViewById(2131362777).setOnClickListener(
                        Preview.this::onShareClick);

                // Runs asynchronously; the rest of the page, including the play and download
                // listeners, is filled in its callback.
                loadVideoDetails(videoId, userId);

                downloadsEnabled = DownloadHelper.areDownloadsEnabled();
                downloadManager = DownloadHelper.getDownloadManager(getContext());

                // DownloadService.start makes a plain service start, which the platform refuses
                // with IllegalStateException when the app may not start a background service; the
                // catch then starts the same service in the foreground.
                try {
                    androidx.media3.exoplayer.offline.DownloadService.start(getContext(), MunoDownloadService.class);
                } catch (IllegalStateException e) {
                    androidx.media3.exoplayer.offline.DownloadService.startForeground(getContext(),
                            MunoDownloadService.class);
                }
            } else {
                // Offline layout: only the toolbar and three retry controls are wired. None of the
                // API, cast or download fields are set, and the null checks in onStart, onStop,
                // onResume and onPause rely on that.
                rootView = inflater.inflate(2131558466, container, false);
                toolbar = rootView.findViewById(2131362319);

                retryButton = rootView.findViewById(2131362320);
                errorIcon = rootView.findViewById(2131362312);
                errorText = rootView.findViewById(2131362321);
                errorText.setText(Html.fromHtml(getString(2132017267)));
                setupToolbar();
                // The text and the icon both navigate onward once a connection is back, while the
                // button goes to the downloads list instead.
                errorText.setOnClickListener(Preview.this::onRetryConnectionClick);
                errorIcon.setOnClickListener(Preview.this::onRetryNetworkClick);
                retryButton.setOnClickListener(Preview::openMyDownloads);
            }
        } else {
            // A cached view may still be attached to the container of its last use, and adding a
            // view that already has a parent throws IllegalStateException, so it is detached
            // first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Any state other than NO_DEVICES_AVAILABLE means at least one receiver is known, and only
     * then is the intro overlay refreshed.
     */
    private void onCastStateChanged(int newState) {
        if (newState != CastState.NO_DEVICES_AVAILABLE) {
            refreshCastOverlay();
        }
    }


    /**
     * Opens the store listing, then closes the update dialog, which the user cannot dismiss any
     * other way.
     */
    private void onUpdateDialogConfirmed(DialogInterface dialog, int which) {
        AppUtils.openPlayStore(getContext());
        dialog.cancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Ties the toolbar to the NavController so its title and up button follow the navigation
        // graph, with the graph's start destination treated as the top level.
        androidx.navigation.NavController navController = androidx.navigation.Navigation.findNavController(
                view);
        androidx.navigation.ui.AppBarConfiguration appBarConfiguration = new androidx.navigation.ui.AppBarConfiguration.Builder(navController.getGraph()).build();
        androidx.navigation.ui.NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);
    }

    @Override
    public void onDestroyView() {
        // Detaching here keeps the cached rootView free to be returned by the next onCreateView.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    /**
     * Each call is checked against this page's downloadRequest only. Each matching state updates
     * the button and reports the new state to the server. Before the details response,
     * downloadRequest is null and nothing happens.
     */
    @Override
    public void onDownloadsChanged() {
        if (null != downloadRequest) {
            // completed
            if (downloadManager.isInState(downloadRequest, STATE_COMPLETED)) {
                // Completed: the button offers removal and the server is told the download
                // finished.
                AppUtils.updateDownloadState(
                        getContext(), videoId, Integer.parseInt(userId), "Download.STATE_COMPLETED", apiService);
                downloadButton.setText("Remove Download");
                downloadButton.setEnabled(true);
                Drawable downloaded = downloadButton.getContext().getResources().getDrawable(2131231088);
                downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, downloaded, null);
            }
            // failed
            if (downloadManager.isInState(downloadRequest, STATE_FAILED)) {
                AppUtils.updateDownloadState(
                        getContext(), videoId, Integer.parseInt(userId), "Download.STATE_NONE", apiService);
                // A failed download is reported to the server as STATE_NONE, not as failed, so the
                // server treats the video as not downloaded.
                downloadButton.setText("Download Failed, try again");
                downloadButton.setEnabled(true);
                Drawable failed = downloadButton.getContext().getResources().getDrawable(2131231072);
                downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, failed, null);
            }
            // stopped
            if (downloadManager.isInState(downloadRequest, STATE_STOPPED)) {
                // A stopped download is reported as stopped, and the button offers resuming.
                AppUtils.updateDownloadState(
                        getContext(), videoId, Integer.parseInt(userId), "Download.STATE_STOPPED", apiService);
                downloadButton.setText("Resume Download");
                downloadButton.setEnabled(true);
                Drawable start = downloadButton.getContext().getResources().getDrawable(2131231108);
                downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, start, null);
            }
            // downloading
            if (downloadManager.isInState(downloadRequest, STATE_DOWNLOADING)) {
                // Downloading and queued leave the button's enabled flag as it was, unlike the
                // other three states.
                AppUtils.updateDownloadState(
                        getContext(), videoId, Integer.parseInt(userId), "Download.STATE_DOWNLOADING", apiService);
                downloadButton.setText("Downloading ...");
                Drawable pause = downloadButton.getContext().getResources().getDrawable(2131231083);
                downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, pause, null);
            }
            // queued
            if (downloadManager.isInState(downloadRequest, STATE_QUEUED)) {
                AppUtils.updateDownloadState(
                        getContext(), videoId, Integer.parseInt(userId), "Download.STATE_QUEUED", apiService);
                downloadButton.setText("Download queued");
                Drawable wifi = downloadButton.getContext().getResources().getDrawable(2131231111);
                downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, wifi, null);
            }
        }
    }

    /**
     * Required by ItemActionListener; on this page, long presses and play taps on rows do nothing,
     * and only info taps navigate.
     */
    @Override
    public void onItemLongClick(int position) {
        // nothing to do
    }

    @Override
    public void onItemPlayClick(int position) {
        // nothing to do
    }

    /**
     * Locked rows, paid and not subscribed, go to one destination with only the id; all others
     * open the player destination with title, category, stream, position and thumbnail.
     * NavController.navigate throws IllegalArgumentException when the action is not valid from the
     * current destination, for instance after a second quick tap, and that case is ignored.
     */
    @Override
    public void onItemInfoClick(int position) {
        // position indexes itemList directly, so it must match the order of rows the adapter
        // shows.
        Item item = (Item) itemList.get(position);
        try {
            if (ConnectivityReceiver.isConnected(getContext())) {
                if (!item.getSubscriber() && item.getPaid()) {
                    Bundle args = new Bundle();
                    args.putInt("v_id", item.getId());
                    androidx.navigation.Navigation.findNavController(
                            getView()).navigate(2131362723, args);
                } else {
                    Bundle args = new Bundle();
                    args.putString("video_title", item.getTitle() + " by " + item.getVj());
                    args.putString("cat_id", item.getCategory_id());
                    args.putString(
                            "video_uri", item.getId() == 11
                                    ? "https://bitmovin-a.akamaihd.net/content/sintel/sintel.mpd"
                                    : item.getPlayingurl());
                    args.putString("video_id", String.valueOf(ConnectivityReceiver.isConnected(getContext()) ? item.getId() : item.getVid()));
                    args.putString("last_dur", item.getLdur());
                    args.putString("thumnail", item.getImage());
                    androidx.navigation.Navigation.findNavController(
                            getView()).navigate(2131362668, args);
                }
            } else {
                androidx.navigation.Navigation.findNavController(
                        getView()).navigate(2131362721, null);
            }
        } catch (IllegalArgumentException e) {
            //do nothing
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array means the request was interrupted, so there is nothing to report.
        if (grantResults.length == 0) {
            return;
        }
        // Only the first entry is checked; a denial shows a long toast.
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), 2132017629, Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void onAddToListClick(View v) {
        addToWatchlist();
    }

    private void onLikeClick(View v) {
        likeVideo(videoId, userId);
    }

    /**
     * Shares plain text whose link carries videoId as its query value, through the system chooser
     * so the user picks the target app.
     */
    private void onShareClick(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "https://streamly.example/twolekede?v=" + videoId);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Seen on Streamly");
        Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
        startActivity(shareIntent);
    }

    /**
     * Same behaviour as onRetryNetworkClick: with a connection back, it navigates away from this
     * offline page; otherwise a toast reports the failure.
     */
    private void onRetryConnectionClick(View v) {
        if (ConnectivityReceiver.isConnected(getContext())) {
            androidx.navigation.Navigation.findNavController(
                    v).navigate(2131362665, null);
        } else {
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void onRetryNetworkClick(View v) {
        if (ConnectivityReceiver.isConnected(getContext())) {
            androidx.navigation.Navigation.findNavController(
                    v).navigate(2131362665, null);
        } else {
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the rationale dialog only after a denial that the system flags as needing an
     * explanation. Its OK button launches the same request again, and that result returns here.
     */
    private void showNotificationRationale(Boolean isGranted) {
        if (!isGranted && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                getActivity(),
                Manifest.permission.POST_NOTIFICATIONS)) {
            androidx.appcompat.app.AlertDialog.Builder builder
                    = new androidx.appcompat.app.AlertDialog.Builder(getContext(), 2132082690);
            builder.setTitle(Html.fromHtml("<b>Notifications</b>"));
            builder.setMessage("Grant " + getResources().getString(2132017188) +
                    " permission to receive push notifications");
            builder.setCancelable(false);
            builder.setNegativeButton(
                    "NOT NOW", Preview::dismissDialog);
            builder.setPositiveButton("OK", this::onEnableNotificationsClick);
            builder.show();
        }
    }

    /**
     * The dialog is closed before the launcher shows the system prompt.
     */
    private void onEnableNotificationsClick(DialogInterface dialog, int which) {
        dialog.cancel();
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Static because it only needs the clicked view to find the NavController; the arguments
     * describe the downloads list it opens.
     */
    private static void openMyDownloads(View view) {
        Bundle args = new Bundle();
        args.putInt("cat_id", 4);
        args.putString("category", "My downloads");
        args.putString("type", "dload");
        androidx.navigation.Navigation.findNavController(
                view).navigate(2131362670, args);
    }


    @Override
    public void onResume() {
        super.onResume();
        // castContext and the cast listeners are only created when the view was built online. The
        // null check keeps these calls away from the offline layout, also once a connection returns.
        if (null != castContext && null != getArguments()) {
            castContext.addCastStateListener(castStateListener);
            castContext.getSessionManager().addSessionManagerListener(castSessionListener, CastSession.class);
        }
    }

    /**
     * Hides the current sheet; the next episodes click builds a fresh one anyway.
     */
    private void onBottomSheetCloseClick(View v) {
        episodesSheet.hide();
    }

    @Override
    public void onPause() {
        // Uses the same condition as onResume, so listeners are removed only where they were
        // added.
        if (null != castContext && null != getArguments()) {
            castContext.removeCastStateListener(castStateListener);
            castContext.getSessionManager().removeSessionManagerListener(castSessionListener, CastSession.class);
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        // Registering here and removing in onStop limits onDownloadsChanged to the time the
        // fragment is started. The null check keeps the offline layout out of this.
        if (null != downloadManager && null != getArguments()) {
            downloadManager.addListener(this);
            CastContext.getSharedInstance(getContext()).getSessionManager().addSessionManagerListener(castSessionListener, CastSession.class);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Only downloadManager is checked here, and it is also null for the offline layout.
        if (null != downloadManager) {
            CastContext.getSharedInstance(getContext()).getSessionManager().removeSessionManagerListener(castSessionListener, CastSession.class);
            downloadManager.removeListener(this);
        }
        super.onStop();
    }

    /**
     * Works for both layouts because each one sets toolbar before calling it; the title is left
     * blank because the collapsing toolbar shows its own.
     */
    private void setupToolbar() {
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Session starts and resumes both go to onApplicationConnected; ends, failed starts and failed
     * resumes go to onApplicationDisconnected; the remaining callbacks do nothing.
     */
    private void createCastListener() {
        castSessionListener = new SessionManagerListener<CastSession>() {
            // With media info loaded, a new or resumed session opens expanded controls at position
            // 0 and returns, skipping the menu refresh. Without it, only the menu is rebuilt so
            // the cast button reflects the session.
            private void onApplicationConnected(CastSession session) {
                castSession = session;
                if (castMediaInfo != null) {
                    AppUtils.openExpandedControls(getContext(), castMediaInfo, castSession, 0, true);
                    return;
                }
                getActivity().invalidateOptionsMenu();
            }

            private void onApplicationDisconnected() {
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onSessionEnded(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionEnding(CastSession session) {
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStarting(CastSession session) {
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
            }
        };
    }

    /**
     * Sends this user and video to the list endpoint and updates the view from the reply: status
     * true sets one icon and false the other, msg becomes the label, and snackmsg is shown in a
     * snackbar.
     */
    private void addToWatchlist() {
        apiService.getMyList(userIdNumber, videoId)
                .enqueue(new retrofit2.Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // A failure that arrives after the fragment left its activity would find
                        // no context for the toast, so it is dropped.
                        if (!isAdded()) return;
                        Toast.makeText(
                                getContext(), "Preview AddList~ Network or unexpected exception occurred "
                                , Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // A failed HTTP status is ignored, with no message to the user.
                        if (response.isSuccessful()) {
                            LikeList mylist = (LikeList) response.body();
                            Snackbar snackbar = Snackbar.make(
                                    rootView.findViewById(2131362052), mylist.getSnackmsg(), Snackbar.LENGTH_LONG);
                            snackbar.setAnchorView(bottomNavigation);
                            snackbar.show();
                            if (mylist.getStatus()) {
                                watchlistIcon.setImageResource(2131231125);
                            } else {
                                watchlistIcon.setImageResource(2131231060);
                            }
                            watchlistText.setText(mylist.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends this user and the given video to the like endpoint. The reply's status picks the icon
     * for true or false, msg becomes the label, and snackmsg is shown in a snackbar anchored above
     * the bottom navigation.
     */
    private void likeVideo(int videoId, String userId) {
        apiService.likeVideo(userIdNumber, videoId)
                .enqueue(new retrofit2.Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if (!isAdded()) return;
                        Toast.makeText(getContext(), "Preview Like~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            LikeList like = (LikeList) response.body();
                            boolean status = like.getStatus();
                            String liked = like.getMsg();
                            String messageSnack = like.getSnackmsg();
                            Snackbar snackbar = Snackbar.make(
                                    rootView.findViewById(2131362052), messageSnack, Snackbar.LENGTH_LONG);
                            snackbar.setAnchorView(bottomNavigation);
                            snackbar.show();
                            if (status) {
                                likeIcon.setImageResource(2131231342);
                            } else {
                                likeIcon.setImageResource(2131231341);
                            }
                            likeText.setText(liked);
                        }
                    }
                });
    }

    /**
     * Fetches the preview for the video and this user and, on a successful reply, fills the page
     * from it. The steps run in this order: session check, download button, poster and toolbar
     * colour, text fields, watchlist and like state, action listeners, deferred actions, and then
     * either the episode list or the dashboard. A failed HTTP status leaves the shimmers running
     * with no message; only a network failure shows a toast.
     */
    private void loadVideoDetails(int videoId, String userId) {
        apiService.getPreview(videoId, userIdNumber)
                .enqueue(new retrofit2.Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if (!isAdded()) return;
                        Toast.makeText(
                                getContext(), "Preview~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            PreviewLand allDetails = (PreviewLand) response.body();
                            // list holds the video's own fields, categories the dashboard rows,
                            // and items the first episodes of a series.
                            com.cyvitra.pro.models.Preview list = allDetails.getPreview();
                            List categories = allDetails.getDashboard();
                            List items = allDetails.getItems();

                            // If the user is logged in, the server's session id differs, and the
                            // device is reported as "android", the user is logged out. A mismatch
                            // with any other device value is ignored.
                            if (sessionManager.isLoggedIn() &&
                                    !userInfo.get("session_id").equals(list.getSessionId())) {
                                if (list.getDevice().equals("android")) {
                                    AppUtils.logoutWithMessage(getContext(), "Connected from another device");
                                }
                            }

                            // The mime type follows the extension: a URL ending in .mp4 gives
                            // application/mp4, and one ending in .mpd gives the DASH type.
                            videoUri = list.getPlayingUrl();
                            mimeType = AppUtils.getFileExtension(videoUri).equals(".mp4") ? "application/mp4"
                                    : "application/dash+xml";
                            downloadRequest = MediaSourceFactory.create(getContext(), Uri.parse(videoUri), mimeType);
                            // The lock drawable is added when the video is paid ("1") and the user
                            // is not a subscriber.
                            updateDownloadButton(list.getPaidFor().equals("1")
                                            && !list.getIssubscriber(),
                                    downloadRequest);

                            // Glide loads the thumbnail as a Bitmap into a CustomTarget so Palette
                            // can read its pixels; when the context is gone, the placeholder
                            // resource is set directly instead.
                            if (AppUtils.isContextAlive(getContext())) {
                                ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(getContext())
                                        .asBitmap()
                                        .load(list.getThumbnail())
                                        .placeholder(2131231340))
                                        .error(2131231340)).into(
                                                new com.bumptech.glide.request.target.CustomTarget() {

                                                    @Override
                                                    public void onResourceReady(Object resource,
                                                                  com.bumptech.glide.request.transition.Transition transition) {
                                                        // The bitmap is shown first; Palette then works
                                                        // asynchronously and sets the colour when it is
                                                        // done.
                                                        posterImage.setImageBitmap((Bitmap) resource);
                                                        // palette.getDominantSwatch() can be null when no swatch is found.
                                                        // dominantColor then keeps its previous value, 0 on
                                                        // first load, which as an ARGB colour is fully
                                                        // transparent. setToolbarTitle later paints the
                                                        // toolbar with that colour.
                                                        androidx.palette.graphics.Palette.from((Bitmap) resource).generate(palette -> {
                                                            if (palette.getDominantSwatch() != null) {
                                                                int intColor = palette.getDominantSwatch().getRgb();
                                                                dominantColor = intColor;
                                                                collapsingToolbar.setBackgroundColor(intColor);
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onLoadCleared(Drawable placeholder) {

                                                    }
                                                }
                                        );
                            } else {
                                posterImage.setImageResource(2131231340);
                            }

                            // Kept for the episodes sheet, which sends seriesCode with the range
                            // request and shows episodeCount as its title.
                            seriesCode = list.getSeriesCode();
                            episodeCount = list.getEpisodes();

                            genreText.setText(list.getGenre());
                            vjNameText.setText(list.getVjname());
                            descriptionText.setText(list.getDescription());
                            durationText.setText(list.getDuration());
                            if (list.getPaidFor().equals("1")
                                    && !list.getIssubscriber()) {
                                paidBadge.setVisibility(View.VISIBLE);
                            }
                            languageText.setText(list.getLangName());
                            ageRatingText.setText(list.getAgeId());
                            vjReleaseText.setText(list.getVjrelease());

                            String statusPay = list.getSubstatus();

                            // The cast media info and the toolbar title share this try, so a
                            // NumberFormatException leaves the title unset as well. Titles longer
                            // than 14 characters are cut: "The Long Journey Home" with vjname X
                            // becomes "The Long Journ by X".
                            try {
                                castMediaInfo = AppUtils.buildCastMediaInfo(list.getVjname(),
                                        list.getVideoTitle(), videoUri,
                                        list.getThumbnail(), Math.round(list.getLdur()),
                                        mimeType);
                                setToolbarTitle(list.getVideoTitle().length() > 14 ?
                                        list.getVideoTitle().substring(0, 14) + " by " + list.getVjname()
                                        : list.getVideoTitle() + " by " + list.getVjname());
                            } catch (NumberFormatException e) {
                                //nothing
                            }

                            // A pending payment for a non-subscriber shows a link that opens a web
                            // view destination with this video's id.
                            if (statusPay.equals("PENDING") && !list.getIssubscriber()) {
                                paymentStatusText.setText("Check your payment status");
                                paymentStatusText.setVisibility(View.VISIBLE);
                                paymentStatusText.setText(Html.fromHtml(getString(2132017268)));
                                paymentStatusText.setOnClickListener(v -> {
                                    androidx.navigation.NavController navController = androidx.navigation.Navigation.findNavController(v);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("v_id", videoId);
                                    bundle.putString("url", "statusUrl");
                                    navController.navigate(com.cyvitra.pro.R.id.pesapalWebview, bundle);
                                });
                            }

                            // A true mstatus means the video is already in the list, so the label
                            // offers removal.
                            if (list.getMstatus()) {
                                watchlistIcon.setImageResource(2131231125);
                                watchlistText.setText("Remove MyList");
                            } else {
                                watchlistIcon.setImageResource(2131231060);
                                watchlistText.setText("Add MyList");
                            }

                            // kstatus is compared with three exact values; any other value leaves
                            // the like views as the layout set them.
                            String likeStatus = list.getKstatus();
                            if (likeStatus.equals("like")) {
                                likeIcon.setImageResource(2131231342);
                                likeText.setText("Liked");
                            }

                            if (likeStatus.equals("dislike")) {
                                likeIcon.setImageResource(2131231341);
                                likeText.setText("Disliked");
                            }

                            if (likeStatus.equals("")) {
                                likeIcon.setImageResource(2131231343);
                                likeText.setText("Like");
                            }

                            // Both listeners capture this response's preview object, so later taps
                            // use the data from this load.
                            playFab.setOnClickListener(
                                    v -> playVideo(list, videoId, v));

                            downloadButton.setVisibility(View.VISIBLE);
                            downloadButton.setOnClickListener(
                                    v -> onDownloadClick(list, v));

                            // The deferred download from the arguments goes through the same
                            // permission check as a tap on the download button.
                            if (startDownloadOnOpen) {
                                checkNotificationAndPlay(list);
                            }

                            if (addToListOnOpen) {
                                addToWatchlist();
                            }

                            layoutActions.setVisibility(View.VISIBLE);
                            layoutDownload.setVisibility(View.VISIBLE);
                            layoutShare.setVisibility(View.VISIBLE);
                            posterImage.setVisibility(View.VISIBLE);
                            extraText.setVisibility(View.VISIBLE);
                            layoutLike.setVisibility(View.VISIBLE);

                            // The shimmer stops only after the content views have been made
                            // visible.
                            playFab.show();
                            previewShimmer.stopShimmer();
                            previewShimmer.setVisibility(View.GONE);
                            layoutActions.setVisibility(View.VISIBLE);

                            titleText.setVisibility(View.VISIBLE);
                            titleText.setText(list.getVideoTitle());

                            // Category 5 gets the series layout: episode list, next-episode row
                            // and episodes button. Other categories hide that row and reuse
                            // recyclerView for the dashboard.
                            if (list.getCategoryId() == 5) {
                                episodesButton.setText(episodeCount + " Episodes");
                                episodesShimmer.setVisibility(View.VISIBLE);
                                dashboardShimmer.setVisibility(View.GONE);
                                layoutNextEpisode.setVisibility(View.VISIBLE);
                                // The label is the episode state word followed by the next
                                // episode's name, both from the response.
                                nextEpisodeButton.setText(list.getEpisodeState() + " " + list.getNxtEps());
                                nextEpisodeId = String.valueOf(list.getNxtEpsId());
                                nextEpisodeButton.setOnClickListener(
                                        v -> playNextEpisode(list, videoId, v));
                                episodesButton.setOnClickListener(Preview.this::onEpisodesClick);
                                // Uses the episodes that came in this same response, so the first
                                // batch needs no second request.
                                lastItemId = prepareEpisodeList(items);
                            } else {
                                episodesShimmer.setVisibility(View.GONE);
                                dashboardShimmer.setVisibility(View.VISIBLE);
                                layoutNextEpisode.setVisibility(View.GONE);
                                showDashboard(categories);
                            }
                        }
                    }
                });
    }

    /**
     * Gates the download on the notification permission where needed. If a rationale is due, the
     * dialog is shown and this call returns, so the download does not start on this tap. Otherwise
     * a snackbar explains, the system request is launched, and the download still goes ahead
     * below.
     */
    private void checkNotificationAndPlay(com.cyvitra.pro.models.Preview list) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 on, so the grant check runs
        // only where PlatformUtils says it is needed.
        if (PlatformUtils.needsNotificationPermission()
                && androidx.core.content.ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                androidx.appcompat.app.AlertDialog.Builder builder
                        = new androidx.appcompat.app.AlertDialog.Builder(getContext(), 2132083341);
                builder.setTitle(Html.fromHtml("<b>Notifications</b>"));
                builder.setMessage("Grant " + getResources().getString(2132017188) +
                        " permission to receive push notifications");
                builder.setCancelable(false);
                builder.setNegativeButton(
                        "NOT NOW", Preview::dismissPermissionDialog);
                builder.setPositiveButton("OK", this::onRequestPermissionClick);
                builder.show();
                return;
            } else {
                Snackbar snackbar = Snackbar.make(
                        rootView.findViewById(2131362052), getResources().getString(2132017621), Snackbar.LENGTH_LONG);
                snackbar.setAnchorView(bottomNavigation);
                snackbar.show();
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
        playOrDownload(list);
    }

    private static void dismissPermissionDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Requests through the activity with request code 400 rather than through permissionLauncher,
     * then closes the dialog.
     */
    private void onRequestPermissionClick(DialogInterface dialog, int which) {
        androidx.core.app.ActivityCompat.requestPermissions(
                getActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 400);
        dialog.cancel();
    }

    /**
     * Each call inflates a new sheet with its own three-column grid, binds a new rangeList to a
     * new RangeAdapter, and loads the ranges into it. The sheet is shown at once, with its shimmer
     * running until the ranges arrive.
     */
    private void showEpisodesSheet() {
        View layout = getLayoutInflater().inflate(
                2131558515, null);
        ImageView closeButton = layout.findViewById(2131362011);
        RecyclerView recyclerView = layout.findViewById(2131362150);
        TextView rangesTitle = layout.findViewById(2131362151);
        rangesShimmer = layout.findViewById(2131362778);
        rangesTitle.setText(episodeCount + " Episodes");
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(
                getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        rangeList = new ArrayList();
        RangeAdapter rangesAdapter = new RangeAdapter(rangeList, getContext(), this);
        recyclerView.setAdapter(rangesAdapter);
        rangesAdapter.notifyDataSetChanged();
        episodesSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(getContext());
        episodesSheet.setContentView(layout);
        closeButton.setVisibility(View.VISIBLE);
        // The sheet is shown just below while this request is still in flight.
        loadSeriesRanges(rangesAdapter, videoId, seriesCode);
        closeButton.setOnClickListener(Preview.this::onBottomSheetCloseClick);
        episodesSheet.show();
    }

    /**
     * The reply replaces rangeList's contents in place instead of assigning a new list, because
     * the adapter holds this list instance.
     */
    private void loadSeriesRanges(RangeAdapter rangesAdapter, int videoId, String seriesCode) {
        apiService.getEpisodeRanges(videoId, seriesCode, 20)
                .enqueue(new retrofit2.Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if (!isAdded()) return;
                        Toast.makeText(getContext(), "Series ~ range Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            List range = (List) response.body();
                            rangeList.clear();
                            rangeList.addAll(range);
                            rangesAdapter.notifyDataSetChanged();
                            rangesShimmer.stopShimmer();
                            rangesShimmer.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Loads one batch of episodes for the given range and offset and appends them to
     * episodesAdapter. The call is asynchronous, so the value returned is lastItemId as it stood
     * before this request; the callback updates the field when the batch arrives.
     */
    private int loadEpisodes(int offset, String range) {
        String fields = "eps";

        apiService.getItemsInRange(fields, videoId, range,
                        userIdNumber, offset)
                .enqueue(new retrofit2.Callback() {
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        if (!isAdded()) return;
                        Toast.makeText(getContext(), "Preview episodes~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            episodeItems = (List) response.body();
                            // An empty batch skips the row processing but still refreshes the
                            // adapter and hides the preview shimmer below.
                            if (!episodeItems.isEmpty()) {
                                // episodesShimmer is hidden one second later on the main looper,
                                // while the list is made visible at once.
                                new Handler(Looper.getMainLooper()).postDelayed(
                                        Preview.this::hideShimmer, 1000);
                                recyclerView.setVisibility(View.VISIBLE);
                                // The last id is taken before the loop, so it names the last row
                                // of the reply even if that row is dropped below.
                                Item lastItem = (Item) episodeItems.get(episodeItems.size() - 1);
                                lastItemId = lastItem.getId();
                                for (int i = 0; i < episodeItems.size(); i++) {
                                    // For each row: pick the mime type, build the download request
                                    // for its stream, and look up a local download by id and
                                    // series code.
                                    mimeType = AppUtils.getFileExtension(
                                            ((Item) episodeItems.get(i)).getPlayingurl()).equals(".mp4")
                                            ? "application/mp4"
                                            : "application/dash+xml";
                                    MediaItem streamRequest = MediaSourceFactory.create(getContext(),
                                            Uri.parse(((Item) episodeItems.get(i)).getVid() == 11
                                                    ? "https://bitmovin-a.akamaihd.net/content/sintel/sintel.mpd"
                                                    : ((Item) episodeItems.get(i)).getPlayingurl()), mimeType);

                                    Download download = downloadStore.getDownloadByVid(((Item) episodeItems.get(i)).getId(),
                                            false, false, ((Item) episodeItems.get(i)).getSeries_code());
                                    // A local record's state is copied onto the row and reported
                                    // to the server; completed downloads then get the expiry
                                    // check.
                                    if (null != download) {
                                        // Update the status to Status value
                                        String status = download.getState();
                                        ((Item) episodeItems.get(i)).setState(status);
                                        AppUtils.updateDownloadState(
                                                getContext(), ((Item) episodeItems.get(i)).getId(), Integer.parseInt(userId), status, apiService);
                                        // Expiry is the stored download time plus the
                                        // download_expiry config value in days, or 5 when that
                                        // value is missing or empty; diff is AppUtils.daysBetween
                                        // from the row's timestamp to that expiry.
                                        if (status.equals("Download.STATE_COMPLETED")) {
                                            //set expiry duration
                                            int days = downloadStore.getConfig().get("download_expiry") != null &&
                                                    !((String) downloadStore.getConfig().get("download_expiry")).isEmpty()
                                                    ? Integer.parseInt((String) downloadStore.getConfig().get("download_expiry")) : 5;
                                            Timestamp expire = AppUtils.addDays(
                                                    java.sql.Timestamp.valueOf(
                                                            downloadStore.getDownloadByVid(
                                                                            ((Item) episodeItems.get(i)).getId(), false, false,
                                                                            ((Item) episodeItems.get(i)).getSeries_code())
                                                                            .getTimestamp()),
                                                    days);
                                            long diff = AppUtils.daysBetween(
                                                    ((Item) episodeItems.get(i)).getTimestamp(), expire.toString());

                                            // A diff below 1 removes the download from the store,
                                            // the server state and the manager, and labels the
                                            // row: 0 gives "Expired 0 day ago" and -3 gives
                                            // "Expired 3 days ago". A diff of 1 or 2 gives
                                            // "Expires in 1 day" or "Expires in 2 days"; 3 or more
                                            // leaves the duration unchanged.
                                            if (diff < 1) {
                                                downloadStore.deleteDownload(
                                                        ((Item) episodeItems.get(i)).getId());
                                                ((Item) episodeItems.get(i)).setState("Download.STATE_NONE");
                                                AppUtils.updateDownloadState(
                                                        getContext(), ((Item) episodeItems.get(i)).getId(),
                                                        Integer.parseInt(userId), "Download.STATE_NONE", apiService);
                                                downloadManager.removeDownload(streamRequest);
                                                ((Item) episodeItems.get(i)).setDuration("Expired " + Math.abs(diff) +
                                                        (Math.abs(diff) > 1 ? " days ago" : " day ago"));
                                            } else if (diff <= 2) {
                                                ((Item) episodeItems.get(i)).setDuration("Expires in " + diff +
                                                        (diff > 1 ? " days" : " day"));
                                            }
                                        }
                                    } else {
                                        ((Item) episodeItems.get(i)).setState("Download.STATE_NONE");
                                        // Rows of type "download" with no local record are
                                        // reported as STATE_NONE and removed from the batch
                                        // itself, before it is added to the adapter.
                                        if (((Item) episodeItems.get(i)).getType().equals("download")) {
                                            AppUtils.updateDownloadState(
                                                    getContext(), ((Item) episodeItems.get(i)).getId(),
                                                    Integer.parseInt(userId), "Download.STATE_NONE", apiService);
                                            episodeItems.remove(i);
                                            episodesAdapter.notifyDataSetChanged();
                                            // the next item moved into this index
                                            i--;
                                        }
                                        expiryHours = 24 * 7;
                                    }
                                }
                                // addItems appends, which is why onRangeSelected clears the
                                // adapter first when switching range.
                                episodesAdapter.addItems(episodeItems);
                                episodesLoaded = true;
                            }
                            // Runs for empty and non-empty batches alike, as do the shimmer lines
                            // after it.
                            episodesAdapter.notifyDataSetChanged();
                            previewShimmer.stopShimmer();
                            previewShimmer.setVisibility(View.GONE);
                        }
                    }
                });
        return lastItemId;
    }

    private void hideShimmer() {
        episodesShimmer.stopShimmer();
        episodesShimmer.setVisibility(View.GONE);
    }

    /**
     * The sheet opens only for 20 or more episodes, and fewer does nothing. parseInt throws
     * NumberFormatException if episodeCount is null or not a number.
     */
    private void onEpisodesClick(View view) {
        if (Integer.parseInt(episodeCount) >= 20) {
            showEpisodesSheet();
        }
    }

    /**
     * Picks one of three routes for the next episode. Locked content for a non-subscriber goes to
     * another destination with the current videoId. An open cast session loads the next episode's
     * media info into expanded controls at its last position. Otherwise the player destination
     * gets the next episode's title, URL, id and position. A getPaidFor() value of "0" counts as
     * free.
     */
    private void playNextEpisode(com.cyvitra.pro.models.Preview list, int videoId, View v) {
        if (!list.getIssubscriber() && !list.getPaidFor().equals("0")) {
            try {
                Bundle args = new Bundle();
                args.putInt("v_id", videoId);
                androidx.navigation.Navigation.findNavController(rootView).navigate(2131362667, args);
            } catch (IllegalArgumentException e) {
                //do nothing
            }
        } else if (null != castSession && castSession.isConnected()) {
            try {
                AppUtils.openExpandedControls(getContext(), AppUtils.buildCastMediaInfo(list.getVjname(),
                        list.getEpisodeState() + " " + list.getNxtEps(), list.getNxtPlayingUrl(), list.getThumbnail(),
                        list.getNxtLdur(), AppUtils.getFileExtension(list.getNxtPlayingUrl()).equals(".mp4")
                                ? "application/mp4" : "application/dash+xml"), castSession, list.getNxtLdur(), true);
            } catch (NumberFormatException e) {
                //nothing
            }
        } else {
            try {
                Bundle args = new Bundle();
                args.putString("video_title", list.getEpisodeState() + " "
                        + list.getNxtEps().concat(" by " + list.getVjname()));
                args.putString("cat_id", list.getCategoryId().toString());
                args.putString("video_uri", list.getNxtPlayingUrl());
                args.putString("video_id", nextEpisodeId);
                args.putString("last_dur", list.getNxtLdur().toString());
                args.putString("thumnail", list.getThumbnail());
                androidx.navigation.Navigation.findNavController(
                        rootView).navigate(2131362668, args);
            } catch (IllegalArgumentException e) {
                //do nothing
            }
        }
    }

    private void onDownloadClick(com.cyvitra.pro.models.Preview list, View v) {
        checkNotificationAndPlay(list);
    }

    /**
     * Same three routes as playNextEpisode, for the current video: locked content navigates with
     * the id, a connected cast session reuses castMediaInfo from the last position, and otherwise
     * the player gets videoUri and the other arguments.
     */
    private void playVideo(com.cyvitra.pro.models.Preview list, int videoId, View v) {
        if (!list.getIssubscriber() && !list.getPaidFor().equals("0")) {
            try {
                Bundle args = new Bundle();
                args.putInt("v_id", videoId);
                androidx.navigation.Navigation.findNavController(v).navigate(2131362667, args);
            } catch (IllegalArgumentException e) {
                //do nothing
            }
        } else if (null != castSession && castSession.isConnected()) {
            try {
                AppUtils.openExpandedControls(getContext(), castMediaInfo, castSession, list.getLdur(), true);
            } catch (NumberFormatException e) {
                //nothing
            }
        } else {
            try {
                Bundle args = new Bundle();
                args.putString("video_title", list.getVideoTitle().concat(" by " + list.getVjname()));
                args.putString("cat_id", list.getCategoryId().toString());
                args.putString("video_uri", videoUri);
                args.putString("video_id", String.valueOf(videoId));
                args.putString("last_dur", list.getLdur().toString());
                args.putString("thumnail", list.getThumbnail());
                androidx.navigation.Navigation.findNavController(
                        v).navigate(2131362668, args);
            } catch (IllegalArgumentException e) {
                //do nothing
            }
        }
    }

    /**
     * Turns each Dashboard row into a Category and puts a CategoryAdapter on the same recyclerView
     * that holds episodes, replacing episodesAdapter. Nested scrolling is turned off so the
     * surrounding NestedScrollView does the scrolling.
     */
    private void showDashboard(List dashboard) {
        recyclerView.setNestedScrollingEnabled(false);
        List<Category> categories = new ArrayList<>();
        for (int i = 0; i < dashboard.size(); i++) {
            categories.add(new Category(
                    ((Dashboard) dashboard.get(i)).getId(),
                    ((Dashboard) dashboard.get(i)).getCategory(),
                    ((Dashboard) dashboard.get(i)).getMovies()));
        }
        CategoryAdapter categoriesAdapter = new CategoryAdapter(getContext(), categories, "dash_to_shows");
        recyclerView.setAdapter(categoriesAdapter);
        dashboardShimmer.stopShimmer();
        dashboardShimmer.setVisibility(View.GONE);
    }

    /**
     * Does the same per-row work as the loadEpisodes callback, but synchronously, on the items
     * from the preview reply. It returns the id of the last item as it was before any rows were
     * dropped, or lastItemId unchanged, 0 on first load, for an empty list.
     */
    private int prepareEpisodeList(List items) {
        Item lastItem;
        if (!items.isEmpty()) {
            // The episodes shimmer is hidden after a one-second delay on the main looper, while
            // the list becomes visible at once.
            new Handler(Looper.getMainLooper()).postDelayed(
                    Preview.this::hideEpisodesShimmer, 1000);
            recyclerView.setVisibility(View.VISIBLE);
            lastItem = (Item) items.get(items.size() - 1);
            lastItemId = lastItem.getId();
            for (int i = 0; i < items.size(); i++) {
                mimeType = AppUtils.getFileExtension(
                        ((Item) items.get(i)).getPlayingurl()).equals(".mp4") ? "application/mp4"
                        : "application/dash+xml";
                MediaItem streamRequest = MediaSourceFactory.create(getContext(),
                        Uri.parse(((Item) items.get(i)).getVid() == 11
                                ? "https://bitmovin-a.akamaihd.net/content/sintel/sintel.mpd"
                                : ((Item) items.get(i)).getPlayingurl()), mimeType);

                Download download = downloadStore.getDownloadByVid(
                        ((Item) items.get(i)).getId(), false, false,
                        ((Item) items.get(i)).getSeries_code());
                // Same rules as the episode callback: copy and report the stored state, check
                // completed downloads for expiry, and drop "download" rows that have no local
                // record.
                if (null != download) {
                    // Update the status to Status value
                    String status = download.getState();
                    ((Item) items.get(i)).setState(status);
                    AppUtils.updateDownloadState(
                            getContext(), ((Item) items.get(i)).getId(), Integer.parseInt(userId), status, apiService);
                    if (status.equals("Download.STATE_COMPLETED")) {
                        //set expiry duration
                        int days = downloadStore.getConfig().get("download_expiry") != null &&
                                !((String) downloadStore.getConfig().get("download_expiry")).isEmpty()
                                ? Integer.parseInt((String) downloadStore.getConfig().get("download_expiry")) : 5;
                        Timestamp expire = AppUtils.addDays(java.sql.Timestamp.valueOf(
                                downloadStore.getDownloadByVid(
                                                ((Item) items.get(i)).getId(), false, false,
                                                ((Item) items.get(i)).getSeries_code())
                                        .getTimestamp()), days);
                        long diff = AppUtils.daysBetween(
                                ((Item) items.get(i)).getTimestamp(), expire.toString());

                        if (diff < 1) {
                            downloadStore.deleteDownload(
                                    ((Item) items.get(i)).getId());
                            ((Item) items.get(i)).setState("Download.STATE_NONE");
                            AppUtils.updateDownloadState(
                                    getContext(), ((Item) items.get(i)).getId(), Integer.parseInt(userId),
                                    "Download.STATE_NONE", apiService);
                            downloadManager.removeDownload(streamRequest);
                            ((Item) items.get(i)).setDuration("Expired " + Math.abs(diff) +
                                    (Math.abs(diff) > 1 ? " days ago" : " day ago"));
                        } else if (diff <= 2) {
                            ((Item) items.get(i)).setDuration("Expires in " + diff +
                                    (diff > 1 ? " days" : " day"));
                        }
                    }
                } else {
                    ((Item) items.get(i)).setState("Download.STATE_NONE");
                    if (((Item) items.get(i)).getType().equals("download")) {
                        AppUtils.updateDownloadState(
                                getContext(), ((Item) items.get(i)).getId(), Integer.parseInt(userId),
                                "Download.STATE_NONE", apiService);
                        items.remove(i);
                        episodesAdapter.notifyDataSetChanged();
                        // the next item moved into this index
                        i--;
                    }
                    expiryHours = 24 * 7;
                }
            }
            episodesAdapter.addItems(items);
            episodesLoaded = true;
        }

        episodesAdapter.notifyDataSetChanged();
        previewShimmer.stopShimmer();
        previewShimmer.setVisibility(View.GONE);
        return lastItemId;
    }

    private void hideEpisodesShimmer() {
        episodesShimmer.stopShimmer();
        episodesShimmer.setVisibility(View.GONE);
    }

    /**
     * Shows the title only while the app bar is fully collapsed. With a total scroll range of 400,
     * an offset of -400 sums to 0, so the title shows and the overlay hides. A later offset such
     * as -399 hides the title again and repaints the toolbar with dominantColor. isShow makes the
     * hide branch run once per collapse instead of on every offset change.
     */
    private void setToolbarTitle(String toolbarTitle) {
        collapsingToolbar.setTitleEnabled(false);
        collapsingToolbar.setTitle("");
        appBarLayout.setExpanded(true);
        // Each call adds another listener; the details callback calls this once per response.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // Cached from the first offset callback, so later changes to the app bar's scroll
            // range are not picked up.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitleEnabled(true);
                    collapsingToolbar.setTitle(toolbarTitle);
                    overlayView.setVisibility(View.GONE);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitleEnabled(false);
                    collapsingToolbar.setTitle("");
                    collapsingToolbar.setBackgroundColor(dominantColor);
                    overlayView.setVisibility(View.VISIBLE);
                    isShow = false;
                }
            }
        });
    }

    /**
     * Clearing the field on dismiss keeps refreshCastOverlay from removing an overlay that is
     * already gone.
     */
    private void onOverlayDismissed() {
        castOverlay = null;
    }

    /**
     * The old overlay is removed first, so at most one is tracked. Showing is posted to the
     * current thread's looper, so it runs after this callback returns, and only while the cast
     * menu item exists and is visible.
     */
    private void refreshCastOverlay() {
        if (castOverlay != null) {
            castOverlay.remove();
        }

        if (castMenuItem != null && castMenuItem.isVisible()) {
            new Handler().post(Preview.this::showCastOverlay);
        }
    }

    private void showCastOverlay() {
        // setSingleTime makes the Cast SDK show this overlay only once, so calls after it has been
        // seen do not show it again.
        castOverlay = new IntroductoryOverlay.Builder(getActivity(), castMenuItem)
                .setTitleText(getString(2132017444))
                .setOverlayColor(2131099734)
                .setSingleTime()
                .setOnOverlayDismissedListener(Preview.this::onOverlayDismissed)
                .build();

        castOverlay.show();
    }

    /**
     * Closes the sheet, clears the current episodes and restarts their shimmer, then requests the
     * selected range from offset 0. lastItemId receives loadEpisodes' immediate return, which is
     * the value from before this request.
     */
    @Override
    public void onRangeSelected(int position) {
        episodesSheet.cancel();
        Ranges range = (Ranges) rangeList.get(position);
        episodesAdapter.clearItems();
        episodesShimmer.startShimmer();
        episodesShimmer.setVisibility(View.VISIBLE);
        lastItemId = loadEpisodes(0, range.getEps_range());
    }

    /**
     * Sets the button's initial text and icons from the download's current state, with the lock on
     * the left when paid is true. The checks form an else-if chain, so only the first matching
     * state applies.
     */
    private void updateDownloadButton(Boolean paid, MediaItem request) {
        Drawable lock = downloadButton.getContext().getResources().getDrawable(2131231098);
        // downloading
        if (downloadManager.isInState(request, STATE_DOWNLOADING)) {
            downloadButton.setText("Downloading ...");
            Drawable pause = downloadButton.getContext().getResources()
                    .getDrawable(2131231083);
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(paid ? lock : null, null, pause,
                    null);
        // completed
        } else if (downloadManager.isInState(request, STATE_COMPLETED)) {
            downloadButton.setText("Remove Download");
            Drawable stop = downloadButton.getContext().getResources().getDrawable(2131231088);
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(paid ? lock : null, null, stop,
                    null);

            // Only the completed state runs the expiry check, here against the current time
            // formatted as yyyy-MM-dd-HH:mm.ss; diff is read the same way as in the episode lists.
            Download download = downloadStore.getDownloadByVid(videoId, false, false, "");
            if (null != download) {
                //set expiry duration
                int days = downloadStore.getConfig().get("download_expiry") != null &&
                        !((String) downloadStore.getConfig().get("download_expiry")).isEmpty()
                        ? Integer.parseInt((String) downloadStore.getConfig().get("download_expiry")) : 5;
                // For example, a download_expiry of "7" puts expiry seven days after the stored
                // timestamp; without that config value it is five days.
                Timestamp expire = AppUtils.addDays(
                        java.sql.Timestamp.valueOf(
                                downloadStore.getDownloadByVid(videoId, false, false, "")
                                        .getTimestamp()), days);
                long diff = AppUtils.daysBetween(
                        new SimpleDateFormat("yyyy-MM-dd-HH:mm.ss")
                                .format(new Date()), expire.toString());

                // A diff below 1 removes the download and shows an "Expired" label, 1 or 2 shows
                // "Expires in", and anything higher keeps "Remove Download".
                if (diff < 1) {
                    downloadStore.deleteDownload(videoId);
                    AppUtils.updateDownloadState(
                            getContext(), videoId, Integer.parseInt(userId),
                            "Download.STATE_NONE", apiService);
                    downloadManager.removeDownload(request);
                    downloadStore.deleteDownload(videoId);
                    downloadButton.setText("Expired " + Math.abs(diff) +
                            (Math.abs(diff) > 1 ? " days ago" : " day ago"));
                } else if (diff <= 2) {
                    downloadButton.setText("Expires in " + diff +
                            (diff > 1 ? " days" : " day"));
                }
            }
        // failed
        } else if (downloadManager.isInState(request, STATE_FAILED)) {
            downloadButton.setText("Download Failed, try again");
            downloadButton.setEnabled(true);
            Drawable failed = downloadButton.getContext().getResources()
                    .getDrawable(2131231072);
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(paid ? lock : null, null, failed,
                    null);
        // stopped
        } else if (downloadManager.isInState(request, STATE_STOPPED)) {
            downloadButton.setText("Resume Download");
            downloadButton.setEnabled(true);
            Drawable start = downloadButton.getContext().getResources()
                    .getDrawable(2131231108);
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(paid ? lock : null, null, start,
                    null);
        // queued
        } else if (downloadManager.isInState(request, STATE_QUEUED)) {
            downloadButton.setText("Download queued");
            downloadButton.setEnabled(true);
            Drawable queued = downloadButton.getContext().getResources()
                    .getDrawable(2131231111);
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(paid ? lock : null, null, queued,
                    null);
        } else {
            // No known state: a plain Download label, with the same right-hand icon the failed
            // state uses.
            downloadButton.setText("Download");
            Drawable download = downloadButton.getContext().getResources()
                    .getDrawable(2131231072);
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(paid ? lock : null, null, download,
                    null);
        }
    }

    /**
     * Entitled users, meaning subscribers or anyone on a free video (getPaidFor "0"), get the
     * download button as a toggle driven by the current state; everyone else is sent to the
     * destination for locked content. Paths that return early skip the icon reset at the end,
     * which only the downloading, completed and failed paths reach.
     */
    private void playOrDownload(com.cyvitra.pro.models.Preview list) {
        if ((list.getIssubscriber() || list.getPaidFor().equals("0"))) {
            // isItemChecked gives false when downloadMenuItem is null, and the flag is passed to
            // DownloadHelper.buildRenderersFactory.
            boolean areAllChecked = isItemChecked(downloadMenuItem);
            RenderersFactory downloadOptions = DownloadHelper.buildRenderersFactory(getContext(), areAllChecked);
            // downloading
            if (downloadManager.isInState(downloadRequest, STATE_DOWNLOADING)) {
                // A tap while downloading pauses the download and reports STOPPED, and the label
                // offers resuming.
                downloadButton.setText("Resume Download");
                AppUtils.updateDownloadState(
                        getContext(), videoId, Integer.parseInt(userId), "Download.STATE_STOPPED", apiService);
                downloadManager.pauseDownload(downloadRequest);
            // completed
            } else if (downloadManager.isInState(downloadRequest, STATE_COMPLETED)) {
                // A tap on a completed download deletes the local record, reports NONE and removes
                // it from the manager.
                downloadStore.deleteDownload(videoId);
                AppUtils.updateDownloadState(
                        getContext(), videoId, Integer.parseInt(userId), "Download.STATE_NONE", apiService);
                downloadManager.removeDownload(downloadRequest);
                downloadButton.setText("Download");
            // stopped
            } else if (downloadManager.isInState(downloadRequest, STATE_STOPPED)) {
                // check if there is enough size in the storage
                if (AppUtils.parseSizeToBytes(AppUtils.formatBytes(AppUtils.getAvailableStorage()))
                        < AppUtils.parseSizeToBytes(list.getSize())) {
                    // Free space is formatted as a size string and parsed back, so both sides of
                    // the comparison go through parseSizeToBytes; too little space shows this
                    // dialog and stops.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                            getContext(), 2132083334);

                    builder.setTitle("Not Enough Storage");
                    builder.setMessage("There is not enough free space (" + AppUtils.formatBytes(AppUtils.getAvailableStorage()) + ") on Internal Storage. " +
                            "Required space (" + list.getSize() + ") Delete some files and try again.");
                    builder.setNegativeButton(
                            "OK", Preview::dismissStorageDialog);
                    builder.show();
                    return;
                }
                // If the "downloads" preference is on (it defaults to off) and there is no Wi-Fi,
                // the user chooses between downloading now and waiting for an unmetered network.
                if (androidx.preference.PreferenceManager.getDefaultSharedPreferences(
                        getContext()).getBoolean("downloads", false)
                        && !ConnectivityReceiver.isWifiConnected(getContext())) {
                    androidx.appcompat.app.AlertDialog.Builder builder
                            = new androidx.appcompat.app.AlertDialog.Builder(getContext(), 2132083334);
                    builder.setTitle("Waiting for WiFi");
                    builder.setMessage("This will download when you\'re connected to Wi-Fi.");
                    builder.setNegativeButton(
                            "Download Now", this::onWifiDownloadClick);
                    builder.setPositiveButton("OK", (dialogInterface, i) ->
                            onResumeQueueConfirmed(downloadOptions, dialogInterface, i));
                    builder.show();
                    return;
                }
                // Nothing is reported to the server here; the state change reaches it through
                // onDownloadsChanged while this page is started.
                downloadManager.resumeDownload(downloadRequest);
                // The label is a placeholder until onDownloadsChanged sets the real state.
                downloadButton.setText("please wait ...");
                return;
            // failed
            } else if (downloadManager.isInState(downloadRequest, STATE_FAILED)) {
                AppUtils.updateDownloadState(
                        getContext(), videoId, Integer.parseInt(userId), "Download.STATE_NONE", apiService);
                downloadManager.removeDownload(downloadRequest);
                downloadStore.deleteDownload(videoId);
                downloadButton.setText("Download");
            // queued
            } else if (downloadManager.isInState(downloadRequest, STATE_QUEUED)) {
                // A queued download is left as it is, apart from reporting the state and showing a
                // toast.
                AppUtils.updateDownloadState(
                        getContext(), videoId, Integer.parseInt(userId), "Download.STATE_QUEUED", apiService);
                Toast.makeText(
                        getContext(), "Download queued, please wait ...", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // check if there is enough size in the storage
                if (AppUtils.parseSizeToBytes(AppUtils.formatBytes(AppUtils.getAvailableStorage()))
                        < AppUtils.parseSizeToBytes(list.getSize())) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                            getContext(), 2132083334);

                    builder.setTitle("Not Enough Storage");
                    builder.setMessage("There is not enough free space (" + AppUtils.formatBytes(AppUtils.getAvailableStorage()) + ") on Internal Storage. " +
                            "Required space (" + list.getSize() + ") Delete some files and try again.");
                    builder.setNegativeButton(
                            "OK", Preview::dismissStorageRetryDialog);
                    builder.show();
                } else {
                    if (androidx.preference.PreferenceManager.getDefaultSharedPreferences(
                            getContext()).getBoolean("downloads", false)
                            && !ConnectivityReceiver.isWifiConnected(getContext())) {
                        androidx.appcompat.app.AlertDialog.Builder builder
                                = new androidx.appcompat.app.AlertDialog.Builder(getContext(), 2132083334);
                        builder.setTitle("Waiting for WiFi");
                        builder.setMessage("This will download when you\'re connected to Wi-Fi.");
                        builder.setNegativeButton(
                                "Download Now", (dialogInterface, i) ->
                                        onStartDownloadConfirmed(downloadOptions, dialogInterface, i));
                        builder.setPositiveButton("OK", (dialogInterface, i) ->
                                onQueueDownloadConfirmed(downloadOptions, dialogInterface, i));
                        builder.show();
                    } else {
                        // With enough space and no Wi-Fi wait, the download starts at once with
                        // the renderer options, and the server is told it is downloading.
                        AppUtils.updateDownloadState(
                                getContext(), videoId, Integer.parseInt(userId), "Download.STATE_DOWNLOADING", apiService);
                        downloadManager.startDownload(getActivity().getSupportFragmentManager(), downloadRequest,
                                downloadOptions);

                        downloadButton.setText("Please wait ...");
                    }
                }
                return;
            }
            // Reached only after the pause, remove and failed-reset paths; it resets the
            // right-hand icon to the download icon.
            Drawable download = downloadButton.getContext().getResources()
                    .getDrawable(2131231072);
            downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, download, null);
        } else {
            // Not entitled: navigates with the id, and an invalid action from the current
            // destination is ignored.
            try {
                Bundle args = new Bundle();
                args.putInt("v_id", videoId);
                androidx.navigation.Navigation.findNavController(
                        rootView).navigate(2131362667, args);
            } catch (IllegalArgumentException e) {
                // do nothing
            }
        }
    }

    private static void dismissStorageDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * For a stopped download held back by the Wi-Fi setting: reports RESTARTING, allows any
     * network and resumes.
     */
    private void onWifiDownloadClick(DialogInterface dialog, int which) {
        AppUtils.updateDownloadState(
                getContext(), videoId, Integer.parseInt(userId), "Download.STATE_RESTARTING",
                apiService);
        // Requirements are set on the manager, not passed with this request. "Download Now" uses
        // NETWORK, and the queue paths use NETWORK_UNMETERED.
        downloadManager.setRequirements(new Requirements(Requirements.NETWORK));
        downloadManager.resumeDownload(downloadRequest);
        downloadButton.setText("Please wait ...");
    }

    /**
     * Starts the download and then restricts the manager to unmetered networks, so it waits for
     * Wi-Fi; the button shows the waiting label and the queue icon.
     */
    private void onResumeQueueConfirmed(RenderersFactory downloadOptions, DialogInterface dialog, int which) {
        AppUtils.updateDownloadState(
                getContext(), videoId, Integer.parseInt(userId), "Download.STATE_QUEUED", apiService);
        downloadManager.startDownload(getActivity().getSupportFragmentManager(), downloadRequest,
                downloadOptions);
        downloadManager.setRequirements(new Requirements(Requirements.NETWORK_UNMETERED));
        downloadButton.setText("Waiting Wi-Fi to Download");
        Drawable queue = downloadButton.getContext().getResources()
                .getDrawable(2131231111);
        downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, queue, null);
        dialog.cancel();
    }

    /**
     * Package-private and static; a missing menu item counts as unchecked.
     */
    static boolean isItemChecked(MenuItem downloadOption) {
        return downloadOption != null && downloadOption.isChecked();
    }

    private static void dismissStorageRetryDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Same steps as onResumeQueueConfirmed, used for a download that had no state yet.
     */
    private void onQueueDownloadConfirmed(RenderersFactory downloadOptions, DialogInterface dialog, int which) {
        AppUtils.updateDownloadState(
                getContext(), videoId, Integer.parseInt(userId), "Download.STATE_QUEUED", apiService);
        downloadManager.startDownload(getActivity().getSupportFragmentManager(), downloadRequest,
                downloadOptions);
        downloadManager.setRequirements(new Requirements(Requirements.NETWORK_UNMETERED));
        downloadButton.setText("Waiting Wi-Fi to Download");
        Drawable queue = downloadButton.getContext().getResources()
                .getDrawable(2131231111);
        downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, null, queue, null);
        dialog.cancel();
    }

    /**
     * Lifts the network requirement before starting, so the new download can run on any
     * connection.
     */
    private void onStartDownloadConfirmed(RenderersFactory downloadOptions, DialogInterface dialog, int which) {
        AppUtils.updateDownloadState(
                getContext(), videoId, Integer.parseInt(userId), "Download.STATE_DOWNLOADING", apiService);
        downloadManager.setRequirements(new Requirements(Requirements.NETWORK));
        downloadManager.startDownload(getActivity().getSupportFragmentManager(), downloadRequest,
                downloadOptions);
        downloadButton.setText("Please wait ...");
    }

}
