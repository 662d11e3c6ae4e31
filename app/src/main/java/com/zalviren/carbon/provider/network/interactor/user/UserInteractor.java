package com.zalviren.carbon.provider.network.interactor.user;

import com.zalviren.carbon.model.entity.Profile;

import io.reactivex.rxjava3.core.Single;

/**
 * The signed-in user; each profile change also updates the stored profile.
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
}
