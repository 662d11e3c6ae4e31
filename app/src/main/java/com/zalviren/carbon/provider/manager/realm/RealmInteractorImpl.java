package com.zalviren.carbon.provider.manager.realm;

import androidx.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;

public class RealmInteractorImpl implements RealmInteractor {

    @Nullable
    public static <T extends RealmModel> T getLastObject(Realm realm, Class<T> clazz) {
        RealmResults<T> results = realm.where(clazz).findAll();
        return results.isEmpty() ? null : results.last();
    }

    /**
     * A detached copy of a stored object, or null.
     */
    @Nullable
    public static <T extends RealmModel> T copyObjectProperties(Realm realm, @Nullable T object) {
        return object == null ? null : realm.copyFromRealm(object);
    }

    public static void closeRealmInstance(@Nullable Realm realm) {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
