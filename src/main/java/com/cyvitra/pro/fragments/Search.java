/*
 * Searches movies over the network and shows the results in a three-column grid, with recent-query
 * suggestions from a content provider. Like the pay screens, it caches rootView and chooses at
 * first inflation between the search layout, when connected, and a shared offline layout. In the
 * search layout, every submit, text change or suggestion tap calls searchMovies, and its Retrofit
 * callback replaces the shared results list in place and refilters the adapter. Queries are saved
 * as recent suggestions on submit and for an incoming ACTION_SEARCH intent. The SearchView is
 * wired in onCreateOptionsMenu, which runs after onCreateView has found it.
 */
package com.cyvitra.pro.fragments;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Movie;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.downloads.MovieSearchAdapter;
import app.downloads.SuggestionCursorAdapter;
import app.api.MovieService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.LoginSession;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import network.ServiceLocator;

public class Search extends Fragment implements MovieSearchAdapter.OnMovieClickListener {
    TextView noResultsText, offlineText;
    Button downloadsButton;
    /**
     * Backing list shared with resultsAdapter; searchMovies replaces its contents in place, so the
     * adapter keeps the same reference.
     */
    private List results;
    private MovieSearchAdapter resultsAdapter;
    private RecyclerView resultsList;
    private SearchView searchView;
    /**
     * Empty unless the activity intent carries "cat_id"; category is also appended to the query
     * hint.
     */
    String category = "",
    categoryType = "",
    categoryParam = "";
    int categoryId;
    private ShimmerFrameLayout shimmerLayout;
    Toolbar toolbar;
    private SuggestionCursorAdapter suggestionsAdapter;
    private View rootView;
    private DatabaseHelper database;
    /**
     * Stored user map; its "uid" is parsed as an int on every search.
     */
    private HashMap<String, String> userData;
    private ProgressDialog progressDialog;
    private MovieService movieService;
    RelativeLayout noResultsLayout;
    ImageView noResultsImage, offlineImage;
    LoginSession accountState;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which is where the SearchView gets wired.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if(rootView == null){
            // Connectivity is checked only on first inflation; the cached view keeps this choice
            // afterwards.
            if(ConnectivityReceiver.isConnected(getContext())){
                rootView = inflater.inflate(R.layout.fragment_search, container, false);
                //Grab the db and get user params
                database = new DatabaseHelper(getContext());
                userData = database.getUser();
                movieService = ServiceLocator.getClient(getContext()).create(MovieService.class);
                accountState = new LoginSession(getContext());

                if(!accountState.isLoggedIn() || userData.get("uid") == null){
                    AppUtils.logout(getContext());
                    return null; // no screen: the login screen takes over
                }
                //Search for movie/tvshow with the submitted keyword
                Intent intent = getActivity().getIntent();
                // searchMovies only enqueues the call, and Retrofit delivers the callback on the
                // main thread after onCreateView returns, so resultsList, results and the other
                // views assigned below exist by then.
                if(Intent.ACTION_SEARCH.equals(intent.getAction())){
                    String query = intent.getStringExtra(SearchManager.QUERY);
                    //save recent query to use it as suggestion
                    SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getContext(),
                            "com.cyvitra.pro.MySuggestionProvider",
                            SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
                    suggestions.saveRecentQuery(query, null);
                    searchMovies(query);
                }
                toolbar = rootView.findViewById(R.id.searchToolbar);
                shimmerLayout = rootView.findViewById(R.id.shimmerLayout);
                searchView = rootView.findViewById(R.id.searchView);
                noResultsLayout = rootView.findViewById(R.id.noResultsLayout);
                noResultsText = rootView.findViewById(R.id.noResultsText);
                noResultsImage = rootView.findViewById(R.id.noResultsImage);
                progressDialog = new ProgressDialog(getContext());
                progressDialog.setCancelable(false);
                setupToolbar();
                resultsList = rootView.findViewById(R.id.resultsList);
                results = new ArrayList<>();
                resultsAdapter = new MovieSearchAdapter(getContext(), results, this);
                //Category passed by the calling activity
                if(getActivity().getIntent().hasExtra("cat_id")){
                    categoryId = getActivity().getIntent().getExtras().getInt("cat_id");
                    category = getActivity().getIntent().getExtras().getString("category");
                    categoryType = getActivity().getIntent().getExtras().getString("type");
                    // Example: cat_id 12 with type "fr" gives "&fr=12".
                    categoryParam = "&" + categoryType + "=" + categoryId;
                }
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
                resultsList.setLayoutManager(layoutManager);
                resultsList.setAdapter(resultsAdapter);
                resultsList.setNestedScrollingEnabled(false);
                // A single-space query runs on first creation, filling the grid before any text is
                // entered; not after a search intent, whose own results it would overwrite.
                if (!Intent.ACTION_SEARCH.equals(intent.getAction())) searchMovies(" ");
                handleSearchIntent(getActivity().getIntent());
            }else{
                // Reuses the pay screen's offline layout with its toolbar, retry views and
                // downloads button.
                rootView = inflater.inflate(R.layout.fragment_pay_connection_error, container, false);
                toolbar = rootView.findViewById(R.id.connToolbar);
                downloadsButton = rootView.findViewById(R.id.downloads_button);
                offlineImage = rootView.findViewById(R.id.retry_img);
                offlineText = rootView.findViewById(R.id.conn_tv1);
                offlineText.setText(Html.fromHtml(getString(R.string.safarichat_number)));
                setupToolbar();
                // Both the text and the image retry by navigating to the searchMovies destination
                // when connected, because this instance's cached view would stay offline.
                offlineText.setOnClickListener(view -> onOfflineTextClicked(view));
                offlineImage.setOnClickListener(view -> onOfflineImageClicked(view));
                downloadsButton.setOnClickListener(view -> openDownloads(view));
            }
        }else{
            // The cached view is returned after being detached from any previous container, since
            // a view may have only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Show menu..
        inflater.inflate(R.menu.menu_search, menu);
        // These two items of the search menu are hidden on this screen.
        menu.findItem(R.id.freemovies).setVisible(false);
        menu.findItem(R.id.upgrades).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);

        // searchView exists only in the connected layout, so it is set up only when that layout
        // was built, whatever the connection is now.
        if(searchView != null){
            setupSearchView(searchView);
        }
    }

    /**
     * Same arguments as the pay screen's downloads link but to the searchDownloads destination; a
     * failed navigation throws.
     */
    private static void openDownloads(@NonNull View view) {
        Bundle args = new Bundle();
        args.putInt("cat_id", 4);
        args.putString("category", "My downloads");
        args.putString("type", "dload");
        Navigation.findNavController(view).navigate(R.id.searchDownloads, args);
    }
    private void onOfflineTextClicked(@NonNull View view) {
        if(ConnectivityReceiver.isConnected(getContext())){
            Navigation.findNavController(view).navigate(R.id.searchMovies, null);
        }else{
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }
    private void onOfflineImageClicked(@NonNull View view) {
        if(ConnectivityReceiver.isConnected(getContext())){
            Navigation.findNavController(view).navigate(R.id.searchMovies, null);
        }else{
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The searchable info ties submissions to the activity's search configuration; the maximum
     * width lets the field stretch, and it starts expanded and focused so typing can begin at
     * once.
     */
    private void setupSearchView(SearchView searchView) {
        searchView.setSearchableInfo(
                ((SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE))
                        .getSearchableInfo(getActivity().getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        // No space is added: category "Free Movies" gives "Search for a movieFree Movies, series,
        // veejay etc.".
        searchView.setQueryHint("Search for a movie"+ category + ", series, veejay etc.");

        // suggestions adapter for autocomplete suggestions
        suggestionsAdapter = new SuggestionCursorAdapter(getContext(), null, 0);
        searchView.setSuggestionsAdapter(suggestionsAdapter);
        //Set searchview text listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //save recent query to use it as suggestion
                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getContext(),
                        "com.cyvitra.pro.MySuggestionProvider",
                        SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
                suggestions.saveRecentQuery(query, null);
                searchMovies(query);
                // Filters the current results locally while the network search runs; returning
                // false lets the SearchView also run its default submit action.
                resultsAdapter.getFilter().filter(query);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String query) {
                // Each call refreshes the suggestion cursor and sends a new network search; the
                // query is stored as a recent one only when it is submitted.
                final Cursor cursor = querySuggestions(query);
                suggestionsAdapter.swapCursor(cursor);
                searchMovies(query);
                //Filters
                resultsAdapter.getFilter().filter(query);
                return false;
            }
        });
        //Set other listeners
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int pos) {
                // Returning false keeps the default handling when a suggestion is selected.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int pos) {
                // Searches directly; setQuery with submit true then also triggers the text-change
                // and submit listeners above. Returning true marks the click as handled.
                searchMovies(suggestionsAdapter.getSuggestionText(pos));
                searchView.setQuery(suggestionsAdapter.getSuggestionText(pos), true);
                return true;
            }
        });
    }

    /**
     * Request movie search with a keyword
     */
    private void searchMovies(String query) {
        // The stored uid must be a decimal int string, or Integer.valueOf throws
        // NumberFormatException. Calls are independent, so responses may arrive in any order, and
        // the last non-empty one sets the list.
        movieService.searchMovies(query, Integer.valueOf(Search.this.userData.get("uid")), 0).enqueue(new Callback<List<Movie>>() {
            @Override
            public void onFailure(@NonNull Call<List<Movie>> call, @NonNull Throwable throwable) {
                // The callback may run after the fragment is detached, when getContext() can be
                // null.
                if (!isAdded()) return;
                // Failure shows a toast and hides the shimmer; the results are left unchanged.
                Toast.makeText(getContext(), "Search ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }
            @Override
            public void onResponse(@NonNull Call<List<Movie>> call, @NonNull Response<List<Movie>> response) {
                // Non-success responses change nothing on screen.
                if(response.isSuccessful()){
                    final List<Movie> movies = response.body();
                    if(!movies.isEmpty()){
                        resultsList.setVisibility(View.VISIBLE);
                        noResultsLayout.setVisibility(View.GONE);
                        // The contents are replaced rather than the list object, so the adapter
                        // built on results sees the new items.
                        results.clear();
                        results.addAll(movies);
                        resultsAdapter.getFilter().filter("");
                    }else{
                        // Earlier results stay in the list and the grid is not hidden; only the
                        // no-results panel is shown.
                        noResultsLayout.setVisibility(View.VISIBLE);
                        noResultsText.setText(" No search result found ... try again! \n");
                        noResultsImage.setImageResource(R.drawable.ic_noresults);
                    }
                    // The shimmer is hidden after a successful response or a failure.
                    shimmerLayout.startShimmer();
                    shimmerLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows a toast for the selected search result
     * @param movie the selected movie
     */
    @Override
    public void onMovieClick(Movie movie) {
        Toast.makeText(getContext(), "Selected: " + movie.getTitle() + ", " + movie.getId(), Toast.LENGTH_LONG).show();
    }

    /**
     * Both layouts leave the toolbar title empty.
     */
    private void setupToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
        // Runs for both layouts; toolbar was found in onCreateView in whichever layout was inflated.
        super.onViewCreated(view, savedInstanceState);
        //Setup the Action Bar & Toolbar
        NavController navController = Navigation.findNavController(view);
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);
    }

    @Override
    public void onDestroyView() {
        //Detach the cached view so it can be added again later
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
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

    /**
     * Queries the recent search suggestions for the given text
     * @return a cursor over the matching suggestions
     */
    public Cursor querySuggestions(String queryString) {
        String path = SearchManager.SUGGEST_URI_PATH_QUERY;
        Uri.Builder uriBuilder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority("com.cyvitra.pro.MySuggestionProvider");
        uriBuilder.appendPath(path);

        String[] selectionArgs = new String[] {queryString};
        Uri uri = uriBuilder.build();
        return getActivity().getContentResolver().query(uri, null, " ?", selectionArgs, null);
    }

    /**
     * Acts only on a search intent: it stores the query as a recent suggestion, while running the
     * search is left to onCreateView.
     */
    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);

            // save recent query to use it as suggestion
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getContext(),
                    "com.cyvitra.pro.MySuggestionProvider",
                    SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
            suggestions.saveRecentQuery(query, null);
        }
    }
}
