// In-memory stand-in for Realm: io.realm.Realm, one handle on the shared in-memory store of its configuration.
package io.realm;

import android.content.Context;
import android.os.Handler;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
  private static RealmConfiguration defaultConfiguration;

  private final RealmConfiguration configuration;
  final RealmStore store;
  private volatile boolean closed;
  private boolean inTransaction;

  private Realm(RealmConfiguration configuration) {
    this.configuration = configuration;
    this.store = RealmStore.get(configuration.getRealmFileName());
    store.opened();
  }

  public interface Transaction {
    void execute(Realm realm);

    interface OnSuccess {
      void onSuccess();
    }

    interface OnError {
      void onError(Throwable error);
    }
  }

  /** Nothing to load in memory; the default configuration is made on first use when none was set. */
  public static void init(Context context) {
  }

  public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
    defaultConfiguration = configuration;
  }

  public static synchronized RealmConfiguration getDefaultConfiguration() {
    if (defaultConfiguration == null) {
      defaultConfiguration = new RealmConfiguration.Builder().build();
    }
    return defaultConfiguration;
  }

  public static Realm getDefaultInstance() {
    return getInstance(getDefaultConfiguration());
  }

  public static Realm getInstance(RealmConfiguration configuration) {
    // Each call makes a new handle with its own open count on the shared store. Realm instead
    // returns the calling thread's cached instance for a configuration and counts references, so
    // here one close() ends only the handle it is called on.
    return new Realm(configuration);
  }

  public RealmConfiguration getConfiguration() {
    return configuration;
  }

  /** Closes this handle only, and drops the listeners added through it; closing twice does nothing. */
  @Override
  public void close() {
    if (closed) {
      return;
    }
    if (inTransaction) {
      cancelTransaction();
    }
    closed = true;
    store.closed(this);
  }

  public boolean isClosed() {
    return closed;
  }

  public boolean isInTransaction() {
    return inTransaction;
  }

  public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
    checkOpen();
    return new RealmQuery<>(this, clazz);
  }

  // ---- transactions

  public void beginTransaction() {
    checkOpen();
    if (inTransaction) {
      throw new IllegalStateException("The Realm is already in a write transaction");
    }
    store.begin();
    inTransaction = true;
  }

  public void commitTransaction() {
    checkInTransaction();
    inTransaction = false;
    store.commit();
  }

  public void cancelTransaction() {
    checkInTransaction();
    inTransaction = false;
    store.rollback();
  }

  /** Runs the transaction and commits it; when it throws, the changes are rolled back and the error rethrown. */
  public void executeTransaction(Transaction transaction) {
    beginTransaction();
    try {
      transaction.execute(this);
    } catch (RuntimeException | Error e) {
      if (inTransaction) {
        cancelTransaction();
      }
      throw e;
    }
    if (inTransaction) {
      commitTransaction();
    }
  }

  public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
    return executeTransactionAsync(transaction, null, null);
  }

  public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
    return executeTransactionAsync(transaction, onSuccess, null);
  }

  public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
    return executeTransactionAsync(transaction, null, onError);
  }

  /**
   * Runs the transaction at once on another handle of the same store, then posts onSuccess (or onError
   * after the rollback) to this thread's Looper, after the change listeners the commit posted.
   */
  public RealmAsyncTask executeTransactionAsync(
      Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
    checkOpen();
    Handler handler = RealmStore.handler();
    RealmAsyncTask task = new RealmAsyncTask();
    Throwable failure = null;
    try (Realm realm = getInstance(configuration)) {
      realm.executeTransaction(transaction);
    } catch (RuntimeException | Error e) {
      failure = e;
    }
    Throwable error = failure;
    if (error != null && onError == null) {
      throw new IllegalStateException("Async transaction failed", error);
    }
    Runnable callback = error != null ? () -> onError.onError(error) : onSuccess != null ? onSuccess::onSuccess : null;
    if (callback != null) {
      RealmStore.post(handler, () -> {
        if (!task.isCancelled()) {
          callback.run();
        }
      });
    }
    return task;
  }

  // ---- writing objects

  public <E extends RealmModel> E copyToRealm(E object) {
    return copyIn(object, false);
  }

  public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
    List<E> copies = new ArrayList<>();
    objects.forEach(object -> copies.add(copyIn(object, false)));
    return copies;
  }

  public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
    return copyIn(object, true);
  }

  public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
    List<E> copies = new ArrayList<>();
    objects.forEach(object -> copies.add(copyIn(object, true)));
    return copies;
  }

  public void insert(RealmModel object) {
    copyIn(object, false);
  }

  public void insertOrUpdate(RealmModel object) {
    copyIn(object, true);
  }

  public void insertOrUpdate(Collection<? extends RealmModel> objects) {
    objects.forEach(object -> copyIn(object, true));
  }

  @SuppressWarnings("unchecked")
  private <E extends RealmModel> E copyIn(E object, boolean update) {
    checkInTransaction();
    if (object == null) {
      throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
    }
    if (update && RealmStore.meta(object.getClass()).primaryKey == null) {
      throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
    }
    return (E) store.copyIn(object, update, new IdentityHashMap<>());
  }

  // ---- copies out

  @SuppressWarnings("unchecked")
  public <E extends RealmModel> E copyFromRealm(E realmObject) {
    checkOpen();
    return (E) store.copyOut(realmObject, new IdentityHashMap<>());
  }

  @SuppressWarnings("unchecked")
  public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
    checkOpen();
    Map<Object, Object> seen = new IdentityHashMap<>();
    List<E> copies = new ArrayList<>();
    realmObjects.forEach(object -> copies.add((E) store.copyOut(object, seen)));
    return copies;
  }

  // ---- deleting

  public void delete(Class<? extends RealmModel> clazz) {
    checkInTransaction();
    store.deleteAll(clazz);
  }

  public void deleteAll() {
    checkInTransaction();
    store.deleteAll(null);
  }

  // ---- listeners

  public void addChangeListener(RealmChangeListener<Realm> listener) {
    checkOpen();
    // A null listener is registered here without any check, unlike Realm, which throws
    // IllegalArgumentException.
    store.register(this, this, listener);
  }

  public void removeChangeListener(RealmChangeListener<Realm> listener) {
    // A null listener removes every listener of this handle in this stub, unlike Realm, which
    // throws IllegalArgumentException.
    RealmStore.unregister(this, listener);
  }

  public void removeAllChangeListeners() {
    RealmStore.unregister(this, null);
  }

  /**
   * Only closing is checked. Realm also throws IllegalStateException when a handle is used from a
   * thread other than the one that opened it, which this stub never does.
   */
  void checkOpen() {
    if (closed) {
      throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }
  }

  private void checkInTransaction() {
    checkOpen();
    if (!inTransaction) {
      throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }
  }
}
