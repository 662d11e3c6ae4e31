/*
 * Reads one event's saved search queries from Realm, newest searchDate first.
 */
package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.SearchHistory;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public final class SearchHistoryHelper {

    private SearchHistoryHelper() {
    }

    /**
     * The event's saved queries (managed), the latest first.
     */
    public static RealmResults<SearchHistory> getSearchHistoryListFromRealm(Realm realm, long eventId) {
        // The results are live and tied to the given Realm, so they must be read on its thread
        // while it is still open.
        return realm.where(SearchHistory.class).equalTo("eventId", eventId).sort("searchDate", Sort.DESCENDING).findAll();
    }
}
