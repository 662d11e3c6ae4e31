/*
 * Signs users in and out of Firebase, either with an e-mail and password checked by the app's back
 * end or with a Google account exchanged at the back end. Both routes end in a Firebase
 * custom-token sign-in. The helpers single and completable wrap Play Services and Firebase Task
 * calls as Rx types. getToken reads from one static AuthStateListener that all instances share and
 * that joins the event bus when the class loads, so bus events can pause token refreshing.
 */
package com.zalviren.carbon.provider.manager.firebase;

import android.content.Context;
import android.content.Intent;

import com.drarerex.frame.view.base.BasePresenterImpl;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.common.eventbus.Subscribe;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.JsonObject;
import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.event.UpdateFirebaseAuthStateListenerEvent;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractorImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import retrofit2.HttpException;

public class FirebaseAuthInteractorImpl implements FirebaseAuthInteractor {

    private static final AuthStateListener AUTH_STATE = new AuthStateListener();

    static {
        // Registered once per class load, so a single listener receives the enable and disable
        // events for every instance.
        BasePresenterImpl.getEventBusManager().register(AUTH_STATE);
    }

    private final Context context;
    private GoogleSignInClient googleSignInClient;

    public FirebaseAuthInteractorImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getToken() {
        return AUTH_STATE.getToken();
    }

    @Override
    public Single<FirebaseUser> signInFirebase(String email, String password) {
        JsonObject credentials = new JsonObject();
        credentials.addProperty("email", email);
        credentials.addProperty("password", password);
        return CarbonApp.getInstance().getNetworkManager()
                .flatMap(networkManager -> networkManager.getApi().signInWithPassword(credentials))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(e -> Single.error(e instanceof HttpException && ((HttpException) e).code() == 401
                        ? new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                        context.getString(R.string.auth_wrong_password)) : e))
                .flatMap(answer -> signInWithCustomToken(answer.get("token").getAsString()));
    }

    @Override
    public Completable signOutFromGooglePlus() {
        // defer starts the Google sign-out at subscription, not when this method is called.
        return Completable.defer(() -> completable(getGoogleSignInClient().signOut()));
    }

    @Override
    public GoogleSignInClient getGoogleSignInClient() {
        // Created on first use and then reused by this instance; it asks for the e-mail with
        // default sign-in.
        if (googleSignInClient == null) {
            googleSignInClient = GoogleSignIn.getClient(context,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        }
        return googleSignInClient;
    }

    @Override
    public Single<FirebaseUser> signInWithCustomToken(String token) {
        // The Firebase task starts when this method is called; subscribing only attaches the
        // listeners that emit the user.
        return single(FirebaseAuth.getInstance().signInWithCustomToken(token)).map(AuthResult::getUser);
    }

    @Override
    public Completable removeAccount() {
        return Completable.defer(() -> completable(FirebaseAuth.getInstance().getCurrentUser().delete()));
    }

    @Override
    public Single<FirebaseUser> signInFirebaseWithData(Intent data) {
        // The chain runs in three steps: read the Google account, send its id, e-mail and id token
        // to the back end's custom login with provider "google", then use the returned token for
        // the Firebase sign-in.
        return single(GoogleSignIn.getSignedInAccountFromIntent(data))
                .flatMap(account -> new UserInteractorImpl()
                        .loginWithCustom(account.getId(), account.getEmail(), "google", account.getIdToken()))
                .flatMap(this::signInWithCustomToken);
    }

    @Override
    public Completable signOut() {
        // andThen subscribes to the Google sign-out only after the Firebase sign-out has
        // completed.
        return Completable.fromAction(() -> FirebaseAuth.getInstance().signOut()).andThen(signOutFromGooglePlus());
    }

    private static <T> Single<T> single(Task<T> task) {
        // The task's success and failure listeners drive the emitter: the first outcome becomes
        // onSuccess or onError.
        return Single.create(emitter -> task
                .addOnSuccessListener(emitter::onSuccess)
                .addOnFailureListener(emitter::onError));
    }

    private static Completable completable(Task<Void> task) {
        return Completable.create(emitter -> task
                .addOnSuccessListener(result -> emitter.onComplete())
                .addOnFailureListener(emitter::onError));
    }

    /**
     * Follows the signed-in user's token; while switched off (a re-authentication before the account is deleted),
     * calls keep the token of the user signed in before.
     */
    static class AuthStateListener {

        private boolean enabled = true;
        private String token;

        /**
         * Synchronized together with the event handler, so a read never mixes the flag and the
         * token from different states.
         */
        synchronized String getToken() {
            if (enabled) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // getIdToken(false) returns the cached id token unless it has expired; with no
                // signed-in user, the stored token becomes null.
                token = user == null ? null : user.getIdToken(false).getResult().getToken();
            }
            // While disabled, this returns the token saved by the last read made while enabled.
            return token;
        }

        @Subscribe
        public synchronized void onUpdateFirebaseAuthStateListenerEvent(UpdateFirebaseAuthStateListenerEvent event) {
            enabled = event.isEnabled();
        }
    }
}
