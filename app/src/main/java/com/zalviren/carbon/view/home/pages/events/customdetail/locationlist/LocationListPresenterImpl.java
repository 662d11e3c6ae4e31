/*
 * Presenter for a list of regions whose one action opens a region's first map in the view. It
 * looks up the event by id and passes the event location's timezone, or null when the event or its
 * location is missing.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.provider.helper.EventHelper;

public class LocationListPresenterImpl extends BaseListFragmentPresenterImpl<Region, LocationListView> implements LocationListPresenter {

    /**
     * Opens the region's first map.
     */
    @Override
    public void fetchMapDetail(long eventId, Region region) {
        // A region with no maps does nothing here, which matches the adapter hiding the chevron on
        // such rows.
        if (region.getMapList().isEmpty()) {
            return;
        }
        Event event = EventHelper.getEvent(eventId);
        // The timezone stays null when the event is not found or has no location, and the view
        // receives that null.
        String timezone = event != null && event.getEventLocation() != null ? event.getEventLocation().getTimezone() : null;
        view.openMapDetail(region.getComponentId(), region, region.getMapList().get(0), eventId, timezone);
    }
}
