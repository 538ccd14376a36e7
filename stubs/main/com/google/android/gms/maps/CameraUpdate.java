// Stand-in for the Google Maps Android API, which needs Google Play services (absent here):
// only what GMapFragment calls. It draws a plain area and keeps the markers and camera it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
