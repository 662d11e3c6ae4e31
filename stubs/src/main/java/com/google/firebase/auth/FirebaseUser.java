// Stand-in for Firebase Auth (its service can't be had here): the signed-in user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String token;
    private final String email;

    FirebaseUser(String token, String email) {
        this.token = token;
        this.email = email;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(token));
    }

    public String getEmail() {
        return email;
    }

    /**
     * Deletes the account; as with Firebase, the user is signed out.
     */
    public Task<Void> delete() {
        FirebaseAuth.getInstance().signOut(this);
        return Tasks.forResult(null);
    }
}
