/*
 * Presenter for the settings screen that runs account deletion, logout and app-review submission.
 * Deletion goes in this order: post the auth-state listener event with false, ask the server for
 * the login method, sign in again through the matching provider, and check that the email returned
 * matches the session email. It then removes the Firebase account, deletes the user on the server,
 * clears the session and opens the splash screen. On failure, the listener event is posted again
 * with true and the view shows a snackbar. The Google branch is split across calls: checkDelete
 * stores a pending SingleEmitter and launches the sign-in intent, and signInGoogleWithData later
 * completes it. attachView must run first, because it builds firebaseAuthInteractor from the
 * view's activity.
 */
package com.zalviren.carbon.view.home.pages.me.settings;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.LinkedInUser;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractorImpl;
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.manager.webex.WebexAuthInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.FrameReviewManager;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Function;

import java.util.Objects;

/**
 * Each operation is added through addDisposable to the CompositeDisposable handed to attachView.
 */
public class SettingsPresenterImpl extends BaseToolbarFragmentPresenterImpl<SettingsView> implements SettingsPresenter {

    private final SessionManager sessionManager;
    private final UserInteractor userInteractor;
    private final LinkedInAuthInteractor linkedInAuthInteractor;
    private final SingleSignOnInteractor singleSignOnInteractor;
    private final WebexAuthInteractor webexAuthInteractor;
    private final EventInteractor eventInteractor;
    private final CarbonReviewManager reviewManager;
    private final CarbonTelemetryListener telemetry;

    /**
     * This field is not final because it needs the attached view's activity, so it stays null
     * until attachView runs.
     */
    private FirebaseAuthInteractor firebaseAuthInteractor;
    /**
     * This holds the pending Single from the Google branch of checkDelete; signInGoogleWithData
     * pushes the signed-in email or an error into it.
     */
    private SingleEmitter<String> googleSignInEmitter;

    public SettingsPresenterImpl(SessionManager sessionManager,
                                 UserInteractor userInteractor,
                                 LinkedInAuthInteractor linkedInAuthInteractor,
                                 SingleSignOnInteractor singleSignOnInteractor,
                                 WebexAuthInteractor webexAuthInteractor,
                                 EventInteractor eventInteractor,
                                 CarbonReviewManager reviewManager,
                                 CarbonTelemetryListener telemetry) {
        this.sessionManager = sessionManager;
        this.userInteractor = userInteractor;
        this.linkedInAuthInteractor = linkedInAuthInteractor;
        this.singleSignOnInteractor = singleSignOnInteractor;
        this.webexAuthInteractor = webexAuthInteractor;
        this.eventInteractor = eventInteractor;
        this.reviewManager = reviewManager;
        this.telemetry = telemetry;
    }

    @Override
    public void attachView(SettingsView view, CompositeDisposable compositeDisposable) {
        super.attachView(view, compositeDisposable);

        // This runs after super.attachView so that view.getBaseActivity() is available.
        setUpGoogleClient();
    }

    // Re-authenticates the user with their login provider, checks the email matches,
    // removes the Firebase account and then deletes the user on the server
    @Override
    public synchronized void checkDelete() {
        User user = sessionManager.getUser();
        // With no session user there is nothing to re-authenticate against, so the method falls
        // back to a plain logout.
        if (user == null) {
            logout();
            return;
        }

        // The email is captured once and used both for the password sign-in and for the later
        // match check.
        String email = user.getEmail();

        // The listener event is posted with false before any re-sign-in; the error handler below
        // posts it with true again, so a failed attempt does not leave it off.
        addDisposable(
                SessionManager.fireUpdateFirebaseAuthStateListenerEvent(eventBusManager, false)
                        .andThen(userInteractor.getLoginMethod())
                        .flatMap((String provider) -> {
                            Logger.log(TAG, "provider: " + provider);

                            // For email/password accounts, the typed password is checked against
                            // Firebase with the session email, and the session email itself is
                            // emitted, so the later match check passes whenever this sign-in
                            // succeeds.
                            if ("password".equals(provider))
                                return view.getPasswordFromUser()
                                        .flatMap(password -> firebaseAuthInteractor.signInFirebase(email, password))
                                        .map((Object o) -> email);

                            // The expression evaluates to "google". The user is signed out of
                            // Google first, and the Single then stays pending until
                            // signInGoogleWithData emits the email of whichever account was
                            // chosen.
                            if ("google.com".replace(".com", "").equals(provider))
                                return firebaseAuthInteractor.signOutFromGooglePlus()
                                        .andThen(Single.<String>create(emitter -> {
                                            this.googleSignInEmitter = emitter;
                                            view.signInGooglePlus(firebaseAuthInteractor.getGoogleSignInClient().getSignInIntent());
                                        }));

                            // For "linkedin", the user logs out and logs in again, the server
                            // exchanges the LinkedIn identity and access token for a custom token,
                            // Firebase signs in with it, and the LinkedIn email is emitted for the
                            // match check.
                            if ("linkedin.com".replace(".com", "").equals(provider)) {
                                view.onContentState();

                                return linkedInAuthInteractor.logout()
                                        .andThen(linkedInAuthInteractor.login())
                                        .flatMap((LinkedInUser linkedInUser) -> {
                                            String linkedInEmail = linkedInUser.getEmail();

                                            return userInteractor.loginWithCustom(linkedInUser.getUid(), linkedInEmail, "linkedin", linkedInAuthInteractor.getCurrentAccessToken())
                                                    .flatMap(token -> firebaseAuthInteractor.signInWithCustomToken(token))
                                                    .flatMap(firebaseUser -> Single.just(linkedInEmail));
                                        });
                            }

                            // The Webex user is looked up by the session email, but the email
                            // emitted is the one on the returned Webex user, so the match check
                            // still compares the two.
                            if ("webex".equals(provider)) {
                                view.onContentState();

                                return webexAuthInteractor.getWebexUser(email)
                                        .flatMap(webexUser -> firebaseAuthInteractor.signInWithCustomToken(webexUser.getCustomToken())
                                                .flatMap(firebaseUser -> Single.just(webexUser.getEmail())));
                            }

                            // Any provider string not matched above is treated as single sign-on.
                            view.onContentState();

                            return singleSignOnInteractor.getSSOUser()
                                    .flatMap(ssoUser -> userInteractor.loginWithSSO(ssoUser.getUid(), ssoUser.getEmail(), ssoUser.getIdToken())
                                            .flatMap(token -> firebaseAuthInteractor.signInWithCustomToken(token))
                                            .flatMap(firebaseUser -> {
                                                return Single.just(ssoUser.getEmail());
                                            }));
                        })
                        .flatMapCompletable(loggedInEmail -> Completable.create(emitter -> {
                            Logger.log(TAG, "loggedInEmail: " + loggedInEmail);

                            view.onLoadMoreState();

                            if (email.equals(loggedInEmail)) emitter.onComplete();
                            else emitter.onError(new NullPointerException());
                        }))
                        .andThen(firebaseAuthInteractor.removeAccount())
                        .onErrorResumeNext(new Function<Throwable, CompletableSource>() {
                            @Override
                            public CompletableSource apply(Throwable throwable) throws Exception {
                                return SessionManager.fireUpdateFirebaseAuthStateListenerEvent(eventBusManager, true)
                                        .andThen(Completable.error(throwable));
                            }
                        })
                        .subscribeWith(new WorkerDisposableCompletableObserver(view, true, false) {
                            @Override
                            public void onComplete() {
                                super.onComplete();

                                // The server-side deletion starts only after Firebase removal has
                                // completed.
                                deleteAccount();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                String message = getDeleteErrorMessage(e, email);

                                view.showSnackbarError(message);
                            }
                        })
        );
    }

    /**
     * The user is read asynchronously to get the id for the server delete, and the session is
     * cleared only if that delete completes. The result is moved to the main thread before
     * navigating.
     */
    private synchronized void deleteAccount() {
        Logger.log(TAG, "deleteAccount() called");

        addDisposable(
                sessionManager.getUserAsync()
                        .flatMapCompletable(user -> userInteractor.deleteUser(user.getId()))
                        .andThen(executeClearSession())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
                            @Override
                            public void onComplete() {
                                super.onComplete();

                                // A failure while navigating is logged and not passed on to the
                                // observer.
                                try {
                                    view.goToSplash();
                                } catch (Exception e) {
                                    Logger.e(TAG,"deleteAccount: onComplete: ",e);
                                }
                            }
                        })
        );
    }

    /**
     * This is shared by logout and deleteAccount, so both tear down Firebase, the event bus, the
     * review manager, the session and telemetry in the same way.
     */
    private Completable executeClearSession() {
        return SessionManager.clearSessionTask(firebaseAuthInteractor, eventBusManager, reviewManager, sessionManager, telemetry);
    }

    /**
     * Checks run in order. OnPurposeException keeps its own message, and invalid Firebase
     * credentials (a wrong password) use the localized text. NullPointerException (an email
     * mismatch) or ApiException gives the correct-email message with the session email filled in,
     * and anything else gives a generic retry message.
     */
    private String getDeleteErrorMessage(Throwable e, String email) {
        if (e instanceof OnPurposeException)
            return e.getMessage();

        if (e instanceof FirebaseAuthInvalidCredentialsException)
            return e.getLocalizedMessage();

        if (e instanceof NullPointerException || e instanceof ApiException)
            return ResourceHelper.getString(R.string.settings_delete_account_correct_email_error, email);

        return ResourceHelper.getString(R.string.please_try_again);
    }

    private void setUpGoogleClient() {
        // A new interactor is created on every attach, bound to the current activity.
        firebaseAuthInteractor = new FirebaseAuthInteractorImpl(view.getBaseActivity());
    }

    @Override
    public void logout() {
        Logger.log(TAG, "logout() called");

        // The local session is cleared only after the server logout completes; if the server call
        // fails, the clear and the navigation do not run.
        addDisposable(
                userInteractor.logout()
                        .andThen(executeClearSession())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
                            @Override
                            public void onComplete() {
                                super.onComplete();

                                try {
                                    view.goToSplash();
                                } catch (Exception e) {
                                    Logger.e(TAG,"logout: onComplete: ",e);
                                }
                            }
                        })
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only logs the call; it neither reads the intent nor completes googleSignInEmitter.
        Logger.log(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
    }

    @Override
    public void sendAppReview(boolean positiveResponse, String review) {
        // The review timestamp is in seconds, and the review is tagged with the "rate-us" source.
        long dateUpdated = DateHelper.nowInSeconds();

        addDisposable(
                eventInteractor.sendAppReview(positiveResponse, review, "rate-us", dateUpdated)
                        .subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
                            @Override
                            public void onComplete() {
                                super.onComplete();

                                // The store page opens only for a positive response, and only
                                // after the review has been sent successfully.
                                if (positiveResponse)
                                    FrameReviewManager.openGooglePlayStore();
                            }
                        })
        );
    }

    @Override
    public void signInGoogleWithData(Intent data) {
        // The Google result intent is exchanged for a Firebase user, and the outcome is forwarded
        // to the Single that checkDelete left pending. The isDisposed checks skip emitting once
        // that chain has been disposed.
        addDisposable(
                firebaseAuthInteractor.signInFirebaseWithData(data)
                        .subscribeWith(new WorkerDisposableSingleObserver<FirebaseUser>(view, false, false) {
                            @Override
                            public void onSuccess(@NonNull FirebaseUser firebaseUser) {
                                super.onSuccess(firebaseUser);

                                if (!googleSignInEmitter.isDisposed())
                                    googleSignInEmitter.onSuccess(Objects.requireNonNull(firebaseUser.getEmail()));
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                if (!googleSignInEmitter.isDisposed())
                                    googleSignInEmitter.onError(e);
                            }
                        })
        );
    }
}
