/*
 * Tests the map screen's place search under Robolectric. Each case stores a user, launches the
 * app, primes the map fragment's geocoder shadow with the addresses to return, and submits a query
 * through the toolbar search view. A found place gets a titled marker and moves the camera. An
 * unknown place shows a toast and adds no marker. Either way the query is kept as a search
 * suggestion.
 */
package com.ixdevo.ixdevo.themapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.widget.SearchView;

import com.google.android.gms.maps.GoogleMap;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MapSearchTest extends AppTestBase {

    /** Submits place in the toolbar search view; the host's Geocoder answers with found. */
    private GoogleMap search(String place, Address... found) {
        storeUser();
        launch();
        GMapFragment map = (GMapFragment) screen();
        // The geocoder must be primed before the query is submitted; with no addresses passed, the
        // lookup finds nothing.
        shadowOf(map.geocoder).setFromLocation(Arrays.asList(found));
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(place, true);
        // Submitting with true fires the search listener, and idling runs the queued main-thread
        // work so markers and camera are set before returning.
        idle();
        return map.googleMap;
    }

    @Test
    public void foundPlaceIsMarkedCameraMovedAndSavedAsSuggestion() throws Exception {
        Address pune = new Address(Locale.ENGLISH);
        pune.setLatitude(18.52);
        pune.setLongitude(73.85);
        GoogleMap googleMap = search("Pune", pune);
        assertEquals("Pune", googleMap.getMarkers().get(0).getTitle());
        assertEquals(18.52, googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(73.85, googleMap.getCameraPosition().target.longitude, 1e-9);
        assertEquals("  Search Location", heading());
        // what a search view asks the provider while "Pu" is typed
        waitFor(() -> suggestions("Pu") == 1);
        assertEquals(0, suggestions("Delhi"));
    }

    @Test
    public void unknownPlaceLeavesMapAndSaysSo() throws Exception {
        GoogleMap googleMap = search("Nowhereville");
        assertEquals("Location Not Found", ShadowToast.getTextOfLatestToast());
        assertTrue(googleMap.getMarkers().isEmpty());
        // A place that was not found is still saved as a suggestion.
        waitFor(() -> suggestions("Nowhere") == 1);
    }
}
