// Stand-in for Firebase Auth (its service can't be had here): it holds one signed-in user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in with a token minted by the app's back end; with no Firebase to exchange it, the token also serves as
     * the user's id token.
     */
    public synchronized Task<AuthResult> signInWithCustomToken(String token) {
        currentUser = new FirebaseUser(token);
        AuthResult result = () -> currentUser;
        return Tasks.forResult(result);
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
