package com.zalviren.carbon.provider.network.interactor.event;

import io.reactivex.rxjava3.core.Completable;

public interface EventInteractor {

    /**
     * Sends the user's review of the app; type says where it was asked (e.g. "rate-us"), date is in seconds.
     */
    Completable sendAppReview(boolean positive, String review, String type, long date);
}
