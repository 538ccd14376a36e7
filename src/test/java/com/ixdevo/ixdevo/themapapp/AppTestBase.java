/*
 * Shared Robolectric setup and user actions for the app's tests. Before each test it starts the
 * static ProfileServiceStub once per JVM and empties its users. It also registers the Firebase
 * init provider, only while no FirebaseApp exists, and the recent-suggestions provider. Tests
 * store a user or not, launch MainActivity through a controller, then drive it with the drawer,
 * toolbar and click helpers; each helper idles the main looper so posted work runs before
 * assertions.
 */
package com.ixdevo.ixdevo.themapapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The host's part (providers, the profile-service stand-in) and how a user reaches things. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static ProfileServiceStub service;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void host() throws Exception {
        // The stub is static and reused across tests; clearing users gives each test an empty
        // service.
        if (service == null) service = ProfileServiceStub.start();
        service.users.clear();
        // Set up only while no FirebaseApp is registered, so repeated setups do not initialize it
        // twice.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.ixdevo.ixdevo.themapapp.firebaseinitprovider");
        }
        Robolectric.setupContentProvider(RecentSuggestionsProvider.class, RecentSuggestionsProvider.AUTHORITY);
    }

    void storeUser() {
        new InternalDBClass(RuntimeEnvironment.getApplication()).insertUserDetails("Asha", "9876543210", "asha@example.com");
    }

    MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's background work (AsyncTask, suggestion writes) to reach the UI. */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times, 25 ms apart (about 10 seconds), idling the looper each round so
        // results posted from background threads are delivered; the assertion fails if the
        // condition never holds.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** How many recent searches the provider gives for what is typed, as a search view asks. */
    static int suggestions(String typed) {
        Uri uri = Uri.parse("content://" + RecentSuggestionsProvider.AUTHORITY + "/search_suggest_query");
        // The selection " ?" with the typed text as its argument is the shape of a SearchView
        // suggestion query; the tests pass an empty string to count every saved search.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, " ?", new String[]{typed}, null)) {
            return c.getCount();
        }
    }

    void drawer(int id) {
        assertTrue(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0));
        idle();
    }

    void toolbarMenu(int id) {
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
        idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String heading() {
        return text(activity.getWindow().getDecorView(), R.id.srchHint);
    }

    int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }
}
