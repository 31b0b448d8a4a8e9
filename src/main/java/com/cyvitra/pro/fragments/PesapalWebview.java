/*
 * Shows a payment page in a WebView with JavaScript enabled. On its first onCreateView it checks
 * the login session and builds a URL from the API client's base URL plus "pay", the user id and
 * the pack id. It then loads that URL and caches the view in rootView, so the page is set up only
 * once per instance. The "url" argument selects the page: "statusUrl" loads a status query,
 * "pesaUrl" starts a payment for "pack_id", and any other value loads nothing. Pull-to-refresh
 * reloads the current page, and the two web clients drive the progress bar and the refresh
 * indicator.
 */
package com.cyvitra.pro.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvitra.pro.R;

import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.LoginSession;

public class PesapalWebview extends Fragment {
    Toolbar toolbar;
    String baseUrl;
    /**
     * Read from the arguments in onCreateView; plan also becomes the toolbar title.
     */
    String userId, pageUrl, plan;
    int packId;
    private WebView webView;
    private ProgressBar progressBar;
    private View rootView = null;
    LoginSession accountState;
    private DatabaseHelper session;

    /**
     * Reloads whatever page the WebView shows now, so a page reached by links inside it is
     * refreshed rather than the starting URL.
     */
    private void reloadPage() {
        webView.loadUrl(webView.getUrl());
    }

    /**
     * The title comes from the "plan" argument, which is read before this is called.
     */
    private void setupToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(plan);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_pay_webpesa, container, false);
            toolbar = rootView.findViewById(R.id.payToolbar);
            webView = rootView.findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);

            //Set User Access Details and Setup Toolbar
            session = new DatabaseHelper(getContext());
            accountState = new LoginSession(getContext());

            // Logout runs and setup stops, so no URL below is built without a userId.
            if(!accountState.isLoggedIn() || session.getUser().get("uid") == null){
                AppUtils.logout(getContext());
                return rootView;
            }
            userId = (String) session.getUser().get("uid");
            // Retrofit base URLs end with "/", so "pay" becomes the last path segment: a base
            // ending in /api/ gives /api/pay.
            baseUrl = network.ServiceLocator.getClient(getContext()).baseUrl() + "pay";
            // Requires arguments with a non-null "url", since equals below is called on it; a
            // missing "pack_id" reads as 0.
            pageUrl = getArguments().getString("url");
            packId = getArguments().getInt("pack_id");
            plan = getArguments().getString("plan");
            setupToolbar();
            // Status page: both reference parameters are the literal "noactive", followed by the
            // user id.
            if(pageUrl.equals("statusUrl")){
                webView.loadUrl(baseUrl.concat("?pesapal_merchant_reference=noactive&pesapal_transaction_tracking_id=noactive&user_id=" + userId));
            }

            if(pageUrl.equals("pesaUrl")){
                // Payment page, e.g. user 42 and pack 3 give ?pesaurl=active&user_id=42&pack_id=3
                // after the base URL.
                webView.loadUrl(baseUrl.concat("?pesaurl=active&user_id=" + userId + "&pack_id=" + packId));
            }

            SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
            // The refresh indicator keeps spinning until onPageFinished stops it.
            refreshLayout.setOnRefreshListener(() -> reloadPage());

            progressBar = rootView.findViewById(R.id.progressBar);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Ends a pull-to-refresh as well as the progress bar, since reloadPage leaves
                    // the indicator running until the page completes.
                    refreshLayout.setRefreshing(false);
                    progressBar.setVisibility(View.GONE);
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    progressBar.setProgress(progress);
                    // Reaching 100 also hides the bar, so it can disappear before onPageFinished
                    // is called.
                    if(progress == 100){
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }else{
            //Reuse the existing view, detached from its old parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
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
        if(parent != null){
            parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
