package com.cyvitra.pro.fragments;

import Y.H_2;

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

import d6.L_2;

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

import s0.x_2;

public class ShowsFragment extends Fragment implements DownloadAdapter.ItemActionListener, DownloadManager.StateListener {

    /**
     * Static, so one value is shared by every instance of this fragment. It is set to 168 whenever
     * an item has no download record, and nothing here sets it back to 24.
     */
    private static int retentionHours = 24;
    String mimeType;
    private ShimmerFrameLayout shimmerLayout;
    RelativeLayout emptyStateLayout;
    TextView emptyMessageView;
    ImageView emptyIconView;
    Boolean dataLoaded = false;
    DownloadManager downloadManager;
    String type, categoryTitle, currentVersion, userId;
    List items;
    int categoryId, counter = 0;
    Boolean isNotification = false;
    Toolbar toolbar;
    int lastId = 0;
    CoordinatorLayout coordinatorLayout;
    String extraQuery = "";
    private List listItems;
    private MovieService downloadRepository;
    private DownloadAdapter adapter;
    private LoginSession session;
    private DatabaseHelper database;
    private RecyclerView recyclerView;
    private ActionModeCallback actionModeCallback;
    private ActionMode actionMode;
    private int page = 1;
    private boolean reachedEnd = false;
    private int maxPage = 1000;
    private boolean loadingMore = false;

    private View rootView = null;

    /**
     * The action mode is started only on the first selection. Every call then toggles the given
     * row.
     */
    private void setSelection(final int index) {
        if (actionMode == null) {
            this.actionMode = ((AppCompatActivity) G()).t0(actionModeCallback);
        }
        updateSelection(index);
    }

    private class ActionModeCallback implements ActionMode.a_2 {
        @Override
        public boolean b(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.f();
            inflater.inflate(2131689477, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.lokadet) {
                deleteSelected();
                mode.c();
                return true;
            }
            return false;
        }

        @Override
        public boolean c(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            adapter.clearSelections();
            // Cleared so that the next long press starts a fresh action mode.
            actionMode = null;
            // Posted so the adapter leaves selection mode after the action mode teardown has
            // finished, not during it.
            recyclerView.post(this::refreshAdapter);
        }

        private void refreshAdapter() {
            adapter.exitSelectionMode();
        }
    }


    private void deleteSelected() {
        adapter.exitSelectionMode();
        List selected = adapter.getSelectedIds();
        // Removing from the last selected entry down keeps the positions still to be removed in
        // place, provided the selected ids are in ascending position order.
        for (int i = selected.size() - 1; i >= 0; i--) {
            adapter.removeItem((Integer) selected.get(i));
        }
        adapter.m();
    }


    private int loadOnlineItems(int lastId, Boolean isNotesOrder) {
        downloadRepository.getItems(type, categoryId, Integer.valueOf(userId), lastId).w(new d6.f_2<List<Item>>() {
            @Override
            public void b(d6.d_2<List<Item>> call, L_2<List<Item>> response) {
                if (!response.e()) {
                    return;
                }

                // A page is handled only while dataLoaded is false. loadMoreItems clears it before
                // each request, so a second response arriving after the flag is set is ignored.
                if (!dataLoaded) {
                    ShowsFragment.this.items = response.a();
                    dataLoaded = true;
                    if (!ShowsFragment.this.items.isEmpty()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyStateLayout.setVisibility(View.GONE);
                        Item lastItem = (Item) ShowsFragment.this.items.get(ShowsFragment.this.items.size() - 1);
                        ShowsFragment.this.lastId = lastItem.getId();
                        for (int i = 0; i < ShowsFragment.this.items.size(); i++) {
                            // Only a ".mp4" extension is built as an MP4 source; every other URL
                            // is treated as DASH. The same source object is what gets removed on
                            // expiry.
                            mimeType = AppUtils.getFileExtension(((Item) ShowsFragment.this.items.get(i)).getPlayingurl()).equals(".mp4") ? "application/mp4" : "application/dash+xml";
                            // Items whose vid is 11 get a fixed DASH manifest URL instead of their
                            // own playing URL.
                            final H_2 mediaSource = MediaSourceFactory.create(G(), Uri.parse(((Item) ShowsFragment.this.items.get(i)).getVid() == 11 ? "https://bitmovin-a.akamaihd.net/content/sintel/sintel.mpd" : ((Item) ShowsFragment.this.items.get(i)).getPlayingurl()), mimeType);
                            // Online items are matched to local records by getId(), while the
                            // offline list below matches them by getVid().
                            Download download = database.getDownloadByVid(((Item) ShowsFragment.this.items.get(i)).getId(), false, false, ((Item) ShowsFragment.this.items.get(i)).getSeries_code());
                            if (download != null) {
                                String downloadState = download.getState();
                                ((Item) ShowsFragment.this.items.get(i)).setState(downloadState);
                                AppUtils.updateDownloadState(G(), ((Item) ShowsFragment.this.items.get(i)).getId(), Integer.parseInt(userId), downloadState, ShowsFragment.this.downloadRepository);
                                if (downloadState.equals("Download.STATE_COMPLETED")) {
                                    int expiryDays = 5;
                                    // Expiry defaults to 5 days. A non-empty download_expiry
                                    // config value replaces it and must parse as an int, or
                                    // Integer.parseInt throws NumberFormatException.
                                    if (database.getConfig().get("download_expiry") != null && !((String) database.getConfig().get("download_expiry")).isEmpty()) {
                                        expiryDays = Integer.parseInt((String) database.getConfig().get("download_expiry"));
                                    }
                                    // The deadline is the stored download timestamp plus
                                    // expiryDays, counted from the item's own timestamp.
                                    // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss[.f] form or
                                    // it throws IllegalArgumentException.
                                    long daysLeft = AppUtils.daysBetween(((Item) ShowsFragment.this.items.get(i)).getTimestamp(), AppUtils.addDays(Timestamp.valueOf(database.getDownloadByVid(((Item) ShowsFragment.this.items.get(i)).getId(), false, false, ((Item) ShowsFragment.this.items.get(i)).getSeries_code()).getTimestamp()), expiryDays).toString());
                                    // Below 1 the download counts as expired: the local record,
                                    // the server state and the stored media are all cleared. For
                                    // example, -3 gives "Expired 3 days ago", 2 gives "Expires in
                                    // 2 days" and 1 gives "Expires in 1 day". At 3 or more the
                                    // duration text is left as is.
                                    if (daysLeft < 1) {
                                        database.deleteDownload(((Item) ShowsFragment.this.items.get(i)).getId());
                                        ((Item) ShowsFragment.this.items.get(i)).setState("Download.STATE_NONE");
                                        AppUtils.updateDownloadState(G(), ((Item) ShowsFragment.this.items.get(i)).getId(), Integer.parseInt(userId), "Download.STATE_NONE", ShowsFragment.this.downloadRepository);
                                        downloadManager.removeDownload(mediaSource);
                                        ((Item) ShowsFragment.this.items.get(i)).setDuration("Expired " + Math.abs(daysLeft) + (Math.abs(daysLeft) > 1 ? " days ago" : " day ago"));
                                    } else if (daysLeft <= 2) {
                                        ((Item) ShowsFragment.this.items.get(i)).setDuration("Expires in " + daysLeft + (daysLeft > 1 ? " days" : " day"));
                                    }
                                }
                            } else {
                                ((Item) ShowsFragment.this.items.get(i)).setState("Download.STATE_NONE");
                                // Without a local record, only entries of type download are
                                // dropped from the list and reported as not downloaded. Other
                                // entries stay, with state none.
                                if (((Item) ShowsFragment.this.items.get(i)).getType().equals("download")) {
                                    AppUtils.updateDownloadState(G(), ((Item) ShowsFragment.this.items.get(i)).getId(), Integer.parseInt(userId), "Download.STATE_NONE", ShowsFragment.this.downloadRepository);
                                    ShowsFragment.this.items.remove(i);
                                    // Step back after removing so the item that shifted into slot
                                    // i is not skipped. The loop bound reads size() on each pass,
                                    // so it shrinks too.
                                    i--;
                                    adapter.m();
                                }
                                retentionHours = 168;
                            }
                        }
                        // Page 1 has no loading footer yet. Later pages take off the footer left
                        // by the previous page before their items are appended.
                        if (page != 1) {
                            adapter.removeLoadingFooter();
                        }
                        adapter.addItems(ShowsFragment.this.items);
                        if (page < maxPage) {
                            adapter.addLoadingFooter();
                        } else {
                            reachedEnd = true;
                        }
                        loadingMore = false;
                        // A page of fewer than 10 items is taken as the last one, which undoes the
                        // footer added above. The count is taken after entries without a download
                        // record were dropped, so those removals alone can end paging.
                        if (ShowsFragment.this.items.size() < 10) {
                            adapter.removeLoadingFooter();
                            reachedEnd = true;
                            loadingMore = false;
                        }
                    } else {
                        if (page != 1) {
                            adapter.removeLoadingFooter();
                        }
                        reachedEnd = true;
                        loadingMore = false;
                        // Calls from the scroll listener pass true, so an empty later page only
                        // ends paging and keeps the rows already shown. Only the first load swaps
                        // in the empty state.
                        if (!isNotesOrder) {
                            emptyStateLayout.setVisibility(View.VISIBLE);
                            emptyMessageView.setText(ShowsFragment.this.type.equals("dload")
                                    ? "You haven't downloaded anything yet, \n Find Something to Download."
                                    : ShowsFragment.this.categoryId == 17
                                    ? "No history found."
                                    : "To keep track of the movies that you want to watch, just tap watch Add Mylist icon.");
                            emptyIconView.setImageResource(ShowsFragment.this.type.equals("dload") ? 2131231085 : 2131231069);
                            // Tapping the empty state opens category 4 as a list of type p.
                            emptyStateLayout.setOnClickListener(v -> {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("cat_id", 4);
                                    bundle.putString("category", "Latest on Streamly");
                                    bundle.putString("type", "p");
                                    n1.y_2.c(m0())
                                            .P(R.id.messages_frag, bundle);
                                } catch (IllegalArgumentException e) {
                                    // Ignore navigation errors
                                }
                            });
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }
                adapter.m();
                shimmerLayout.d();
                shimmerLayout.setVisibility(View.GONE);
            }
            // A failed request changes nothing here: the shimmer keeps running and loadingMore
            // keeps the value the scroll listener gave it.
            @Override
            public void a(d6.d_2<List<Item>> call, Throwable t) {

            }
        });
        // The request finishes later on its callback, so this returns lastId as it stood before
        // the call. The callback stores the new last id in the field itself once the page arrives.
        return this.lastId;
    }

    private int loadOfflineItems(int lastId, Boolean isNotesOrder) {
        String responseData = new Gson().toJson(database.getOfflineItems(lastId, type, categoryId, userId));
        if (!dataLoaded) {
            items = new Gson().fromJson(responseData, new TypeToken<List<Item>>() {
            }.d());
            dataLoaded = true;
            if (!items.isEmpty()) {

                recyclerView.setVisibility(View.VISIBLE);
                emptyStateLayout.setVisibility(View.GONE);
                Item lastItem = (Item) items.get(items.size() - 1);
                this.lastId = lastItem.getId();
                for (int i = 0; i < items.size(); i++) {
                    mimeType = AppUtils.getFileExtension(((Item) items.get(i)).getPlayingurl()).equals(".mp4") ? "application/mp4" : "application/dash+xml";
                    final H_2 mediaSource = MediaSourceFactory.create(G(), Uri.parse(((Item) items.get(i)).getPlayingurl()), mimeType);

                    // Codes 2, 3, 4, 1, 5, 7 and 0 map to downloading, completed, failed, stopped,
                    // removing, restarting and queued. Only a completed download is checked for
                    // expiry.
                    if (downloadManager.isInState(mediaSource, 2)) {
                        ((Item) items.get(i)).setState("Download.STATE_DOWNLOADING");
                    } else if (downloadManager.isInState(mediaSource, 3)) {
                        ((Item) items.get(i)).setState("Download.STATE_COMPLETED");
                        Download download = database.getDownloadByVid(((Item) items.get(i)).getVid(), false, false, ((Item) items.get(i)).getSeries_code());
                        if (download != null) {
                            int expiryDays = 5;
                            if (database.getConfig().get("download_expiry") != null && !((String) database.getConfig().get("download_expiry")).isEmpty()) {
                                expiryDays = Integer.parseInt((String) database.getConfig().get("download_expiry"));
                            }
                            // Offline, days are counted from the current time, formatted as
                            // yyyy-MM-dd-HH:mm.ss, instead of from the item's timestamp.
                            long daysLeft = AppUtils.daysBetween(new SimpleDateFormat("yyyy-MM-dd-HH:mm.ss").format(new Date()), AppUtils.addDays(Timestamp.valueOf(database.getDownloadByVid(((Item) items.get(i)).getVid(), false, false, ((Item) items.get(i)).getSeries_code()).getTimestamp()), expiryDays).toString());
                            if (daysLeft < 1) {
                                database.deleteDownload(((Item) items.get(i)).getVid());
                                ((Item) items.get(i)).setState("Download.STATE_NONE");
                                // The server state is reset only when online. Offline, the local
                                // delete and the media removal still happen.
                                if (ConnectivityReceiver.isOnline(G())) {
                                    AppUtils.updateDownloadState(G(), ((Item) items.get(i)).getVid(), Integer.parseInt(userId),  "Download.STATE_NONE", downloadRepository);
                                }
                                downloadManager.removeDownload(mediaSource);
                                ((Item) items.get(i)).setDuration("Expired " + Math.abs(daysLeft) + (Math.abs(daysLeft) > 1 ? " days ago" : " day ago"));
                            } else if (daysLeft <= 2) {
                                ((Item) items.get(i)).setDuration("Expires in " + daysLeft + (daysLeft > 1 ? " days" : " day"));
                            }
                        }
                    } else if (downloadManager.isInState(mediaSource, 4)) {
                        ((Item) items.get(i)).setState("Download.STATE_FAILED");
                    } else if (downloadManager.isInState(mediaSource, 1)) {
                        ((Item) items.get(i)).setState("Download.STATE_STOPPED");
                    } else if (downloadManager.isInState(mediaSource, 5)) {
                        ((Item) items.get(i)).setState("Download.STATE_REMOVING");
                    } else if (downloadManager.isInState(mediaSource, 7)) {
                        ((Item) items.get(i)).setState("Download.STATE_RESTARTING");
                    } else if (downloadManager.isInState(mediaSource, 0)) {
                        ((Item) items.get(i)).setState("Download.STATE_QUEUED");
                    } else {
                        ((Item) items.get(i)).setState("Download.STATE_NONE");
                        // With no tracked state the local record is deleted in every case, but
                        // only entries of type download leave the list.
                        database.deleteDownload(((Item) items.get(i)).getVid());
                        if (((Item) items.get(i)).getType().equals("download")) {
                            items.remove(i);
                            i--;
                            adapter.m();
                        }
                        retentionHours = 168;
                    }
                }
                if (page != 1) {
                    adapter.removeLoadingFooter();
                }
                adapter.addItems(items);
                if (page < maxPage) {
                    adapter.addLoadingFooter();
                } else {
                    reachedEnd = true;
                }
                loadingMore = false;
                if (items.size() < 10) {
                    adapter.removeLoadingFooter();
                    reachedEnd = true;
                    loadingMore = false;
                }
            } else {
                if (page != 1) {
                    adapter.removeLoadingFooter();
                }
                reachedEnd = true;
                loadingMore = false;
                if (!isNotesOrder) {
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    emptyMessageView.setText(type.equals("dload")
                            ? "You haven't downloaded anything yet, \n Find Something to Download."
                            : categoryId == 17
                            ? "No history found."
                            : "To keep track of the movies that you want to watch, just tap watch Add Mylist icon.");
                    emptyIconView.setImageResource(type.equals("dload") ? 2131231085 : 2131231069);
                    emptyStateLayout.setOnClickListener(v -> openLatestCategory(v));
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
        adapter.m();
        shimmerLayout.d();
        shimmerLayout.setVisibility(View.GONE);
        return this.lastId;
    }

    private void openLatestCategory(View v) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("cat_id", 4);
            bundle.putString("category", "Latest on Streamly");
            bundle.putString("type", "p");
            n1.y_2.c(m0()).P(R.id.messages_frag, bundle);
        } catch (IllegalArgumentException e) {
            // Ignore navigation errors
        }
    }

    private void openAppStore(DialogInterface dialog, int which) {
        AppUtils.openAppStore(G());
        dialog.cancel();
    }

    private void updateSelection(int position) {
        adapter.toggleSelection(position);
        int count = adapter.getSelectedItemCount();
        // Deselecting the last row ends the action mode. Otherwise its title shows the selection
        // count, for example "3".
        if (count == 0) {
            actionMode.c();
        } else {
            actionMode.r(String.valueOf(count));
            actionMode.k();
        }
    }

    private void setupToolbar() {
        ((AppCompatActivity) G()).setSupportActionBar(toolbar);
        ((AppCompatActivity) G()).i0().x(categoryTitle);
        ((AppCompatActivity) G()).i0().s(true);
        ((AppCompatActivity) G()).i0().t(true);
    }

    @Override
    public void I0(Bundle savedInstanceState) {
        super.I0(savedInstanceState);
        E();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and then reused. On later calls it is detached from its old
        // parent, since a View can have only one parent and adding it again throws
        // IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(2131558521, container, false);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            emptyStateLayout = rootView.findViewById(R.id.lkjfhsa);
            emptyMessageView = rootView.findViewById(R.id.asdcdsncs);
            emptyIconView = rootView.findViewById(R.id.kvjsa);
            coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);
            listItems = new ArrayList();
            downloadRepository = (MovieService) ServiceLocator.getInstance(G()).b(MovieService.class);
            database = new DatabaseHelper(G());
            session = new LoginSession(G());
            // Redirects when there is no session or no stored uid. The code below still runs and
            // reads uid either way.
            if (!session.isLoggedIn() || database.getUser().get("uid") == null) {
                AppUtils.redirectToLogin(G());
            }
            try {
                if (G() != null) {
                    currentVersion = G().getPackageManager().getPackageInfo(G().getPackageName(), 0).versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // versionName and the app_version config value must both parse as floats. For example,
            // "2.4" against "2.5" shows the dialog. With no config value the version is compared
            // with itself, so no dialog appears.
            if (Float.valueOf(currentVersion) < Float.valueOf((database.getConfig().get("app_version") != null && !((String) database.getConfig().get("app_version")).isEmpty()) ? (String) database.getConfig().get("app_version") : currentVersion)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(G(), 2132083334);
                builder.setTitle("New version " + ((String) database.getConfig().get("app_version")) + " is available!");
                builder.f("Streamly recommends that you update to the latest version.");
                builder.b(false);
                builder.j("UPDATE CURRENT VERSION", (dialogInterface, i) -> openAppStore(dialogInterface, i));
                builder.m();
            }
            userId = (String) database.getUser().get("uid");
            Bundle bundle = E();
            // Without arguments the fragment shows category 1 of type p, and the title depends on
            // connectivity.
            if (bundle != null) {
                categoryId = bundle.getInt("cat_id", 1);
                categoryTitle = bundle.getString("category");
                type = bundle.getString("type");
                isNotification = bundle.getBoolean("is_notification", false);
            } else {
                categoryId = 1;
                categoryTitle = ConnectivityReceiver.isOnline(G()) ? "Saved" : "My downloads";
                type = "p";
            }
            // A notification flag overrides the type taken from the arguments.
            if (isNotification) {
                extraQuery = "&notes_order=" + isNotification;
                type = "notes_order";
            }
            toolbar = rootView.findViewById(R.id.toolbar);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.j(new DividerItemDecoration(G(), 1));
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(G());
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter = new DownloadAdapter(G(), ShowsFragment.this.listItems, this, A().W());
            recyclerView.setAdapter(adapter);
            actionModeCallback = new ActionModeCallback();
            shimmerLayout = rootView.findViewById(R.id.shimmer_view_container);
            ShowsFragment.this.setupToolbar();
            downloadManager = DownloadHelper.getDownloadManager(G());
            try {
                x_2.E(G(), MunoDownloadService.class);
            } catch (IllegalStateException e) {
                x_2.F(G(), MunoDownloadService.class);
            }
            this.lastId = ConnectivityReceiver.isOnline(G()) ? loadOnlineItems(this.lastId, false) : loadOfflineItems(this.lastId, false);
            recyclerView.m(new PaginationScrollListener(gridLayoutManager) {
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
                    // Set before the request so the listener does not fire again while this page
                    // is pending. The loaders clear it once the page is handled, and dataLoaded is
                    // reset so the result is processed.
                    loadingMore = true;
                    page += 1;
                    dataLoaded = false;
                    lastId = ConnectivityReceiver.isOnline(G()) ? loadOnlineItems(lastId, true) : loadOfflineItems(lastId, true);
                }
            });
        } else {
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void P0() {
        // Detached here as well, so the cached view can be added to the next container.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
        super.P0();
    }

    @Override
    public void Y0() {
        shimmerLayout.d();
        super.Y0();
    }

    @Override
    public void d1() {
        super.d1();
        shimmerLayout.c();
    }

    @Override
    public void f1() {
        // Registered here and removed in g1. Keep the two paired so state callbacks stop when the
        // fragment is no longer shown.
        downloadManager.addListener(this);
        super.f1();
    }

    @Override
    public void onLongClick(int position) {
        setSelection(position);
    }

    @Override
    public void g1() {
        downloadManager.removeListener(this);
        super.g1();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        n1.j_2 navController = n1.y_2.c(view);
        q1.b_2 appBarConfiguration = new q1.b_2.a_2(navController.F()).a();
        q1.e_2.f(toolbar, navController, appBarConfiguration);
        n1.j_2 navController2 = n1.y_2.c(view);
        navController2.D().w(this.categoryTitle);
        ((AppCompatActivity) A()).i0().x(this.categoryTitle);
    }

    @Override
    public void onItemClick(int position) {
        // While any row is selected, taps grow or shrink the selection instead of opening the
        // item.
        if (adapter.getSelectedItemCount() > 0) {
            setSelection(position);
            return;
        }
        Item item = (Item) this.listItems.get(position);
        try {
            // Category "5" items are either episodes, which are played or downloaded directly, or
            // a series, which opens as its episode list. In other categories a null state means
            // the tap does nothing.
            if (item.getCategory_id().equals("5")) {
                if (item.getType().equals("episodes")) {
                    if (item.getState().equals("Download.STATE_COMPLETED")) {
                        // Playback needs a completed download and either a subscriber or a free
                        // item. Otherwise the content screen opens.
                        if (item.getSubscriber() || !item.getPaid()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("video_title", item.getTitle() + " by " + item.getVj());
                            bundle.putString("cat_id", item.getCategory_id());
                            bundle.putString("video_uri", item.getId() != 11 ? item.getPlayingurl() : "https://bitmovin-a.akamaihd.net/content/sintel/sintel.mpd");
                            // Online the server id is sent, offline the stored vid.
                            bundle.putString("video_id", String.valueOf(ConnectivityReceiver.isOnline(G()) ? item.getId() : item.getVid()));
                            bundle.putString("last_dur", item.getLdur());
                            bundle.putString("thumnail", item.getImage());
                            n1.y_2.c(m0()).P(R.id.watch_frag, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("v_id", item.getId());
                            n1.y_2.c(m0()).P(R.id.content_frag, bundle);
                        }
                    } else {
                        if (ConnectivityReceiver.isOnline(G())) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("v_id", item.getId());
                            n1.y_2.c(m0()).P(R.id.download_frag, bundle);
                        } else {
                            n1.y_2.c(m0()).P(R.id.details_frag, null);
                        }
                    }
                } else {
                    Bundle bundle = new Bundle();
                    // Offline, the series code must be numeric. Otherwise Integer.parseInt throws
                    // NumberFormatException, a subclass of IllegalArgumentException, so the catch
                    // below swallows it and the tap is ignored.
                    bundle.putInt("cat_id", ConnectivityReceiver.isOnline(G()) ? item.getId() : Integer.parseInt(item.getSeries_code()));
                    // Digits and hyphens are stripped from the title before " by " and the vj are
                    // appended. For example, "Show 2-10" becomes "Show ".
                    bundle.putString("category", item.getTitle().replaceAll("[0-9-]", "") + " by " + item.getVj());
                    bundle.putString("type", "eps");
                    bundle.putBoolean("is_notification", item.getType().equals("notification"));
                    n1.y_2.c(m0()).P(R.id.series_frag, bundle);
                }
            } else {
                if (item.getState() != null) {
                    if (item.getState().equals("Download.STATE_COMPLETED")) {
                        if (item.getSubscriber() || !item.getPaid()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("video_title", item.getTitle() + " by " + item.getVj());
                            bundle.putString("cat_id", item.getCategory_id());
                            bundle.putString("video_uri", item.getId() != 11 ? item.getPlayingurl() : "https://bitmovin-a.akamaihd.net/content/sintel/sintel.mpd");
                            bundle.putString("video_id", String.valueOf(ConnectivityReceiver.isOnline(G()) ? item.getId() : item.getVid()));
                            bundle.putString("last_dur", item.getLdur());
                            bundle.putString("thumnail", item.getImage());
                            n1.y_2.c(m0()).P(R.id.watch_frag, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("v_id", item.getId());
                            n1.y_2.c(m0()).P(R.id.content_frag, bundle);
                        }
                    } else {
                        if (ConnectivityReceiver.isOnline(G())) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("v_id", item.getId());
                            n1.y_2.c(m0()).P(R.id.download_frag, bundle);
                        } else {
                            n1.y_2.c(m0()).P(R.id.details_frag, null);
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            // Ignore navigation errors
        }
    }


    @Override
    public void onPlayClick(int position) {
        if (actionMode == null) {
            this.actionMode = ((AppCompatActivity) G()).t0(actionModeCallback);
        }
        updateSelection(position);
    }

    private void updateItemState(Long downloadVid, String state) {
        for (int i = 0; i < adapter.h(); i++) {
            if (adapter.i(i) == downloadVid) {
                adapter.updateState(i, state);
            }
        }
    }

    @Override
    public void syncDownloadStates() {
        try {
            // Rows are matched to local records by URL. Codes 3, 4, 0, 2 and 1 update the matching
            // row; codes such as 5 and 7 leave it as it was. An IOException skips the rest of the
            // sync.
            s0.e_2 downloadCursor = DownloadHelper.getOfflineDownloadManager(G()).f().a();
            while (downloadCursor.R()) {
                s0.c_2 download = downloadCursor.U();
                Download d = database.getDownloadByUrl(String.valueOf(download.a.b));
                if (d != null) {
                    Long downloadVid = d.getVid();
                    if (download.b == 3) {
                        updateItemState(downloadVid, "Download.STATE_COMPLETED");
                    } else if (download.b == 4) {
                        updateItemState(downloadVid, "Download.STATE_FAILED");
                    }
                    if (download.b == 0) {
                        updateItemState(downloadVid, "Download.STATE_QUEUED");
                    }
                    if (download.b == 2) {
                        updateItemState(downloadVid, "Download.STATE_DOWNLOADING");
                    }
                    if (download.b == 1) {
                        updateItemState(downloadVid, "Download.STATE_STOPPED");
                    }
                }
            }
            adapter.m();
        } catch (IOException ignored) {
            // Ignore download sync errors
        }
    }
}
