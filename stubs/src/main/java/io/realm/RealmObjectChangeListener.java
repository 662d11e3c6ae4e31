// In-memory stand-in for Realm: io.realm.RealmObjectChangeListener, called after a commit that changes or deletes the object.
package io.realm;

import androidx.annotation.Nullable;

public interface RealmObjectChangeListener<T extends RealmModel> {
  void onChange(T t, @Nullable ObjectChangeSet changeSet);
}
