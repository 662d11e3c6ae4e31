/*
 * Checks that a region has a map and, if so, hands its first map to a callback that opens the map
 * screen, along with the event's timezone read from Realm; otherwise the callback reports an
 * error.
 */
package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;

import io.realm.Realm;

public final class MapHelper {

    private MapHelper() {
    }

    /**
     * Opens the region's first map in its component, or tells of the error when the region has no map.
     */
    public static void fetchMapDetail(Realm realm, long eventId, Region region, MapHelperCallback callback) {
        // A null or empty map list ends here through onError, before any Realm query runs.
        if (region.getMapList() == null || region.getMapList().isEmpty()) {
            callback.onError();
            return;
        }
        Event event = realm.where(Event.class).equalTo("id", eventId).findFirst();
        // The timezone stays null when the event is not stored or has no location; openMapDetail's
        // timezone parameter is marked Nullable for that case.
        String timezone = event != null && event.getEventLocation() != null ? event.getEventLocation().getTimezone() : null;
        callback.openMapDetail(region.getComponentId(), region, region.getMapList().get(0), eventId, timezone);
    }

    public abstract static class MapHelperCallback {

        public abstract void onError();

        public abstract void openMapDetail(long componentId, Region region, Map map, long eventId, @Nullable String timezone);
    }
}
