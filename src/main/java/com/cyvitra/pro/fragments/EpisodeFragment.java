/*
 * Shows one page at a time of the user's saved or downloaded videos, with each row marked by its
 * download state and expired downloads removed. When the device is connected, a page comes from
 * the movie service; otherwise it comes from the local database. Both paths share the paging
 * fields (page, lastId, loaded, loading, lastPage), fill the same adapter and hide the shimmer
 * placeholder when done. While the fragment is started, download manager callbacks keep row states
 * current. Long presses or play taps build a selection in a contextual action mode, whose remove
 * action deletes the chosen rows from the adapter.
 */
package com.cyvitra.pro.fragments;

import androidx.media3.common.MediaItem;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.MovieService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.LoginSession;
import app.downloads.DownloadAdapter;
import listeners.PaginationScrollListener;
import network.ServiceLocator;
import downloads.DownloadHelper;
import downloads.DownloadManager;
import downloads.MediaSourceFactory;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Download;
import com.cyvitra.pro.models.Item;
import com.cyvitra.pro.service.MunoDownloadService;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import retrofit2.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.media3.exoplayer.offline.DownloadService;

import static androidx.media3.exoplayer.offline.Download.*;

/**
 * Serves as the download manager's listener and the adapter's row action listener; both kinds of
 * callback work on itemList, the list handed to the adapter.
 */
public class EpisodeFragment extends Fragment implements DownloadManager.Listener, DownloadAdapter.ItemActionListener {

    /**
     * Page count starting at 1. loadMoreItems raises it before each further load, and any value
     * above 1 makes a load first remove the previous page's loading footer.
     */
    private int page = 1;
    /**
     * Set once a page returns fewer than 10 rows, returns no rows, or page reaches maxPage; the
     * scroll listener then stops asking for more.
     */
    private boolean lastPage = false;
    /**
     * Upper bound on pages: while page is below it, each filled page gets a loading footer
     * appended.
     */
    private int maxPage = 1000;
    /**
     * True from the moment the scroll listener asks for a page until that page is handled or the
     * request fails, so scrolling can't start a second load meanwhile.
     */
    private boolean loading = false;
    /**
     * Rows of the most recently loaded page, held here so that rows without a download can be
     * removed before the page is appended to the adapter.
     */
    List items;
    private DatabaseHelper database;
    private RecyclerView recyclerView;
    Toolbar toolbar;
    TextView emptyText;
    ImageView emptyImage;
    RelativeLayout emptyLayout;
    private ShimmerFrameLayout shimmerLayout;
    private static int expiryHours = 24;
    /**
     * Guard so a load handles its rows only once: it is cleared before each further load and set
     * as soon as the rows arrive.
     */
    Boolean loaded;
    String category, type, versionName;
    int catId;
    private LoginSession sessionManager;
    String mimeType, userId;
    private MovieService movieService;
    /**
     * Backing list handed to the adapter; the click and state handlers read rows from it by
     * position.
     */
    private List itemList;
    private DownloadAdapter adapter;
    /**
     * Kept across view recreation so onCreateView builds the list and loads the first page only
     * the first time.
     */
    private android.view.View rootView = null;
    DownloadManager downloadManager;
    Boolean isNotification = false;
    /**
     * Paging cursor: the id of the last row of the newest page, sent with the next request as the
     * point to continue after; 0 asks for the first page.
     */
    int lastId = 0;
    CoordinatorLayout coordinatorLayout;
    String extraQuery = "";

    public EpisodeFragment() {
        // loaded starts false so the first load handles its rows.
        loaded = false;
    }

    int unusedCounter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built, and the first page loaded, only when no view is cached; otherwise the
        // cached view is reused with its list and scroll listener as they were.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.content_video_list, container, false);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            emptyLayout = rootView.findViewById(R.id.empty_layout);
            emptyText = rootView.findViewById(R.id.emptyText);
            emptyImage = rootView.findViewById(R.id.emptyImage);
            coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);

            // Created before the adapter, which receives this same list.
            itemList = new ArrayList<>();
            movieService = ServiceLocator.getClient(getContext()).create(MovieService.class);
            database = new DatabaseHelper(getContext());
            sessionManager = new LoginSession(getContext());
            // Without a logged-in session or a stored uid the user is logged out; userId is then
            // null and no page is loaded further down.
            if (!sessionManager.isLoggedIn() || database.getUser().get("uid") == null) {
                AppUtils.logout(getContext());
            }
            try {

                // The installed version name; if it can't be read, versionName stays null.
                PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                versionName = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The installed version is compared with the config's app_version. When that config
            // value is missing or empty, the installed version is compared with itself instead.
            if (MoviesFragment.isOlderVersion(versionName, database.getConfig().get("app_version") != null && !database.getConfig().get("app_version").isEmpty() ? database.getConfig().get("app_version") : versionName)) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.AlertDialogCustom);

                builder.setTitle("New version " + database.getConfig().get("app_version") + " is available!");

                builder.setMessage("Cyvitra recommends that you update to the latest version.");
                // Not cancelable, so the update button is the only way out; it opens the store and
                // then cancels the dialog.
                builder.setCancelable(false);
                builder.setPositiveButton("UPDATE CURRENT VERSION", (dialog, which) -> onUpdateClick(dialog, which));

                builder.show();
            }

            userId = database.getUser().get("uid");
            android.os.Bundle bundle = getArguments();
            if (bundle != null) {
                // The arguments choose the list. Without arguments, catId is 1, type is "p", and
                // the title depends on connectivity at this moment.
                catId = bundle.getInt("cat_id", 1);
                category = bundle.getString("category");
                type = bundle.getString("type");
                isNotification = bundle.getBoolean("is_notification", false);
            } else {
                catId = 1;
                category = ConnectivityReceiver.isConnected(getContext()) ? "Saved" : "My downloads";
                type = "p";
            }
            // A notification list switches type to "notes_order", which both load methods pass on
            // with the category and user.
            if (this.isNotification) {
                extraQuery = "&notes_order=" + this.isNotification;
                type = "notes_order";
            }

            this.toolbar = rootView.findViewById(R.id.toolbar);
            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            // The adapter shares itemList, and this fragment receives its row taps and long
            // presses.
            adapter = new DownloadAdapter(getContext(), itemList, this, getActivity().getSupportFragmentManager());
            recyclerView.setAdapter(adapter);
            // Created before any row can be selected, since a selection starts the action mode
            // with this callback.
            actionModeCallback = new ActionModeCallback();

            shimmerLayout = rootView.findViewById(R.id.shimmer_view_container);

            setupToolbar();

            downloadManager = DownloadHelper.getDownloadManager(getContext());
            try {
                // DownloadService.start throws IllegalStateException when the app may not start a
                // background service; the download service is then started as a foreground service
                // instead.
                DownloadService.start(getContext(), MunoDownloadService.class);
            } catch (IllegalStateException e) {
                DownloadService.startForeground(getContext(), MunoDownloadService.class);
            }
            // Connectivity is checked on each load, so later pages can come from a different
            // source than the first one. After the logout above there is no user to load for.
            if (userId == null) return rootView;
            // Each load returns this.lastId as the field stands at its return. The offline load
            // has already set the field by then. The remote reply arrives later and sets the field
            // itself, so after a remote call this assignment writes back the value the field
            // already had.
            lastId = ConnectivityReceiver.isConnected(getContext()) ? fetchRemoteItems(lastId, false) : loadOfflineItems(lastId, false);
            recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
                @Override
                public boolean isLastPage() {
                    return lastPage;
                }

                @Override
                public boolean isLoading() {
                    return loading;
                }

                @Override
                protected void loadMoreItems() {
                    // loading is set first so the listener asks for no second page while this one
                    // is in flight; loaded is cleared so the arriving rows are handled.
                    loading = true;
                    page += 1;
                    loaded = false;
                    lastId = ConnectivityReceiver.isConnected(getContext()) ? fetchRemoteItems(lastId, true) : loadOfflineItems(lastId, true);
                }
            });
        } else {
            android.view.ViewGroup parent = (android.view.ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }


    /**
     * Requests the page after lastId for this type, category and user. Rows are handled in the
     * callback on the main thread after this method has returned, so the value returned is the
     * cursor before this page.
     */
    private int fetchRemoteItems(int lastId, Boolean isPaging) {
        // Integer.valueOf(userId) needs userId to be a number string; onCreateView returns before
        // any load when it is null.
        movieService.getItems(this.type, this.catId, Integer.valueOf(userId), lastId).enqueue(new retrofit2.Callback() {
            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                // A failure after the fragment has left its activity would need getContext() for
                // the toast, so it is dropped.
                if (!isAdded()) return;

                android.widget.Toast.makeText(getContext(), "Lists ~ Network or unexpected exception occurred ", android.widget.Toast.LENGTH_SHORT).show();
                // The page can be asked for again, and the shimmer stops as after a reply.
                loading = false;
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(android.view.View.GONE);

            }


            @Override
            public void onResponse(retrofit2.Call call, Response response) {
                if (!isAdded()) return; // left the screen: the rows below need its context
                // An error reply is handled as a failed request.
                if (!response.isSuccessful()) onFailure(call, null);
                if (response.isSuccessful()) {
                    if (!loaded) {
                        items = (List) response.body();
                        loaded = true;
                        int pageSize = items.size(); // before rows without a download are removed
                        if (!items.isEmpty()) {
                            recyclerView.setVisibility(android.view.View.VISIBLE);
                            emptyLayout.setVisibility(android.view.View.GONE);
                            // The last row's id becomes the cursor for the next page. It is read
                            // before rows are removed, so a last row that is later dropped still
                            // sets it.
                            Item lastItem = (Item) items.get(items.size() - 1);
                            EpisodeFragment.this.lastId = lastItem.getId();
                            // Each row is checked against its local download record. Rows with a
                            // record take its state and are checked for expiry; rows without one
                            // are set to none.
                            for (int j = 0; j < items.size(); j++) {
                                // The stream type comes from the url's extension: "clip.mp4" gives
                                // "application/mp4", and anything else, such as "clip.mpd", is
                                // treated as DASH.
                                if (AppUtils.getFileExtension(((Item) items.get(j)).getPlayingurl()).equals(".mp4")) {
                                    mimeType = "application/mp4";
                                } else {
                                    mimeType = "application/dash+xml";
                                }

                                // When the row's vid is 11, a fixed stream address replaces its
                                // playing url. This media item is what the download manager is
                                // told to remove if the download has expired.
                                MediaItem mediaSource = MediaSourceFactory.create(getContext(), Uri.parse(((Item) items.get(j)).getVid() == 11 ? "https://bitmovin-a.akamaihd.net/content/sintel/sintel.mpd" : ((Item) items.get(j)).getPlayingurl()), mimeType);
                                // The local download is looked up by the row's id here, while the
                                // offline load looks it up by vid.
                                Download download = database.getDownloadByVid(((Item) items.get(j)).getId(), false, false, ((Item) items.get(j)).getSeries_code());
                                if (download != null) {
                                    String downloadState = download.getState();
                                    ((Item) items.get(j)).setState(downloadState);
                                    // For every row that has a record, the local state is passed
                                    // with the row id, the user and the movie service to
                                    // AppUtils.updateDownloadState.
                                    AppUtils.updateDownloadState(getContext(), ((Item) items.get(j)).getId(), Integer.parseInt(userId), downloadState, movieService);
                                    // States are kept as strings such as
                                    // "Download.STATE_COMPLETED", not as the media3 int constants.
                                    if (downloadState.equals("Download.STATE_COMPLETED")) {
                                        // remove expired downloads and label the ones that expire soon
                                        int days = (database.getConfig().get("download_expiry") != null && !database.getConfig().get("download_expiry").isEmpty()) ? Integer.parseInt(database.getConfig().get("download_expiry")) : 5;
                                        // The expiry is the download record's timestamp plus days,
                                        // where days comes from the config's download_expiry, or
                                        // is 5 when that value is missing or empty.
                                        // Timestamp.valueOf needs the record's timestamp in
                                        // yyyy-mm-dd hh:mm:ss form and throws
                                        // IllegalArgumentException otherwise.
                                        long daysBetween = AppUtils.daysBetween(((Item) items.get(j)).getTimestamp(), AppUtils.addDays(java.sql.Timestamp.valueOf(database.getDownloadByVid(((Item) items.get(j)).getId(), false, false, ((Item) items.get(j)).getSeries_code()).getTimestamp()), days).toString());

                                        // A result below 1 counts as expired: the record and the
                                        // manager entry are removed, the state is passed on as
                                        // none, and a result of -3 shows "Expired 3 days ago". A
                                        // result of 1 shows "Expires in 1 day", 2 shows "Expires
                                        // in 2 days", and 3 or more leaves the duration unchanged.
                                        if (daysBetween < 1) {
                                            database.deleteDownload(((Item) items.get(j)).getId());
                                            ((Item) items.get(j)).setState("Download.STATE_NONE");
                                            AppUtils.updateDownloadState(getContext(), ((Item) items.get(j)).getId(), Integer.parseInt(userId), "Download.STATE_NONE", movieService);
                                            downloadManager.removeDownload(mediaSource);
                                            ((Item) items.get(j)).setDuration("Expired " + Math.abs(daysBetween) + (Math.abs(daysBetween) > 1 ? " days ago" : " day ago"));
                                        } else if (daysBetween <= 2) {
                                            ((Item) items.get(j)).setDuration("Expires in " + daysBetween + (daysBetween > 1 ? " days" : " day"));
                                        }
                                    }
                                } else {
                                    ((Item) items.get(j)).setState("Download.STATE_NONE");
                                    // Rows of type "download" without a local record are dropped
                                    // from the page; other rows stay in the page with state none.
                                    if (((Item) items.get(j)).getType().equals("download")) {
                                        AppUtils.updateDownloadState(getContext(), ((Item) items.get(j)).getId(), Integer.parseInt(userId), "Download.STATE_NONE", movieService);
                                        // j-- keeps the loop on the row that moves into this
                                        // index. For example, removing index 2 of 5 rows makes the
                                        // old index 3 the next row checked.
                                        items.remove(j--);
                                        adapter.notifyDataSetChanged();
                                    }
                                    expiryHours = 168;
                                }
                            }

                            // From the second page on, the footer added after the previous page is
                            // removed before the new rows go after it.
                            if (page != 1) adapter.removeLoadingItem();
                            adapter.addItems(items);
                            // Once page reaches maxPage, no footer is added and paging ends.
                            if (page < maxPage) adapter.addLoadingItem();
                            else lastPage = true;
                            loading = false;
                            // pageSize counts the rows the reply held, so a full page of 10 keeps
                            // paging even if some rows were dropped above. Fewer than 10 means no
                            // more pages, and the footer just added is taken away again.
                            if (pageSize < 10) {
                                adapter.removeLoadingItem();
                                lastPage = true;
                                loading = false;
                            }
                        } else {
                            // An empty page ends paging. On the first load it also replaces the
                            // list with the empty layout.
                            if (page != 1) adapter.removeLoadingItem();
                            lastPage = true;
                            loading = false;
                            if (!isPaging) {
                                emptyLayout.setVisibility(android.view.View.VISIBLE);
                                // The message depends on the list: type "dload" gives the
                                // downloads text, catId 17 the history text, and anything else the
                                // my-list text.
                                emptyText.setText(type.equals("dload") ? "You haven't downloaded anything yet, \n Find Something to Download." : (catId == 17) ? "No history found." : "To keep track of the movies that you want to watch, just tap watch Add Mylist icon.");
                                emptyImage.setImageResource(type.equals("dload") ? R.drawable.ic_vector_empty_download : R.drawable.ic_vector_empty_mylist_download);

                                emptyLayout.setOnClickListener(v -> {
                                    try {
                                        android.os.Bundle bundle = new android.os.Bundle();
                                        bundle.putInt("cat_id", 4);
                                        bundle.putString("category", "Latest on Cyvitra");
                                        bundle.putString("type", "p");
                                        // navigate throws IllegalArgumentException when the action
                                        // can't be reached from the current destination; the catch
                                        // then makes the tap do nothing.
                                        androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_downloads_latestlist_fragment, bundle);
                                    } catch (IllegalArgumentException ex) {
                                    }

                                });

                                recyclerView.setVisibility(android.view.View.GONE);
                            }

                        }
                    }

                    // Runs for every successful reply, including one that arrives when loaded was
                    // already set and its rows were skipped.
                    adapter.notifyDataSetChanged();
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(android.view.View.GONE);

                }

            }
        });

        return this.lastId;
    }

    /**
     * Opens the store page, then closes the non-cancelable update dialog.
     */
    private void onUpdateClick(DialogInterface dialog, int which) {
        AppUtils.openPlayStore(getContext());
        dialog.cancel();
    }

    /**
     * Builds a page from the local download list after lastId. It returns with this.lastId already
     * set to the page's last id; the parameter shadows that field.
     */
    private int loadOfflineItems(int lastId, Boolean isPaging) {
        Gson gson = new Gson();
        // The database rows are sent through Gson to JSON and back, turning them into Item objects
        // matched by field name.
        String json = gson.toJson(database.getDownloadList(lastId, type, catId, userId));

        if (!loaded) {
            items = gson.fromJson(json, new com.google.gson.reflect.TypeToken<List<Item>>() {
            }.getType());
            loaded = true;
            int pageSize = items.size(); // before rows without a download are removed
            if (!items.isEmpty()) {
                recyclerView.setVisibility(android.view.View.VISIBLE);
                emptyLayout.setVisibility(android.view.View.GONE);
                Item lastItem = (Item) items.get(items.size() - 1);
                this.lastId = lastItem.getId();
                for (int j = 0; j < items.size(); j++) {
                    // Same extension rule as the remote path: ".mp4" gives mp4, and anything else
                    // is treated as DASH.
                    mimeType = AppUtils.getFileExtension(((Item) items.get(j)).getPlayingurl()).equals(".mp4") ? "application/mp4" : "application/dash+xml";
                    // Unlike the remote path, the playing url is always used here, whatever the
                    // vid.
                    MediaItem mediaSource = MediaSourceFactory.create(getContext(), Uri.parse(((Item) items.get(j)).getPlayingurl()), mimeType);
                    // The first matching state in this order wins: downloading, completed, failed,
                    // stopped, removing, restarting, queued. A media item in none of these states
                    // counts as having no download.
                    if (downloadManager.isInState(mediaSource, STATE_DOWNLOADING)) {
                        ((Item) items.get(j)).setState("Download.STATE_DOWNLOADING");
                    } else if (downloadManager.isInState(mediaSource, STATE_COMPLETED)) {

                        ((Item) items.get(j)).setState("Download.STATE_COMPLETED");
                        // Only completed downloads that have a local record, looked up by vid, are
                        // checked for expiry.
                        if (database.getDownloadByVid(((Item) items.get(j)).getVid(), false, false, ((Item) items.get(j)).getSeries_code()) != null) {

                            // remove expired downloads and label the ones that expire soon
                            int days = (database.getConfig().get("download_expiry") != null && !database.getConfig().get("download_expiry").isEmpty()) ? Integer.parseInt(database.getConfig().get("download_expiry")) : 5;
                            // Here the expiry is measured from the current time, formatted as
                            // yyyy-MM-dd-HH:mm.ss, where the remote path uses the row's timestamp.
                            // The limit, the removal and the labels follow the same rules as the
                            // remote path.
                            long daysBetween = AppUtils.daysBetween(new SimpleDateFormat("yyyy-MM-dd-HH:mm.ss").format(new Date()), AppUtils.addDays(java.sql.Timestamp.valueOf(database.getDownloadByVid(((Item) items.get(j)).getVid(), false, false, ((Item) items.get(j)).getSeries_code()).getTimestamp()), days).toString());
                            if (daysBetween < 1) {
                                database.deleteDownload(((Item) items.get(j)).getVid());
                                ((Item) items.get(j)).setState("Download.STATE_NONE");
                                // Offline, the cleared state is passed on only if a connection has
                                // come back in the meantime.
                                if (ConnectivityReceiver.isConnected(getContext())) {
                                    AppUtils.updateDownloadState(getContext(), ((Item) items.get(j)).getVid(), Integer.parseInt(userId), "Download.STATE_NONE", movieService);
                                }
                                downloadManager.removeDownload(mediaSource);
                                ((Item) items.get(j)).setDuration("Expired " + Math.abs(daysBetween) + (Math.abs(daysBetween) > 1 ? " days ago" : " day ago"));
                            } else if (daysBetween <= 2) {
                                ((Item) items.get(j)).setDuration("Expires in " + daysBetween + (daysBetween > 1 ? " days" : " day"));
                            }
                        }
                    } else if (downloadManager.isInState(mediaSource, STATE_FAILED)) {
                        ((Item) items.get(j)).setState("Download.STATE_FAILED");
                    } else if (downloadManager.isInState(mediaSource, STATE_STOPPED)) {
                        ((Item) items.get(j)).setState("Download.STATE_STOPPED");
                    } else if (downloadManager.isInState(mediaSource, STATE_REMOVING)) {
                        ((Item) items.get(j)).setState("Download.STATE_REMOVING");
                    } else if (downloadManager.isInState(mediaSource, STATE_RESTARTING)) {
                        ((Item) items.get(j)).setState("Download.STATE_RESTARTING");
                    } else if (downloadManager.isInState(mediaSource, STATE_QUEUED)) {
                        ((Item) items.get(j)).setState("Download.STATE_QUEUED");
                    } else {
                        ((Item) items.get(j)).setState("Download.STATE_NONE");
                        // Any row the manager doesn't know loses its local record. Rows of type
                        // "download" are also dropped from the page, with j-- keeping the index as
                        // in the remote path.
                        database.deleteDownload(((Item) items.get(j)).getVid());
                        if (((Item) items.get(j)).getType().equals("download")) {
                            items.remove(j--);
                            adapter.notifyDataSetChanged();
                        }
                        expiryHours = 168;
                    }
                }

                // The footer and last-page handling match the remote path, again with pageSize
                // taken before any row was dropped.
                if (page != 1) adapter.removeLoadingItem();
                adapter.addItems(items);
                if (page < maxPage) adapter.addLoadingItem();
                else lastPage = true;
                loading = false;
                if (pageSize < 10) {
                    adapter.removeLoadingItem();
                    lastPage = true;
                    loading = false;
                }
            } else {
                // An empty page ends paging and, on the first load only, shows the empty layout.
                if (page != 1) adapter.removeLoadingItem();
                lastPage = true;
                loading = false;
                if (!isPaging) {
                    emptyLayout.setVisibility(android.view.View.VISIBLE);
                    emptyText.setText(type.equals("dload") ? "You haven't downloaded anything yet, \n Find Something to Download." : (catId == 17) ? "No history found." : "To keep track of the movies that you want to watch, just tap watch Add Mylist icon.");
                    emptyImage.setImageResource(type.equals("dload") ? R.drawable.ic_vector_empty_download : R.drawable.ic_vector_empty_mylist_download);

                    emptyLayout.setOnClickListener(v -> {
                        try {
                            android.os.Bundle bundle = new android.os.Bundle();
                            bundle.putInt("cat_id", 4);
                            bundle.putString("category", "Latest on Cyvitra");
                            bundle.putString("type", "p");
                            androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_downloads_latestlist_fragment, bundle);
                        } catch (IllegalArgumentException ex) {
                        }

                    });

                    recyclerView.setVisibility(android.view.View.GONE);
                }
            }
        }

        adapter.notifyDataSetChanged();
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(android.view.View.GONE);

        // Returns the cursor just set, so the caller's assignment keeps it.
        return this.lastId;
    }

    @Override
    public void onDestroyView() {
        // The cached rootView is detached here so the next onCreateView can return it, since a
        // view that still has a parent can't be added to a new one.
        android.view.ViewGroup parent = (android.view.ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The shimmer is paused with the fragment and restarted in onResume.
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerLayout.startShimmer();
    }

    @Override
    public void onStart() {
        // The listener added here is removed in onStop, so the manager keeps no reference to this
        // fragment after onStop.
        downloadManager.addListener(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        downloadManager.removeListener(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binds the toolbar to navigation, then sets both the action bar title and the current
        // destination's label to the category chosen in onCreateView.
        androidx.navigation.NavController navController = androidx.navigation.Navigation.findNavController(view);
        androidx.navigation.ui.AppBarConfiguration appBarConfiguration = new androidx.navigation.ui.AppBarConfiguration.Builder(navController.getGraph()).build();
        androidx.navigation.ui.NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(category);
        androidx.navigation.Navigation.findNavController(view).getCurrentDestination().setLabel(category);
    }

    @Override
    public void onItemPlayClick(int position) {
        // A play tap selects rather than plays: it opens the action mode if needed and toggles the
        // row.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getContext()).startSupportActionMode(actionModeCallback);
        }
        updateActionTitle(position);
    }

    @Override
    public void onItemInfoClick(int position) {
        // While any row is selected, a tap only toggles selection. Otherwise it opens a screen
        // chosen by category, type, state and connectivity.
        if (adapter.getSelectedCount() > 0) {
            toggleSelection(position);
        } else {
            Item item = (Item) itemList.get(position);

            // Rows in category "5" are series: episodes open like single videos, and other rows
            // open their episode list.
            if (item.getCategory_id().equals("5")) {
                if (item.getType().equals("episodes")) {
                    try {
                        // A completed download plays, unless the item is paid and the user is not
                        // a subscriber, in which case the subscribe screen opens instead.
                        if (item.getState().equals("Download.STATE_COMPLETED")) {
                            if (!item.getSubscriber() && item.getPaid()) {
                                android.os.Bundle bundle = new android.os.Bundle();
                                bundle.putInt("v_id", item.getId());
                                androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_downloads_to_subscribe_fragment, bundle);
                            } else {
                                android.os.Bundle bundle = new android.os.Bundle();
                                bundle.putString("video_title", item.getTitle() + " by " + item.getVj());
                                bundle.putString("cat_id", item.getCategory_id());
                                // When the row's id is 11, a fixed stream address replaces the
                                // playing url.
                                bundle.putString("video_uri", item.getId() == 11 ? "https://bitmovin-a.akamaihd.net/content/sintel/sintel.mpd" : item.getPlayingurl());
                                // Online the row's id is passed, offline its vid.
                                bundle.putString("video_id", String.valueOf(ConnectivityReceiver.isConnected(getContext()) ? item.getId() : item.getVid()));
                                bundle.putString("last_dur", item.getLdur());
                                bundle.putString("thumnail", item.getImage());
                                androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_downloads_to_video_fragment, bundle);
                            }

                        } else {
                            // A row that isn't fully downloaded opens the info screen for its id
                            // when online, or the video list when offline.
                            if (ConnectivityReceiver.isConnected(getContext())) {
                                android.os.Bundle bundle = new android.os.Bundle();
                                bundle.putInt("v_id", item.getId());
                                androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_downloads_to_info_fragment, bundle);
                            } else {
                                androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_go_to_videolist_fragment, null);
                            }
                        }
                    } catch (IllegalArgumentException ex) {
                    }
                } else {
                    try {
                        android.os.Bundle bundle = new android.os.Bundle();
                        // Online, the episode list is keyed by the row id; offline, by its series
                        // code parsed as an int.
                        bundle.putInt("cat_id", ConnectivityReceiver.isConnected(getContext()) ? item.getId() : Integer.parseInt(item.getSeries_code()));
                        // Digits and hyphens are stripped from the title, so "Season 2-3" becomes
                        // "Season " before " by " and the vj are added.
                        bundle.putString("category", item.getTitle().replaceAll("[0-9-]", "") + " by " + item.getVj());
                        bundle.putString("type", "eps");
                        bundle.putBoolean("is_notification", item.getType().equals("notification"));
                        androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_downloads_videolist_fragment, bundle);
                    } catch (IllegalArgumentException ex) {
                    }
                }

            } else {
                // Rows in other categories open only if they have a state, and then follow the
                // same rules as episodes.
                if (item.getState() != null) {
                    try {
                        if (item.getState().equals("Download.STATE_COMPLETED")) {
                            if (!item.getSubscriber() && item.getPaid()) {
                                android.os.Bundle bundle = new android.os.Bundle();
                                bundle.putInt("v_id", item.getId());
                                androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_downloads_to_subscribe_fragment, bundle);
                            } else {
                                android.os.Bundle bundle = new android.os.Bundle();
                                bundle.putString("video_title", item.getTitle() + " by " + item.getVj());
                                bundle.putString("cat_id", item.getCategory_id());
                                bundle.putString("video_uri", item.getId() == 11 ? "https://bitmovin-a.akamaihd.net/content/sintel/sintel.mpd" : item.getPlayingurl());
                                bundle.putString("video_id", String.valueOf(ConnectivityReceiver.isConnected(getContext()) ? item.getId() : item.getVid()));
                                bundle.putString("last_dur", item.getLdur());
                                bundle.putString("thumnail", item.getImage());
                                androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_downloads_to_video_fragment, bundle);
                            }

                        } else {
                            if (ConnectivityReceiver.isConnected(getContext())) {
                                android.os.Bundle bundle = new android.os.Bundle();
                                bundle.putInt("v_id", item.getId());
                                androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_downloads_to_info_fragment, bundle);
                            } else {
                                androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_go_to_videolist_fragment, null);
                            }

                        }
                    } catch (IllegalArgumentException ex) {
                    }
                }
            }
        }

    }

    @Override
    public void onItemLongClick(int position) {
        // A long press toggles selection, opening the action mode first if needed.
        toggleSelection(position);
    }


    /**
     * Created in onCreateView. actionMode is null whenever no contextual bar is shown.
     */
    private ActionModeCallback actionModeCallback;
    private ActionMode actionMode;


    /**
     * Toggling list item selection by
     * passing position of it
     *
     * @param position int
     */
    private void toggleSelection(int position) {
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getContext()).startSupportActionMode(actionModeCallback);
        }
        updateActionTitle(position);
    }

    /**
     * delete selected items by
     * iterating all the selected items
     */
    private void deleteSelected() {
        // Selection mode is left first. The selected positions are then read and their rows
        // removed from the last listed to the first, so with positions in ascending order each
        // removal leaves the positions still to come unchanged.
        adapter.exitSelectionMode();
        List<Integer> selectedItemPositions = adapter.getSelectedIds();
        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
            adapter.removeItem(selectedItemPositions.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * managing action bar item click when list item is in
     * selected state
     */
    private class ActionModeCallback implements ActionMode.Callback {


        private void exitSelectionMode() {
            adapter.exitSelectionMode();
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.action_mode_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the action mode that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                // The remove action deletes the selection, then closes the mode, which in turn
                // runs onDestroyActionMode.
                case R.id.remove:
                    // delete all the selected items
                    deleteSelected();
                    mode.finish();
                    return true;
                default:
                    return false;
            }
        }


        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // actionMode is cleared so the next selection opens a new mode. Leaving selection mode
            // is posted to the list's message queue, so it runs after the current pass.
            adapter.enterSelectionMode();
            actionMode = null;
            recyclerView.post(() -> exitSelectionMode());
        }
    }

    /**
     * @param position int
     */
    private void updateActionTitle(int position) {
        // Toggles the row, then either closes the mode when nothing is left selected or shows the
        // count as the title, such as "3" for three rows. actionMode must already be set when this
        // runs, which both callers ensure.
        adapter.toggleSelection(position);
        int count = adapter.getSelectedCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * setup toolbar
     */
    private void setupToolbar() {
        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setTitle(category);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    @Override
    public void onDownloadsChanged() {
        try {
            // On any change the whole download index is walked: each download is matched to a
            // local record by its request uri, and matching rows are relabelled by that record's
            // vid.
            androidx.media3.exoplayer.offline.DownloadCursor downloadCursor = DownloadHelper.getOfflineDownloadManager(getContext()).getDownloadIndex().getDownloads();
            while (downloadCursor.moveToNext()) {
                androidx.media3.exoplayer.offline.Download download = downloadCursor.getDownload();
                Download localDownload = database.getDownloadByUrl(String.valueOf(download.request.uri));
                if (localDownload != null) {
                    long id = localDownload.getVid();
                    // Completed and failed exclude each other. The other states are checked
                    // independently. Removing and restarting get no label here.
                    if (download.state == STATE_COMPLETED) updateItemState(id, "Download.STATE_COMPLETED");
                    else if (download.state == STATE_FAILED) updateItemState(id, "Download.STATE_FAILED");
                    // Queued, downloading and stopped each get their own check, even after
                    // completed or failed has matched.
                    if (download.state == STATE_QUEUED) updateItemState(id, "Download.STATE_QUEUED");
                    if (download.state == STATE_DOWNLOADING) updateItemState(id, "Download.STATE_DOWNLOADING");
                    if (download.state == STATE_STOPPED) updateItemState(id, "Download.STATE_STOPPED");
                }
            }
            // The list is refreshed once after all downloads are walked. If reading the index
            // throws IOException, it is swallowed and no refresh happens.
            adapter.notifyDataSetChanged();
        } catch (IOException ioException) {
        }
    }

    private void updateItemState(Long id, String state) {
        // Rows are matched by the adapter's item id when online and by the itemList row's vid when
        // offline. id is unboxed for ==, so values are compared, and every matching row is
        // updated, not only the first.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ((ConnectivityReceiver.isConnected(getContext()) ? adapter.getItemId(i) : ((Item) itemList.get(i)).getVid()) == id) {
                adapter.updateItemState(i, state);
            }
        }
    }
}
