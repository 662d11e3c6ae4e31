/*
 * Forwards fragment lifecycle events to the MapView of one owner fragment. A manager reports these
 * events for every fragment it runs, so each callback first filters to the owner and then makes
 * the matching MapView call. That gives the order view created, started, resumed, paused, stopped,
 * state saved, view destroyed. Once the owner itself is destroyed, the callback removes itself
 * from the manager it was given.
 */
package com.drarerex.frame.view.fragment.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drarerex.frame.provider.helper.MapViewOwner;
import com.google.android.gms.maps.MapView;

/**
 * Drives the owner fragment's MapView through the fragment's lifecycle. Registered on the owner's
 * parent manager; it unregisters itself when the owner is destroyed.
 */
public class MapViewFragmentLifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks {

    /**
     * The fragment this callback serves, compared by identity; the same object also supplies the
     * MapView.
     */
    private final MapViewOwner owner;

    public MapViewFragmentLifecycleCallback(MapViewOwner owner) {
        this.owner = owner;
    }

    @Nullable
    private MapView mapViewOf(Fragment fragment) {
        // Null either for any other fragment of the manager or when the owner has no map view
        // right now, and each callback then does nothing.
        return fragment == owner ? owner.getMapView() : null;
    }

    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
        MapView mapView = mapViewOf(f);
        if (mapView != null) {
            // The saved state from the fragment's view creation goes to the map, so it can restore
            // what onSaveInstanceState wrote into the bundle.
            mapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
        MapView mapView = mapViewOf(f);
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        MapView mapView = mapViewOf(f);
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        MapView mapView = mapViewOf(f);
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
        MapView mapView = mapViewOf(f);
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onFragmentSaveInstanceState(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Bundle outState) {
        MapView mapView = mapViewOf(f);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        MapView mapView = mapViewOf(f);
        if (mapView != null) {
            // The map is torn down with the fragment's view rather than the fragment, since a new
            // view brings a new MapView and a new onCreate.
            mapView.onDestroy();
        }
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        // Other fragments' destruction leaves the registration in place; only the owner's ends it,
        // so the callback is not kept past its fragment.
        if (f == owner) {
            fm.unregisterFragmentLifecycleCallbacks(this);
        }
    }
}
