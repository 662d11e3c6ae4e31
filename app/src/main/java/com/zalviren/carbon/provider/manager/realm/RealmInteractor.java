/*
 * An interface with no members, implemented by RealmInteractorImpl.
 */
package com.zalviren.carbon.provider.manager.realm;

public interface RealmInteractor {
}
