package com.zalviren.carbon.provider.network.interactor.user;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.CarbonApi;

import java.util.function.Function;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserInteractorImpl implements UserInteractor {

    private static Single<Profile> callProfile(Function<CarbonApi, Single<Profile>> request) {
        return CarbonApp.getInstance().getNetworkManager()
                .flatMap(networkManager -> request.apply(networkManager.getApi()))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(SessionManager::updateProfile);
    }

    @Override
    public Single<Profile> updateProfile(Profile profile) {
        return callProfile(api -> api.updateProfile(profile));
    }

    @Override
    public Single<Profile> uploadAvatar(byte[] image) {
        return callProfile(api -> api.uploadAvatar(RequestBody.create(image, MediaType.get("application/octet-stream"))));
    }
}
