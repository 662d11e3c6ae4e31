package com.zalviren.carbon.provider.manager.session;

import androidx.annotation.Nullable;

import com.drarerex.frame.provider.manager.EventBusManager;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.UpdateFirebaseAuthStateListenerEvent;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;
import io.realm.RealmObject;

/**
 * The signed-in user's session: the token it was loaded with, the user and the profile. Kept in Realm.
 */
public class SessionManager extends RealmObject {

    private String token;
    private User user;
    private Profile profile;

    /**
     * The stored session, detached, carrying the given token.
     */
    public static SessionManager restore(@Nullable String token) {
        SessionManager session = getStoredSession();
        if (session == null) {
            session = new SessionManager();
        }
        session.token = token;
        return session;
    }

    @Nullable
    private static SessionManager getStoredSession() {
        try (Realm realm = Realm.getDefaultInstance()) {
            return RealmInteractorImpl.copyObjectProperties(realm,
                    RealmInteractorImpl.getLastObject(realm, SessionManager.class));
        }
    }

    /**
     * Stores the token in the stored session, and the user and profile when given; they may be stored already.
     */
    private static void store(String token, @Nullable User user, @Nullable Profile profile) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                SessionManager stored = RealmInteractorImpl.getLastObject(r, SessionManager.class);
                if (stored == null) {
                    stored = r.copyToRealm(new SessionManager());
                }
                stored.token = token;
                if (user != null) {
                    stored.user = r.copyToRealmOrUpdate(user);
                }
                if (profile != null) {
                    stored.profile = r.copyToRealmOrUpdate(profile);
                }
            });
        }
    }

    @Nullable
    public static Profile getCurrentProfile() {
        SessionManager session = getStoredSession();
        return session == null ? null : session.profile;
    }

    /**
     * Stores the signed-in user's profile as the server now has it.
     */
    public static void updateProfile(Profile profile) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(profile));
        }
    }

    @Nullable
    public static User getCurrentUser() {
        SessionManager session = getStoredSession();
        return session == null ? null : session.user;
    }

    public String getToken() {
        return token;
    }

    @Nullable
    public User getUser() {
        return user;
    }

    /**
     * Stores this token first, then fetches the user and profile that it signs in and stores them with it.
     */
    public Completable loadSession() {
        return Completable.fromAction(() -> store(token, null, null))
                .andThen(CarbonApp.getInstance().getNetworkManager())
                .flatMap(networkManager -> networkManager.getApi().getSession())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(session -> {
                    user = session.user;
                    profile = session.profile;
                    store(token, user, profile);
                })
                .ignoreElement();
    }

    /**
     * The session's user; fails when none is loaded.
     */
    public Single<User> getUserAsync() {
        return Single.fromCallable(this::getUser);
    }

    /**
     * Switches the sign-in service's auth-state listener: while it is off, calls keep the token signed in before.
     */
    public static Completable fireUpdateFirebaseAuthStateListenerEvent(EventBusManager eventBusManager, boolean enabled) {
        return Completable.fromAction(() -> eventBusManager.post(new UpdateFirebaseAuthStateListenerEvent(enabled)));
    }

    /**
     * Signs out, turns the auth-state listener back on, clears Realm and the session, drops the pending app review.
     */
    public static Completable clearSessionTask(FirebaseAuthInteractor firebaseAuthInteractor, EventBusManager eventBusManager,
                                               CarbonReviewManager reviewManager, SessionManager sessionManager,
                                               CarbonTelemetryListener telemetry) {
        return firebaseAuthInteractor.signOut()
                .andThen(fireUpdateFirebaseAuthStateListenerEvent(eventBusManager, true))
                .andThen(Completable.fromAction(() -> {
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(Realm::deleteAll);
                    }
                    sessionManager.token = null;
                    sessionManager.user = null;
                    sessionManager.profile = null;
                    reviewManager.setWillNotSent();
                    telemetry.trackSignOut();
                }));
    }
}
