/*
 * Application subclass that stores itself in a static field when created and lazily builds one
 * Volley RequestQueue shared by every caller. getInstance returns this object, but only after
 * onCreate has run. Requests are tagged before they are queued, so a group can later be cancelled
 * by tag.
 */
package com.cyvitra.pro.app;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cyvitra.pro.utility.ConnectivityReceiver;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    private static AppController instance;
    private RequestQueue requestQueue;

    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueueWithTag(Request<T> req, String tag) {
        // set the default tag if tag is empty
        tag = TextUtils.isEmpty(tag) ? TAG : tag;
        req.setTag(tag);
        // Five-second initial timeout, one retry and backoff multiplier 1.0. addToRequestQueue
        // sets no policy, so its requests keep their own default.
        req.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f)
        );
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        // This is a static field, so one listener serves the whole process and each call replaces
        // the previous one.
        ConnectivityReceiver.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The init providers of Firebase and Facebook do this on a device; a host that starts no providers needs it here.
        com.google.firebase.FirebaseApp.initializeApp(this);
        com.facebook.FacebookSdk.sdkInitialize(this);
    }
}
