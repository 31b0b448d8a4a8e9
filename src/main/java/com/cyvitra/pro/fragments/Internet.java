/*
 * Shows a no-internet screen with a toolbar that has no title, the app icon as its up indicator,
 * and the main options menu. The view is inflated once per instance and kept in rootView. Later
 * onCreateView calls and onDestroyView detach it from any old parent. On first inflation a toast
 * appears if the device is offline. The message text and icon go to bottomNavFragment when a
 * connection is present and show a toast otherwise; the button opens the downloads category
 * through its own navigation action.
 */
package com.cyvitra.pro.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.cyvitra.pro.R;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

public class Internet extends Fragment {

    Toolbar toolbar;

    TextView messageText;
    ImageView retryIcon;
    Button retryButton;


    private View rootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu below is not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Shows nothing when connected; the toast is the only feedback when offline.
     */
    private void showConnectionToast(boolean isConnected) {
        if (!isConnected){
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a toast only when offline. It runs only on first inflation, because onCreateView
     * calls it inside the rootView == null branch.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(getContext());
        showConnectionToast(isConnected);
    }

    /**
     * Leaves for bottomNavFragment only when a connection is present; offline it shows a toast and
     * stays on this screen.
     */
    private void navigateOnMessageClick(View view){
        if (ConnectivityReceiver.isConnected(getContext())) {
            NavController controller = Navigation.findNavController(view);
            controller.navigate(R.id.bottomNavFragment, null);
        } else {
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same check and target as navigateOnMessageClick, for the icon.
     */
    private void navigateOnIconClick(View view){
        if (ConnectivityReceiver.isConnected(getContext())) {
            NavController controller = Navigation.findNavController(view);
            controller.navigate(R.id.bottomNavFragment, null);
        } else {
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Uses the action_internet_to_categoryFragment action with cat_id 4, the "My downloads" title
     * and type "dload". It is static, so it needs only a view inside the navigation host.
     */
    private static void openMyDownloads(View view){
        Bundle bundle = new Bundle();
        bundle.putInt("cat_id", 4);
        bundle.putString("category", "My downloads");
        bundle.putString("type", "dload");
        NavController controller = Navigation.findNavController(view);
        controller.navigate(R.id.action_internet_to_categoryFragment, bundle);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the items of the main menu resource to the options menu.
        inflater.inflate(R.menu.main,menu);
        super.onCreateOptionsMenu(menu, inflater);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call on this instance inflates and wires the view; the else branch reuses
        // it.
        if (rootView == null) {



            rootView = inflater.inflate(R.layout.fragment_no_internet, container, false);

            toolbar = rootView.findViewById(R.id.toolbar_noInternet);
            retryButton = rootView.findViewById(R.id.btn_retry);
            retryIcon = rootView.findViewById(R.id.internet_ic);
            messageText = rootView.findViewById(R.id.internet_msg);
            messageText.setText(Html.fromHtml(getString(R.string.tap_to_try)));
            // toolbar is found just above; setupToolbar needs it.
            setupToolbar();
            // Runs once per instance, because reused views skip this branch.
            checkConnection();
            messageText.setOnClickListener(this::navigateOnMessageClick);
            retryIcon.setOnClickListener(this::navigateOnIconClick);
            retryButton.setOnClickListener(view -> {
                        openMyDownloads(view);

                    });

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
     * rootView is always assigned in onCreateView, so the getParent call has a view to read.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NavController navController = Navigation.findNavController(view);
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
        // With the graph's start destination as top level, NavigationUI manages the toolbar's
        // navigation button for the current destination.
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);




    }

    /**
     * Sets an empty title and the app icon as the up indicator. The casts require the host
     * activity to be an AppCompatActivity.
     */
    private void setupToolbar(){
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.app_icon);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


}
