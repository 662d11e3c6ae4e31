package com.zalviren.carbon.provider.manager.realm;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmObjectChangeListener;
import io.realm.RealmResults;

public class RealmInteractorImpl implements RealmInteractor {

    @Nullable
    public static <T extends RealmModel> T getLastObject(Realm realm, Class<T> clazz) {
        RealmResults<T> results = realm.where(clazz).findAll();
        return results.isEmpty() ? null : results.last();
    }

    /**
     * Every stored object of the class, live.
     */
    public static <T extends RealmModel> RealmResults<T> getLastResult(Realm realm, Class<T> clazz) {
        return realm.where(clazz).findAll();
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

    /**
     * Detached copies of stored objects.
     */
    public static <T extends RealmModel> ArrayList<T> copyArrayListProperties(Realm realm, Iterable<T> objects) {
        return new ArrayList<>(realm.copyFromRealm(objects));
    }

    /**
     * A detached copy of the stored object with the id, or null.
     */
    @Nullable
    public static <T extends RealmModel> T getAndCopyFromRealmById(Realm realm, Class<T> clazz, long id) {
        return copyObjectProperties(realm, realm.where(clazz).equalTo("id", id).findFirst());
    }

    public static <T extends RealmModel> void addChangeListener(T object, RealmObjectChangeListener<T> listener) {
        RealmObject.addChangeListener(object, listener);
    }

    /**
     * Stores the object in a transaction of its own on the calling thread.
     */
    public static void copyToRealmOrUpdateSync(RealmModel object) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(object));
        }
    }

    public static <T extends RealmModel> Single<T> copyToRealmOrUpdateAsync(T object) {
        return Single.fromCallable(() -> {
            copyToRealmOrUpdateSync(object);
            return object;
        });
    }

    // global search
    /**
     * A Realm of the thread the subscriber runs on; the caller closes it.
     */
    public static Single<Realm> getRealmInstanceAsync() {
        return Single.fromCallable(Realm::getDefaultInstance);
    }

    /**
     * Detached copies of the results the getter finds in a Realm opened and closed for it.
     */
    public static <T extends RealmModel> Single<java.util.List<T>> getCopyOfRealmNeededList(
            com.drarerex.frame.provider.widget.OnAsyncGetter<Single<RealmResults<T>>, Realm> getter) {
        return Single.fromCallable(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return (java.util.List<T>) copyArrayListProperties(realm, getter.onGet(realm).blockingGet());
            }
        });
    }

    /**
     * Runs the setter inside a transaction of a Realm opened for it.
     */
    public static io.reactivex.rxjava3.core.Completable continueWithRealmTransaction(
            com.drarerex.frame.provider.widget.OnAsyncSetter<Realm> setter) {
        return io.reactivex.rxjava3.core.Completable.fromAction(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(setter::onObjectResult);
            }
        });
    }

    /**
     * Deletes the results or the stored object (inside a transaction).
     */
    public static void deleteCascade(Realm realm, Object object) {
        if (object instanceof RealmResults) {
            ((RealmResults<?>) object).deleteAllFromRealm();
        } else if (object instanceof RealmModel) {
            RealmObject.deleteFromRealm((RealmModel) object);
        }
    }
}
