package com.zalviren.carbon.provider.network;

import com.google.gson.JsonObject;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.WebexUser;
import com.zalviren.carbon.provider.manager.session.SessionManager;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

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

    /** The e-mail sign-in: {token, user}. */
    @POST("auth/password")
    Single<JsonObject> signInWithPassword(@Body JsonObject credentials);

    /** A provider's sign-in: {token}. */
    @POST("auth/custom")
    Single<JsonObject> loginWithCustom(@Body JsonObject credentials);

    @POST("auth/sso")
    Single<JsonObject> loginWithSSO(@Body JsonObject credentials);

    @GET("auth/webex")
    Single<WebexUser> getWebexUser(@Query("email") String email);

    /** {provider}. */
    @GET("users/me/login-method")
    Single<JsonObject> getLoginMethod();

    @POST("auth/logout")
    Completable logout();

    @DELETE("users/{id}")
    Completable deleteUser(@Path("id") long id);

    @POST("reviews")
    Completable sendAppReview(@Body JsonObject review);
}
