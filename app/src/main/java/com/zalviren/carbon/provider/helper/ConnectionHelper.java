package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Connection;

import io.realm.Realm;

public class ConnectionHelper {

    /**
     * The stored connection (or request) with that user, managed by the given Realm.
     */
    @Nullable
    public static Connection getConnectionByUserId(Realm realm, long userId) {
        return realm.where(Connection.class).equalTo("user.id", userId).findFirst();
    }
}
