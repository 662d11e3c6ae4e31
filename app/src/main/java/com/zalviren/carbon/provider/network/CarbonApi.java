package com.zalviren.carbon.provider.network;

import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.session.SessionManager;

import io.reactivex.rxjava3.core.Single;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The back end's routes, as the interactors call them.
 */
public interface CarbonApi {

    @GET("users/me")
    Single<SessionManager> getSession();

    @POST("users/me/accounts")
    Single<Profile> addAccount(@Body Account account);

    @PUT("users/me/accounts/{id}")
    Single<Profile> updateAccount(@Path("id") long id, @Body Account account);

    @DELETE("users/me/accounts/{id}")
    Single<Profile> deleteAccount(@Path("id") long id);

    @PUT("users/me/profile")
    Single<Profile> updateProfile(@Body Profile profile);

    @POST("users/me/avatar")
    Single<Profile> uploadAvatar(@Body RequestBody image);
}
