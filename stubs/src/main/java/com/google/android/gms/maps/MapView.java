// Stand-in for Google Play services' MapView (the map is drawn by Play services, which isn't here): a plain view that
// follows the lifecycle it is driven through and, once created, calls back getMapAsync's callers with a GoogleMap that
// keeps what the app shows on it.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private boolean created;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (created) {
            deliver();
        }
    }

    private void deliver() {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
            pending.clear();
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(map);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        if (!pending.isEmpty()) {
            deliver();
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        created = false;
        pending.clear();
    }

    void showMarker(com.google.android.gms.maps.model.Marker marker, Runnable onClick) {
        android.widget.TextView label = new android.widget.TextView(getContext());
        label.setText(marker.getTitle());
        label.setOnClickListener(v -> onClick.run());
        addView(label);
    }
}
