/*
 * Map screen that ties the activity's toolbar SearchView to place lookups. Submitting a query, or
 * clicking a recent suggestion, which resubmits its stored query, calls searchLocation.
 * searchLocation first records the query in the recent-suggestions provider and then asks the
 * Geocoder for one match asynchronously. The answer is posted to the UI thread, where the first
 * address gets a marker titled with the query and the camera jumps to it; no match or a geocoder
 * error shows the same toast. googleMap is assigned only in onMapReady, the callback requested by
 * getMapAsync.
 */
package com.ixdevo.ixdevo.themapapp;

import android.app.Activity;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * The map screen. A place name submitted in the toolbar searchView is saved as a recent
 * suggestion, looked up with the Geocoder, marked on the map and the camera moved to it.
 */
public class GMapFragment extends Fragment implements OnMapReadyCallback {

    // Members
    TextView searchHint;
    SearchView searchView;
    MapView mapView;
    GoogleMap googleMap;
    Geocoder geocoder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.gmap, container, false);
        searchHint = (TextView) getActivity().findViewById(R.id.srchHint);
        searchHint.setText("  Search Location");

        mapView = (MapView) viewGroup.findViewById(R.id.map);
        // The MapView is created with the fragment's saved state and resumed at once; getMapAsync
        // then delivers the GoogleMap later to onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);

        geocoder = new Geocoder(getActivity());
        searchView = (SearchView) getActivity().findViewById(R.id.searchView);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchLocation(query);
                // Returning true marks the submit as handled, so the SearchView does not launch
                // its own search intent.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // A picked recent search is searched again.
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                if (cursor.moveToPosition(position)) {
                    // Passing true for submit makes the SearchView fire onQueryTextSubmit, so a
                    // picked suggestion runs the same searchLocation path as a typed query and is
                    // saved again as recent.
                    searchView.setQuery(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)), true);
                }
                // True tells the SearchView the click is handled, so it does not start its default
                // suggestion intent.
                return true;
            }
        });
        return viewGroup;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
    }

    public void searchLocation(final String query) {
        // kept for the answer: the user may leave the map before the Geocoder gives it
        final Activity activity = getActivity();
        // The query is saved before geocoding, so it becomes a recent suggestion even when no
        // location is found.
        new SearchRecentSuggestions(activity, RecentSuggestionsProvider.AUTHORITY, RecentSuggestionsProvider.MODE)
                .saveRecentQuery(query, null);
        // With maxResults 1 at most one address comes back, and only the first is used.
        geocoder.getFromLocationName(query, 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(final List<Address> addresses) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (addresses.isEmpty()) {
                            Toast.makeText(activity, "Location Not Found", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        LatLng latLng = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
                        googleMap.addMarker(new MarkerOptions().position(latLng).title(query));
                        // Zoom level 15 frames the found point at roughly street level.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                        searchView.clearFocus();
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "Location Not Found", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
