// Stand-in for Firebase Auth (its service can't be had here): it holds one signed-in user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.function.Function;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;
    private Function<String, String> accounts = token -> null;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Stand-in only: the project's accounts, the e-mail behind each custom token, as the back end that mints the
     * tokens keeps them.
     */
    public synchronized void setAccounts(Function<String, String> emailOfToken) {
        accounts = emailOfToken;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in with a token minted by the app's back end; with no Firebase to exchange it, the token also serves as
     * the user's id token.
     */
    public synchronized Task<AuthResult> signInWithCustomToken(String token) {
        currentUser = new FirebaseUser(token, accounts.apply(token));
        AuthResult result = () -> currentUser;
        return Tasks.forResult(result);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    synchronized void signOut(FirebaseUser user) {
        if (currentUser == user) {
            currentUser = null;
        }
    }
}
