// Stand-in for the Google Maps Android API, which needs Google Play services (absent here):
// only what GMapFragment calls. It draws a plain area and keeps the markers and camera it is given.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
