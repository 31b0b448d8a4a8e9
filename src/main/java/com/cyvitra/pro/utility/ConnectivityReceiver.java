/*
 * Answers connectivity queries from the active network reported by ConnectivityManager. On each
 * broadcast it receives, it re-checks that network and forwards the result to the static listener
 * if one is set. The listener is a single process-wide field, so setting it replaces the previous
 * one.
 */
package com.cyvitra.pro.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Network state checks, and a receiver that passes connectivity changes to one app-wide listener.
public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * Public, static and unsynchronized. While it is null, broadcasts are dropped.
     */
    public static ConnectivityListener listener;

    public ConnectivityReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onConnectivityChanged(isConnected(context));
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated the same as no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Counts as Wi-Fi either a Wi-Fi network or any connected network the system reports as
        // unmetered.
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || !manager.isActiveNetworkMetered());
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
