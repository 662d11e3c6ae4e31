package com.drarerex.frame.provider.helper;

import com.google.android.gms.maps.MapView;

/**
 * A fragment whose MapView follows the fragment's lifecycle (MapViewFragmentLifecycleCallback).
 */
public interface MapViewOwner {

    /**
     * Null until the view is bound.
     */
    MapView getMapView();
}
