// Stand-in for com.google.firebase.auth.AuthCredential (Firebase Auth, not served here): the token a
// sign-in provider handed out, kept with the provider's id.
package com.google.firebase.auth;

public class AuthCredential {
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
