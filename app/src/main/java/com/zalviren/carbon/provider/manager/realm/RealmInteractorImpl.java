package com.zalviren.carbon.provider.manager.realm;

import androidx.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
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

    /**
     * Null-safe; takes stored objects and results.
     */
    public static void removeAllChangeListeners(@Nullable Object object) {
        if (object instanceof RealmResults) {
            ((RealmResults<?>) object).removeAllChangeListeners();
        } else if (object instanceof RealmModel) {
            RealmObject.removeAllChangeListeners((RealmModel) object);
        }
    }

    public static void closeRealmInstance(@Nullable Realm realm) {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }
}
