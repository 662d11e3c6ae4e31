// Stand-in for Google Play services' Marker (see maps.MapView).
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private Object tag;

    public Marker(LatLng position) {
        this(position, null);
    }

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
