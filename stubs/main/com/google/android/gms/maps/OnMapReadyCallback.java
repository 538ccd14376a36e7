// Stand-in for the Google Maps Android API, which needs Google Play services (absent here):
// only what GMapFragment calls. It draws a plain area and keeps the markers and camera it is given.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
