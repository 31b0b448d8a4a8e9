// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth, not served here): a sign-in
// service on this device. It signs in the credential it is given (a Google id token or a Facebook
// access token) and remembers the user in SharedPreferences until signOut. The uid is derived from
// the token (from the "sub" claim when a Google id token is a JWT). Name, e-mail and picture come
// from the token's claims when it has them, else "Google User"/"Facebook User", "" and a default
// picture.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FirebaseAuth {
    private final SharedPreferences prefs;

    private FirebaseAuth(Context context) {
        prefs = context.getSharedPreferences("firebase_auth_standin", Context.MODE_PRIVATE);
    }

    public static FirebaseAuth getInstance() {
        return new FirebaseAuth(FirebaseApp.getInstance().getApplicationContext());
    }

    public FirebaseUser getCurrentUser() {
        String uid = prefs.getString("uid", null);
        return uid == null ? null : new FirebaseUser(uid, prefs.getString("provider", ""),
                prefs.getString("name", ""), prefs.getString("email", ""), prefs.getString("photo", ""));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new FirebaseException("The supplied auth credential is empty."));
        }
        JSONObject claims = claimsOf(credential.token);
        boolean google = credential.provider.equals("google.com");
        String subject = claims.optString("sub", credential.token);
        prefs.edit()
                .putString("uid", hash(credential.provider + ":" + subject))
                .putString("provider", credential.provider)
                .putString("name", claims.optString("name", google ? "Google User" : "Facebook User"))
                .putString("email", claims.optString("email", ""))
                .putString("photo", claims.optString("picture", google
                        ? "https://lh3.googleusercontent.com/a/default-user"
                        : "https://graph.facebook.com/me/picture"))
                .apply();
        FirebaseUser user = getCurrentUser();
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        prefs.edit().clear().apply();
    }

    /** The payload of a JWT, or no claims for an opaque token. */
    private static JSONObject claimsOf(String token) {
        String[] parts = token.split("\\.");
        try {
            if (parts.length == 3) {
                return new JSONObject(new String(Base64.decode(parts[1],
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // not a JWT
        }
        return new JSONObject();
    }

    /** 28 characters, like a Firebase uid. */
    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(d, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 28);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
