/*
 * Shows the episodes of one series in a full-screen, paged grid. Items come from the server when
 * the device is connected and from the local downloads database otherwise. newInstance stores the
 * playback callback, attaches arguments that must include "vid" and "video_title", and shows the
 * dialog. onCreateView loads the first page and attaches a scroll listener. For each further page,
 * the listener advances page, clears responseReceived and loads again with lastMovieId as the
 * cursor. The loaders and the listener share reachedEnd, loading, page, responseReceived and
 * lastMovieId as paging state.
 */
package com.cyvitra.pro.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Movie;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.MovieService;
import app.data.DatabaseHelper;
import network.ServiceLocator;
import app.downloads.MovieListAdapter;
import playback.PlaybackCallback;
import listeners.PaginationScrollListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Episodes extends DialogFragment {
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Once true, isLastPage stops the scroll listener from asking for more pages; it is set by an
     * empty page, a short first page, or reaching pageLimit.
     */
    private boolean reachedEnd = false;
    /**
     * True from loadMoreItems until a load finishes or fails, so isLoading blocks overlapping page
     * requests.
     */
    private boolean loading = false;
    private List movies;
    /**
     * Counts from 1; page 1 has no loading footer from an earlier page to remove.
     */
    private int page = 1;
    /**
     * Id of the last item in the latest non-empty page, passed as afterId so the next page starts
     * after it. For example, a page ending with id 42 makes the next request use 42.
     */
    private int lastMovieId;
    /**
     * Large enough that paging in practice ends on an empty page rather than at this limit.
     */
    private int pageLimit = 100000;
    private MovieListAdapter movieAdapter;
    private MovieService movieService;
    private DatabaseHelper databaseHelper;
    /**
     * Cleared for each new page and set by the first result handled, so one page is appended at
     * most once.
     */
    Boolean responseReceived = false;
    String userId;
    /**
     * Switched to "eps" by the local loader when the download's category is "5", and it stays
     * switched for later pages.
     */
    String listType = "p";
    /**
     * Static, so every instance uses the callback from the most recent newInstance call.
     */
    static PlaybackCallback playbackCallback;

    public Episodes() {
    }

    /**
     * Shows the dialog immediately through the given FragmentManager and returns the instance,
     * which dismissDialog can later close.
     */
    public static Episodes newInstance(FragmentManager fragmentManager, Bundle data, PlaybackCallback callback) {
        playbackCallback = callback;
        Episodes episodes = new Episodes();
        episodes.setArguments(data);
        episodes.show(fragmentManager, "Episodes");
        return episodes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    /**
     * The request runs asynchronously. The value returned is lastMovieId as it stands when the
     * call is enqueued, while the callback writes the new cursor into the field directly when the
     * response arrives.
     */
    private int loadEpisodesRemote(int afterId, Integer vid) {
        Call<List<Movie>> call = movieService.getShows("eps", vid, Integer.valueOf(userId), afterId);
        call.enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                if (response.isSuccessful()) {

                    if (!responseReceived) {
                        List<Movie> filteredMovies = response.body();
                        responseReceived = true;

                        if (!(filteredMovies.isEmpty())) {
                            Movie lastMovie = filteredMovies.get(filteredMovies.size() - 1); // Get the last movie
                            lastMovieId = lastMovie.getId();

                            // The footer added after the previous page is removed first, so it
                            // ends up after the new items rather than among them.
                            if (page != 1) movieAdapter.removeLoading();

                            movieAdapter.appendMovies(filteredMovies);

                            if (page < pageLimit) {
                                movieAdapter.showLoading();

                                // A first page with fewer than 24 items shows no footer and ends the list.
                                if (page == 1 && filteredMovies.size() < 24) {
                                    movieAdapter.removeLoading();
                                    reachedEnd = true;
                                }
                            } else {
                                reachedEnd = true;
                            }

                        } else {
                            if (page != 1) movieAdapter.removeLoading();
                            reachedEnd = true;
                        }
                        loading = false;
                    }

                    // Runs for every successful response, including one skipped by the
                    // responseReceived guard.
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                } else {
                    // A dialog closed meanwhile has no context for a toast.
                    if (!isAdded()) return;
                    // The page is not loaded, so a later scroll may ask for it again.
                    loading = false;
                    shimmerLayout.stopShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                    try {
                        // The error body is expected to be JSON with a "msg" field. A body that is
                        // not, or lacks it (e.g. a gateway page), gets the network error toast.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(requireContext(), "error " + jsonObject.get("msg").toString(), Toast.LENGTH_SHORT).show();

                    } catch (IOException e) {
                        Toast.makeText(requireContext(), "Lists ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        Toast.makeText(requireContext(), "Lists ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
                // A dialog closed while the request was in flight has no context for a toast.
                if (!isAdded()) return;
                loading = false;
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                Toast.makeText(requireContext(), "Lists ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
            }
        });

        return lastMovieId;
    }

    /**
     * Synchronous counterpart of loadEpisodesRemote. afterId is passed to getDownloadList as the
     * cursor, and the caller supplies lastMovieId.
     */
    private int loadEpisodesLocal(int afterId, String vid) {
        // Parses vid as a long and reads the download record, so a non-numeric vid throws
        // NumberFormatException.
        if (databaseHelper.getDownloadByVid(Long.parseLong(vid), false, false, "").getCategory_id().equals("5")) {
            listType = "eps";
        }
        Gson gson = new Gson();
        // The database records are serialized to JSON and parsed back as List<Movie> to convert
        // types. The series code of the same download is parsed as an int and selects the series.
        String downloadListJson = gson.toJson(databaseHelper.getDownloadList(afterId, listType, Integer.parseInt(databaseHelper.getDownloadByVid(Long.parseLong(vid), false, false, "").getSeries_code()), userId));

        if (!responseReceived) {
            Type movieList = new TypeToken<List<Movie>>() {
            }.getType();
            List<Movie> filteredMovies = new Gson().fromJson(downloadListJson, movieList);
            responseReceived = true;

            if (!(filteredMovies.isEmpty())) {
                // The cursor is taken before filtering, so the next page starts after this page's
                // last record even if that record is not complete.
                Movie lastMovie = filteredMovies.get(filteredMovies.size() - 1); // Get the last movie
                lastMovieId = lastMovie.getId();

                // Keep only completed downloads
                for (int i = 0; i < filteredMovies.size(); i++) {
                    if (!filteredMovies.get(i).getState().contentEquals("Download.STATE_COMPLETED")) {
                        filteredMovies.remove(i);
                        i--;
                    }
                }

                if (page != 1) movieAdapter.removeLoading();

                movieAdapter.appendMovies(filteredMovies);

                if (page < pageLimit) {
                    movieAdapter.showLoading();

                    if (page == 1 && filteredMovies.size() < 24) {
                        movieAdapter.removeLoading();
                    }
                } else {
                    reachedEnd = true;
                }
            } else {
                // No records after the cursor: the previous footer is removed and paging stops.
                if (page != 1) movieAdapter.removeLoading();
                reachedEnd = true;
            }
            loading = false;
        }

        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        return lastMovieId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_simple_grid, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        shimmerLayout = view.findViewById(R.id.shimmer_view_container);
        movieService = ServiceLocator.getClient(requireContext()).create(MovieService.class);
        databaseHelper = new DatabaseHelper(requireContext());
        userId = databaseHelper.getUser().get("uid");


        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        movies = new ArrayList<Movie>();
        // The adapter is given the same movies list that appendMovies fills.
        movieAdapter = new MovieListAdapter(requireContext(), movies, getActivity().getSupportFragmentManager(), playbackCallback);

        GridLayoutManager gridLayoutManager;
        // Three columns in portrait and six in landscape, unless the screen-size check below
        // replaces the choice.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager = new GridLayoutManager(requireContext(), 3);
        } else {
            gridLayoutManager = new GridLayoutManager(requireContext(), 6);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The physical size comes from pixels divided by dpi. For example, 1080 by 2340 pixels at
        // 400 dpi gives 2.7 by 5.85 inches, a diagonal of about 6.44, so the column count is kept.
        // Any diagonal of 6.5 or more gives four columns in either orientation.
        float yInches = metrics.heightPixels / metrics.ydpi;
        float xInches = metrics.widthPixels / metrics.xdpi;
        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
        // Four columns for a screen diagonal of 6.5 inches or more
        if (diagonalInches >= 6.5) {
            gridLayoutManager = new GridLayoutManager(requireContext(), 4);
        }

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(movieAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        progressDialog = new ProgressDialog(requireContext());
        progressDialog.setCancelable(false);

        // Online: load from the server; offline: load from the local downloads
        lastMovieId = (ConnectivityReceiver.isConnected(requireContext()) ?
                loadEpisodesRemote(lastMovieId, Integer.valueOf(getArguments().getString("vid"))) : loadEpisodesLocal(lastMovieId, getArguments().getString("vid")));


        recyclerView.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            public boolean isLastPage() {
                return reachedEnd;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            protected void loadMoreItems() {
                // Set before loading so the listener does not trigger the same page again while
                // the request is pending.
                loading = true;
                page++;
                // Re-arms the one-shot guard so the next result can be appended.
                responseReceived = false;

                lastMovieId = (ConnectivityReceiver.isConnected(requireContext()) ?
                        loadEpisodesRemote(lastMovieId, Integer.valueOf(getArguments().getString("vid"))) : loadEpisodesLocal(lastMovieId, getArguments().getString("vid")));
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        toolbar.setTitleTextColor(Color.WHITE);
        // The title from the "video_title" argument is wrapped in small tags and rendered as HTML
        // to shrink its text.
        toolbar.setTitle(Html.fromHtml("<small>" + getArguments().getString("video_title") + "</small>"));

        toolbar.inflateMenu(R.menu.menu_main);
    }

    private void onBackClick(View view) {
        this.dismiss();
    }

    /**
     * Lets code holding the instance from newInstance close the dialog without reaching into the
     * fragment API.
     */
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onPause() {
        // Stops the placeholder animation while the dialog is not in the foreground.
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the animation on each resume. After a load has set the layout to GONE, this has
        // no visible effect.
        shimmerLayout.startShimmer();
    }
}
