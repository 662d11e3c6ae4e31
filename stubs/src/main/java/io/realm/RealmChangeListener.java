// In-memory stand-in for Realm: io.realm.RealmChangeListener, called after a commit on the registering thread's Looper.
package io.realm;

public interface RealmChangeListener<T> {
  void onChange(T t);
}
