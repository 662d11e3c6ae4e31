// In-memory stand-in for Realm: io.realm.RealmObject, the base of stored classes; managed objects are the stored instances.
package io.realm;

public abstract class RealmObject implements RealmModel {

  public final void deleteFromRealm() {
    deleteFromRealm(this);
  }

  public final boolean isValid() {
    return isValid(this);
  }

  public final boolean isManaged() {
    return isManaged(this);
  }

  public final boolean isLoaded() {
    // Always true here, even for a findFirstAsync() result. Realm reports false until an async
    // query has loaded.
    return true;
  }

  public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
    register(this, listener);
  }

  public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
    register(this, listener);
  }

  public final void removeAllChangeListeners() {
    removeAllChangeListeners(this);
  }

  public static <E extends RealmModel> void deleteFromRealm(E object) {
    RealmStore store = RealmStore.of(object);
    if (store == null || !store.isLive(object)) {
      throw new IllegalStateException("Object malformed: missing object in Realm, or already deleted");
    }
    store.checkWrite();
    store.delete(object);
  }

  public static <E extends RealmModel> boolean isValid(E object) {
    RealmStore store = RealmStore.of(object);
    return store == null || store.isLive(object);
  }

  public static <E extends RealmModel> boolean isManaged(E object) {
    return RealmStore.of(object) != null;
  }

  public static <E extends RealmModel> void addChangeListener(E object, RealmObjectChangeListener<E> listener) {
    register(object, listener);
  }

  public static <E extends RealmModel> void addChangeListener(E object, RealmChangeListener<E> listener) {
    register(object, listener);
  }

  public static <E extends RealmModel> void removeChangeListener(E object, RealmObjectChangeListener<?> listener) {
    // A null listener removes all listeners of the object here, whereas Realm throws
    // IllegalArgumentException.
    RealmStore.unregister(object, listener);
  }

  public static <E extends RealmModel> void removeChangeListener(E object, RealmChangeListener<?> listener) {
    RealmStore.unregister(object, listener);
  }

  public static <E extends RealmModel> void removeAllChangeListeners(E object) {
    RealmStore.unregister(object, null);
  }

  private static void register(Object object, Object listener) {
    RealmStore store = RealmStore.of(object);
    if (store == null || listener == null) {
      throw new IllegalArgumentException("Listeners can only be added to managed objects, and must not be null");
    }
    store.register(null, object, listener);
  }
}
