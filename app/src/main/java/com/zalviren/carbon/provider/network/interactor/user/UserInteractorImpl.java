/*
 * Sends the signed-in user's account calls to the back end once the network manager gives the API,
 * with results on the main thread. Profile calls go through callProfile, which saves the returned
 * profile with SessionManager. The sign-in calls send a JSON credentials object and return the
 * token string. Delete and logout only complete.
 */
package com.zalviren.carbon.provider.network.interactor.user;

import com.google.gson.JsonObject;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.CarbonApi;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;

import java.util.function.Function;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserInteractorImpl implements UserInteractor {

    /**
     * Every call here starts from this Single, so nothing is sent until the network manager is
     * ready.
     */
    private static Single<CarbonApi> api() {
        return CarbonApp.getInstance().getNetworkManager().map(CarbonNetworkManager::getApi);
    }

    /**
     * updateProfile runs after observeOn, so the save happens on the main thread before the
     * subscriber gets the profile; a failed request saves nothing.
     */
    private static Single<Profile> callProfile(Function<CarbonApi, Single<Profile>> request) {
        return api().flatMap(request::apply)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(SessionManager::updateProfile);
    }

    @Override
    public Single<Profile> updateProfile(Profile profile) {
        return callProfile(api -> api.updateProfile(profile));
    }

    @Override
    public Single<Profile> uploadAvatar(byte[] image) {
        // The bytes go as a raw application/octet-stream body, not a multipart form.
        return callProfile(api -> api.uploadAvatar(RequestBody.create(image, MediaType.get("application/octet-stream"))));
    }

    @Override
    public Single<String> getLoginMethod() {
        // A reply without a provider field fails the Single.
        return api().flatMap(CarbonApi::getLoginMethod)
                .map(answer -> answer.get("provider").getAsString())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> loginWithCustom(String uid, String email, String provider, String accessToken) {
        JsonObject credentials = new JsonObject();
        credentials.addProperty("uid", uid);
        credentials.addProperty("email", email);
        credentials.addProperty("provider", provider);
        credentials.addProperty("access_token", accessToken);
        // The answer's token field is the result, as in loginWithSSO.
        return api().flatMap(api -> api.loginWithCustom(credentials))
                .map(answer -> answer.get("token").getAsString())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> loginWithSSO(String uid, String email, String idToken) {
        JsonObject credentials = new JsonObject();
        credentials.addProperty("uid", uid);
        credentials.addProperty("email", email);
        // Unlike loginWithCustom, this sends an id_token and no provider or access_token.
        credentials.addProperty("id_token", idToken);
        return api().flatMap(api -> api.loginWithSSO(credentials))
                .map(answer -> answer.get("token").getAsString())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Completable deleteUser(long userId) {
        return api().flatMapCompletable(api -> api.deleteUser(userId))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Completable logout() {
        // Only the server call is made; nothing stored on the device is cleared here.
        return api().flatMapCompletable(CarbonApi::logout)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
