package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

// Shared Preferences
public class LoginSession {
    private static String TAG = "k";
    SharedPreferences preferences;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context context;

    // Shared pref mode
    int mode = Context.MODE_PRIVATE;

    /**
     * With a null context the preferences and editor stay null, so
     * every later call throws NullPointerException.
     */
    public LoginSession(Context context) {
        this.context = context;
        if (context != null) {
            preferences = context.getSharedPreferences("CyvitraLogin", mode);
            editor = preferences.edit();

        }
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("isLoggedIn", false);

    }

    public void setLoggedIn(boolean login) {
        editor.putBoolean("isLoggedIn", login);
        // commit writes synchronously, so the flag is stored before this method returns.
        editor.commit();

        Log.d(TAG, "User login session modified!");
    }


}
