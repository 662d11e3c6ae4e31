package com.zalviren.carbon.provider.network;

import com.zalviren.carbon.provider.manager.session.SessionManager;

import io.reactivex.rxjava3.core.Single;
import retrofit2.http.GET;

/**
 * The back end's routes, as the interactors call them.
 */
public interface CarbonApi {

    @GET("users/me")
    Single<SessionManager> getSession();
}
