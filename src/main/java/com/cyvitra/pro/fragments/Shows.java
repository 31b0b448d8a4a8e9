/*
 * Shows a paged grid of titles for one category, given in the arguments as cat_id, category and
 * type, or an offline screen when there is no connection. onCreateView builds the view once and
 * keeps it in rootView, and later calls only detach it from its old parent. loadMovies queues a
 * request for the items after lastMovieId, and its callback appends them to the adapter while
 * managing the loading footer and the end flag. A PaginationScrollListener reads reachedEnd and
 * isLoading and calls loadMoreItems, which advances pageNumber and resets requestStarted before
 * calling loadMovies again.
 */
package com.cyvitra.pro.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.cyvitra.pro.models.Movie;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import app.api.MovieService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.LoginSession;
import app.downloads.MovieListAdapter;
import network.ServiceLocator;
import listeners.PaginationScrollListener;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;

public class Shows extends Fragment {

    /**
     * Target of the offline screen's button. It opens the downloads list with cat_id 4 and type
     * "dload", using only the clicked view.
     */
    private static void openMyDownloads(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("cat_id", 4);
        bundle.putString("category", "My downloads");
        bundle.putString("type", "dload");
        androidx.navigation.Navigation.findNavController(view).navigate(2131362797, bundle);
    }

    int catId;
    String category;
    String contentType;

    private ProgressDialog progressDialog;

    RecyclerView.LayoutManager layoutManager;
    private ShimmerFrameLayout loadingShimmer;

    int scrollPosition = 0;
    Button emptyActionButton;
    TextView emptyMessage;
    ImageView emptyImage;

    private String paramOne;
    private String paramTwo;

    /**
     * The id of the last item in the most recent non-empty page. It is sent as the cursor for the
     * next request and is 0 for the first.
     */
    int lastMovieId = 0;
    LoginSession authStore;

    private MovieListAdapter moviesAdapter;
    RecyclerView moviesList;
    Toolbar toolbar;

    List movies;
    private MovieService movieService;
    private DatabaseHelper database;
    /**
     * The first accepted reply to a request sets this true, and loadMoreItems resets it. A reply
     * that arrives while it is true adds no items.
     */
    Boolean requestStarted = false;

    String appVersion;
    String userId;
    /**
     * pageNumber counts requested pages from 1 and is compared with maxPage. Once reachedEnd is
     * true, the scroll listener stops asking for more.
     */
    private int pageNumber = 1;
    private boolean reachedEnd = false;
    private int maxPage = 1000;
    private boolean isLoading = false;

    /**
     * Casts the context to AppCompatActivity, so this fragment must be hosted by one.
     */
    private void setupToolbar() {
        ((AppCompatActivity) getContext()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getContext()).getSupportActionBar().setTitle(this.category);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Kept across view recreation, so the list and the pages already loaded survive returning to
     * this screen.
     */
    private View rootView = null;

    private int loadMovies(final int lastMovie) {
        // userId is parsed as an int here. Earlier code checks only that it is not null.
        this.movieService.getShows(this.contentType, this.catId, Integer.parseInt(this.userId), lastMovie).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, Throwable throwable) {
                if (!isAdded()) return;
                Toast.makeText(Shows.this.getContext(), "Shows ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                // The page can be asked for again, and the shimmer stops as after a reply.
                Shows.this.isLoading = false;
                Shows.this.loadingShimmer.stopShimmer();
                Shows.this.loadingShimmer.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // An error reply is handled as a failed request.
                if (!response.isSuccessful()) onFailure(call, null);
                if (response.isSuccessful()) {
                    if (!Shows.this.requestStarted) {
                        List movies = (List) response.body();
                        Shows.this.requestStarted = true;
                        if (!movies.isEmpty()) {
                            // For example, a page whose last item has id 812 makes the next
                            // request ask for items after 812.
                            Shows.this.lastMovieId = ((Movie) movies.get(movies.size() - 1)).getId();
                            if (Shows.this.pageNumber != 1) {
                                // The footer added after the previous page is removed first, so
                                // after the append the new items follow the old ones with no
                                // footer between them.
                                Shows.this.moviesAdapter.removeLoading();
                            }
                            Shows.this.moviesAdapter.appendMovies(movies);
                            // For example, a full first page of 24 keeps the footer and reachedEnd
                            // stays false, so scrolling to the bottom requests page 2.
                            if (Shows.this.pageNumber < Shows.this.maxPage) {
                                Shows.this.moviesAdapter.showLoading();
                                // A first page of fewer than 24 items removes the footer it just
                                // added and ends the list.
                                if (Shows.this.pageNumber == 1 && movies.size() < 24) {
                                    Shows.this.moviesAdapter.removeLoading();
                                    Shows.this.reachedEnd = true;
                                }
                            } else {
                                Shows.this.reachedEnd = true;
                            }
                        } else {
                            if (Shows.this.pageNumber != 1) {
                                Shows.this.moviesAdapter.removeLoading();
                            }
                            Shows.this.reachedEnd = true;
                        }
                        // isLoading is cleared here, after an accepted response, or on failure.
                        // Until then the scroll listener requests nothing more.
                        Shows.this.isLoading = false;
                    }
                    // The shimmer stops after any successful response, including ones
                    // skipped by the requestStarted guard.
                    Shows.this.loadingShimmer.stopShimmer();
                    Shows.this.loadingShimmer.setVisibility(View.GONE);
                }
            }
        });
        // Returns the field as it stands when the request is queued. The callback updates
        // lastMovieId itself when the reply arrives.
        return this.lastMovieId;
    }

    /**
     * Handles the update dialog's only button. It opens the store listing and closes the dialog,
     * which cannot be cancelled any other way.
     */
    private void onUpdateConfirmed(DialogInterface dialog, int which) {
        AppUtils.openPlayStore(getContext());
        dialog.cancel();
    }

    /**
     * When online, it navigates with the same arguments so the screen is built again with the
     * list. When offline, it only shows a toast.
     */
    private void onRetryClick(View view) {
        if (ConnectivityReceiver.isConnected(getContext())) {
            androidx.navigation.Navigation.findNavController(view).navigate(2131362794, getArguments());
        } else {
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same behaviour as onRetryClick, for the offline image.
     */
    private void onRetryIconClick(View view) {
        if (ConnectivityReceiver.isConnected(getContext())) {
            androidx.navigation.Navigation.findNavController(view).navigate(2131362794, getArguments());
        } else {
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.paramOne = getArguments().getString("param1");
            this.paramTwo = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        if (this.rootView == null) {
            // Connectivity is checked only when the view is first built. The cached view keeps
            // whichever layout was chosen.
            if (ConnectivityReceiver.isConnected(getContext())) {
                this.rootView = layoutInflater.inflate(2131558442, viewGroup, false);
                this.toolbar = this.rootView.findViewById(2131362798);
                this.loadingShimmer = this.rootView.findViewById(2131362782);
                this.database = new DatabaseHelper(getContext());
                this.movieService = ServiceLocator.getClient(getContext()).create(MovieService.class);
                this.authStore = new LoginSession(getContext());
                // On logout, the inflated layout is returned without a toolbar setup or any
                // request.
                if (!this.authStore.isLoggedIn()) {
                    AppUtils.logout(getContext());
                    return this.rootView;
                } else if (this.database.getUser().get("uid") == null) {
                    AppUtils.logout(getContext());
                    return this.rootView;
                }

                try {
                    this.appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Falls back to the app's own version when the config has no value or an empty
                // one, so no update dialog appears in that case.
                String serverVersion = this.database.getConfig().get("app_version") == null || this.database.getConfig().get("app_version").isEmpty() ? this.appVersion : this.database.getConfig().get("app_version");
                // Versions compare part by part, e.g. "1.9" is below "1.10" and "2.3.1".
                if (MoviesFragment.isOlderVersion(this.appVersion, serverVersion)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 2132083334);
                    builder.setTitle("New version " + this.database.getConfig().get("app_version") + " is available!");
                    builder.setMessage("Cinelume recommends that you update to the latest version.");
                    builder.setCancelable(false);
                    builder.setPositiveButton("UPDATE CURRENT VERSION", (dialog, which) -> onUpdateConfirmed(dialog, which));
                    builder.show();
                }
                this.userId = this.database.getUser().get("uid");
                // The arguments must be present here, because getInt is called on them without a
                // null check.
                this.catId = getArguments().getInt("cat_id");
                this.category = getArguments().getString("category");
                this.contentType = getArguments().getString("type");
                setupToolbar();

                moviesList = this.rootView.findViewById(2131362693);
                movies = new ArrayList();
                moviesAdapter = new MovieListAdapter(getContext(), movies, getActivity().getSupportFragmentManager(), null);
                // Portrait starts with 3 columns and landscape with 6. The diagonal check below
                // can replace either of these with 4.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    this.layoutManager = new GridLayoutManager(getContext(), 3);
                } else {
                    this.layoutManager = new GridLayoutManager(getContext(), 6);
                }

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Dividing pixels by dots per inch gives each side in inches. For example, 2.5 by
                // 5 inches gives a diagonal of about 5.6 and keeps the columns, while 4 by 6 gives
                // about 7.2 and switches to 4.
                float height = displayMetrics.heightPixels / displayMetrics.ydpi;
                float width = displayMetrics.widthPixels / displayMetrics.xdpi;
                // Larger screens (by diagonal size in inches) get four columns
                if (Math.sqrt((width * width) + (height * height)) >= 6.5d) {
                    this.layoutManager = new GridLayoutManager(getContext(), 4);
                }

                moviesList.setLayoutManager(layoutManager);
                moviesList.setAdapter(moviesAdapter);
                moviesList.setNestedScrollingEnabled(false);
                this.progressDialog = new ProgressDialog(getContext());
                this.progressDialog.setCancelable(false);
                // First request: page 1 with lastMovieId 0. requestStarted starts as false, so the
                // reply is accepted.
                this.lastMovieId = loadMovies(this.lastMovieId);

                moviesList.addOnScrollListener(new PaginationScrollListener(
                        (GridLayoutManager) this.layoutManager
                ) {
                    @Override
                    public boolean isLastPage() {
                        return Shows.this.reachedEnd;
                    }

                    @Override
                    public boolean isLoading() {
                        return Shows.this.isLoading;
                    }

                    @Override
                    protected void loadMoreItems() {
                        // isLoading is set first so the listener does not fire again while this
                        // page is in flight. requestStarted is reset so that the new reply is
                        // accepted.
                        Shows.this.isLoading = true;
                        Shows.this.pageNumber++;
                        Shows.this.requestStarted = false;
                        Shows.this.lastMovieId = Shows.this.loadMovies(Shows.this.lastMovieId);
                    }
                });
            } else {
                this.rootView = layoutInflater.inflate(2131558466, viewGroup, false);
                this.toolbar = this.rootView.findViewById(2131362319);
                this.emptyActionButton = this.rootView.findViewById(2131362320);
                this.emptyImage = this.rootView.findViewById(2131362312);
                this.emptyMessage = this.rootView.findViewById(2131362321);
                this.emptyMessage.setText(Html.fromHtml(getString(2132017267)));
                setupToolbar();
                this.emptyMessage.setOnClickListener(view -> onRetryClick(view));
                this.emptyImage.setOnClickListener(view -> onRetryIconClick(view));
                this.emptyActionButton.setOnClickListener(view -> openMyDownloads(view));
            }
        } else {
            // The cached view may still be attached to its previous container, and a view can have
            // only one parent.
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaching here lets the cached rootView be attached to a new container the next time
        // onCreateView runs.
        ViewGroup viewGroup = (ViewGroup) this.rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this.rootView);
        }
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
