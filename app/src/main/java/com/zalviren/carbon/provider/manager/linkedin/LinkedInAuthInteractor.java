package com.zalviren.carbon.provider.manager.linkedin;

import com.zalviren.carbon.model.entity.LinkedInUser;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * The user's LinkedIn sign-in.
 */
public interface LinkedInAuthInteractor {

    Completable logout();

    Single<LinkedInUser> login();

    /**
     * The access token of the last login, null after logout.
     */
    String getCurrentAccessToken();
}
