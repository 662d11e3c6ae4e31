package com.zalviren.carbon.provider.manager.sso;

import com.zalviren.carbon.model.entity.SSOUser;

import io.reactivex.rxjava3.core.Single;

/**
 * The user's sign-in with their organisation's identity provider.
 */
public interface SingleSignOnInteractor {

    Single<SSOUser> getSSOUser();
}
