// In-memory stand-in for Realm: io.realm.RealmAsyncTask, the handle of executeTransactionAsync (the transaction has run by the time it is returned).
package io.realm;

public class RealmAsyncTask {
  private volatile boolean cancelled;

  public void cancel() {
    cancelled = true;
  }

  public boolean isCancelled() {
    return cancelled;
  }
}
