/*
 * Sends messages to attendees who do not use the app yet, and loads pages of an attendee list. A
 * page is fetched by URL and decoded with Gson from its data, meta and links members. Its
 * attendees are written to Realm before the PaginationHolder reaches the subscriber, and stored
 * connections that the page no longer shows are deleted on the way.
 */
package com.zalviren.carbon.provider.network.interactor.attendee;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.jsonapi.LinkJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.MetaJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.PaginationHolder;
import com.zalviren.carbon.provider.helper.ConnectionHelper;

import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;

public class AttendeeInteractorImpl implements AttendeeInteractor {

    /**
     * Used only when the first-page URL is built; a given url is fetched unchanged.
     */
    private static final int PAGE_SIZE = 20;
    private final Gson gson = new Gson();

    @Override
    public Completable contact(long eventId, long attendeeId, @Nullable String body) {
        JsonObject message = new JsonObject();
        message.addProperty("body", body);
        return CarbonApp.getInstance().getNetworkManager()
                .flatMapCompletable(networkManager -> networkManager.getApi().contactAttendee(eventId, attendeeId, message))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<PaginationHolder<ArrayList<Attendee>>> getAttendeeListPage(boolean isFirstPage, String url, long eventId, long componentId) {
        // Example: eventId 9 and componentId 4 with isFirstPage true give
        // "events/9/components/4/attendees?page[size]=20". A null or empty url also falls back to
        // this first page, whatever isFirstPage says.
        String pageUrl = isFirstPage || url == null || url.isEmpty()
                ? "events/" + eventId + "/components/" + componentId + "/attendees?page[size]=" + PAGE_SIZE : url;
        return CarbonApp.getInstance().getNetworkManager()
                .flatMap(networkManager -> networkManager.getApi().getAttendeeListPage(pageUrl))
                .observeOn(AndroidSchedulers.mainThread())
                .map(page -> {
                    // Decoding and storing run after observeOn, so the Realm write happens on the
                    // main thread before the holder is returned.
                    ArrayList<Attendee> attendees = gson.fromJson(page.get("data"), new TypeToken<ArrayList<Attendee>>() { }.getType());
                    store(attendees);
                    return new PaginationHolder<>(attendees, gson.fromJson(page.get("meta"), MetaJsonApi.class),
                            gson.fromJson(page.get("links"), LinkJsonApi.class));
                });
    }

    /**
     * Runs in one transaction, so a page is stored whole or not at all. Example: a Connection is
     * stored for user 7 and the page lists user 7 with no connection, so the stored Connection is
     * deleted and then the attendee is written. If the page does carry a connection, nothing is
     * deleted and copyToRealmOrUpdate writes the attendee as given.
     */
    private static void store(ArrayList<Attendee> attendees) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                for (Attendee attendee : attendees) {
                    // no connection on the page: the one stored before is gone
                    Connection stored = ConnectionHelper.getConnectionByUserId(r, attendee.getProfile().getUserId());
                    if (attendee.getConnection() == null && stored != null) {
                        stored.deleteFromRealm();
                    }
                    r.copyToRealmOrUpdate(attendee);
                }
            });
        }
    }
}
