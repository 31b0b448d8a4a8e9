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

import androidx.appcompat.app.c_2;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.cyvitra.pro.R;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import n1.j_2;
import n1.y_2;

import q1.b_2;
import q1.e_2;

/**
 * Standalone no-internet screen. Retry goes to bottomNavFragment only once a connection is
 * present, and the button opens downloads.
 */
public class Internet extends Fragment {

    Toolbar toolbar;

    TextView messageText;
    ImageView retryIcon;
    Button retryButton;


    private View rootView = null;

    @Override
    public void I0(Bundle savedInstanceState) {
        super.I0(savedInstanceState);

    }

    private void showConnectionToast(boolean isConnected) {
        if (!isConnected){
            Toast.makeText(G(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a toast only when offline. It runs only on first inflation, because M0 calls it inside
     * the rootView == null branch.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected(G());
        showConnectionToast(isConnected);
    }

    /**
     * Same rule as the icon handler: navigate when connected, otherwise toast and stay.
     */
    private void navigateOnMessageClick(View view){
        if (ConnectivityReceiver.isConnected(G())) {
            j_2 controller = y_2.c(view);
            controller.P(R.id.bottomNavFragment, null);
        } else {
            Toast.makeText(G(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }
    private void navigateOnIconClick(View view){
        if (ConnectivityReceiver.isConnected(G())) {
            j_2 controller = y_2.c(view);
            controller.P(R.id.bottomNavFragment, null);
        } else {
            Toast.makeText(G(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Passes the same bundle as the other fragments, but navigates by an action id rather than a
     * destination id.
     */
    private static void openMyDownloads(View view){
        Bundle mybundle2 = new Bundle();
        mybundle2.putInt("cat_id", 4);
        mybundle2.putString("category", "My downloads");
        mybundle2.putString("type", "dload");
        j_2 controller = y_2.c(view);
        controller.P(R.id.action_internet_to_categoryFragment, mybundle2);
    }


    /**
     * The menu is inflated before the super call.
     */
    @Override
    public void L0(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main,menu);
        super.L0(menu, inflater);

    }


    @Override
    public View M0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {



            rootView = inflater.inflate(R.layout.fragment_no_internet, container, false);

            toolbar = rootView.findViewById(R.id.toolbar_noInternet);
            retryButton = rootView.findViewById(R.id.btn_retry);
            retryIcon = rootView.findViewById(R.id.internet_ic);
            messageText = rootView.findViewById(R.id.internet_msg);
            messageText.setText(Html.fromHtml(i0(R.string.tap_to_try)));
            setupToolbar();
            // This runs after setupToolbar, so the offline toast appears over a toolbar that is
            // already set up.
            checkConnection();
            messageText.setOnClickListener(this::navigateOnMessageClick);
            retryIcon.setOnClickListener(this::navigateOnIconClick);
            retryButton.setOnClickListener(view -> {
                        openMyDownloads(view);

                    });

        } else {
            // The view already exists; reuse it and just detach it from its old parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * rootView is always assigned in M0, so the getParent call has a view to read.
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
    public void h1(View view, Bundle savedInstanceState) {
        super.h1(view, savedInstanceState);
        j_2 navController = y_2.c(view);
        b_2 appBarConfiguration = new b_2.a_2(navController.F()).a();
        e_2.f(toolbar, navController, appBarConfiguration);




    }

    /**
     * The title is cleared and app_icon is set in its place.
     */
    private void setupToolbar(){
        ((c_2) A()).s0(toolbar);
        ((c_2) A()).i0().x("");
        ((c_2) A()).i0().u(R.drawable.app_icon);
        ((c_2) A()).i0().s(true);

    }


}
