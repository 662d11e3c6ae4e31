package com.zalviren.carbon.provider.network.interactor.event;

import androidx.core.util.Pair;

import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.model.entity.ConsentActionButtonSettings;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.WebItem;
import com.zalviren.carbon.model.entity.WhatsUpItem;

import java.util.ArrayList;
import java.util.List;

import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.jsonapi.PaginationHolder;
import io.realm.RealmResults;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;

public interface EventInteractor {

    /**
     * Sends the user's review of the app; type says where it was asked (e.g. "rate-us"), date is in seconds.
     */
    Completable sendAppReview(boolean positive, String review, String type, long date);

    Completable sendAppReview(boolean positive, String feedback);

    /**
     * The event with all its content from the server, stored; progress goes to the setter (off the main thread).
     */
    Single<Event> loadEventCompletely(long eventId, OnAsyncSetter<EventProgress> progress);

    /**
     * The same, right after removeEventCompletely: the event is not stored any more.
     */
    Single<Event> loadEventCompletely(long eventId, boolean isRemoved, OnAsyncSetter<EventProgress> progress);

    /**
     * Deletes the stored event and its content.
     */
    Completable removeEventCompletely(long eventId);

    /**
     * (changed, event): reloads the content when the server's version is newer than the stored one.
     */
    Single<Pair<Boolean, Event>> checkGroupUpdate(long eventId, OnAsyncSetter<EventProgress> progress);

    /**
     * True when the server asked for a reload from scratch and it was done.
     */
    Single<Boolean> checkHardRefresh(long eventId, OnAsyncSetter<EventProgress> progress);

    Completable subscribeToEvent(long eventId);

    Completable unsubscribeFromEvent(long eventId);

    /**
     * Stores whether the user belongs to a community.
     */
    Completable checkHasCommunity();

    /**
     * The component's items from the server, stored in place of the old ones.
     */
    Single<List<Item>> getItemsDifference(long eventId, long componentId);

    Single<List<Item>> getComponentItems(Realm realm, long componentId);

    Single<List<WebItem>> getComponentWebItems(Realm realm, long componentId);

    Single<List<LiveStream>> getComponentLiveStreamList(Realm realm, long componentId);

    /**
     * The stored settings (a copy; empty settings when none are stored).
     */
    Single<ConsentActionButtonSettings> getConsentSettings(long eventId);

    /**
     * The server's settings, stored with the local open time kept.
     */
    Single<ConsentActionButtonSettings> fetchConsentSettings(long eventId);

    Single<List<WhatsUpItem>> getWhatsUp(long eventId);

    Single<Event> getEvent(long eventId);

    /**
     * A refusal comes as an OnPurposeException with the server's code, title and message.
     */
    Completable joinEvent(long eventId, String joinCode);

    Completable requestAccess(long eventId, String email);

    /**
     * The component's categories from the server, stored, then read from the given Realm.
     */
    Single<List<Category>> getComponentCategories(Realm realm, long componentId);

    /**
     * Marks the item as a favourite (or not) on the server and stores the answer.
     */
    Single<Item> bookmarkItem(long itemId, boolean bookmark);

    /**
     * The item from the server, stored.
     */
    Single<Item> getItem(long itemId);

    /**
     * The component's maps from the server, stored.
     */
    Single<List<com.zalviren.carbon.model.entity.Map>> getComponentMaps(long componentId);

    /**
     * The region from the server, stored.
     */
    Single<com.zalviren.carbon.model.entity.Region> getRegion(long eventId, long regionId);

    /**
     * The event's items with these ids from the server, stored, in the given order.
     */
    Single<List<Item>> getLinkedItems(long eventId, List<Long> itemIds);

    Single<List<com.zalviren.carbon.model.entity.Session>> getLinkedSessions(long eventId, List<Long> sessionIds);

    // Events home, event lists, event search and joining

    Single<List<Event>> getFeaturedEvents();

    Single<List<Event>> getUpcomingEvents();

    Single<List<Event>> getPastEvents();

    /**
     * The events the user joined, from the server, stored as the current RealmMyEvents.
     */
    Single<ArrayList<Event>> getMyEvents(Realm realm);

    /**
     * The communities from the server, stored, then read from the given Realm.
     */
    Single<RealmResults<Event>> getCommunityList(Realm realm);

    /**
     * A page of the search: the first one for an empty url, else the page the url names; type "past" or "upcoming".
     */
    Single<PaginationHolder<List<Event>>> search(String url, String query, String type);

    /**
     * Completes when the user may type an access code.
     */
    Completable preCheckAccessCodeDialog();

    /**
     * Completes when the user may type the event's code.
     */
    Completable preCheckEventCodeDialog(long eventId);

    Single<Event> getEventOfAccessCode(String code);

    /**
     * Joins the event (passphrase: its code, or empty), refreshes the stored joined events; the user's profile.
     */
    Single<Profile> joinEvent(Event event, String passphrase);

    /**
     * Joins the demo event; the event.
     */
    Single<Event> joinDemoEvent();

    Single<String> getReferUrl();

    // global search
    /**
     * The stored components of the event, as a query to narrow.
     */
    io.realm.RealmQuery<com.zalviren.carbon.model.entity.Component> getComponentsQuery(Realm realm, long eventId);

    /**
     * The attendee page at url (a link the server gave).
     */
    Single<com.zalviren.carbon.model.entity.jsonapi.PaginationHolder<List<com.zalviren.carbon.model.entity.Attendee>>> getAttendeeListPage(
            String url, long eventId, long componentId);

    /**
     * The first page of the component's attendees whose name holds the query (fromUrl false).
     */
    Single<com.zalviren.carbon.model.entity.jsonapi.PaginationHolder<List<com.zalviren.carbon.model.entity.Attendee>>> getAttendeeListPage(
            boolean fromUrl, long eventId, long componentId, String query);

    /**
     * The component's announcements from the server, stored in place of the old ones, newest first.
     */
    Single<List<com.zalviren.carbon.model.entity.Announcement>> getComponentAnnouncements(long componentId);

    // the lobby
    /**
     * The lobby component's name and its blocks.
     */
    Single<androidx.core.util.Pair<String, List<com.zalviren.carbon.model.entity.LobbyBlock>>> getLobby(long componentId);

    Single<com.zalviren.carbon.model.entity.LobbyBlock> getLobbyBlock(long blockId);

    /**
     * The page of the block's children at url (a link the server gave), or the first page when url is empty.
     */
    Single<com.zalviren.carbon.model.entity.jsonapi.PaginationHolder<List<com.zalviren.carbon.model.entity.LobbyBlockChild>>> getLobbyBlockChildren(
            long blockId, String url, int pageSize);
}
