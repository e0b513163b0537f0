// Stand-in for Firebase auth's signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String idToken;

    FirebaseUser(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
