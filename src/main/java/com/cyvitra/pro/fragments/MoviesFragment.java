/*
 * Builds the home screen from one landing reply. bindBanner fills the collapsing header and wires
 * its play, Watch Now and details actions, and each dashboard row becomes a Category shown through
 * a CategoryAdapter. Both play actions go through startPlayback. It opens a preview for an item
 * that is paid for when the user is not a subscriber; otherwise it casts to a connected session or
 * opens the in-app video screen. onCreateView sets everything up once per instance and keeps
 * rootView; offline it shows a no-internet layout instead. videoId, castSession, mediaInfo and
 * lastDuration are shared fields that each play or details action overwrites.
 */
package com.cyvitra.pro.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.downloads.CategoryAdapter;
import app.api.MovieService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.LoginSession;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Banner;
import com.cyvitra.pro.models.Category;
import com.cyvitra.pro.models.Dashboard;
import com.cyvitra.pro.models.Landing;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import network.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home screen. A single landing request fills both the banner and the category rows. Before
 * loading, onCreateView also runs an app version check and reads the cast session.
 */
public class MoviesFragment extends Fragment {


    /**
     * userId is the stored uid parsed to int, 0 when it is missing or not a number; lastDuration
     * is the resume position last passed to the cast controls.
     */
    private int lastDuration = 0, userId;
    /**
     * Installed version name; it stays null when getActivity is null or the package lookup fails.
     */
    private String currentVersion;
    Toolbar toolbar;
    Button retryButton;

    TextView retryText;
    ImageView retryIcon;

    private RecyclerView recyclerView;

    private MovieService movieService;
    private ProgressDialog progressDialog;
    private LoginSession session;


    private DatabaseHelper database;



    CoordinatorLayout coordinatorLayout;
    RelativeLayout contentLayout;
    AppBarLayout appBar;
    CollapsingToolbarLayout collapsingToolbar;

    LinearLayout detailsLayout;

    ImageView bannerImage;
    TextView bannerTitle, bannerDescription, watchNowButton, bannerVjLabel;
    FloatingActionButton playButton;
    View titleOverlay;

    ShimmerFrameLayout dashboardShimmer, bannerShimmer;

    /**
     * Starts at 11. startPlayback falls back to 11 when v_id is not a number, and openDetails
     * falls back to 0.
     */
    private int videoId = 11;

    private CastSession castSession;
    CastContext castContext;
    private MediaInfo mediaInfo;


    /**
     * Null until the first onCreateView; it then holds the first inflated layout, online or
     * offline, for the life of this instance.
     */
    private View rootView = null;

    /**
     * Whether the installed version name is below the latest one, comparing the dot-separated
     * numbers in turn: "1.9" is below "1.10", and "1.10" below "1.10.1" (a missing part counts as
     * 0). An unknown installed version is not taken as older.
     */
    static boolean isOlderVersion(String installed, String latest) {
        // latest is never read when installed is null, so a null pair also gives false. A part
        // that is not a whole number, such as "2-beta", makes parseInt throw NumberFormatException
        // to the caller.
        if (installed == null) return false;
        String[] a = installed.trim().split("\\."), b = latest.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int d = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
            // The first part that differs decides. Example: "2.3" against "2.3.0" compares 2 with
            // 2, 3 with 3, then 0 with 0, and returns false.
            if (d != 0) return d < 0;
        }
        return false;
    }

    /**
     * Everything the actions need is copied into forwardMap and the two flags; the lambdas capture
     * them, so each click uses the banner bound most recently.
     */
    private void bindBanner(Banner bannerItem) {

        // Use a local reference to get the category id for the current item.
        String playingUrl = bannerItem.getPlayingUrl();
        String catId = String.valueOf(bannerItem.getCategoryId());
        String desc = bannerItem.getDescription();
        String title = bannerItem.getVideoTitle();
        String videoId = String.valueOf(bannerItem.getId());
        String ldur = String.valueOf(bannerItem.getLdur());
        String catVJ = bannerItem.getVjname();
        String image = bannerItem.getThumbnail();
        // Boxed values; startPlayback unboxes them in its first condition, so a null flag throws
        // NullPointerException there.
        Boolean isSubscriber = bannerItem.getSubscriber();
        Boolean isPaidFor = bannerItem.getPaidFor();

        // The image loads only when AppUtils.isContextAlive accepts the context; the text fields
        // below are set either way.
        if (AppUtils.isContextAlive(getContext())) {

            com.bumptech.glide.Glide.with(getContext()).load(image).into(bannerImage);
        }
        bannerTitle.setText(title + " : ");
        bannerVjLabel.setText(catVJ);
        bannerDescription.setText(desc);

        // The keys must match the ones startPlayback reads, including the spelling catergory_id.
        HashMap<String, String> forwardMap = new HashMap<>();
        forwardMap.put("videotitle", title);
        forwardMap.put("v_id", videoId);
        forwardMap.put("ldur", ldur);
        forwardMap.put("vj", catVJ);
        forwardMap.put("catergory_id", catId);
        forwardMap.put("playingurl", playingUrl);
        forwardMap.put("thumbnail", image);



        // Makes the FAB visible once there is a banner to play.
        playButton.show();
        playButton.setOnClickListener(view -> { onPlayClicked(forwardMap, isSubscriber, isPaidFor, view); });

        watchNowButton.setOnClickListener(view -> { onWatchNowClicked(forwardMap, isSubscriber, isPaidFor, view); });
        watchNowButton.setText("Watch Now");

        // Uses the local videoId string, which hides the int field of the same name.
        detailsLayout.setOnClickListener(view -> { openDetails(videoId, view); });




        // The banner shimmer hides only after the header is filled; it stays on if no successful
        // landing reply arrives.
        bannerShimmer.stopShimmer();
        bannerShimmer.setVisibility(View.GONE);


    }

    /**
     * Casts getContext rather than getActivity, so the fragment's context must itself be an
     * AppCompatActivity.
     */
    private void setupToolbar(){
        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setTitle("");
        ((AppCompatActivity) getContext()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_icon);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Three outcomes. isSubscriber false with isPaidFor true opens clickPreview. Otherwise a
     * connected cast session gets the media. With no connected session, SingleVidFragment opens.
     * Example: isSubscriber true takes a playback path whatever isPaidFor is.
     */
    private void startPlayback(HashMap<String, String> forwardMap, Boolean isSubscriber, Boolean isPaidFor){
        if (!isSubscriber && isPaidFor) {
            try {
                Bundle previewBundle = new Bundle();
                try {
                    // A v_id that is not a number, or is missing, falls back to 11.
                    videoId = Integer.parseInt(forwardMap.get("v_id"));
                } catch (NumberFormatException e) {
                    videoId = 11;
                }
                previewBundle.putInt("v_id", videoId);
                // Looks up the controller from rootView rather than the clicked view; both sit in
                // the same navigation host.
                NavController previewController = Navigation.findNavController(rootView);
                previewController.navigate(R.id.clickPreview, previewBundle);
            } catch (IllegalArgumentException e) {
                // Handle navigation error to avoid crash
            }
        } else {
            castSession = castContext.getSessionManager().getCurrentCastSession(); // the session now, not at view creation
            if(castSession!=null && castSession.isConnected()){
                String extension = AppUtils.getFileExtension(forwardMap.get("playingurl"));
                // Only an extension equal to ".mp4" is sent as MP4; every other value, including
                // an empty one, is sent as DASH.
                String mimeType = extension.equals(".mp4")
                        ? "application/mp4"
                        : "application/dash+xml";
                try {
                    // ldur is parsed as a double and rounded, so "125.6" gives 126. A non-numeric
                    // ldur throws NumberFormatException into the catch below, and nothing is cast.
                    mediaInfo = AppUtils.buildCastMediaInfo(forwardMap.get("vj"), forwardMap.get("videotitle"), forwardMap.get("playingurl"), forwardMap.get("thumbnail"), Math.round(Double.parseDouble(forwardMap.get("ldur"))),  mimeType);
                    if (mediaInfo != null) {
                        try {
                            // The position is parsed again as an int: "125.6" passes the double
                            // parse above but fails here, so lastDuration becomes 0.
                            lastDuration = Integer.parseInt(forwardMap.get("ldur"));
                        } catch (NumberFormatException e) {
                            lastDuration = 0;
                        }
                        AppUtils.openExpandedControls(getContext(), mediaInfo, castSession, lastDuration, true);
                    }
                } catch (NumberFormatException e) {

                }
            }else {
                try {

                    Bundle mybundle = new Bundle();
                    // The title shown on the video screen is the video title joined to the vj
                    // name, e.g. "Title by Name".
                    mybundle.putString("video_title", forwardMap.get("videotitle") + " by " + forwardMap.get("vj"));
                    mybundle.putString("cat_id", forwardMap.get("catergory_id"));
                    mybundle.putString("video_uri", forwardMap.get("playingurl"));
                    mybundle.putString("video_id", forwardMap.get("v_id"));
                    mybundle.putString("last_dur", forwardMap.get("ldur"));
                    mybundle.putString("thumnail", forwardMap.get("thumbnail"));
                    // shouldStart is false, so the video screen receives the URI and last position
                    // without a request to start at once.
                    mybundle.putBoolean("shouldStart", false);
                    NavController controller = Navigation.findNavController(rootView);
                    controller.navigate(R.id.SingleVidFragment, mybundle);
                } catch (IllegalArgumentException e) {
                    // Handle navigation error to avoid crash
                }
            }
        }

    }

    /**
     * Sends the int userId parsed in onCreateView, so that assignment must run before this call.
     */
    private void loadDashboard() {

        movieService.getLanding(userId).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // Returns when the fragment is no longer attached, before getContext is used for
                // the toast.
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Dashboard~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only a successful reply is used; an error status shows no message and leaves
                // both shimmers running.
                if (response.isSuccessful()) {

                    Landing landingResponse = (Landing) response.body();

                    Banner bannerRes = landingResponse.getBanner();

                    // The banner is bound first; the rows follow from the same reply.
                    bindBanner(bannerRes);


                    List<Dashboard> dlist = landingResponse.getDashboard();

                    ArrayList<Category> listData = new ArrayList<>();
                    // Each dashboard entry becomes a Category with its id, name and movies, in
                    // reply order.
                    for (int x = 0; x < dlist.size(); x++) {
                        listData.add(new Category(dlist.get(x).getId(), dlist.get(x).getCategory(), dlist.get(x).getMovies()));
                    }


                    CategoryAdapter adapter = new CategoryAdapter(getContext(), listData, "dash_to_shows");

                    // A new adapter is made and set on every successful reply instead of
                    // refreshing an old one.
                    recyclerView.setAdapter(adapter);

                    // Stop shimmer animation and hide the layout properly
                    dashboardShimmer.stopShimmer();
                    dashboardShimmer.setVisibility(View.GONE);


                }
            }
        });
    }

    /**
     * Shows titleOverlay while the header is open and hides it when fully collapsed.
     * verticalOffset runs from 0 down to minus the scroll range. With a range of 300, an offset of
     * -300 sums to 0 and hides the overlay; a later offset such as -200 shows it again.
     * isCollapsed makes that happen once per collapse.
     */
    private void setupAppBarListener() {
        collapsingToolbar.setTitle("");  // empty by default
        appBar.setExpanded(true);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isCollapsed = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    // The range is read on the first callback only and cached; later layout
                    // changes do not update it.
                    scrollRange = appBarLayout.getTotalScrollRange();
                }

                if (scrollRange + verticalOffset == 0) {
                    // fully collapsed
                    titleOverlay.setVisibility(View.GONE);
                    isCollapsed = true;
                } else if (isCollapsed) {
                    // show only once when coming back up
                    collapsingToolbar.setTitle("");
                    titleOverlay.setVisibility(View.VISIBLE);
                    isCollapsed = false;
                }
            }
        });
    }

    /**
     * Play and Watch Now lead to the same startPlayback call; the clicked view is not passed on.
     */
    private void onPlayClicked(HashMap<String, String> forwardMap, Boolean isSubscriber, Boolean isPaidFor, View view) {
        startPlayback(forwardMap, isSubscriber, isPaidFor);
    }

    private void onWatchNowClicked(HashMap<String, String> forwardMap, Boolean isSubscriber, Boolean isPaidFor, View view) {
        startPlayback(forwardMap, isSubscriber, isPaidFor);
    }

    /**
     * Stores the parsed id in the videoId field, 0 when it is not a number, then opens
     * movieDetailFragment with it. An IllegalArgumentException from navigation is caught and
     * nothing happens.
     */
    private void openDetails(String videoId, View view) {
        try {
            Bundle mybundle = new Bundle();
            try {
                this.videoId = Integer.parseInt(videoId);
            } catch (NumberFormatException e) {
                this.videoId = 0;
            }
            mybundle.putInt("v_id", this.videoId);
            NavController controller = Navigation.findNavController(view);
            controller.navigate(R.id.movieDetailFragment, mybundle);
        } catch (IllegalArgumentException e) {
            // Handle navigation error to avoid crash
        }
    }

    /**
     * Opens the store page first, then closes the dialog, which cannot be dismissed any other way.
     */
    private void onUpdateClicked(DialogInterface dialog, int id) {
        AppUtils.openPlayStore(getContext());
        dialog.cancel();
    }

    /**
     * Reloads this destination only when a connection is present; offline it shows a toast and
     * stays.
     */
    private void navigateOnRetryText(View view) {
        if (ConnectivityReceiver.isConnected(getContext())) {
            NavController controller = Navigation.findNavController(view);
            controller.navigate(R.id.moviesFragment, null);
        } else {
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same check and target as navigateOnRetryText, for the icon.
     */
    private void navigateOnRetryIcon(View view) {
        if (ConnectivityReceiver.isConnected(getContext())) {
            NavController controller = Navigation.findNavController(view);
            controller.navigate(R.id.moviesFragment, null);
        } else {
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows a toast, then opens categoryFragment through its action with cat_id 4, the "My
     * downloads" title and type "dload".
     */
    private void openMyDownloads(View view){
        Toast.makeText(getContext(), "Loading downloads ...", Toast.LENGTH_SHORT).show();
        Bundle bundle = new Bundle();
        bundle.putInt("cat_id", 4);
        bundle.putString("category", "My downloads");
        bundle.putString("type", "dload"); // Using 'type' to indicate download mode

        NavController controller = Navigation.findNavController(view);
        controller.navigate(R.id.action_moviesFragment_to_categoryFragment, bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call on this instance builds and loads the screen; the else branch reuses
        // the view.
        if (rootView == null) {

            // Connectivity is checked once here; the chosen layout stays for this instance.
            if (ConnectivityReceiver.isConnected(getContext())) {

                rootView = inflater.inflate(R.layout.fragment_movies, container, false);
                recyclerView = rootView.findViewById(R.id.rv_categories);
                dashboardShimmer = rootView.findViewById(R.id.ShimmeringDash);
                toolbar = rootView.findViewById(R.id.movies_toolbar);
                bannerShimmer = rootView.findViewById(R.id.bannerShimmer);
                contentLayout = rootView.findViewById(R.id.main_content_layout);

                appBar = rootView.findViewById(R.id.app_bar);
                collapsingToolbar = rootView.findViewById(R.id.collapsingToolbar);
                coordinatorLayout = rootView.findViewById(R.id.coordinator);

                bannerImage = rootView.findViewById(R.id.banner_image);
                bannerTitle = rootView.findViewById(R.id.banner_title);
                titleOverlay = rootView.findViewById(R.id.title_overlay);
                bannerVjLabel = rootView.findViewById(R.id.banner_vj_label);
                bannerDescription = rootView.findViewById(R.id.banner_description);
                watchNowButton = rootView.findViewById(R.id.watch_now_button);
                detailsLayout = rootView.findViewById(R.id.details_layout);



                // movieService must exist before loadDashboard runs at the end of this branch.
                movieService = ServiceLocator.getClient(getContext()).create(MovieService.class);


                playButton = rootView.findViewById(R.id.fab);


                database = new DatabaseHelper(getContext());

                session = new LoginSession(getContext());
                // When not logged in, or when no uid is stored, AppUtils.logout runs, but setup
                // continues and the dashboard is still requested.
                if (session.isLoggedIn() && database.getUser().get("uid")!=null){

                }else {
                    AppUtils.logout(getContext());
                }

                HashMap<String, String> user = database.getUser();
                try {
                    // parseInt also throws NumberFormatException for a missing uid, so both cases
                    // give userId 0.
                    userId = Integer.parseInt(user.get("uid"));
                } catch (NumberFormatException e) {
                    userId = 0;
                }

                // The version lookup is skipped without an activity, and a failed lookup only
                // prints the trace; either way currentVersion stays null and the check below
                // returns false.
                if(getActivity() != null) {
                    try {
                        PackageInfo pInfo;
                        pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                        currentVersion = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Versions compare part by part. A missing or empty config version falls back
                // to the installed one, so the comparison is equal and no dialog appears. For
                // example, installed "2.3" against config "2.4" shows the dialog.
                String latestVersion;
                if (database.getConfig().get("app_version")!=null && !database.getConfig().get("app_version").isEmpty()){
                    latestVersion = database.getConfig().get("app_version");
                }else {
                    latestVersion = currentVersion;
                }

                if (isOlderVersion(currentVersion, latestVersion)) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                    // When the dialog shows, app_version is always the non-empty config value,
                    // because the fallback to currentVersion makes the versions equal.
                    builder.setTitle("New version " + database.getConfig().get("app_version") + " is available!");
                    builder.setMessage("Flickwave recommends that you update to the latest version.");
                    // With cancelling turned off, the update button is the only way to close the
                    // dialog.
                    builder.setCancelable(false);
                    // Update
                    builder.setPositiveButton("UPDATE CURRENT VERSION", (dialog, id) -> {
                        onUpdateClicked(dialog, id);
                    });
                    builder.show();
                }



                progressDialog = new ProgressDialog(getContext());
                progressDialog.setCancelable(false);

                ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
                ((AppCompatActivity) getContext()).getSupportActionBar().setTitle("");
                ((AppCompatActivity) getContext()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_icon);
                ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                // NOTE: Notice I'm not using a title at all.
                setupAppBarListener();

                //CAST
                castContext = CastContext.getSharedInstance(getContext());
                // The session is read here and again by each startPlayback, so a session started
                // later is used too.
                castSession = castContext.getSessionManager().getCurrentCastSession();


                // Rows are stacked vertically, one category per row.
                RecyclerView.LayoutManager categoryLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(categoryLayoutManager);
                // Turns off nested scroll dispatch from this RecyclerView to its parents.
                recyclerView.setNestedScrollingEnabled(false);


                // Runs last, after the list, shimmers and banner views it fills have been found.
                loadDashboard();

            } else {

                // Offline: the retry text and icon reload this screen, and the button opens
                // downloads.
                rootView = inflater.inflate(R.layout.fragment_no_internet, container, false);
                toolbar = rootView.findViewById(R.id.toolbar_noInternet);
                retryButton = rootView.findViewById(R.id.btn_retry);
                retryIcon = rootView.findViewById(R.id.internet_ic);
                retryText = rootView.findViewById(R.id.internet_msg);
                retryText.setText(Html.fromHtml(getString(R.string.tap_to_try)));
                setupToolbar();

                retryText.setOnClickListener(this::navigateOnRetryText);
                retryIcon.setOnClickListener(this::navigateOnRetryIcon);

                retryButton.setOnClickListener(view ->{
                    openMyDownloads(view);
                });
            }
        } else {
            // The view already exists; reuse it and just detach it from its old parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // Removing the cached view from its previous parent lets the new container attach it.
            if (parent != null)
                parent.removeView(rootView);
        }

        return rootView;
    }



    /**
     * rootView is assigned on every path of onCreateView, so it is non-null here whenever it has run.
     */
    @Override
    public void onDestroyView() {

        // Detach the cached rootView so it can be attached again on the next inflation
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }








}
