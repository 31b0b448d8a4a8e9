// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth, not served here): the user the
// stand-in FirebaseAuth signed in on this device.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid, providerId, displayName, email, photoUrl;

    FirebaseUser(String uid, String providerId, String displayName, String email, String photoUrl) {
        this.uid = uid;
        this.providerId = providerId;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    /** The provider that signed the user in ("google.com" or "facebook.com"). */
    public String getProviderId() {
        return providerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** "" when the credential carried no e-mail. */
    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return Uri.parse(photoUrl);
    }
}
