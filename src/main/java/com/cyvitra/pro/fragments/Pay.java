/*
 * Shows the account-upgrade screen in one of two layouts, chosen once per fragment instance: the
 * plan layout when a connection exists at first inflation, the offline layout otherwise. The
 * inflated view is cached in rootView and reattached on later onCreateView calls, so the choice
 * holds for the life of the instance. onViewCreated tells the layouts apart by whether
 * planSelector exists and wires only that layout's views. The plan layout checks the login
 * session, compares the installed version with the configured one and loads plans into the spinner
 * through the subscription service. In the offline layout, a text link and an image both reopen
 * the pay destination when a connection exists, and a button opens downloads.
 */
package com.cyvitra.pro.fragments;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cyvitra.pro.R;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import java.util.ArrayList;

import app.api.SubscriptionService;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.LoginSession;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import network.ServiceLocator;

public class Pay extends Fragment {
    Toolbar toolbar;
    String appVersion;
    private EditText planIdField;
    private View rootView = null;
    FloatingActionButton fab;
    private TextView freeMoviesLink;
    private SubscriptionService viewModel;
    private Spinner spinner;
    private String[] paymentOptions= { "Mobile Money", "VISA / MASTERCARD"};
    private LoginSession accountState;
    ImageView retryImage;
    Button downloadsButton;
    String userId;
    /**
     * Plan id shown in planIdField; set only in onCreate.
     */
    private int planId;
    private TextView upgradeLink;
    private DatabaseHelper session;

    /**
     * Handler for the update dialog's single button: opens the app's store page through AppUtils,
     * then cancels the dialog.
     */
    private void onUpdateConfirmed(DialogInterface dialog, int which) {
        AppUtils.openPlayStore(getContext());
        dialog.cancel();
    }
    /**
     * The floating button leads to support contact through AppUtils, not to a payment flow.
     */
    private void onUpgradeClicked(@NonNull View view) {
        AppUtils.contactSupport(getContext());
    }

    /**
     * Static because it needs only the clicked view to find the NavController; it passes category
     * id 12 with type "fr" to the fr destination.
     */
    private static void openFreeMovies(@NonNull View view) {
        try{
            Bundle args = new Bundle();
            args.putInt("cat_id", 12);
            args.putString("category", "Free Movies");
            args.putString("type", "fr");
            Navigation.findNavController(view).navigate(R.id.fr, args);
        } catch (IllegalArgumentException exception) {
            // Ignored when the destination cannot be reached from here
        }
    }
    /**
     * Navigates to the pay destination again instead of rebuilding this view, because the cached
     * rootView would keep the offline layout; without a connection it only shows a toast.
     */
    private void onPaymentLinkClicked(@NonNull View view) {
        if(ConnectivityReceiver.isConnected(getContext())){
            Navigation.findNavController(view).navigate(R.id.pay, null);
        }else{
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }
    private void onRetryClicked(@NonNull View view) {
        if(ConnectivityReceiver.isConnected(getContext())){
            Navigation.findNavController(view).navigate(R.id.pay, null);
        }else{
            Toast.makeText(getContext(), "Internet connection failed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens downloads with category id 4 and type "dload"; unlike openFreeMovies it catches
     * nothing, so a destination that cannot be reached throws IllegalArgumentException.
     */
    private static void openDownloads(@NonNull View view) {
        Bundle args = new Bundle();
        args.putInt("cat_id", 4);
        args.putString("category", "My downloads");
        args.putString("type", "dload");
        Navigation.findNavController(view).navigate(R.id.dloads, args);
    }

    /**
     * The casts assume the host is an AppCompatActivity; both branches of onViewCreated assign
     * toolbar from their own layout before calling this.
     */
    private void setupToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Upgrade your account");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without arguments planId keeps Java's default 0; with arguments but no "v_id" key it
        // becomes 11.
        if(getArguments() != null){
            //Plan id passed in the arguments
            planId = getArguments().getInt("v_id", 11);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call picks the layout from the connectivity at that moment; later calls return
        // the same view, so the layout stays as first chosen even after the connection comes back.
        if(rootView == null){
            // Offline layout when there is no connection
            int layoutId = ConnectivityReceiver.isConnected(getContext()) ? R.layout.fragment_pay : R.layout.fragment_pay_connection_error;
            rootView = inflater.inflate(layoutId, container, false);
        }else{
            //Reuse the existing view, detached from its old parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent; adding it to the new container while still attached
            // elsewhere would throw IllegalStateException.
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        //Detach the cached view so it can be added again later
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // The check allows for a view that is already detached.
        if(parent != null){
            parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each branch looks up only the views of one layout: the one onCreateView inflated,
        // fragment_pay (connected then) or fragment_pay_connection_error.
        if (view.findViewById(R.id.planSelector) != null) {
            toolbar = view.findViewById(R.id.mainToolbar);
            spinner = view.findViewById(R.id.planSelector);
            fab = view.findViewById(R.id.fab);
            // Retrofit service built from the shared client; it is handed to AppUtils.fillAdapter
            // below to load the plans.
            viewModel = (SubscriptionService) ServiceLocator.getClient(getContext()).create(SubscriptionService.class);

            freeMoviesLink = view.findViewById(R.id.free_movies_link);
            planIdField = view.findViewById(R.id.upgradeID);
            planIdField.setText(String.valueOf(planId));

            setupToolbar();
            //Log out when the stored session is no longer valid
            session = new DatabaseHelper(getContext());
            accountState = new LoginSession(getContext());

            // Logout runs when either the session flag is off or the stored user has no "uid"; the
            // code below still runs afterwards, so userId can end up null.
            if(!accountState.isLoggedIn() || session.getUser().get("uid") == null){
                AppUtils.logout(getContext());
            }

            // If the lookup fails, the stack trace is printed and appVersion stays null;
            // appVersion is also the fallback for requiredVersion below.
            try {
                appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            //Toolbar navigation
            NavController navController = Navigation.findNavController(view);
            AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(navController.getGraph()).build();
            // AppBarConfiguration built from the whole graph treats only the graph's start
            // destination as top level, so the toolbar shows an up arrow on this screen unless it
            // is the start.
            NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);
            //Check required version against installed..
            String requiredVersion = session.getConfig().get("app_version") != null && !((String) session.getConfig()
                    .get("app_version")).isEmpty() ?
                    (String) session.getConfig().get("app_version") : appVersion;
            // A missing or empty "app_version" config makes requiredVersion equal appVersion, so
            // no dialog shows. Versions compare part by part as numbers: installed "2.9" against
            // required "2.10" or "2.9.1" is older and the dialog appears.
            if(MoviesFragment.isOlderVersion(appVersion, requiredVersion)){
                //Alert to notify for available update..
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
                // The title reads the config value directly; whenever the dialog shows, that value
                // is non-empty and is the one used as requiredVersion.
                builder.setTitle("New version " + session.getConfig().get("app_version") + " is available!");
                builder.setMessage("Cyvitra recommends that you update to the latest version.");
                // Back presses and outside taps do not dismiss it; only the update button does.
                builder.setCancelable(false);
                builder.setPositiveButton("UPDATE CURRENT VERSION", (dialog, which) -> onUpdateConfirmed(dialog, which));
                builder.show();
            }

            userId = (String) session.getUser().get("uid");

            fab.setOnClickListener(v -> onUpgradeClicked(v));
            freeMoviesLink.setOnClickListener(v -> openFreeMovies(v));
            // The list starts empty; AppUtils.fillAdapter receives the adapter and the
            // subscription service to load the plans into it.
            ArrayList plans = new ArrayList<>();
            ArrayAdapter adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, plans);
            //Load the plans into the spinner
            AppUtils.fillAdapter(adapter, viewModel);
            spinner.setAdapter(adapter);
        }else{
            // The offline layout has its own toolbar id, connToolbar.
            toolbar = view.findViewById(R.id.connToolbar);
            //User is Not Connected..
            downloadsButton = view.findViewById(R.id.downloads_button);
            retryImage = view.findViewById(R.id.retry_img);
            upgradeLink = view.findViewById(R.id.conn_tv1);
            // The support string resource is parsed as HTML, so any markup in it shows formatted.
            upgradeLink.setText(Html.fromHtml(
                    getString(R.string.safarichat_number)
            ));

            setupToolbar();
            upgradeLink.setOnClickListener(v -> onPaymentLinkClicked(v));
            retryImage.setOnClickListener(v -> onRetryClicked(v));
            downloadsButton.setOnClickListener(v -> Pay.openDownloads(v));
        }
    }
}
