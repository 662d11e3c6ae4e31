/*
 * Wraps the SingleSignOn library's sign-in in a Single: on subscription, authorize() runs, then
 * the uid and e-mail are read and packed with its ID token into an SSOUser.
 */
package com.zalviren.carbon.provider.manager.sso;

import com.singlesignon.SingleSignOn;
import com.zalviren.carbon.model.entity.SSOUser;

import io.reactivex.rxjava3.core.Single;

public class SingleSignOnInteractorImpl implements SingleSignOnInteractor {

    @Override
    public Single<SSOUser> getSSOUser() {
        return Single.fromCallable(() -> {
            String idToken = SingleSignOn.authorize();
            return new SSOUser(SingleSignOn.getUid(), SingleSignOn.getEmail(), idToken);
        });
    }
}
