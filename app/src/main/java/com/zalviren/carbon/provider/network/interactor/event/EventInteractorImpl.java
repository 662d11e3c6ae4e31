package com.zalviren.carbon.provider.network.interactor.event;

import com.google.gson.JsonObject;
import com.zalviren.carbon.core.CarbonApp;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;

public class EventInteractorImpl implements EventInteractor {

    @Override
    public Completable sendAppReview(boolean positive, String review, String type, long date) {
        JsonObject body = new JsonObject();
        body.addProperty("positive", positive);
        body.addProperty("feedback", review);
        body.addProperty("type", type);
        body.addProperty("date", date);
        return CarbonApp.getInstance().getNetworkManager()
                .flatMapCompletable(networkManager -> networkManager.getApi().sendAppReview(body))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
