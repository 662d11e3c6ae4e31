/*
 * Fills a list view with the accounts of the current profile and fills it again whenever the
 * stored session records change. attachView opens a Realm instance, queries every SessionManager
 * record, registers a change listener that re-runs initItemList, and then fills the list once
 * straight away. detachView removes those listeners and closes that Realm before the base detach
 * runs, so each attach needs a matching detach.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;

import java.util.ArrayList;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Lists the accounts of the signed-in user's stored profile, again whenever the stored session changes.
 */
public class AccountListPresenterImpl extends BaseListFragmentPresenterImpl<Account, AccountListView> implements AccountListPresenter {

    protected final AccountInteractor accountInteractor;

    /**
     * Opened in attachView and closed in detachView; the live query held in sessions depends on it
     * staying open between the two.
     */
    private Realm realm;
    private RealmResults<SessionManager> sessions;

    public AccountListPresenterImpl(AccountInteractor accountInteractor) {
        this.accountInteractor = accountInteractor;
    }

    @Override
    public void attachView(AccountListView view, CompositeDisposable compositeDisposable) {
        super.attachView(view, compositeDisposable);
        realm = Realm.getDefaultInstance();
        sessions = realm.where(SessionManager.class).findAll();
        // Any change to the stored session records refills the list from the current profile, so
        // the page follows profile changes without a reload.
        sessions.addChangeListener(results -> initItemList());
        initItemList();
    }

    @Override
    public void initItemList() {
        Profile profile = SessionManager.getCurrentProfile();
        // Skipped while detached or when there is no current profile; the list then keeps its last
        // items rather than being cleared.
        if (view != null && profile != null) {
            // A new ArrayList is built, so the adapter gets its own list instead of the profile's
            // accounts collection.
            view.fillItemList(new ArrayList<>(profile.getAccounts()));
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Listeners are removed before the Realm closes, because the results belong to that
        // instance.
        RealmInteractorImpl.removeAllChangeListeners(sessions);
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }
}
