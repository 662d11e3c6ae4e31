/*
 * Binds the app-wide services: the UI managers, the sign-in helpers and the network interactors.
 * Each is built directly, with no dependencies except where a Context or the Firebase auth
 * interactor is needed. Every binding except ShakeInteractor is @Singleton, so within one
 * AppComponent all feature modules share the same instance. ShakeInteractor is built anew for each
 * request. Feature subcomponents reach these bindings through their parent graph.
 */
package com.zalviren.carbon.dagger.core;

import android.content.Context;

import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.google.gson.Gson;
import com.zalviren.carbon.provider.manager.dialog.CarbonDialogManager;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractorImpl;
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractorImpl;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor;
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractorImpl;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.manager.webex.WebexAuthInteractor;
import com.zalviren.carbon.provider.manager.webex.WebexAuthInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractorImpl;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    /**
     * FrameActivityManager, DialogManager and OpenUriProvider come from the frame library. Like
     * every singleton here, each is created on its first request and then reused.
     */
    @Provides
    @Singleton
    FrameActivityManager provideFrameActivityManager() {
        return new FrameActivityManager();
    }

    /**
     * This is bound under the frame library's DialogManager type, so code asking for DialogManager
     * receives a CarbonDialogManager.
     */
    @Provides
    @Singleton
    DialogManager provideDialogManager() {
        return new CarbonDialogManager();
    }

    /**
     * Provides a plain Gson with default settings, shared by every injection site.
     */
    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    /**
     * The Context comes from ContextModule; this is the only binding in this module that needs
     * one.
     */
    @Provides
    @Singleton
    FirebaseAuthInteractor provideFirebaseAuthInteractor(Context context) {
        return new FirebaseAuthInteractorImpl(context);
    }

    @Provides
    @Singleton
    CarbonTelemetryListener provideTelemetryListener() {
        return new CarbonTelemetryListener();
    }

    /**
     * In this document, the settings presenter is the consumer of CarbonReviewManager and of the
     * telemetry listener.
     */
    @Provides
    @Singleton
    CarbonReviewManager provideReviewManager() {
        return new CarbonReviewManager();
    }

    @Provides
    @Singleton
    OpenUriProvider provideOpenUriProvider() {
        return new OpenUriProvider();
    }

    @Provides
    @Singleton
    RealmInteractor provideRealmInteractor() {
        return new RealmInteractorImpl();
    }

    /**
     * The same AccountInteractor reaches the Me tab's account list, account update and add-account
     * presenters.
     */
    @Provides
    @Singleton
    AccountInteractor provideAccountInteractor() {
        return new AccountInteractorImpl();
    }

    /**
     * The session of the signed-in user: the stored one, carrying the sign-in service's current token.
     */
    @Provides
    @Singleton
    SessionManager provideSessionManager(FirebaseAuthInteractor firebaseAuthInteractor) {
        // Runs once per AppComponent, at the first request for SessionManager. getToken is read
        // only at that moment, so later token changes do not reach this call. The call also forces
        // FirebaseAuthInteractor to be created first.
        return SessionManager.restore(firebaseAuthInteractor.getToken());
    }

    @Provides
    @Singleton
    UserInteractor provideUserInteractor() {
        return new UserInteractorImpl();
    }

    @Provides
    @Singleton
    EventInteractor provideEventInteractor() {
        return new EventInteractorImpl();
    }

    @Provides
    @Singleton
    LinkedInAuthInteractor provideLinkedInAuthInteractor() {
        return new LinkedInAuthInteractorImpl();
    }

    @Provides
    @Singleton
    SingleSignOnInteractor provideSingleSignOnInteractor() {
        return new SingleSignOnInteractorImpl();
    }

    @Provides
    @Singleton
    WebexAuthInteractor provideWebexAuthInteractor() {
        return new WebexAuthInteractorImpl();
    }

    // People

    @Provides
    @Singleton
    ConnectionInteractor provideConnectionInteractor() {
        // ConnectionInteractor is shared by the shake result presenter and the wall comment list
        // presenter.
        return new ConnectionInteractorImpl();
    }

    @Provides
    @Singleton
    AttendeeInteractor provideAttendeeInteractor() {
        return new AttendeeInteractorImpl();
    }

    @Provides
    ShakeInteractor provideShakeInteractor() {
        // Unlike its neighbours, this binding has no @Singleton. Each injection site, including
        // every LocationPresenterImpl, gets its own ShakeInteractorImpl.
        return new ShakeInteractorImpl();
    }

    // Q&A, polls and group chat
    @Provides
    @Singleton
    com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor provideEngageInteractor() {
        // This single instance backs the Q&A, video room list, one-on-one video chat and message
        // list presenters.
        return new com.zalviren.carbon.provider.network.interactor.engage.EngageInteractorImpl();
    }

    // Agenda and session detail
    @Provides
    @Singleton
    com.zalviren.carbon.provider.network.interactor.session.SessionInteractor provideSessionInteractor() {
        return new com.zalviren.carbon.provider.network.interactor.session.SessionInteractorImpl();
    }

    // The wall
    @Provides
    @Singleton
    com.zalviren.carbon.provider.network.interactor.wall.WallInteractor provideWallInteractor() {
        // This single WallInteractor backs all four wall presenters in WallListModule.
        return new com.zalviren.carbon.provider.network.interactor.wall.WallInteractorImpl();
    }
}
