package com.zalviren.carbon.provider.network.interactor.user;

import com.zalviren.carbon.model.entity.Profile;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * The signed-in user's account on the back end; each profile change also updates the stored profile.
 */
public interface UserInteractor {

    /**
     * Sends the profile's names, title, company, location and bio.
     */
    Single<Profile> updateProfile(Profile profile);

    /**
     * Sends the picture's bytes; the server makes it the profile's picture.
     */
    Single<Profile> uploadAvatar(byte[] image);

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
