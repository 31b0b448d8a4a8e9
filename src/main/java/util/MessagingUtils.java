package util;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

// Stores this device's FCM token in prefs "mw_firebase" under "regId" (Dashboard sends it on).
public class MessagingUtils {

    public static void registerDevice(Context context) {
        Context app = context.getApplicationContext();
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                app.getSharedPreferences("mw_firebase", Context.MODE_PRIVATE).edit()
                        .putString("regId", task.getResult()).apply();
            }
        });
    }
}
