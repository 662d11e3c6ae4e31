/*
 * Tracks which stored event the user is inside, counts entries in shared preferences, and shows
 * the dialogs for joining and leaving events. Being inside is a flag on the stored Event.
 * enterEvent sets it on one event after clearing it on all others, getInsideEventFromRealm and
 * isCurrentEventHybridOrVirtual read it, and exitEvent clears it once the server call ends. The
 * list helpers filter and order events by their location times and communities by name, and each
 * returns a Single that emits at once. Dialogs need a current FragmentActivity or go through the
 * given DialogManager.
 */
package com.zalviren.carbon.provider.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.provider.widget.dialog.AlertDialogFragment;
import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.eventcode.dialog.EventCodeDialogFragment;

import com.zalviren.carbon.model.entity.EventLocation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import retrofit2.HttpException;
import io.realm.Realm;

/**
 * The event the user is inside, and the dialogs of entering and leaving events.
 */
public final class EventHelper {

    private static final String TAG = "EventHelper";
    private static final String PREFERENCES = "carbon_events";
    private static final String LAST_EVENT_OPEN = "last_event_open";
    private static final String EVENT_OPEN_COUNT = "event_open_count";

    private EventHelper() {
    }

    private static SharedPreferences preferences() {
        return CarbonApp.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isEventCommunity(@Nullable Event event) {
        // A null event or a null layout is simply not a community.
        return event != null && "community".equals(event.getHomeLayout());
    }

    /**
     * A virtual event has no place to go to (no address and no coordinates).
     */
    public static boolean isEventVirtual(Event event) {
        // A location has a place when it holds an address or a latitude. A missing location counts
        // as virtual too.
        return event.getEventLocation() == null
                || (event.getEventLocation().getAddress() == null && event.getEventLocation().getLatitude() == null);
    }

    /**
     * The stored event the user is inside (managed), or null.
     */
    @Nullable
    public static Event getInsideEventFromRealm(Realm realm) {
        // enterEvent leaves at most one event flagged, and findFirst returns that one.
        return realm.where(Event.class).equalTo("inside", true).findFirst();
    }

    /**
     * Marks the event as the one the user is inside (storing a bare one to be loaded when it is not stored yet);
     * every other event is left. The entries are counted: the review prompt waits for a few.
     */
    public static void enterEvent(long eventId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                // Clearing every flagged event in the same transaction keeps a single inside
                // event, even when another event was entered earlier.
                for (Event other : r.where(Event.class).equalTo("inside", true).findAll()) {
                    other.setInside(false);
                }
                Event event = r.where(Event.class).equalTo("id", eventId).findFirst();
                if (event == null) {
                    // A bare Event holding only the id is stored so the flag has a row to sit on.
                    // Its other fields stay empty until the event is loaded.
                    event = r.copyToRealm(new Event(eventId));
                }
                event.setInside(true);
            });
        }
        SharedPreferences preferences = preferences();
        // The count goes up on every call, even when the same event is entered again. It starts
        // from 0 on the first entry.
        preferences.edit().putInt(EVENT_OPEN_COUNT, preferences.getInt(EVENT_OPEN_COUNT, 0) + 1).apply();
    }

    public static void updateLastEventOpenTimestamp() {
        // This is in milliseconds, while the list helpers below compare event times in seconds.
        preferences().edit().putLong(LAST_EVENT_OPEN, System.currentTimeMillis()).apply();
    }

    public static int getEventOpenCount() {
        return preferences().getInt(EVENT_OPEN_COUNT, 0);
    }

    /**
     * Leaves the event: the server stops sending its updates, then it is no longer the inside event. An event the
     * server no longer knows is left as well (OnPurposeException).
     */
    public static Completable exitEvent(Realm realm, long eventId, CarbonTelemetryListener telemetry,
                                        EventInteractor eventInteractor) {
        // The server call runs first, and the local flag is cleared only after it ends.
        return eventInteractor.unsubscribeFromEvent(eventId)
                .onErrorResumeNext(throwable -> Completable.error(throwable instanceof HttpException
                        ? new OnPurposeException("event_exit", null, throwable.getMessage()) : throwable))
                .doOnEvent(throwable -> {
                    // Any other error leaves the event flagged as inside and sends no telemetry.
                    if (throwable == null || throwable instanceof OnPurposeException) {
                        Event event = realm.where(Event.class).equalTo("id", eventId).findFirst();
                        if (event != null) {
                            // With no stored row, the transaction is skipped, but telemetry is
                            // still sent.
                            realm.executeTransaction(r -> event.setInside(false));
                        }
                        telemetry.trackEventExit(eventId);
                    }
                });
    }

    /**
     * False when no screen can show it.
     */
    public static boolean showExitEventDialog(DialogManager dialogManager, @Nullable Event event,
                                              DialogInterface.OnClickListener positive,
                                              DialogInterface.OnClickListener negative) {
        Activity activity = currentActivity();
        // Showing the dialog needs both a FragmentActivity on screen and an event. A return of
        // false tells the caller that nothing was shown.
        if (!(activity instanceof FragmentActivity) || event == null) {
            return false;
        }
        // The listeners receive a null dialog and the matching button constant, so they can rely
        // only on the second argument.
        dialogManager.showDialogFragment(new AlertDialogFragment.Builder()
                .setTitle(ResourceHelper.getString(R.string.exit_event_title))
                .setMessage(ResourceHelper.getString(R.string.exit_event_message, event.getName()))
                .setCancelable(true)
                .setActionTitle(R.string.exit_event_confirm)
                .setOnClickListener(v -> positive.onClick(null, DialogInterface.BUTTON_POSITIVE))
                .addActionItem()
                .setActionTitle(R.string.cancel)
                .setOnClickListener(v -> negative.onClick(null, DialogInterface.BUTTON_NEGATIVE))
                .addActionItem());
        return true;
    }

    public static void showCodeError(DialogManager dialogManager, @Nullable String title, @Nullable String message) {
        dialogManager.showDialog(new AlertDialogBuilder().setTitle(title).setMessage(message));
    }

    public static void showEventCodeDialog(Event event, EventCodeDialogFragment.JoinButtonListener listener) {
        Activity activity = currentActivity();
        if (activity instanceof FragmentActivity) {
            new EventCodeDialogFragment.Builder().eventName(event.getName()).joinButtonListener(listener)
                    .show(((FragmentActivity) activity).getSupportFragmentManager());
        } else {
            // Without a FragmentActivity the dialog is only logged, never shown, and the listener
            // is never called.
            Logger.i(TAG, "showEventCodeDialog: no activity to show on");
        }
    }

    public static void showInviteOnlyDialog(DialogManager dialogManager, @Nullable String title, @Nullable String message,
                                            View.OnClickListener updateProfile, View.OnClickListener requestAccess) {
        dialogManager.showDialogFragment(new AlertDialogFragment.Builder()
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setActionTitle(R.string.invite_only_update_profile)
                .setOnClickListener(updateProfile)
                .addActionItem()
                .setActionTitle(R.string.invite_only_request_access)
                .setOnClickListener(requestAccess)
                .addActionItem());
    }

    /**
     * Asks for the e-mail address the planner should let in.
     */
    public static void showRequestAccessDialog(DialogManager dialogManager, boolean isCommunity,
                                               ActionItem.OnEditTextInputPostListener listener) {
        // The title depends on isCommunity. Text typed into the single-line e-mail field goes to
        // the listener.
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(ResourceHelper.getString(isCommunity ? R.string.request_access_title_community
                        : R.string.request_access_title))
                .setMessage(ResourceHelper.getString(R.string.request_access_message))
                .setInputEnabled(true)
                .setSingleLine(true)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .setHint(ResourceHelper.getString(R.string.request_access_hint))
                .setButtonText(R.string.request_access_send)
                .setOnInputPostListener(listener));
    }

    /**
     * The join refusals of an invite-only event or community (the user may ask for access).
     */
    public static boolean isInviteOnlyDialogError(String code) {
        // This is a prefix match, so a longer code that starts this way counts too. Null never
        // matches.
        return code != null && code.startsWith("v1/attendees#create#email_is_not_in_the_list");
    }

    @Nullable
    private static Activity currentActivity() {
        FrameApp app = FrameApp.getFrameInstance();
        // Returns null when the app object or its activity manager is not there yet, so callers
        // must check the result.
        return app != null && app.getActivityManager() != null ? app.getActivityManager().getCurrentActivity() : null;
    }

    /**
     * The view as it is drawn now.
     */
    public static android.graphics.Bitmap getBitmapFromView(android.view.View view) {
        // Bitmap.createBitmap rejects a width or height of zero, so an unmeasured 0 × 0 view
        // yields a blank 1 × 1 bitmap instead of an exception.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    // Event lists

    private static long startTime(Event event) {
        // A missing location or start time sorts as 0, so such events come first in ascending
        // order and last in descending order.
        return event.getEventLocation() == null || event.getEventLocation().getStartTime() == null ? 0
                : event.getEventLocation().getStartTime();
    }

    public static Single<Boolean> checkEventIsAttended(Event event, List<Event> myEvents) {
        // Membership comes from the list's contains, so it depends on Event.equals.
        return Single.just(myEvents.contains(event));
    }

    /**
     * The past events (ended), or the others: the upcoming ones and the communities.
     */
    public static Single<ArrayList<Event>> getEventListDependsTime(boolean isPast, ArrayList<Event> events) {
        // Seconds, so end times are compared as Unix seconds.
        long now = System.currentTimeMillis() / 1000;
        ArrayList<Event> result = new ArrayList<>();
        for (Event event : events) {
            EventLocation location = event.getEventLocation();
            // Communities are never past, and neither is an event with no location or end time.
            // The test is strict: with now at 1000, an end of 999 is past but an end of 1000 is
            // not.
            boolean past = !isEventCommunity(event) && location != null && location.getEndTime() != null
                    && location.getEndTime() < now;
            if (past == isPast) {
                result.add(event);
            }
        }
        return Single.just(result);
    }

    /**
     * By start, the latest first when isDescending.
     */
    public static Single<ArrayList<Event>> orderEventList(ArrayList<Event> events, boolean isDescending) {
        // Sorting a copy leaves the caller's list untouched. The sort is stable, so events with
        // the same start keep their input order.
        ArrayList<Event> result = new ArrayList<>(events);
        Comparator<Event> byStart = Comparator.comparingLong(EventHelper::startTime);
        result.sort(isDescending ? byStart.reversed() : byStart);
        return Single.just(result);
    }

    /**
     * The events by start, then the communities by name.
     */
    public static Single<ArrayList<Event>> orderEventAndCommunityList(ArrayList<Event> events, boolean isDescending) {
        ArrayList<Event> plain = new ArrayList<>();
        ArrayList<Event> communities = new ArrayList<>();
        for (Event event : events) {
            (isEventCommunity(event) ? communities : plain).add(event);
        }
        // isDescending orders only the events; communities always come last, sorted ascending by
        // name. Both Singles emit at once, so zipWith runs synchronously. ordered is a fresh copy,
        // so adding to it leaves the input alone.
        return orderEventList(plain, isDescending).zipWith(orderCommunityList(communities), (ordered, orderedCommunities) -> {
            ordered.addAll(orderedCommunities);
            return ordered;
        });
    }

    public static Single<ArrayList<Event>> orderCommunityList(ArrayList<Event> communities) {
        ArrayList<Event> result = new ArrayList<>(communities);
        // The sort ignores case, and a null name sorts as an empty string, which puts it before
        // every named community.
        result.sort(Comparator.comparing(event -> event.getName() == null ? "" : event.getName(), String.CASE_INSENSITIVE_ORDER));
        return Single.just(result);
    }

    // global search
    /**
     * The stored event (managed), or null.
     */
    @Nullable
    public static Event getEventFromRealm(Realm realm, long eventId) {
        return realm.where(Event.class).equalTo("id", eventId).findFirst();
    }

    /**
     * The stored event as an unmanaged copy, or null.
     */
    @Nullable
    public static Event getEvent(long eventId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Event event = realm.where(Event.class).equalTo("id", eventId).findFirst();
            // The unmanaged copy can still be read after the instance closes, unlike the managed
            // result of getEventFromRealm.
            return event != null ? realm.copyFromRealm(event) : null;
        }
    }

    /**
     * The event the user is inside can be followed from elsewhere: it has no place, or sessions are streamed.
     */
    public static boolean isCurrentEventHybridOrVirtual() {
        try (Realm realm = Realm.getDefaultInstance()) {
            Event event = getInsideEventFromRealm(realm);
            if (event == null) {
                return false;
            }
            if (isEventVirtual(event)) {
                return true;
            }
            // Each component of the event is checked for at least one session with streaming on.
            // The first match returns true without querying the remaining components.
            for (com.zalviren.carbon.model.entity.Component component
                    : realm.where(com.zalviren.carbon.model.entity.Component.class).equalTo("eventId", event.getId()).findAll()) {
                if (realm.where(com.zalviren.carbon.model.entity.Session.class).equalTo("componentId", component.getId())
                        .equalTo("streamEnabled", true).count() > 0) {
                    return true;
                }
            }
            return false;
        }
    }
}
