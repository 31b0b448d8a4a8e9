/*
 * Lists a signed-in user's saved or downloaded items in a paged RecyclerView, loaded from the
 * server when the device is connected and from the local database when it is not. Each loaded page
 * is checked against local download records or the download manager: every row gets a state
 * string, completed downloads past the configured number of days are removed, and rows of type
 * "download" with no record or state are dropped. The fields dataLoaded, page, lastId, loadingMore
 * and reachedEnd are shared between the two load methods and the scroll listener, and together
 * they drive paging. Long presses start a contextual action mode for multi-select deletion. While
 * the fragment is started, download manager callbacks refresh the state of matching rows.
 */
package com.cyvitra.pro.fragments;

import androidx.media3.common.MediaItem;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Download;
import com.cyvitra.pro.models.Item;
import com.cyvitra.pro.service.MunoDownloadService;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import retrofit2.Response;

import app.downloads.DownloadAdapter;
import app.api.MovieService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.LoginSession;
import downloads.DownloadHelper;
import downloads.DownloadManager;
import downloads.MediaSourceFactory;
import listeners.PaginationScrollListener;
import network.ServiceLocator;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.media3.exoplayer.offline.DownloadService;

import static androidx.media3.exoplayer.offline.Download.*;

/**
 * Acts as the adapter's item listener and as the download manager's listener. Loaded pages are
 * appended to listItems, the list the adapter displays.
 */
public class ShowsFragment extends Fragment implements DownloadAdapter.ItemActionListener, DownloadManager.Listener {

    /**
     * Static, so every instance shares one value; the load methods set it to 168 when a row has no
     * download record or state.
     */
    private static int retentionHours = 24;
    String mimeType;
    private ShimmerFrameLayout shimmerLayout;
    RelativeLayout emptyStateLayout;
    TextView emptyMessageView;
    ImageView emptyIconView;
    /**
     * Each load method processes a page only while this is false and sets it to true afterwards;
     * loadMoreItems resets it before asking for the next page.
     */
    Boolean dataLoaded = false;
    DownloadManager downloadManager;
    String type, categoryTitle, currentVersion, userId;
    /**
     * Holds the most recent page as loaded, before it is appended to the adapter.
     */
    List items;
    int categoryId, counter = 0;
    Boolean isNotification = false;
    Toolbar toolbar;
    /**
     * Id of the last item in the most recent page; it is passed to the next request as the paging
     * cursor.
     */
    int lastId = 0;
    CoordinatorLayout coordinatorLayout;
    String extraQuery = "";
    /**
     * Shared with the adapter, so adapter positions index straight into it in onItemInfoClick and
     * updateItemState.
     */
    private List listItems;
    private MovieService movieService;
    private DownloadAdapter adapter;
    private LoginSession session;
    private DatabaseHelper database;
    private RecyclerView recyclerView;
    private ActionModeCallback actionModeCallback;
    private ActionMode actionMode;
    /**
     * Starts at 1; any page above 1 means the previous page left a loading footer that must be
     * removed first.
     */
    private int page = 1;
    /**
     * Once true, the scroll listener reports the last page and stops asking for more.
     */
    private boolean reachedEnd = false;
    private int maxPage = 1000;
    /**
     * True from the moment loadMoreItems runs until a page or a failure is handled, so the scroll
     * listener does not start a second request.
     */
    private boolean loadingMore = false;

    /**
     * Kept across view recreation, so the layout is inflated and the first page loaded only once
     * per fragment instance.
     */
    private View rootView = null;

    /**
     * The first selection starts the action mode, and each call then toggles one position. The
     * host must be an AppCompatActivity, or the cast throws.
     */
    private void setSelection(final int index) {
        if (actionMode == null) {
            this.actionMode = ((AppCompatActivity) getContext()).startSupportActionMode(actionModeCallback);
        }
        updateSelection(index);
    }

    /**
     * Drives the contextual bar that appears while rows are selected. Ending it in any way clears
     * the adapter's selection.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(2131689477, menu);
            // Returning true lets the action mode start with the inflated menu.
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the lokadet item is handled here; returning false for any other item leaves
            // that click unhandled.
            if (item.getItemId() == R.id.lokadet) {
                deleteSelected();
                // Finishing runs onDestroyActionMode, which clears the selection and resets
                // actionMode.
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework that invalidate() left the menu unchanged.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.clearSelections();
            // Setting this to null makes the next long press start a fresh action mode instead of
            // reusing a finished one.
            actionMode = null;
            // The adapter leaves selection mode on a later main-thread pass rather than inside
            // this callback.
            recyclerView.post(this::exitSelectionMode);
        }

        private void exitSelectionMode() {
            adapter.exitSelectionMode();
        }
    }


    /**
     * Leaves selection mode and removes every selected entry, then redraws the whole list.
     */
    private void deleteSelected() {
        adapter.exitSelectionMode();
        List selected = adapter.getSelectedIds();
        // Entries are removed from last to first. When the ids are ascending positions, no removal
        // shifts a position that is still waiting to be removed.
        for (int i = selected.size() - 1; i >= 0; i--) {
            adapter.removeItem((Integer) selected.get(i));
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Enqueues an asynchronous request and returns this.lastId at once, before any reply arrives;
     * the callback updates the field itself when the page comes in. isPaging only controls whether
     * an empty reply shows the empty-state view.
     */
    private int loadOnlineItems(int lastId, Boolean isPaging) {
        // userId must be numeric; a null or non-numeric uid makes Integer.valueOf throw before the
        // request is sent.
        movieService.getItems(type, categoryId, Integer.valueOf(userId), lastId).enqueue(new retrofit2.Callback<List<Item>>() {
            @Override
            public void onResponse(retrofit2.Call<List<Item>> call, Response<List<Item>> response) {
                if (!isAdded()) return; // left the screen: the entries below need its context
                if (!response.isSuccessful()) {
                    onFailure(call, null); // an error reply is handled as a failed request
                    return;
                }

                // A reply that arrives while dataLoaded is true skips this block and only
                // refreshes the list and hides the shimmer below.
                if (!dataLoaded) {
                    ShowsFragment.this.items = response.body();
                    dataLoaded = true;
                    int pageSize = ShowsFragment.this.items.size(); // before entries are dropped below
                    if (!ShowsFragment.this.items.isEmpty()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyStateLayout.setVisibility(View.GONE);
                        // The cursor is taken from the page as the server sent it, before any rows
                        // are dropped, so dropped rows still count as fetched.
                        Item lastItem = (Item) ShowsFragment.this.items.get(ShowsFragment.this.items.size() - 1);
                        ShowsFragment.this.lastId = lastItem.getId();
                        for (int i = 0; i < ShowsFragment.this.items.size(); i++) {
                            // A ".mp4" extension maps to "application/mp4"; every other extension
                            // is treated as DASH.
                            mimeType = AppUtils.getFileExtension(((Item) ShowsFragment.this.items.get(i)).getPlayingurl()).equals(".mp4") ? "application/mp4" : "application/dash+xml";
                            // The MediaItem is built only so that an expired download can be
                            // removed from the download manager.
                            final MediaItem mediaSource = MediaSourceFactory.create(getContext(), Uri.parse(((Item) ShowsFragment.this.items.get(i)).getVid() == 11 ? "https://bitmovin-a.akamaihd.net/content/sintel/sintel.mpd" : ((Item) ShowsFragment.this.items.get(i)).getPlayingurl()), mimeType);
                            // In this path the local record is looked up by the item's id and
                            // series code.
                            Download download = database.getDownloadByVid(((Item) ShowsFragment.this.items.get(i)).getId(), false, false, ((Item) ShowsFragment.this.items.get(i)).getSeries_code());
                            if (download != null) {
                                String downloadState = download.getState();
                                ((Item) ShowsFragment.this.items.get(i)).setState(downloadState);
                                // The local state is copied onto the row and reported to the
                                // server for this user.
                                AppUtils.updateDownloadState(getContext(), ((Item) ShowsFragment.this.items.get(i)).getId(), Integer.parseInt(userId), downloadState, ShowsFragment.this.movieService);
                                if (downloadState.equals("Download.STATE_COMPLETED")) {
                                    // Defaults to 5 days. A non-empty download_expiry config value
                                    // overrides it, and a non-numeric value throws
                                    // NumberFormatException.
                                    int expiryDays = 5;
                                    if (database.getConfig().get("download_expiry") != null && !database.getConfig().get("download_expiry").isEmpty()) {
                                        expiryDays = Integer.parseInt(database.getConfig().get("download_expiry"));
                                    }
                                    // The result is compared with the deadline, which is the
                                    // record's timestamp plus expiryDays. For example, a result of
                                    // 2 gives "Expires in 2 days", 1 gives "Expires in 1 day", -3
                                    // gives "Expired 3 days ago", and 3 or more leaves the
                                    // duration text unchanged.
                                    long daysLeft = AppUtils.daysBetween(((Item) ShowsFragment.this.items.get(i)).getTimestamp(), AppUtils.addDays(Timestamp.valueOf(database.getDownloadByVid(((Item) ShowsFragment.this.items.get(i)).getId(), false, false, ((Item) ShowsFragment.this.items.get(i)).getSeries_code()).getTimestamp()), expiryDays).toString());
                                    // An expired download is removed in three places: the local
                                    // record, the server-side state and the download manager.
                                    if (daysLeft < 1) {
                                        database.deleteDownload(((Item) ShowsFragment.this.items.get(i)).getId());
                                        ((Item) ShowsFragment.this.items.get(i)).setState("Download.STATE_NONE");
                                        AppUtils.updateDownloadState(getContext(), ((Item) ShowsFragment.this.items.get(i)).getId(), Integer.parseInt(userId), "Download.STATE_NONE", ShowsFragment.this.movieService);
                                        downloadManager.removeDownload(mediaSource);
                                        ((Item) ShowsFragment.this.items.get(i)).setDuration("Expired " + Math.abs(daysLeft) + (Math.abs(daysLeft) > 1 ? " days ago" : " day ago"));
                                    } else if (daysLeft <= 2) {
                                        ((Item) ShowsFragment.this.items.get(i)).setDuration("Expires in " + daysLeft + (daysLeft > 1 ? " days" : " day"));
                                    }
                                }
                            } else {
                                ((Item) ShowsFragment.this.items.get(i)).setState("Download.STATE_NONE");
                                // Only rows of type "download" are dropped. Decrementing i keeps
                                // the next row, which shifts into this index, from being skipped.
                                if (((Item) ShowsFragment.this.items.get(i)).getType().equals("download")) {
                                    AppUtils.updateDownloadState(getContext(), ((Item) ShowsFragment.this.items.get(i)).getId(), Integer.parseInt(userId), "Download.STATE_NONE", ShowsFragment.this.movieService);
                                    ShowsFragment.this.items.remove(i);
                                    i--;
                                    adapter.notifyDataSetChanged();
                                }
                                retentionHours = 168;
                            }
                        }
                        // From page 2 onward, the footer left by the previous page is removed
                        // before new rows are appended.
                        if (page != 1) {
                            adapter.removeLoadingItem();
                        }
                        adapter.addItems(ShowsFragment.this.items);
                        // A footer is added while more pages may follow; at maxPage, paging ends
                        // instead.
                        if (page < maxPage) {
                            adapter.addLoadingItem();
                        } else {
                            reachedEnd = true;
                        }
                        loadingMore = false;
                        // A page of fewer than 10 items is taken as the last one, which undoes the
                        // footer added above. The count is taken before entries without a download
                        // record were dropped, so those removals alone do not end paging.
                        if (pageSize < 10) {
                            adapter.removeLoadingItem();
                            reachedEnd = true;
                            loadingMore = false;
                        }
                    } else {
                        // An empty page ends paging whether or not it is the first.
                        if (page != 1) {
                            adapter.removeLoadingItem();
                        }
                        reachedEnd = true;
                        loadingMore = false;
                        // The empty-state view appears only on the first load; an empty later page
                        // just removes the footer and stops.
                        if (!isPaging) {
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            // The type "dload" selects the downloads message, and otherwise
                            // category 17 selects the history message. Every other case gets the
                            // list message.
                            emptyMessageView.setText(ShowsFragment.this.type.equals("dload")
                                    ? "You haven't downloaded anything yet, \n Find Something to Download."
                                    : ShowsFragment.this.categoryId == 17
                                    ? "No history found."
                                    : "To keep track of the movies that you want to watch, just tap watch Add Mylist icon.");
                            // The icon follows the same "dload" test as the message.
                            emptyIconView.setImageResource(ShowsFragment.this.type.equals("dload") ? 2131231085 : 2131231069);
                            // Tapping the empty state opens category 4 with type "p", the same
                            // destination as openLatestCategory.
                            emptyStateLayout.setOnClickListener(v -> {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("cat_id", 4);
                                    bundle.putString("category", "Latest on Streamly");
                                    bundle.putString("type", "p");
                                    androidx.navigation.Navigation.findNavController(getView())
                                            .navigate(R.id.messages_frag, bundle);
                                } catch (IllegalArgumentException e) {
                                    // Ignore navigation errors
                                }
                            });
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }
                // Runs for every successful reply, including one ignored because dataLoaded was
                // already true.
                adapter.notifyDataSetChanged();
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
            // A failed request is shown, the page can be asked for again, and the shimmer stops as
            // after a reply.
            @Override
            public void onFailure(retrofit2.Call<List<Item>> call, Throwable t) {
                if (!isAdded()) return;
                android.widget.Toast.makeText(getContext(), "Lists ~ Network or unexpected exception occurred ", android.widget.Toast.LENGTH_SHORT).show();
                loadingMore = false;
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
        });
        return this.lastId;
    }

    /**
     * Works synchronously: it reads one page from the local database, annotates each row from the
     * download manager's state, appends the rows, and returns the updated cursor.
     */
    private int loadOfflineItems(int lastId, Boolean isPaging) {
        // A Gson round trip turns the database rows into Item objects by matching field names.
        String responseData = new Gson().toJson(database.getDownloadList(lastId, type, categoryId, userId));
        if (!dataLoaded) {
            items = new Gson().fromJson(responseData, new TypeToken<List<Item>>() {
            }.getType());
            dataLoaded = true;
            int pageSize = items.size(); // before entries are dropped below
            if (!items.isEmpty()) {

                recyclerView.setVisibility(View.VISIBLE);
                emptyStateLayout.setVisibility(View.GONE);
                // As in the online path, the cursor comes from the last row before any rows are
                // dropped.
                Item lastItem = (Item) items.get(items.size() - 1);
                this.lastId = lastItem.getId();
                for (int i = 0; i < items.size(); i++) {
                    mimeType = AppUtils.getFileExtension(((Item) items.get(i)).getPlayingurl()).equals(".mp4") ? "application/mp4" : "application/dash+xml";
                    // The MediaItem is used to ask the download manager for this URL's state. The
                    // first state in the chain below that matches is the one written.
                    final MediaItem mediaSource = MediaSourceFactory.create(getContext(), Uri.parse(((Item) items.get(i)).getPlayingurl()), mimeType);

                    // Only a completed download is checked for expiry.
                    if (downloadManager.isInState(mediaSource, STATE_DOWNLOADING)) {
                        ((Item) items.get(i)).setState("Download.STATE_DOWNLOADING");
                    } else if (downloadManager.isInState(mediaSource, STATE_COMPLETED)) {
                        ((Item) items.get(i)).setState("Download.STATE_COMPLETED");
                        // Here the record is looked up by vid, where the online path uses id.
                        Download download = database.getDownloadByVid(((Item) items.get(i)).getVid(), false, false, ((Item) items.get(i)).getSeries_code());
                        if (download != null) {
                            int expiryDays = 5;
                            if (database.getConfig().get("download_expiry") != null && !database.getConfig().get("download_expiry").isEmpty()) {
                                expiryDays = Integer.parseInt(database.getConfig().get("download_expiry"));
                            }
                            // Days are counted from the current time, formatted as
                            // "yyyy-MM-dd-HH:mm.ss", to the record's timestamp plus expiryDays.
                            // The thresholds below are the same as in the online path.
                            long daysLeft = AppUtils.daysBetween(new SimpleDateFormat("yyyy-MM-dd-HH:mm.ss").format(new Date()), AppUtils.addDays(Timestamp.valueOf(database.getDownloadByVid(((Item) items.get(i)).getVid(), false, false, ((Item) items.get(i)).getSeries_code()).getTimestamp()), expiryDays).toString());
                            if (daysLeft < 1) {
                                database.deleteDownload(((Item) items.get(i)).getVid());
                                ((Item) items.get(i)).setState("Download.STATE_NONE");
                                // The server is told only when a connection exists; the local
                                // record and the manager's download are removed either way.
                                if (ConnectivityReceiver.isConnected(getContext())) {
                                    AppUtils.updateDownloadState(getContext(), ((Item) items.get(i)).getVid(), Integer.parseInt(userId),  "Download.STATE_NONE", movieService);
                                }
                                downloadManager.removeDownload(mediaSource);
                                ((Item) items.get(i)).setDuration("Expired " + Math.abs(daysLeft) + (Math.abs(daysLeft) > 1 ? " days ago" : " day ago"));
                            } else if (daysLeft <= 2) {
                                ((Item) items.get(i)).setDuration("Expires in " + daysLeft + (daysLeft > 1 ? " days" : " day"));
                            }
                        }
                    } else if (downloadManager.isInState(mediaSource, STATE_FAILED)) {
                        ((Item) items.get(i)).setState("Download.STATE_FAILED");
                    } else if (downloadManager.isInState(mediaSource, STATE_STOPPED)) {
                        ((Item) items.get(i)).setState("Download.STATE_STOPPED");
                    } else if (downloadManager.isInState(mediaSource, STATE_REMOVING)) {
                        ((Item) items.get(i)).setState("Download.STATE_REMOVING");
                    } else if (downloadManager.isInState(mediaSource, STATE_RESTARTING)) {
                        ((Item) items.get(i)).setState("Download.STATE_RESTARTING");
                    } else if (downloadManager.isInState(mediaSource, STATE_QUEUED)) {
                        ((Item) items.get(i)).setState("Download.STATE_QUEUED");
                    } else {
                        ((Item) items.get(i)).setState("Download.STATE_NONE");
                        // With no manager state, the local record is deleted for every such row,
                        // but only rows of type "download" are dropped from the page.
                        database.deleteDownload(((Item) items.get(i)).getVid());
                        if (((Item) items.get(i)).getType().equals("download")) {
                            items.remove(i);
                            i--;
                            adapter.notifyDataSetChanged();
                        }
                        retentionHours = 168;
                    }
                }
                if (page != 1) {
                    adapter.removeLoadingItem();
                }
                adapter.addItems(items);
                if (page < maxPage) {
                    adapter.addLoadingItem();
                } else {
                    reachedEnd = true;
                }
                loadingMore = false;
                // Applies the same short-page rule as the online path, with the count taken before
                // rows were dropped.
                if (pageSize < 10) {
                    adapter.removeLoadingItem();
                    reachedEnd = true;
                    loadingMore = false;
                }
            } else {
                if (page != 1) {
                    adapter.removeLoadingItem();
                }
                reachedEnd = true;
                loadingMore = false;
                // The empty-state view appears only on the first load, as in the online path.
                if (!isPaging) {
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    emptyMessageView.setText(type.equals("dload")
                            ? "You haven't downloaded anything yet, \n Find Something to Download."
                            : categoryId == 17
                            ? "No history found."
                            : "To keep track of the movies that you want to watch, just tap watch Add Mylist icon.");
                    emptyIconView.setImageResource(type.equals("dload") ? 2131231085 : 2131231069);
                    // The tap opens the same destination as the online empty state.
                    emptyStateLayout.setOnClickListener(v -> openLatestCategory(v));
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
        // The list is refreshed and the shimmer stopped on every call, even when dataLoaded was
        // already true.
        adapter.notifyDataSetChanged();
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        return this.lastId;
    }

    /**
     * The view argument is not read. A navigation IllegalArgumentException is swallowed, leaving
     * the user on this screen.
     */
    private void openLatestCategory(View v) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("cat_id", 4);
            bundle.putString("category", "Latest on Streamly");
            bundle.putString("type", "p");
            androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.messages_frag, bundle);
        } catch (IllegalArgumentException e) {
            // Ignore navigation errors
        }
    }

    /**
     * The update dialog is not cancelable by the user, so this button is the only way it closes;
     * cancel() dismisses it after the store is opened.
     */
    private void openAppStore(DialogInterface dialog, int which) {
        AppUtils.openPlayStore(getContext());
        dialog.cancel();
    }

    /**
     * Needs a live actionMode. When the selection count drops to 0, the mode is finished, which
     * runs onDestroyActionMode. Otherwise the count becomes the bar's title and invalidate() asks
     * onPrepareActionMode to refresh the menu.
     */
    private void updateSelection(int position) {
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
     * Needs toolbar to be assigned and the context to be an AppCompatActivity; onCreateView calls
     * this only after findViewById has set the toolbar.
     */
    private void setupToolbar() {
        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setTitle(categoryTitle);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view and loads data; later calls reuse rootView in the
        // else branch.
        if (rootView == null) {
            rootView = inflater.inflate(2131558521, container, false);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            emptyStateLayout = rootView.findViewById(R.id.lkjfhsa);
            emptyMessageView = rootView.findViewById(R.id.asdcdsncs);
            emptyIconView = rootView.findViewById(R.id.kvjsa);
            coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
            listItems = new ArrayList();
            // The service, database and session are created before the login check, which reads
            // from the database.
            movieService = ServiceLocator.getClient(getContext()).create(MovieService.class);
            database = new DatabaseHelper(getContext());
            session = new LoginSession(getContext());
            // Redirects when there is no session or no stored uid. The screen is still built
            // below, but without a uid nothing is loaded.
            if (!session.isLoggedIn() || database.getUser().get("uid") == null) {
                AppUtils.logout(getContext());
            }
            try {
                if (getContext() != null) {
                    // Stays null if the context is missing or the package lookup fails.
                    currentVersion = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // versionName and the app_version config value compare part by part. For example,
            // "2.4" against "2.5" shows the dialog. With no config value the version is compared
            // with itself, so no dialog appears.
            if (MoviesFragment.isOlderVersion(currentVersion, (database.getConfig().get("app_version") != null && !database.getConfig().get("app_version").isEmpty()) ? database.getConfig().get("app_version") : currentVersion)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 2132083334);
                builder.setTitle("New version " + database.getConfig().get("app_version") + " is available!");
                builder.setMessage("Streamly recommends that you update to the latest version.");
                // Not cancelable, so the user can close the dialog only through the update button.
                builder.setCancelable(false);
                builder.setPositiveButton("UPDATE CURRENT VERSION", (dialog, which) -> openAppStore(dialog, which));
                builder.show();
            }
            // Read after the logout check and may be null; the early return below depends on that.
            userId = database.getUser().get("uid");
            Bundle bundle = getArguments();
            // Without arguments, the screen falls back to category 1 with type "p". The title is
            // "Saved" when online and "My downloads" when offline.
            if (bundle != null) {
                categoryId = bundle.getInt("cat_id", 1);
                categoryTitle = bundle.getString("category");
                type = bundle.getString("type");
                isNotification = bundle.getBoolean("is_notification", false);
            } else {
                categoryId = 1;
                categoryTitle = ConnectivityReceiver.isConnected(getContext()) ? "Saved" : "My downloads";
                type = "p";
            }
            // The notification flag replaces the request type with "notes_order" and sets
            // extraQuery to "&notes_order=true".
            if (isNotification) {
                extraQuery = "&notes_order=" + isNotification;
                type = "notes_order";
            }
            toolbar = rootView.findViewById(R.id.toolbar);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            // The adapter receives listItems itself, so rows appended by the load methods reach
            // the list that the click handlers index. getActivity() must be non-null here.
            adapter = new DownloadAdapter(getContext(), ShowsFragment.this.listItems, this, getActivity().getSupportFragmentManager());
            recyclerView.setAdapter(adapter);
            actionModeCallback = new ActionModeCallback();
            shimmerLayout = rootView.findViewById(R.id.shimmer_view_container);
            ShowsFragment.this.setupToolbar();
            // Assigned here, before onStart registers this fragment as its listener.
            downloadManager = DownloadHelper.getDownloadManager(getContext());
            // Starting a service from the background can throw IllegalStateException on newer
            // Android versions; in that case the service is started in the foreground instead.
            try {
                DownloadService.start(getContext(), MunoDownloadService.class);
            } catch (IllegalStateException e) {
                DownloadService.startForeground(getContext(), MunoDownloadService.class);
            }
            if (userId == null) return rootView; // logged out above: no user to load the list for
            // The online or offline path is chosen from connectivity at the time of each call, so
            // the first page and later pages can come from different sources.
            this.lastId = ConnectivityReceiver.isConnected(getContext()) ? loadOnlineItems(this.lastId, false) : loadOfflineItems(this.lastId, false);
            // isLastPage and isLoading report the flags that the load methods set.
            recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
                @Override
                public boolean isLastPage() {
                    return reachedEnd;
                }

                @Override
                public boolean isLoading() {
                    return loadingMore;
                }

                @Override
                protected void loadMoreItems() {
                    // Sets loadingMore first to block repeat triggers, moves page past 1 so the
                    // old footer is removed, and clears dataLoaded so the new page is processed.
                    loadingMore = true;
                    page += 1;
                    dataLoaded = false;
                    lastId = ConnectivityReceiver.isConnected(getContext()) ? loadOnlineItems(lastId, true) : loadOfflineItems(lastId, true);
                }
            });
        } else {
            // A view can have only one parent, so the kept rootView is detached from its old
            // container before it is returned again.
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches rootView but keeps it, so the next onCreateView can reattach the same view and
        // its loaded data.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The shimmer stops while the fragment is paused and restarts in onResume; the load
        // methods also stop and hide it once a page is handled.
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
        // Registered here and removed in onStop. Keep the two paired so state callbacks stop
        // when the fragment is no longer shown.
        downloadManager.addListener(this);
        super.onStart();
    }

    @Override
    public void onItemLongClick(int position) {
        // A long press starts or extends multi-selection.
        setSelection(position);
    }

    @Override
    public void onStop() {
        downloadManager.removeListener(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is connected to the NavController, and then both the destination label and
        // the action bar title are set to categoryTitle.
        androidx.navigation.NavController navController = androidx.navigation.Navigation.findNavController(view);
        androidx.navigation.ui.AppBarConfiguration appBarConfiguration = new androidx.navigation.ui.AppBarConfiguration.Builder(navController.getGraph()).build();
        androidx.navigation.ui.NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);
        navController.getCurrentDestination().setLabel(this.categoryTitle);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(this.categoryTitle);
    }

    /**
     * While any row is selected, a tap toggles that row instead of opening it. Otherwise the route
     * depends on the row's category, type, download state and access flags.
     */
    @Override
    public void onItemInfoClick(int position) {
        if (adapter.getSelectedCount() > 0) {
            setSelection(position);
            return;
        }
        // position must index listItems; the catch below covers only IllegalArgumentException.
        Item item = (Item) this.listItems.get(position);
        try {
            // In category "5", "episodes" rows follow the playback route and every other type
            // opens the series list.
            if (item.getCategory_id().equals("5")) {
                if (item.getType().equals("episodes")) {
                    if (item.getState().equals("Download.STATE_COMPLETED")) {
                        // A completed download plays when the user is a subscriber or the item is
                        // not paid; otherwise the content screen opens.
                        if (item.getSubscriber() || !item.getPaid()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("video_title", item.getTitle() + " by " + item.getVj());
                            bundle.putString("cat_id", item.getCategory_id());
                            bundle.putString("video_uri", item.getId() != 11 ? item.getPlayingurl() : "https://bitmovin-a.akamaihd.net/content/sintel/sintel.mpd");
                            // The id sent matches the source of the list: id when online and vid
                            // when offline.
                            bundle.putString("video_id", String.valueOf(ConnectivityReceiver.isConnected(getContext()) ? item.getId() : item.getVid()));
                            bundle.putString("last_dur", item.getLdur());
                            bundle.putString("thumnail", item.getImage());
                            androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.watch_frag, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("v_id", item.getId());
                            androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.content_frag, bundle);
                        }
                    } else {
                        // An episode that is not completed opens the download screen when online,
                        // and the details screen without arguments when offline.
                        if (ConnectivityReceiver.isConnected(getContext())) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("v_id", item.getId());
                            androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.download_frag, bundle);
                        } else {
                            androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.details_frag, null);
                        }
                    }
                } else {
                    Bundle bundle = new Bundle();
                    // Offline, the series code is parsed as the category id. NumberFormatException
                    // extends IllegalArgumentException, so a non-numeric code is absorbed by the
                    // catch below.
                    bundle.putInt("cat_id", ConnectivityReceiver.isConnected(getContext()) ? item.getId() : Integer.parseInt(item.getSeries_code()));
                    // Digits and hyphens are stripped from the title; for example, "Drama 12-3"
                    // becomes "Drama " before " by " and the vj are appended.
                    bundle.putString("category", item.getTitle().replaceAll("[0-9-]", "") + " by " + item.getVj());
                    bundle.putString("type", "eps");
                    bundle.putBoolean("is_notification", item.getType().equals("notification"));
                    androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.series_frag, bundle);
                }
            } else {
                // Outside category "5", a row with a null state does nothing on tap.
                if (item.getState() != null) {
                    if (item.getState().equals("Download.STATE_COMPLETED")) {
                        if (item.getSubscriber() || !item.getPaid()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("video_title", item.getTitle() + " by " + item.getVj());
                            bundle.putString("cat_id", item.getCategory_id());
                            bundle.putString("video_uri", item.getId() != 11 ? item.getPlayingurl() : "https://bitmovin-a.akamaihd.net/content/sintel/sintel.mpd");
                            bundle.putString("video_id", String.valueOf(ConnectivityReceiver.isConnected(getContext()) ? item.getId() : item.getVid()));
                            bundle.putString("last_dur", item.getLdur());
                            bundle.putString("thumnail", item.getImage());
                            androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.watch_frag, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("v_id", item.getId());
                            androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.content_frag, bundle);
                        }
                    } else {
                        if (ConnectivityReceiver.isConnected(getContext())) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("v_id", item.getId());
                            androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.download_frag, bundle);
                        } else {
                            androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.details_frag, null);
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            // Ignore navigation errors
        }
    }


    @Override
    public void onItemPlayClick(int position) {
        // Starts or extends selection the same way as setSelection.
        if (actionMode == null) {
            this.actionMode = ((AppCompatActivity) getContext()).startSupportActionMode(actionModeCallback);
        }
        updateSelection(position);
    }

    /**
     * Updates every row whose key matches, not only the first. When online the key is the
     * adapter's item id; when offline it is the row's vid from listItems.
     */
    private void updateItemState(Long downloadVid, String state) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // downloadVid is unboxed for the comparison because the other side is a primitive
            // long.
            if ((ConnectivityReceiver.isConnected(getContext()) ? adapter.getItemId(i) : ((Item) listItems.get(i)).getVid()) == downloadVid) {
                adapter.updateItemState(i, state);
            }
        }
    }

    @Override
    public void onDownloadsChanged() {
        try {
            // Rows are matched to local records by URL. The states below update the matching
            // row; others, such as removing and restarting, leave it as it was. An IOException
            // skips the rest of the sync.
            androidx.media3.exoplayer.offline.DownloadCursor downloadCursor = DownloadHelper.getOfflineDownloadManager(getContext()).getDownloadIndex().getDownloads();
            // Walks every download in the offline download manager's index, not only the ones on
            // this page.
            while (downloadCursor.moveToNext()) {
                androidx.media3.exoplayer.offline.Download download = downloadCursor.getDownload();
                // A download without a local record matching its request URI is skipped.
                Download localDownload = database.getDownloadByUrl(String.valueOf(download.request.uri));
                if (localDownload != null) {
                    long downloadVid = localDownload.getVid();
                    // A download has one state at a time, so at most one of the updates below runs
                    // for it.
                    if (download.state == STATE_COMPLETED) {
                        updateItemState(downloadVid, "Download.STATE_COMPLETED");
                    } else if (download.state == STATE_FAILED) {
                        updateItemState(downloadVid, "Download.STATE_FAILED");
                    }
                    if (download.state == STATE_QUEUED) {
                        updateItemState(downloadVid, "Download.STATE_QUEUED");
                    }
                    if (download.state == STATE_DOWNLOADING) {
                        updateItemState(downloadVid, "Download.STATE_DOWNLOADING");
                    }
                    if (download.state == STATE_STOPPED) {
                        updateItemState(downloadVid, "Download.STATE_STOPPED");
                    }
                }
            }
            // One full redraw after the loop shows every state change made through
            // updateItemState.
            adapter.notifyDataSetChanged();
        } catch (IOException ignored) {
            // Ignore download sync errors
        }
    }
}
