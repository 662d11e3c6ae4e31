/*
 * Stores, for each component id, which tracks the user switched off and whether sessions without a
 * track show. They are kept in shared preferences under "tracks_<id>", a set of track ids as
 * strings, and "no_track_<id>", which is true unless turned off. updateTrackListDependsFilter
 * applies the stored state to a track list, and saveTrackFilter writes it back. The lane methods
 * keep a filter adapter's select-all flags in step with a list of lanes as boxes change.
 */
package com.zalviren.carbon.provider.helper;

import android.content.Context;
import android.content.SharedPreferences;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.base.LaneFilterAdapterCallback;
import com.zalviren.carbon.model.entity.FilterLane;
import com.zalviren.carbon.model.entity.FilterPopupItem;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The track filter of a component: the tracks switched off and whether sessions without a track show, kept
 * across visits.
 */
public final class FilterHelper {

    private static final String PREFERENCES = "carbon_filters";

    private FilterHelper() {
    }

    /**
     * The "no track" choice of a filter (type 1), as an item like the tracks.
     */
    public static class FilterHolder {
        private final Object noTrackItem;

        FilterHolder(Object noTrackItem) {
            this.noTrackItem = noTrackItem;
        }

        public Object getNoTrackItem() {
            return noTrackItem;
        }
    }

    private static SharedPreferences preferences() {
        return CarbonApp.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isFilterAvailable(ArrayList<Track> trackList) {
        return trackList != null && !trackList.isEmpty();
    }

    /**
     * Marks the tracks the stored filter switched off; true when any is off.
     */
    public static boolean updateTrackListDependsFilter(ArrayList<Track> trackList, long componentId) {
        // With nothing stored the set is empty, so every track stays selected.
        Set<String> off = preferences().getStringSet("tracks_" + componentId, new HashSet<>());
        boolean updated = false;
        for (Track track : trackList) {
            // Each track's flag is overwritten, clearing state from an earlier filter. Example:
            // stored {"7"} with tracks 5 and 7 marks track 7 off and returns true.
            track.setNotSelected(off.contains(String.valueOf(track.getId())));
            updated |= track.isNotSelected();
        }
        // Also true when no track is off but sessions without a track are hidden.
        return updated || !preferences().getBoolean("no_track_" + componentId, true);
    }

    /**
     * An empty list counts as all selected.
     */
    public static boolean isSelectAllActiveBetweenTrackList(ArrayList<Track> trackList) {
        for (Track track : trackList) {
            if (track.isNotSelected()) {
                return false;
            }
        }
        return true;
    }

    public static <T> FilterHolder getFilterHolder(ArrayList<T> list, long componentId, Class<T> clazz, int type) {
        // Only a type 1 filter of tracks gets a holder; every other case returns null.
        if (type != 1 || clazz != Track.class) {
            return null;
        }
        Track noTrack = new Track();
        // The no-track item is off exactly when the stored flag is false, so a filter that was
        // never saved shows it on.
        noTrack.setNotSelected(!preferences().getBoolean("no_track_" + componentId, true));
        return new FilterHolder(noTrack);
    }

    public static void saveTrackFilter(long componentId, ArrayList<Track> trackList, boolean noTrackActive) {
        Set<String> off = new HashSet<>();
        for (Track track : trackList) {
            if (track.isNotSelected()) {
                off.add(String.valueOf(track.getId()));
            }
        }
        // The whole set is replaced, so a track missing from this list loses any stored off state.
        preferences().edit().putStringSet("tracks_" + componentId, off)
                .putBoolean("no_track_" + componentId, noTrackActive).apply();
    }

    // global search lanes
    /**
     * Sets the adapter's flags from the lanes: any lane at all, none selected, all selected.
     */
    public static void initSelectAllActivation(ArrayList<FilterLane> laneList, LaneFilterAdapterCallback adapter) {
        boolean allSelected = true;
        boolean noneSelected = true;
        for (FilterLane lane : laneList) {
            allSelected &= !lane.isNotSelected();
            noneSelected &= lane.isNotSelected();
        }
        adapter.setLaneAvailable(!laneList.isEmpty());
        adapter.setSelectAllActive(allSelected);
        // For an empty list both loops leave their flags true. The guard keeps that from reading
        // as "no lane active", while select all still reads as active.
        adapter.setNoLaneActive(!laneList.isEmpty() && noneSelected);
    }

    /**
     * The lane's box was checked (status true) or unchecked.
     */
    public static void onCheckStatusChanged(FilterPopupWindow.InnerFilterListHolder holder, FilterPopupItem item,
                                            int position, boolean status, LaneFilterAdapterCallback adapter,
                                            ArrayList<FilterLane> laneList, FilterPopupWindow popupWindow) {
        item.setNotSelected(!status);
        // The flags are recomputed from laneList, so they follow this change only when item is one
        // of its lanes.
        initSelectAllActivation(laneList, adapter);
    }

    /**
     * Select all: every lane is selected, or, when all already were, none is.
     */
    public static void checkSelectAll(FilterPopupWindow.InnerFilterListHolder holder, ArrayList<FilterLane> laneList,
                                      LaneFilterAdapterCallback adapter, FilterPopupWindow popupWindow) {
        boolean allSelected = true;
        for (FilterPopupItem item : holder.getItemList()) {
            allSelected &= !item.isNotSelected();
        }
        for (FilterPopupItem item : holder.getItemList()) {
            // Example: three items with one off are all switched on, and three items that are all
            // on are all switched off.
            item.setNotSelected(allSelected);
        }
        initSelectAllActivation(laneList, adapter);
    }
}
