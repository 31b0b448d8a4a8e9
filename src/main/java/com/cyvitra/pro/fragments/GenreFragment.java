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

import androidx.appcompat.app.c_2;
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

import d6.L_2;
import d6.d_2;
import d6.f_2;

import n1.j_2;
import n1.y_2;

import network.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import q1.b_2;
import q1.e_2;

/**
 * Genre screen with two tabs, "vj" and "genre". It keeps one rootView for its whole lifetime.
 * Connectivity at the first inflation decides whether that view is the genre list or the
 * no-internet layout.
 */
public class GenreFragment extends Fragment {


    Toolbar toolbar;

    TextView retryText;
    ImageView retryImage;
    Button retryButton;

    private RecyclerView recyclerView;
    /**
     * This is the same list instance handed to GenreAdapter. loadGenres refills it in place, so
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List genres;
    private GenreAdapter adapter;
    LoginSession session;
    private ShimmerFrameLayout shimmerLayout;

    private DatabaseHelper preferences;

    String userId;

    LinearLayout vjTab, genreTab;
    ImageView vjIcon, genreIcon;
    TextView vjLabel, genreLabel;

    private View rootView = null;

    //MovieService
    private MovieService viewModel;




    /**
     * Fetches genres of the given type. On failure only a toast appears, and the list and shimmer
     * stay as they were. A response where e() is false is dropped without any message.
     */
    private void loadGenres(String type) {
        viewModel.getGenres(type).w(new f_2() {
            @Override
            public void a(d_2 call, Throwable t) {
                Toast.makeText(G(), "Browser  ~ Network or unexpected exception occurred ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b(d_2 call, L_2 response) {
                if (response.e()) {
                    List genreList = (List) response.a();
                    // The list must be cleared before adding, or each tab switch would append to
                    // the previous tab's rows.
                    genres.clear();
                    genres.addAll(genreList);
                    adapter.m();

                    // Hide shimmer and show real content
                    shimmerLayout.d();
                    shimmerLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Every click starts a new request, even when this tab is already shown. Whichever response
     * arrives last fills the list.
     */
    private void showVjTab(View view){
        loadGenres("vj");
        vjIcon.setImageResource(R.drawable.ic_tab_active);
        genreIcon.setImageResource(R.drawable.ic_tab_inactive);
    }

    private void showGenreTab(View view){
        loadGenres("genre");
        genreIcon.setImageResource(R.drawable.ic_tab_active);
        vjIcon.setImageResource(R.drawable.ic_tab_inactive);
    }

    /**
     * This navigates to this same destination only when a connection is present. Offline, it only
     * shows a toast and the screen is left unchanged.
     */
    private void navigateOnRetryText(View view) {
        if (ConnectivityReceiver.isConnected(G())) {
            j_2 controller = y_2.c(view);
            controller.P(R.id.genreFragment, null);
        } else {
            Toast.makeText(G(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }
    private void navigateOnRetryIcon(View view) {
        if (ConnectivityReceiver.isConnected(G())) {
            j_2 controller = y_2.c(view);
            controller.P(R.id.genreFragment, null);
        } else {
            Toast.makeText(G(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The category destination receives cat_id 4, category "My downloads" and type "dload". The
     * other two fragments send the same three values.
     */
    private static void openMyDownloads(View view){

        Bundle mybundle2 = new Bundle();
        mybundle2.putInt("cat_id", 4);
        mybundle2.putString("category", "My downloads");
        mybundle2.putString("type", "dload");

        j_2 controller = y_2.c(view);
        controller.P(R.id.categoryFragment, mybundle2);

    }

    @Override
    public void I0(Bundle savedInstanceState) {
        super.I0(savedInstanceState);

    }

    @Override
    public View M0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Connectivity is checked only when rootView is still null. After that, the first layout
        // is reused until the fragment is recreated.
        if (rootView == null) {

            if (ConnectivityReceiver.isConnected(G())) {
                rootView = inflater.inflate(R.layout.fragment_genre, container, false);

                shimmerLayout = rootView.findViewById(R.id.shimmerLayout);


                viewModel = ServiceLocator.getClient(G()).b(MovieService.class);

                recyclerView = rootView.findViewById(R.id.recycler_view_genre);
                toolbar = rootView.findViewById(R.id.toolbar);
                // TabViews
                vjTab = rootView.findViewById(R.id.tab_vj);
                genreTab = rootView.findViewById(R.id.tab_genre);
                vjIcon = rootView.findViewById(R.id.icon_vj);
                genreIcon = rootView.findViewById(R.id.icon_genre);
                vjLabel = rootView.findViewById(R.id.label_vj);
                genreLabel = rootView.findViewById(R.id.label_genre);
                setupToolbar();

                // Handle clicks
                vjTab.setOnClickListener(v -> showVjTab(v));
                genreTab.setOnClickListener(v -> showGenreTab(v));

                // genres must exist before the adapter is built, because the adapter is given this
                // reference.
                genres = new ArrayList<>();
                adapter = new GenreAdapter(G(), genres, A().W());


                preferences = new DatabaseHelper(G());

                session = new LoginSession(G());
                // When the user is not logged in or has no stored uid, AppUtils.logout runs.
                // Execution still continues below, so userId may be null.
                if (session.isLoggedIn() && preferences.getUser().get("uid")!=null){

                }else {
                    AppUtils.logout(G());
                }

                HashMap<String, String> user = preferences.getUser();
                userId = user.get("uid");


                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(G());
                recyclerView.setLayoutManager(mLayoutManager);

                recyclerView.setAdapter(adapter);


                // The initial load is the "vj" tab. Tab icons are not set here, so they keep
                // whatever the layout defines until a tab is clicked.
                loadGenres("vj");


            } else {

                rootView = inflater.inflate(R.layout.fragment_no_internet, container, false);
                toolbar = rootView.findViewById(R.id.toolbar_noInternet);
                retryButton = rootView.findViewById(R.id.btn_retry);
                retryImage = rootView.findViewById(R.id.internet_ic);
                retryText = rootView.findViewById(R.id.internet_msg);
                retryText.setText(Html.fromHtml(i0(R.string.tap_to_try)));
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
            if (parent != null)
                parent.removeView(rootView);
        }

        return rootView;


    }



    /**
     * M0 assigns rootView on every path, so it is non-null here whenever M0 has run.
     */
    @Override
    public void P0() {

        // Detach the cached rootView so it can be attached again on the next inflation
        ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
        if (mViewGroup != null)
            mViewGroup.removeView(rootView);
        super.P0();

    }


    @Override
    public void Y0() {
        super.Y0();
    }

    @Override
    public void d1() {
        super.d1();

    }

    @Override
    public void h1(View view, Bundle savedInstanceState) {
        super.h1(view, savedInstanceState);
        // toolbar is assigned in both layouts' branches of M0, so it is non-null here whenever M0
        // returned a view.
        j_2 navController = y_2.c(view);
        b_2 appBarConfiguration = new b_2.a_2(navController.F()).a();
        e_2.f(toolbar, navController, appBarConfiguration);
        ((c_2) A()).i0().x("Genres");
        j_2 controller = y_2.c(view);

        controller.D().w("Genres");

    }

    /**
     * toolbar must already be found. A() is cast to c_2, so any other type throws
     * ClassCastException.
     */
    private void setupToolbar(){
        ((c_2) A()).s0(toolbar);
        ((c_2) A()).i0().x("Genres");
        ((c_2) A()).i0().s(true);
        ((c_2) A()).i0().t(true);

    }


}
