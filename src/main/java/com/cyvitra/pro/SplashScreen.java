/*
 * Chooses the first real screen at launch and finishes itself without setting a layout. A set
 * LoginSession flag together with a stored user that has a "uid" entry opens Dashboard; any other
 * case opens LoginActivity. Night mode is forced off before the choice. An empty broadcast
 * receiver is registered in onResume and removed in onPause.
 */
package com.cyvitra.pro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import app.data.DatabaseHelper;
import app.data.LoginSession;

public class SplashScreen extends Activity {

    private static final String TAG = Dashboard.class.getSimpleName();

    // Registered while the screen is resumed; this screen has nothing to do for either broadcast.
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
        }
    };
    private LoginSession sessionManager;
    // User storage items
    private DatabaseHelper userPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies process-wide, so later screens also start in light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        userPrefs = new DatabaseHelper(getApplicationContext());
        sessionManager = new LoginSession(getApplicationContext());

        Intent mainIntent;
        // Both checks must pass; a logged-in flag without a stored uid still leads to
        // LoginActivity.
        if (sessionManager.isLoggedIn() && (userPrefs.getUser()).get("uid") != null)
        {
            mainIntent = new Intent(SplashScreen.this, Dashboard.class);
        }
        else {mainIntent = new Intent(SplashScreen.this, LoginActivity.class);}
        SplashScreen.this.startActivity(mainIntent);
        // Finishing removes the splash, so Back from the next screen does not return to it.
        SplashScreen.this.finish();

    }

    @Override
    public void onPause() {
        // Pairs with the registration made in onResume.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(
                receiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        // Registers the one receiver for both action names while the screen is resumed.
        super.onResume();

        // register registration complete receiver
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver,
                new IntentFilter(
                        "registrationComplete"));

        // register push notification receiver
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(
                receiver,
                new IntentFilter(
                        "pushNotification"));

    }
}
