// In-memory stand-in for Realm: io.realm.RealmResults, live results that re-run their query when the store has changed.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E> extends AbstractList<E> {
  final Realm realm;
  final Class<E> clazz;
  private final Predicate<Object> where;
  private final Comparator<Object> order;
  private final long limit;
  private List<E> rows;
  private long version = -1;
  boolean loadPending;

  RealmResults(Realm realm, Class<E> clazz, Predicate<Object> where, Comparator<Object> order, long limit) {
    this.realm = realm;
    this.clazz = clazz;
    this.where = where;
    this.order = order;
    this.limit = limit;
  }

  private synchronized List<E> rows() {
    long current = realm.store.version();
    if (rows == null || current != version) {
      version = current;
      rows = Collections.unmodifiableList(realm.store.query(clazz, where, order, limit));
    }
    return rows;
  }

  @Override
  public E get(int index) {
    return rows().get(index);
  }

  @Override
  public int size() {
    return rows().size();
  }

  /** Iterates the rows as they were when it started, so deleting while iterating is safe. */
  @Override
  public Iterator<E> iterator() {
    return rows().iterator();
  }

  public E first() {
    if (isEmpty()) {
      throw new IndexOutOfBoundsException("No results were found.");
    }
    return get(0);
  }

  public E last() {
    List<E> current = rows();
    if (current.isEmpty()) {
      throw new IndexOutOfBoundsException("No results were found.");
    }
    return current.get(current.size() - 1);
  }

  public boolean isValid() {
    return !realm.isClosed();
  }

  public boolean isLoaded() {
    // Always true here, even right after findAllAsync(). In Realm it is false until the async
    // query has loaded.
    return true;
  }

  public boolean deleteAllFromRealm() {
    realm.checkOpen();
    realm.store.checkWrite();
    List<E> current = rows();
    for (E row : current) {
      realm.store.delete(row);
    }
    return !current.isEmpty();
  }

  public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
    realm.checkOpen();
    if (listener == null) {
      throw new IllegalArgumentException("Listener should not be null");
    }
    realm.store.register(realm, this, listener);
    if (loadPending) {
      loadPending = false;
      realm.store.notifyLoaded(this);
    }
  }

  public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
    // A null listener removes every listener of these results here, whereas Realm throws
    // IllegalArgumentException.
    RealmStore.unregister(this, listener);
  }

  public void removeAllChangeListeners() {
    RealmStore.unregister(this, null);
  }
}
