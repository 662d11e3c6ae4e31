/*
 * Keeps the Me page's profile view in step with the stored session and forwards requests to open
 * editing. attachView opens a Realm instance and watches every stored SessionManager row, pushing
 * the current profile at once and on each change. detachView drops the listeners and closes that
 * instance, so each attach needs a matching detach.
 */
package com.zalviren.carbon.view.home.pages.me;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Pushes the signed-in user's stored profile to the Me page, and again whenever the stored session changes.
 */
public class MeToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<MeToolbarView> implements MeToolbarPresenter {

    private Realm realm;
    private RealmResults<SessionManager> sessions;

    @Override
    public void attachView(MeToolbarView view, CompositeDisposable compositeDisposable) {
        super.attachView(view, compositeDisposable);
        realm = Realm.getDefaultInstance();
        sessions = realm.where(SessionManager.class).findAll();
        // Any change to the stored session rows, not just to the profile, triggers a fresh read of
        // the current profile.
        sessions.addChangeListener(results -> updateProfile());
        // Called once directly so the view gets the profile without waiting for a change.
        updateProfile();
    }

    private void updateProfile() {
        Profile profile = SessionManager.getCurrentProfile();
        Logger.log(TAG, "updateProfile() called with: profile = [" + profile + "]");
        if (view != null && profile != null) {
            view.updateProfileView(profile);
        }
    }

    @Subscribe
    public void onOpenMePageWithEditEvent(OpenMePageWithEditEvent event) {
        view.openEditMode();
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Listeners are removed before the Realm instance closes, and only then does the base
        // detach run.
        RealmInteractorImpl.removeAllChangeListeners(sessions);
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }
}
