package com.zalviren.carbon.provider.manager.webex;

import com.zalviren.carbon.model.entity.WebexUser;

import io.reactivex.rxjava3.core.Single;

/**
 * The user's Webex account, which the back end looks up.
 */
public interface WebexAuthInteractor {

    /**
     * The Webex user with the e-mail and a custom token that signs them in.
     */
    Single<WebexUser> getWebexUser(String email);
}
