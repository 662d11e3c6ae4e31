// In-memory stand-in for Realm: io.realm.Case, how RealmQuery compares strings.
package io.realm;

public enum Case {
  SENSITIVE, INSENSITIVE
}
