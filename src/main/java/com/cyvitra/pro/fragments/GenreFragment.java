/*
 * Shows genre names in a RecyclerView under two tabs, vj and genre, fetched through MovieService,
 * with a shimmer placeholder until the first reply arrives. onCreateView checks connectivity once
 * per instance. When online it inflates the list layout, wires both tabs, checks the stored login
 * and starts loading the vj tab. When offline it inflates a no-internet layout: its text and icon
 * retry by navigating to genreFragment, and its button opens the downloads category. The inflated
 * view is kept in rootView and detached from its old parent both when it is reused and when the
 * view is destroyed. Every reply writes into the same genres list that was handed to GenreAdapter.
 */
package com.cyvitra.pro.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.downloads.GenreAdapter;
import app.api.MovieService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.LoginSession;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.cyvitra.pro.R;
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

import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

public class GenreFragment extends Fragment {


    Toolbar toolbar;

    TextView retryText;
    ImageView retryImage;
    Button retryButton;

    private RecyclerView recyclerView;
    /**
     * Raw list handed to GenreAdapter at construction; loadGenres clears and refills this same
     * instance and then calls notifyDataSetChanged.
     */
    private List genres;
    private GenreAdapter adapter;
    LoginSession session;
    private ShimmerFrameLayout shimmerLayout;

    private DatabaseHelper database;

    /**
     * Read from the uid entry of the stored user in onCreateView; it is null when no uid is
     * stored.
     */
    String userId;

    LinearLayout vjTab, genreTab;
    ImageView vjIcon, genreIcon;
    TextView vjLabel, genreLabel;

    /**
     * Null until the first onCreateView, then holds whichever layout was inflated first, online or
     * offline; later onCreateView calls return it without checking connectivity again.
     */
    private View rootView = null;

    //MovieService
    private MovieService movieService;




    /**
     * The tab whose genres were asked for last; a reply for another tab is dropped.
     */
    private String shownType;

    /**
     * Fetches genres of the given type. On failure or an error reply a toast appears, the shimmer
     * stops and the list stays as it was.
     */
    private void loadGenres(String type) {
        // Recorded before enqueueing so onResponse can compare: clicking vj and then genre sets
        // this to "genre", so a late vj reply is ignored.
        shownType = type;
        movieService.getGenres(type).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // The callback can arrive after the fragment is detached, so it returns before
                // getContext is used for the toast.
                if (!isAdded()) return;
                Toast.makeText(getContext(), "Browser  ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // This check runs before isSuccessful, so an error reply for a tab that is no
                // longer current is also dropped, with no toast.
                if (!type.equals(shownType)) return;
                // onFailure never reads its Throwable, so null is passed; the next condition is
                // then false and the list keeps its old items.
                if (!response.isSuccessful()) onFailure(call, null);
                if (response.isSuccessful()) {
                    List genreList = (List) response.body();
                    // Old items are removed first, so switching tabs replaces the rows instead of
                    // appending the new tab's genres after the old ones.
                    genres.clear();
                    genres.addAll(genreList);
                    adapter.notifyDataSetChanged();

                    // Hide shimmer and show real content
                    shimmerLayout.stopShimmer();
                    // Nothing makes the shimmer visible again, so on later tab switches the
                    // previous rows stay on screen until the new reply arrives.
                    shimmerLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Every click starts a new request, even when this tab is already shown. Only the reply for
     * the tab clicked last fills the list.
     */
    private void showVjTab(View view){
        loadGenres("vj");
        // The icons switch at once, before the reply, so for a moment the active icon can sit over
        // the other tab's rows.
        vjIcon.setImageResource(R.drawable.ic_tab_active);
        genreIcon.setImageResource(R.drawable.ic_tab_inactive);
    }

    private void showGenreTab(View view){
        loadGenres("genre");
        genreIcon.setImageResource(R.drawable.ic_tab_active);
        vjIcon.setImageResource(R.drawable.ic_tab_inactive);
    }

    /**
     * Navigates to genreFragment only when a connection is present; offline it shows a toast and
     * leaves the screen as it is.
     */
    private void navigateOnRetryText(View view) {
        if (ConnectivityReceiver.isConnected(getContext())) {
            NavController controller = Navigation.findNavController(view);
            controller.navigate(R.id.genreFragment, null);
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
            controller.navigate(R.id.genreFragment, null);
        } else {
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Opens categoryFragment in download mode with cat_id 4, the "My downloads" title and type
     * "dload"; it is static and reads no fragment fields.
     */
    private static void openMyDownloads(View view){

        Bundle bundle = new Bundle();
        bundle.putInt("cat_id", 4);
        bundle.putString("category", "My downloads");
        bundle.putString("type", "dload");

        NavController controller = Navigation.findNavController(view);
        controller.navigate(R.id.categoryFragment, bundle);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call on this instance builds a view; the else branch reuses the cached
        // one.
        if (rootView == null) {

            if (ConnectivityReceiver.isConnected(getContext())) {
                rootView = inflater.inflate(R.layout.fragment_genre, container, false);

                shimmerLayout = rootView.findViewById(R.id.shimmerLayout);


                // movieService must be set before the tab listeners or the loadGenres call below
                // can run.
                movieService = ServiceLocator.getClient(getContext()).create(MovieService.class);

                recyclerView = rootView.findViewById(R.id.recycler_view_genre);
                toolbar = rootView.findViewById(R.id.toolbar);
                // TabViews
                vjTab = rootView.findViewById(R.id.tab_vj);
                genreTab = rootView.findViewById(R.id.tab_genre);
                vjIcon = rootView.findViewById(R.id.icon_vj);
                genreIcon = rootView.findViewById(R.id.icon_genre);
                vjLabel = rootView.findViewById(R.id.label_vj);
                genreLabel = rootView.findViewById(R.id.label_genre);
                // Needs toolbar, which is found just above.
                setupToolbar();

                // Handle clicks
                vjTab.setOnClickListener(v -> showVjTab(v));
                genreTab.setOnClickListener(v -> showGenreTab(v));

                genres = new ArrayList<>();
                // The adapter is built after genres exists, so it receives the same list that
                // loadGenres fills.
                adapter = new GenreAdapter(getContext(), genres, getActivity().getSupportFragmentManager());


                database = new DatabaseHelper(getContext());

                session = new LoginSession(getContext());
                // When not logged in, or when no uid is stored, AppUtils.logout runs, but the
                // method carries on: it reads the user and starts loading all the same.
                if (session.isLoggedIn() && database.getUser().get("uid")!=null){

                }else {
                    AppUtils.logout(getContext());
                }

                HashMap<String, String> user = database.getUser();
                userId = user.get("uid");


                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(mLayoutManager);

                recyclerView.setAdapter(adapter);


                // Starts on the vj tab without going through showVjTab, so the icons keep their
                // layout state until a tab is clicked.
                loadGenres("vj");


            } else {

                // Offline: the retry text and icon navigate back here, and the button opens
                // downloads.
                rootView = inflater.inflate(R.layout.fragment_no_internet, container, false);
                toolbar = rootView.findViewById(R.id.toolbar_noInternet);
                retryButton = rootView.findViewById(R.id.btn_retry);
                retryImage = rootView.findViewById(R.id.internet_ic);
                retryText = rootView.findViewById(R.id.internet_msg);
                retryText.setText(Html.fromHtml(getString(R.string.tap_to_try)));
                setupToolbar();

                retryText.setOnClickListener(this::navigateOnRetryText);
                retryImage.setOnClickListener(this::navigateOnRetryIcon);

                retryButton.setOnClickListener(v -> {
                    openMyDownloads(v);

                });


            }
        } else {
            // The view already exists; reuse it and just detach it from its old parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A reused view may still be attached to the container from an earlier pass; removing
            // it lets the caller attach it again.
            if (parent != null)
                parent.removeView(rootView);
        }

        return rootView;


    }



    /**
     * onCreateView assigns rootView on every path, so it is non-null here whenever it has run.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // toolbar is assigned in both layouts' branches of onCreateView, so it is non-null here
        // whenever onCreateView returned a view.
        NavController navController = Navigation.findNavController(view);
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
        // The graph passed to AppBarConfiguration decides which destinations count as top level
        // when NavigationUI drives the toolbar's up button.
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Genres");
        // Looks up the same controller as navController above.
        NavController controller = Navigation.findNavController(view);

        // NavigationUI takes the toolbar title from the destination label, so setting the label
        // keeps "Genres" shown as well as the title set above.
        controller.getCurrentDestination().setLabel("Genres");

    }

    /**
     * toolbar must already be found. getActivity() is cast to AppCompatActivity, so any other
     * type throws ClassCastException.
     */
    private void setupToolbar(){
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Genres");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

    }


}
