/*
 * Receives push messages. While the app is in the background, a notification payload's body is
 * relayed as a local broadcast with an alert sound. A data payload is parsed into a deep-link
 * intent and shown through PushNotifier. New registration tokens are saved to private preferences.
 */
package com.cyvitra.pro.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import androidx.navigation.NavDeepLinkBuilder;
import com.cyvitra.pro.Dashboard;

import notifications.PushNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private PushNotifier notificationHelper;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            broadcastMessage(remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // A single message can carry both payload kinds, and each is handled. Failures are
            // logged and swallowed.
            try {
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        saveRegistrationId(token);
    }

    /**
     * Stored in the private "mw_firebase" preferences. commit() writes synchronously before
     * returning.
     */
    private void saveRegistrationId(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "mw_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();

    }

    /**
     * Requires title, message, image, timestamp and payload as strings, and payload must itself be
     * JSON holding id and adtype. A missing key throws JSONException, which is logged, and no
     * notification is shown.
     */
    private void handleDataMessage(JSONObject json) {
        try {
            String title = json.getString("title");
            String message = json.getString("message");
            String image = json.getString("image");
            String timestamp = json.getString("timestamp");
            String payload = json.getString("payload");
            JSONObject payloadData = new JSONObject(payload);
            // The same id is used as the video id when adtype is movie and as a user id for any
            // other adtype.
            int videoId = payloadData.getInt("id");
            String adtype = payloadData.getString("adtype");
            Intent intent;

            // Both branches build the same intents and differ only in the flags they set. The show
            // methods then reset the flags to NEW_TASK plus CLEAR_TASK in either case.
            if (!PushNotifier.isAppInForeground(getApplicationContext())) {
                if (adtype.equals("movie")) {
                    // editIntentAt(0) takes the first intent of the deep-link task stack, and v_id
                    // is also put on that intent directly as an extra.
                    intent = new NavDeepLinkBuilder(getApplicationContext()).setComponentName(Dashboard.class).setGraph(2131820544).setDestination(2131362674).setArguments(new Intent().putExtra("v_id", videoId).getExtras()).createTaskStackBuilder().editIntentAt(0);
                    intent.putExtra("v_id", videoId);
                } else {
                    intent = new NavDeepLinkBuilder(getApplicationContext()).setComponentName(Dashboard.class).setGraph(2131820544).setDestination(com.cyvitra.pro.R.id.destination_account).createTaskStackBuilder().editIntentAt(0);
                    intent.putExtra("user_id", videoId);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // An empty image string selects the plain notification. Otherwise, the image value
                // is passed to showWithImage.
                if (TextUtils.isEmpty(image)) {
                    showNotification(getApplicationContext(), videoId, title, message, timestamp, intent);
                }else{
                    showImageNotification(getApplicationContext(), videoId, title, message, timestamp, intent,image);
                }
            } else {
                if (adtype.equals("movie")) {
                    intent = new NavDeepLinkBuilder(getApplicationContext()).setComponentName(Dashboard.class).setGraph(2131820544).setDestination(2131362674).setArguments(new Intent().putExtra("v_id", videoId).getExtras()).createTaskStackBuilder().editIntentAt(0);
                    intent.putExtra("v_id", videoId);
                } else {
                    intent = new NavDeepLinkBuilder(getApplicationContext()).setComponentName(Dashboard.class).setGraph(2131820544).setDestination(com.cyvitra.pro.R.id.destination_account).createTaskStackBuilder().editIntentAt(0);
                    intent.putExtra("user_id", videoId);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (TextUtils.isEmpty(image)) {
                    showNotification(getApplicationContext(), videoId, title, message, timestamp, intent);
                }else{
                    showImageNotification(getApplicationContext(), videoId, title, message, timestamp, intent,image);
                }

            }

        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    private void broadcastMessage(String message) {
        // This only runs while the app is not in the foreground. The broadcast carries the body
        // under the message key, and PushNotifier plays the alert.
        if (!PushNotifier.isAppInForeground(getApplicationContext())) {
            Intent pushNotification = new Intent("pushNotification");

            pushNotification.putExtra("message", message);

            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

           PushNotifier notificationUtils = new PushNotifier(getApplicationContext());
            notificationUtils.playAlert();
        }
    }

    private void showNotification(Context context, int videoId, String title, String message, String timestamp, Intent intent) {
        // A new PushNotifier is created for each notification and replaces the one held in the
        // field.
        notificationHelper = new PushNotifier(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.show(videoId, title, message, timestamp, intent);
    }
    private void showImageNotification(Context context, int videoId, String title, String message, String timestamp, Intent intent,String image) {
        notificationHelper = new PushNotifier(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showWithImage(videoId, title, message, timestamp, intent,image);
    }
}
