/*
 * Wraps the static LinkedInSignIn calls as Rx types: login authorizes and then reads the member id
 * and e-mail into a LinkedInUser, and logout clears the session.
 */
package com.zalviren.carbon.provider.manager.linkedin;

import com.linkedin.platform.LinkedInSignIn;
import com.zalviren.carbon.model.entity.LinkedInUser;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public class LinkedInAuthInteractorImpl implements LinkedInAuthInteractor {

    @Override
    public Completable logout() {
        return Completable.fromAction(LinkedInSignIn::clearSession);
    }

    @Override
    public Single<LinkedInUser> login() {
        return Single.fromCallable(() -> {
            // authorize runs at subscription and must finish before the member id and e-mail are
            // read.
            LinkedInSignIn.authorize();
            return new LinkedInUser(LinkedInSignIn.getMemberId(), LinkedInSignIn.getEmail());
        });
    }

    @Override
    public String getCurrentAccessToken() {
        return LinkedInSignIn.getAccessToken();
    }
}
