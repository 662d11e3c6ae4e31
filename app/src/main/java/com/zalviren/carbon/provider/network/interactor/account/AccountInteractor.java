package com.zalviren.carbon.provider.network.interactor.account;

import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Profile;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * The accounts of the signed-in user's profile; each change also updates the stored profile.
 */
public interface AccountInteractor {

    Single<Profile> addAccount(Account account);

    Single<Profile> updateAccount(Account account);

    Completable deleteAccount(Account account);
}
