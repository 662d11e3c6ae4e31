package com.zalviren.carbon.provider.manager.firebase;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseUser;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface FirebaseAuthInteractor {

    /**
     * The signed-in user's token, which every call to the back end carries; null when nobody is signed in.
     */
    @Nullable
    String getToken();

    /**
     * The e-mail sign-in; a wrong password fails with FirebaseAuthInvalidCredentialsException.
     */
    Single<FirebaseUser> signInFirebase(String email, String password);

    Completable signOutFromGooglePlus();

    GoogleSignInClient getGoogleSignInClient();

    Single<FirebaseUser> signInWithCustomToken(String token);

    /**
     * Deletes the signed-in user's account on the sign-in service, which signs them out.
     */
    Completable removeAccount();

    /**
     * Signs in with the result of Google's sign-in screen.
     */
    Single<FirebaseUser> signInFirebaseWithData(Intent data);

    Completable signOut();
}
