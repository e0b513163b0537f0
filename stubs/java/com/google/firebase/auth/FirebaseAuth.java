// Stand-in for Firebase auth: a credential with an id token signs in; one without fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.idToken == null || credential.idToken.isEmpty()) {
            return Task.forException(new IllegalArgumentException("no id token"));
        }
        // Any non-empty token signs in unchecked; unlike Firebase, the user is not persisted.
        final FirebaseUser user = new FirebaseUser(credential.idToken);
        currentUser = user;
        return Task.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
