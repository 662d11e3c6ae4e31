/*
 * Loads events, their content and related lists from CarbonApi and keeps Realm in step with the
 * server. Most methods follow one shape: api() yields the CarbonApi, one request runs, the answer
 * may be written to the default Realm inside a transaction, and the result moves to the main
 * thread. A full event load parses the content answer into model objects, and storeContent then
 * replaces the event's components, banners, meetings and per-component content in one transaction.
 * checkGroupUpdate and checkHardRefresh reuse that load when the server's counters pass the stored
 * ones, and refusal turns JSON:API errors into OnPurposeException.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import android.content.Context;

import androidx.core.util.Pair;

import com.drarerex.frame.provider.manager.EventBusManager;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Banner;
import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.ConsentActionButtonSettings;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.WebItem;
import com.zalviren.carbon.model.entity.WhatsUpItem;
import com.zalviren.carbon.provider.network.CarbonApi;
import com.zalviren.carbon.provider.network.CarbonNetworkManager;

import com.drarerex.frame.provider.utils.exception.OnPurposeException;

import com.google.gson.reflect.TypeToken;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.jsonapi.LinkJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.MetaJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.PaginationHolder;
import com.zalviren.carbon.model.event.EventLoadingEvent;
import com.zalviren.carbon.model.event.GroupUpdateProgressEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateAnnouncementListEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeListEvent;
import com.zalviren.carbon.model.event.UpdateItemListEvent;
import com.zalviren.carbon.model.event.UpdateSessionListEvent;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.manager.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.Sort;
import retrofit2.HttpException;

public class EventInteractorImpl implements EventInteractor {

    /**
     * The SharedPreferences file in which checkHasCommunity stores HAS_COMMUNITY.
     */
    private static final String PREFERENCES = "carbon_events";
    private static final String HAS_COMMUNITY = "has_community";

    /** The content kinds stored with an event, each keyed by its component. */
    private static final String[] CONTENT = {"announcements", "sessions", "items", "web_items", "live_streams",
            "social_accounts", "regions"};
    /**
     * Must match CONTENT index by index: storeContent decodes the array under CONTENT[i] as
     * CONTENT_CLASSES[i]. deleteContent deletes every class listed here by componentId, so each of
     * these classes needs a componentId field.
     */
    private static final Class<?>[] CONTENT_CLASSES = {Announcement.class, Session.class, Item.class, WebItem.class,
            LiveStream.class, com.zalviren.carbon.model.entity.SocialAccount.class, com.zalviren.carbon.model.entity.Region.class};

    /**
     * Decodes answers that arrive as a raw JsonObject.
     */
    private final Gson gson = new Gson();

    /**
     * Waits for the network manager and exposes its CarbonApi; most requests below start here.
     */
    private static Single<CarbonApi> api() {
        return CarbonApp.getInstance().getNetworkManager().map(CarbonNetworkManager::getApi);
    }

    @Override
    public Completable sendAppReview(boolean positive, String review, String type, long date) {
        // The body keys are positive, feedback, type and date; review is sent under "feedback".
        JsonObject body = new JsonObject();
        body.addProperty("positive", positive);
        body.addProperty("feedback", review);
        body.addProperty("type", type);
        body.addProperty("date", date);
        return CarbonApp.getInstance().getNetworkManager()
                .flatMapCompletable(networkManager -> networkManager.getApi().sendAppReview(body))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Completable sendAppReview(boolean positive, String feedback) {
        // Sends only positive and feedback, without type or date.
        JsonObject body = new JsonObject();
        body.addProperty("positive", positive);
        body.addProperty("feedback", feedback);
        return api().flatMapCompletable(api -> api.sendAppReview(body))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Event> loadEventCompletely(long eventId, OnAsyncSetter<EventProgress> progress) {
        // There is no observeOn here, so the progress callbacks and storeContent run on the thread
        // that delivers the API answer.
        return api().flatMap(api -> api.getEventContent(eventId))
                .map(content -> {
                    // Progress is reported twice: (null, 50, 1) once the answer has arrived, and
                    // (stored event, 100, 2) after it has been written.
                    progress.onObjectResult(new EventProgress(null, 50, 1));
                    Event event = storeContent(eventId, content);
                    progress.onObjectResult(new EventProgress(event, 100, 2));
                    return event;
                });
    }

    @Override
    public Single<Event> loadEventCompletely(long eventId, boolean isRemoved, OnAsyncSetter<EventProgress> progress) {
        return loadEventCompletely(eventId, progress);
    }

    /**
     * Replaces the event's stored content with the server's; the event stays the inside one if it was.
     */
    private Event storeContent(long eventId, JsonObject content) {
        // Everything is parsed before the transaction opens, so a malformed answer throws without
        // touching Realm.
        Event event = gson.fromJson(content.get("event"), Event.class);
        event.setSuccessfullyLoaded(true);
        List<RealmModel> objects = new ArrayList<>();
        addAll(objects, content.get("components"), Component.class);
        addAll(objects, content.get("banners"), Banner.class);
        addAll(objects, content.get("meetings"), Meeting.class);
        // Example: index 1 decodes content["sessions"] as Session objects.
        for (int index = 0; index < CONTENT.length; index++) {
            addAll(objects, content.get(CONTENT[index]), CONTENT_CLASSES[index]);
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // The stored event is read before copyToRealmOrUpdate replaces the row, so its
                // inside flag carries over. On a first load there is no stored event, and the flag
                // is false.
                Event stored = r.where(Event.class).equalTo("id", eventId).findFirst();
                event.setInside(stored != null && stored.getInside());
                // The old content goes first, so rows the server dropped do not survive the
                // reload.
                deleteContent(r, eventId);
                // the stored meetings are mine in the event loaded last
                r.delete(Meeting.class);
                r.copyToRealmOrUpdate(event);
                r.copyToRealmOrUpdate(objects);
            });
            // Returns a detached copy so the event stays usable after this Realm closes.
            return realm.copyFromRealm(realm.where(Event.class).equalTo("id", eventId).findFirst());
        }
    }

    @SuppressWarnings("unchecked")
    private void addAll(List<RealmModel> objects, JsonElement array, Class<?> clazz) {
        if (array != null && array.isJsonArray()) {
            for (JsonElement element : (JsonArray) array) {
                objects.add((RealmModel) gson.fromJson(element, clazz));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void deleteContent(Realm realm, long eventId) {
        // Component ids are collected first because the content classes are matched by
        // componentId. The components themselves are deleted only afterwards; in the reverse order
        // the ids would be gone and the content would stay behind.
        List<Long> componentIds = new ArrayList<>();
        for (Component component : realm.where(Component.class).equalTo("eventId", eventId).findAll()) {
            componentIds.add(component.getId());
        }
        // With no stored components there is no content to match, so the class loop is skipped.
        if (!componentIds.isEmpty()) {
            for (Class<?> clazz : CONTENT_CLASSES) {
                realm.where((Class<RealmModel>) clazz).in("componentId", componentIds.toArray(new Long[0])).findAll()
                        .deleteAllFromRealm();
            }
        }
        // Components and banners are matched by eventId directly.
        realm.where(Component.class).equalTo("eventId", eventId).findAll().deleteAllFromRealm();
        realm.where(Banner.class).equalTo("eventId", eventId).findAll().deleteAllFromRealm();
    }

    @Override
    public Completable removeEventCompletely(long eventId) {
        // Purely local: no request is made, and the work runs at subscription on the subscriber's
        // thread.
        return Completable.fromAction(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.executeTransaction(r -> {
                    // The content is deleted before the Event row; deleteContent finds it through
                    // the event's components, not through the event.
                    deleteContent(r, eventId);
                    r.where(Event.class).equalTo("id", eventId).findAll().deleteAllFromRealm();
                });
            }
        });
    }

    /**
     * A detached copy of the stored event, or new Event(eventId) when none is stored, so callers
     * can always read its fields.
     */
    private static Event storedEvent(long eventId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Event event = realm.where(Event.class).equalTo("id", eventId).findFirst();
            return event == null ? new Event(eventId) : realm.copyFromRealm(event);
        }
    }

    @Override
    public Single<Pair<Boolean, Event>> checkGroupUpdate(long eventId, OnAsyncSetter<EventProgress> progress) {
        return api().flatMap(api -> api.getEventUpdates(eventId))
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(updates -> {
                    Event stored = storedEvent(eventId);
                    // Example: server version 8 against a stored 5 reloads the content and returns
                    // (true, event). A server version of 5 returns (false, stored event) with no
                    // reload.
                    if (updates.get("version").getAsLong() > stored.getVersion()) {
                        EventBusManager eventBusManager = BasePresenterImpl.getEventBusManager();
                        // These three events are posted on the main thread before the reload
                        // starts.
                        eventBusManager.post(new RemoveChangeListenerEvent());
                        eventBusManager.post(new EventLoadingEvent(null));
                        eventBusManager.post(new GroupUpdateProgressEvent());
                        // The load itself does not switch threads, so observeOn brings
                        // postListUpdates back to the main thread.
                        return loadEventCompletely(eventId, progress).observeOn(AndroidSchedulers.mainThread())
                                .doOnSuccess(event -> postListUpdates(eventBusManager, eventId))
                                .map(event -> Pair.create(true, event));
                    }
                    return Single.just(Pair.create(false, stored));
                });
    }

    /** Tells the open lists that the event's sessions, attendees, announcements and custom lists were stored anew. */
    private static void postListUpdates(EventBusManager eventBusManager, long eventId) {
        eventBusManager.post(new UpdateSessionListEvent());
        eventBusManager.post(new UpdateAttendeeListEvent());
        eventBusManager.post(new UpdateAnnouncementListEvent());
        try (Realm realm = Realm.getDefaultInstance()) {
            // Only components whose typeId is 6 or 8 get an UpdateItemListEvent, one for each
            // component id.
            for (Component component : realm.where(Component.class).equalTo("eventId", eventId).in("typeId", new Integer[]{6, 8}).findAll()) {
                eventBusManager.post(new UpdateItemListEvent(component.getId()));
            }
        }
    }

    @Override
    public Single<Boolean> checkHardRefresh(long eventId, OnAsyncSetter<EventProgress> progress) {
        return api().flatMap(api -> api.getEventUpdates(eventId))
                .flatMap(updates -> {
                    // Example: server hard_refresh 3 against a stored 2 triggers a full reload and
                    // returns true; a value of 2 or less returns false without reloading. No
                    // thread switch is made here.
                    if (updates.get("hard_refresh").getAsLong() > storedEvent(eventId).getHardRefresh()) {
                        return loadEventCompletely(eventId, progress).map(event -> true);
                    }
                    return Single.just(false);
                });
    }

    @Override
    public Completable subscribeToEvent(long eventId) {
        return api().flatMapCompletable(api -> api.subscribeToEvent(eventId))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Completable unsubscribeFromEvent(long eventId) {
        return api().flatMapCompletable(api -> api.unsubscribeFromEvent(eventId))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Completable checkHasCommunity() {
        // The answer's has_community boolean is saved with apply(), which writes to disk
        // asynchronously; the answer itself is then dropped.
        return api().flatMap(CarbonApi::getCommunities)
                .doOnSuccess(answer -> CarbonApp.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                        .edit().putBoolean(HAS_COMMUNITY, answer.get("has_community").getAsBoolean()).apply())
                .ignoreElement()
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<Item>> getItemsDifference(long eventId, long componentId) {
        return api().flatMap(api -> api.getComponentItems(componentId))
                .doOnSuccess(items -> {
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> {
                            // All stored items of the component are deleted before the server's
                            // items are written, in one transaction, so items gone from the server
                            // disappear locally too. This happens before the switch to the main
                            // thread.
                            r.where(Item.class).equalTo("componentId", componentId).findAll().deleteAllFromRealm();
                            r.copyToRealmOrUpdate(items);
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<Item>> getComponentItems(Realm realm, long componentId) {
        // Reads the caller's Realm at subscription, with no subscribeOn, so it must be subscribed
        // on that Realm's own thread. The result is a live RealmResults ordered by orderValue.
        return Single.fromCallable(() -> realm.where(Item.class).equalTo("componentId", componentId)
                .sort("orderValue", Sort.ASCENDING).findAll());
    }

    @Override
    public Single<List<WebItem>> getComponentWebItems(Realm realm, long componentId) {
        // Live, unsorted results from the caller's Realm; the same thread rule as
        // getComponentItems applies.
        return Single.fromCallable(() -> realm.where(WebItem.class).equalTo("componentId", componentId).findAll());
    }

    @Override
    public Single<List<LiveStream>> getComponentLiveStreamList(Realm realm, long componentId) {
        return Single.fromCallable(() -> realm.where(LiveStream.class).equalTo("componentId", componentId).findAll());
    }

    @Override
    public Single<ConsentActionButtonSettings> getConsentSettings(long eventId) {
        // Opens and closes its own Realm, hence the detached copy. A missing row yields new
        // settings for the event rather than null.
        return Single.fromCallable(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                ConsentActionButtonSettings settings = realm.where(ConsentActionButtonSettings.class)
                        .equalTo("eventId", eventId).findFirst();
                return settings == null ? new ConsentActionButtonSettings(eventId) : realm.copyFromRealm(settings);
            }
        });
    }

    @Override
    public Single<ConsentActionButtonSettings> fetchConsentSettings(long eventId) {
        return api().flatMap(api -> api.getConsentSettings(eventId))
                .zipWith(getConsentSettings(eventId), (fetched, stored) -> {
                    fetched.setLastOpenTimestamp(stored.getLastOpenTimestamp());
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> r.copyToRealmOrUpdate(fetched));
                    }
                    return fetched;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<WhatsUpItem>> getWhatsUp(long eventId) {
        return api().flatMap(api -> api.getWhatsUp(eventId))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Event> getEvent(long eventId) {
        return api().flatMap(api -> api.getEvent(eventId))
                // loaded when the app holds its content
                .doOnSuccess(event -> event.setSuccessfullyLoaded(storedEvent(eventId).isSuccessfullyLoaded()))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Completable joinEvent(long eventId, String joinCode) {
        JsonObject body = new JsonObject();
        body.addProperty("code", joinCode);
        // The request body is {"code": joinCode}.
        return api().flatMapCompletable(api -> api.joinEvent(eventId, body))
                .onErrorResumeNext(throwable -> Completable.error(refusal(throwable)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The server's JSON:API error as an OnPurposeException; other failures as they are.
     */
    private Throwable refusal(Throwable throwable) {
        // Only an HTTP error with a response can carry a JSON:API body. Example:
        // {"errors":[{"code":"x","title":"t","detail":"d"}]} becomes OnPurposeException("x", "t",
        // "d"); only the first error is used.
        if (throwable instanceof HttpException && ((HttpException) throwable).response() != null) {
            try {
                JsonObject error = gson.fromJson(((HttpException) throwable).response().errorBody().string(), JsonObject.class)
                        .getAsJsonArray("errors").get(0).getAsJsonObject();
                return new OnPurposeException(error.get("code").getAsString(), error.get("title").getAsString(),
                        error.get("detail").getAsString());
            } catch (Exception e) {
                // Any parse problem falls back to the original throwable: no body, no errors
                // array, an empty array or a missing member.
                return throwable;
            }
        }
        return throwable;
    }

    @Override
    public Completable requestAccess(long eventId, String email) {
        JsonObject body = new JsonObject();
        // The request body is {"email": email}.
        body.addProperty("email", email);
        return api().flatMapCompletable(api -> api.requestAccess(eventId, body))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<Category>> getComponentCategories(Realm realm, long componentId) {
        // Stores the categories through its own Realm before the switch to the main thread, then
        // queries the caller's Realm there, so that Realm must belong to the main thread. The
        // query's results replace the server list.
        return api().flatMap(api -> api.getComponentCategories(componentId))
                .doOnSuccess(categories -> {
                    try (Realm store = Realm.getDefaultInstance()) {
                        store.executeTransaction(r -> {
                            r.where(Category.class).equalTo("componentId", componentId).findAll().deleteAllFromRealm();
                            r.copyToRealmOrUpdate(categories);
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(categories -> realm.where(Category.class).equalTo("componentId", componentId).findAll());
    }

    @Override
    public Single<Item> bookmarkItem(long itemId, boolean bookmark) {
        JsonObject body = new JsonObject();
        body.addProperty("bookmark", bookmark);
        // The request body is {"bookmark": bookmark}. The server's item is written with
        // copyToRealmOrUpdate before the result is delivered.
        return api().flatMap(api -> api.bookmarkItem(itemId, body))
                .doOnSuccess(item -> {
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> r.copyToRealmOrUpdate(item));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Item> getItem(long itemId) {
        // The item is wrapped in a one-element list so it can go through store.
        return api().flatMap(api -> api.getItem(itemId))
                .doOnSuccess(item -> store(java.util.Collections.singletonList(item)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<com.zalviren.carbon.model.entity.Map>> getComponentMaps(long componentId) {
        return api().flatMap(api -> api.getComponentMaps(componentId))
                .doOnSuccess(this::store)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<com.zalviren.carbon.model.entity.Region> getRegion(long eventId, long regionId) {
        return api().flatMap(api -> api.getRegion(eventId, regionId))
                .doOnSuccess(region -> store(java.util.Collections.singletonList(region)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<Item>> getLinkedItems(long eventId, List<Long> itemIds) {
        // The ids are sent as one comma-separated string: [3, 5, 9] becomes "3,5,9". No observeOn
        // is applied here.
        return api().flatMap(api -> api.getLinkedItems(eventId, android.text.TextUtils.join(",", itemIds)))
                .doOnSuccess(this::store);
    }

    @Override
    public Single<List<com.zalviren.carbon.model.entity.Session>> getLinkedSessions(long eventId, List<Long> sessionIds) {
        return api().flatMap(api -> api.getLinkedSessions(eventId, android.text.TextUtils.join(",", sessionIds)))
                .doOnSuccess(this::store);
    }

    /**
     * Opens a default Realm just for this write and closes it; the caller keeps its own unmanaged
     * instances.
     */
    private void store(List<? extends io.realm.RealmModel> objects) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(objects));
        }
    }

    // Events home, event lists, event search and joining

    private static final int SEARCH_PAGE_SIZE = 20;

    @Override
    public Single<List<Event>> getFeaturedEvents() {
        // The featured, upcoming and past lists come straight from the server and are not stored.
        return api().flatMap(CarbonApi::getFeaturedEvents).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<Event>> getUpcomingEvents() {
        return api().flatMap(CarbonApi::getUpcomingEvents).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<Event>> getPastEvents() {
        return api().flatMap(CarbonApi::getPastEvents).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores the events the app does not hold yet; the stored ones (the one the user is inside, loaded ones) are
     * kept as they are. The stored events, in the list's order.
     */
    private static RealmList<Event> storeEvents(Realm realm, List<Event> events) {
        RealmList<Event> stored = new RealmList<>();
        for (Event event : events) {
            Event present = realm.where(Event.class).equalTo("id", event.getId()).findFirst();
            stored.add(present != null ? present : realm.copyToRealm(event));
        }
        return stored;
    }

    @Override
    public Single<ArrayList<Event>> getMyEvents(Realm realm) {
        // Subscribers get the server list itself, copied into an ArrayList, not the stored events.
        return api().flatMap(CarbonApi::getMyEvents)
                .doOnSuccess(events -> {
                    try (Realm store = Realm.getDefaultInstance()) {
                        store.executeTransaction(r -> {
                            // All RealmMyEvents rows are replaced by one holding the managed
                            // events in the server's order.
                            r.where(RealmMyEvents.class).findAll().deleteAllFromRealm();
                            r.copyToRealm(new RealmMyEvents(storeEvents(r, events)));
                        });
                    }
                })
                .map(ArrayList::new)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<RealmResults<Event>> getCommunityList(Realm realm) {
        // The result is every stored Event whose homeLayout is "community", read from the caller's
        // Realm on the main thread. It can therefore include communities stored earlier that this
        // answer did not return.
        return api().flatMap(CarbonApi::getCommunityList)
                .doOnSuccess(events -> {
                    try (Realm store = Realm.getDefaultInstance()) {
                        // Only communities not yet stored are added; the list that storeEvents
                        // returns is not needed, because the result comes from the query below.
                        store.executeTransaction(r -> storeEvents(r, events));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(events -> realm.where(Event.class).equalTo("homeLayout", "community").findAll());
    }

    @Override
    public Single<PaginationHolder<List<Event>>> search(String url, String query, String type) {
        // Example: an empty url, query "art show" and type "past" give
        // "events/search?query=art%20show&type=past&page[size]=20". A null query becomes empty. A
        // non-empty url is used as given, and query and type are then ignored.
        String pageUrl = url == null || url.isEmpty()
                ? "events/search?query=" + android.net.Uri.encode(query == null ? "" : query) + "&type=" + type
                + "&page[size]=" + SEARCH_PAGE_SIZE : url;
        return api().flatMap(api -> api.getEventSearchPage(pageUrl))
                .map(page -> new PaginationHolder<List<Event>>(
                        gson.fromJson(page.get("data"), new TypeToken<ArrayList<Event>>() { }.getType()),
                        gson.fromJson(page.get("meta"), MetaJsonApi.class), gson.fromJson(page.get("links"), LinkJsonApi.class)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Completable preCheckAccessCodeDialog() {
        // Completion means the dialog may open; a refusal arrives as OnPurposeException through
        // refusal.
        return api().flatMapCompletable(CarbonApi::preCheckAccessCode)
                .onErrorResumeNext(throwable -> Completable.error(refusal(throwable)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Completable preCheckEventCodeDialog(long eventId) {
        return api().flatMapCompletable(api -> api.preCheckEventCode(eventId))
                .onErrorResumeNext(throwable -> Completable.error(refusal(throwable)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Event> getEventOfAccessCode(String code) {
        // As with the code checks, a refusal arrives as OnPurposeException; success yields the
        // event the code belongs to.
        return api().flatMap(api -> api.getEventOfAccessCode(code))
                .onErrorResumeNext(throwable -> Single.error(refusal(throwable)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Profile> joinEvent(Event event, String passphrase) {
        // Single.defer builds the getMyEvents call only after the join has completed, and a failed
        // join skips it.
        return joinEvent(event.getId(), passphrase)
                .andThen(Single.defer(() -> getMyEvents(null)))
                .map(myEvents -> {
                    // The joined-events list is dropped. The current profile is returned, or a new
                    // empty Profile when there is no session profile.
                    Profile profile = SessionManager.getCurrentProfile();
                    return profile != null ? profile : new Profile();
                });
    }

    @Override
    public Single<Event> joinDemoEvent() {
        // The demo event is joined with an empty code, and the event from the first answer is
        // emitted once the join completes. No switch to the main thread is made here.
        return api().flatMap(CarbonApi::getDemoEvent)
                .flatMap(event -> joinEvent(event.getId(), "").andThen(Single.just(event)));
    }

    @Override
    public Single<String> getReferUrl() {
        // The result is the "url" member of the answer.
        return api().flatMap(CarbonApi::getReferUrl)
                .map(answer -> answer.get("url").getAsString())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // global search
    @Override
    public io.realm.RealmQuery<Component> getComponentsQuery(Realm realm, long eventId) {
        // An unexecuted query on the caller's Realm, for the caller to narrow and run.
        return realm.where(Component.class).equalTo("eventId", eventId);
    }

    @Override
    public Single<com.zalviren.carbon.model.entity.jsonapi.PaginationHolder<List<com.zalviren.carbon.model.entity.Attendee>>> getAttendeeListPage(
            String url, long eventId, long componentId) {
        // Delegates to a new AttendeeInteractorImpl with isFirstPage false. A non-empty url is
        // fetched as given, and an empty one falls back to the first page; that path also stores
        // the attendees. The page is then rewrapped into the List-typed holder.
        return new com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractorImpl()
                .getAttendeeListPage(false, url, eventId, componentId)
                .map(page -> new com.zalviren.carbon.model.entity.jsonapi.PaginationHolder<>(
                        (List<com.zalviren.carbon.model.entity.Attendee>) page.getPaginatedData(), page.getMetaJsonApi(),
                        page.getLinkJsonApi()));
    }

    @Override
    public Single<com.zalviren.carbon.model.entity.jsonapi.PaginationHolder<List<com.zalviren.carbon.model.entity.Attendee>>> getAttendeeListPage(
            boolean fromUrl, long eventId, long componentId, String query) {
        // Example: eventId 9, componentId 4 and query "ann" give
        // "events/9/components/4/attendees?page[size]=20&filter[query]=ann". This URL is never
        // empty, so the delegate fetches it unchanged.
        return getAttendeeListPage("events/" + eventId + "/components/" + componentId + "/attendees?page[size]=20&filter[query]="
                + android.net.Uri.encode(query), eventId, componentId);
    }

    // The landing's remaining components

    @Override
    public Single<List<Announcement>> getComponentAnnouncements(long componentId) {
        return api().flatMap(api -> api.getComponentAnnouncements(componentId))
                .map(announcements -> {
                    // Replaces the component's announcements, then reads them back sorted by
                    // postTime descending, as detached copies that outlive this Realm. All of this
                    // happens before the switch to the main thread.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> {
                            r.where(Announcement.class).equalTo("componentId", componentId).findAll().deleteAllFromRealm();
                            r.copyToRealmOrUpdate(announcements);
                        });
                        return realm.copyFromRealm(realm.where(Announcement.class)
                                .equalTo("componentId", componentId).sort("postTime", Sort.DESCENDING).findAll());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    // the lobby
    @Override
    public Single<androidx.core.util.Pair<String, List<com.zalviren.carbon.model.entity.LobbyBlock>>> getLobby(long componentId) {
        // The pair is built from the answer's "name" string and its "blocks" array, which is
        // decoded with Gson.
        return api().flatMap(api -> api.getLobby(componentId))
                .map(lobby -> new androidx.core.util.Pair<String, List<com.zalviren.carbon.model.entity.LobbyBlock>>(
                        lobby.get("name").getAsString(), gson.fromJson(lobby.get("blocks"),
                        new TypeToken<List<com.zalviren.carbon.model.entity.LobbyBlock>>() { }.getType())))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<com.zalviren.carbon.model.entity.LobbyBlock> getLobbyBlock(long blockId) {
        return api().flatMap(api -> api.getLobbyBlock(blockId)).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<com.zalviren.carbon.model.entity.jsonapi.PaginationHolder<List<com.zalviren.carbon.model.entity.LobbyBlockChild>>> getLobbyBlockChildren(
            long blockId, String url, int pageSize) {
        // Example: blockId 12, pageSize 10 and an empty url give
        // "lobby-blocks/12/children?page[size]=10". A given url is fetched unchanged, and pageSize
        // is then not used.
        String pageUrl = url == null || url.isEmpty() ? "lobby-blocks/" + blockId + "/children?page[size]=" + pageSize : url;
        return api().flatMap(api -> api.getLobbyBlockChildren(pageUrl))
                .map(page -> new com.zalviren.carbon.model.entity.jsonapi.PaginationHolder<List<com.zalviren.carbon.model.entity.LobbyBlockChild>>(
                        gson.fromJson(page.get("data"), new TypeToken<List<com.zalviren.carbon.model.entity.LobbyBlockChild>>() { }.getType()),
                        gson.fromJson(page.get("meta"), com.zalviren.carbon.model.entity.jsonapi.MetaJsonApi.class),
                        gson.fromJson(page.get("links"), com.zalviren.carbon.model.entity.jsonapi.LinkJsonApi.class)))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
