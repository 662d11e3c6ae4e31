package com.zalviren.carbon.provider.network.interactor.user;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * The signed-in user's account on the back end.
 */
public interface UserInteractor {

    /**
     * How the user signs in: "password", "google", "linkedin", "webex", or anything else for single sign-on.
     */
    Single<String> getLoginMethod();

    /**
     * Exchanges a provider's sign-in for the back end's custom token.
     */
    Single<String> loginWithCustom(String uid, String email, String provider, String accessToken);

    Single<String> loginWithSSO(String uid, String email, String idToken);

    Completable deleteUser(long userId);

    Completable logout();
}
