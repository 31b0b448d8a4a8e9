package com.cyvitra.pro.helper;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cyvitra.pro.app.AppController;

import org.json.JSONObject;

/**
 * Adds a video to the user's watchlist (My List) with one Volley request on the app's queue. The
 * reply carries "msg".
 */
public class WatchlistApi {
    private static final String TAG = WatchlistApi.class.getSimpleName();

    public static void addToWatchlist(String videoId, String uid, Response.Listener<JSONObject> listener, String endpoint) {
        String url = endpoint + "watchlist?video_id=" + Uri.encode(videoId) + "&user_id=" + Uri.encode(uid);
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null, listener,
                error -> Log.e(TAG, "Watchlist request failed: " + error)));
    }
}
