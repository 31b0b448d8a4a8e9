/*
 * Handles a broadcast carrying a "v_id" extra by adding that id to the stored user's watchlist
 * through WatchlistApi, against the configured endpoint or the default one, then shows a toast.
 * Without that extra it only toasts whatever message holds.
 */
package com.cyvitra.pro.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyvitra.pro.app.AppConfig;
import com.cyvitra.pro.helper.WatchlistApi;
import app.data.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationReceiver extends BroadcastReceiver {
    String message = "";
    DatabaseHelper session;
    String endpoint;

    @Override
    public void onReceive(Context context, Intent intent) {

        message = intent.getStringExtra("v_id");
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("v_id")){

                session = new DatabaseHelper(context);
                 // Falls back to AppConfig.DEFAULT_ENDPOINT when the stored app_endpoint is null
                 // or empty.
                 endpoint = (session.getConfig().get("app_endpoint") != null && !session.getConfig().get("app_endpoint").isEmpty()) ?
                         session.getConfig().get("app_endpoint") :
                         AppConfig.DEFAULT_ENDPOINT;

                message = "Adding to watchlist ... ";
                // The id is read as an int extra, with 11 used if it is absent; the callback
                // overwrites message with the server's msg.
                WatchlistApi.addToWatchlist(
                        String.valueOf(intent.getIntExtra("v_id", 11)),
                        session.getUser().get("uid"),
                        response -> parseMessage(response), endpoint);
            }

        }

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private void parseMessage(JSONObject response) {


        try {

            message = response.getString("msg");

        }catch (JSONException e){
            // A response without msg throws the JSONException unchecked out of the callback.
            throw rethrowUnchecked(e);
        }

    }

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
