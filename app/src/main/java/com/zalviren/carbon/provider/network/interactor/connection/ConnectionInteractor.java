package com.zalviren.carbon.provider.network.interactor.connection;

import com.zalviren.carbon.model.entity.Connection;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * My connections: each change is stored and posted as an UpdateConnectionEvent.
 */
public interface ConnectionInteractor {

    /**
     * Sends a connection request to the user (or accepts theirs).
     */
    Single<Connection> addConnection(long userId);

    /**
     * Removes the connection with the user, or withdraws my request.
     */
    Completable removeConnection(long userId);
}
