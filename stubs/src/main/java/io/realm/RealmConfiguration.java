// In-memory stand-in for Realm: io.realm.RealmConfiguration; its name picks the shared in-memory store, the other settings do nothing in memory.
package io.realm;

public class RealmConfiguration {
  private final String name;

  private RealmConfiguration(String name) {
    this.name = name;
  }

  public String getRealmFileName() {
    return name;
  }

  public static class Builder {
    private String name = "default.realm";

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder schemaVersion(long schemaVersion) {
      return this;
    }

    public Builder deleteRealmIfMigrationNeeded() {
      return this;
    }

    public Builder allowWritesOnUiThread(boolean allow) {
      return this;
    }

    public RealmConfiguration build() {
      return new RealmConfiguration(name);
    }
  }
}
