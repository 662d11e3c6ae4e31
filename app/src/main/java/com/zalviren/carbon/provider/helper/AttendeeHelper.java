package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.drarerex.frame.provider.manager.EventBusManager;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.event.UpdateAttendeeEvent;

import io.realm.Realm;
import io.realm.RealmResults;

public class AttendeeHelper {

    /**
     * The event-attendee row of a profile, detached, or null.
     */
    @Nullable
    public static Attendee getEventAttendee(long eventId, long profileId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Component component = realm.where(Component.class).equalTo("eventId", eventId)
                    .equalTo("typeId", 3).findFirst();
            if (component == null) {
                return null;
            }
            Attendee attendee = realm.where(Attendee.class).equalTo("componentId", component.getId())
                    .equalTo("profile.id", profileId).findFirst();
            return attendee != null ? realm.copyFromRealm(attendee) : null;
        }
    }

    /**
     * Brings the stored attendee rows of a user in line with the stored connection to them (none: neither friend nor
     * pending) and posts each row's update. False when no row of that user is stored.
     */
    public static boolean updateConnectionInteract(Realm realm, EventBusManager eventBusManager, long userId) {
        RealmResults<Attendee> attendees = realm.where(Attendee.class).equalTo("profile.userId", userId).findAll();
        if (attendees.isEmpty()) {
            return false;
        }
        Connection connection = ConnectionHelper.getConnectionByUserId(realm, userId);
        realm.executeTransaction(r -> {
            for (Attendee attendee : attendees) {
                attendee.updateInteraction(connection);
            }
        });
        for (Attendee attendee : attendees) {
            eventBusManager.post(new UpdateAttendeeEvent(realm.copyFromRealm(attendee)));
        }
        return true;
    }

    // global search
    /**
     * The event's attendee component (typeId 3), detached, or null.
     */
    @Nullable
    public static Component getAttendeeComponentOfEvent(long eventId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Component component = getAttendeeComponentOfEvent(realm, eventId);
            return component != null ? realm.copyFromRealm(component) : null;
        }
    }

    @Nullable
    public static Component getAttendeeComponentOfEvent(Realm realm, long eventId) {
        return realm.where(Component.class).equalTo("eventId", eventId).equalTo("typeId", 3).findFirst();
    }
}
