/*
 * Every account change is one API request whose answer is the updated profile. The shared call
 * helper waits for the network manager, runs the request against its CarbonApi, moves the result
 * to the main thread and passes the profile to SessionManager.updateProfile before any subscriber
 * sees it.
 */
package com.zalviren.carbon.provider.network.interactor.account;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.CarbonApi;

import java.util.function.Function;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public class AccountInteractorImpl implements AccountInteractor {

    /**
     * The session profile is updated on the main thread, because doOnSuccess comes after
     * observeOn; a failed request skips the update and reaches the subscriber as an error.
     */
    private static Single<Profile> call(Function<CarbonApi, Single<Profile>> request) {
        return CarbonApp.getInstance().getNetworkManager()
                .flatMap(networkManager -> request.apply(networkManager.getApi()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(SessionManager::updateProfile);
    }

    @Override
    public Single<Profile> addAccount(Account account) {
        return call(api -> api.addAccount(account));
    }

    @Override
    public Single<Profile> updateAccount(Account account) {
        return call(api -> api.updateAccount(account.getId(), account));
    }

    @Override
    public Completable deleteAccount(Account account) {
        // The delete answer is also a profile, so it goes through the same session update;
        // ignoreElement then drops the value and callers see only completion.
        return call(api -> api.deleteAccount(account.getId())).ignoreElement();
    }
}
