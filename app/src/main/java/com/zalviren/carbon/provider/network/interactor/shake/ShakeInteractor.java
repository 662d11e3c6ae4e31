package com.zalviren.carbon.provider.network.interactor.shake;

import android.location.Location;

import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.zalviren.carbon.model.base.ShakerResultItem;

import io.reactivex.rxjava3.core.Completable;

public interface ShakeInteractor {

    /**
     * Tells the server I shook at this location; each batch of people who shook near me at about the same time goes
     * to the setter's onListResult (on the main thread), then the stream ends.
     */
    Completable connect(Location location, OnAsyncSetter<ShakerResultItem> setter);

    /**
     * Closes the stream; batches still on their way are dropped.
     */
    void disconnect();
}
