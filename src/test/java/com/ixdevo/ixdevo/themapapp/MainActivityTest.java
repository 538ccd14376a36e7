/*
 * Robolectric tests of how MainActivity behaves for a user. A launch without a stored user lands
 * on UserRegistration with every map control and the loading image gone and a permission request
 * made. A stored user gets the map and a drawer header filled from the local row, with the picture
 * from imageDir when one exists. Other tests walk the drawer and toolbar menus, check clearing
 * recent searches on confirmation, and check back with the drawer open and shut.
 */
package com.ixdevo.ixdevo.themapapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.SearchRecentSuggestions;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void newUserGetsRegistrationWithMapControlsHidden() {
        launch();
        assertTrue(screen() instanceof UserRegistration);
        for (int id : new int[]{R.id.directionFab, R.id.contactFab, R.id.sharingFab, R.id.sendingFab,
                R.id.stopSharingFab, R.id.searchView, R.id.searchViewContact, R.id.loading}) {
            assertEquals(View.GONE, visibility(id));
        }
        // Only that some permission was requested is checked, not which one.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void registeredUserSeesHeaderWithStoredOrDefaultPicture() throws Exception {
        storeUser();
        launch();
        assertTrue(screen() instanceof GMapFragment);
        View header = activity.headerView;
        assertEquals("Asha", text(header, R.id.header_user_name));
        assertEquals("9876543210", text(header, R.id.header_user_phone));
        assertEquals("asha@example.com", text(header, R.id.header_user_email));
        // With no stored picture the header shows a default bitmap 96 pixels wide; the 20x20 file
        // written below replaces it, so it then reads back as 20 wide.
        assertEquals(96, headerPicture().getWidth());

        File dir = RuntimeEnvironment.getApplication().getDir("imageDir", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "profile.jpg"))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A second launch builds a new activity that reads imageDir again.
        launch();
        assertEquals(20, headerPicture().getWidth());
    }

    private Bitmap headerPicture() {
        return ((RoundedBitmapDrawable) ((ImageView) activity.headerView.findViewById(R.id.user_image)).getDrawable()).getBitmap();
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        storeUser();
        launch();
        drawer(R.id.nav_about);
        assertTrue(screen() instanceof AboutApp);
        assertEquals("  About Ixdevo", heading());
        drawer(R.id.nav_policy);
        assertTrue(screen() instanceof PrivacyPolicy);
        assertEquals("  Privacy Policy", heading());
        assertTrue(text(screen().getView(), R.id.privacyPolicy).startsWith("In order to provide"));
        drawer(R.id.nav_terms);
        assertTrue(screen() instanceof TermsConditions);
        // Unlike the other headings, this one has no leading spaces.
        assertEquals("Terms & Conditions", heading());
        // Content screens hide the toolbar search view, and choosing the map item shows it again.
        assertEquals(View.GONE, visibility(R.id.searchView));
        drawer(R.id.map);
        assertTrue(screen() instanceof GMapFragment);
        assertEquals(View.VISIBLE, visibility(R.id.searchView));
    }

    @Test
    public void toolbarMenuShowsHelpAndClearsMap() {
        storeUser();
        launch();
        toolbarMenu(R.id.help);
        assertTrue(screen() instanceof Help);
        assertEquals("  Help", heading());
        assertEquals(View.GONE, visibility(R.id.searchView));

        toolbarMenu(R.id.clear_map);
        assertTrue(screen() instanceof GMapFragment);
        assertEquals(View.VISIBLE, visibility(R.id.searchView));
        assertEquals(View.VISIBLE, visibility(R.id.contactFab));
        // Clear Map swaps in a new GMapFragment instead of keeping the current one.
        Object firstMap = screen();
        toolbarMenu(R.id.clear_map);
        assertNotSame(firstMap, screen());
    }

    @Test
    public void clearRecentAsksAndClearsOnlyOnYes() throws Exception {
        launch();
        new SearchRecentSuggestions(activity, RecentSuggestionsProvider.AUTHORITY, RecentSuggestionsProvider.MODE).saveRecentQuery("Pune", null);
        // SearchRecentSuggestions writes on a background thread, so the test waits until the
        // provider reports the one saved query.
        waitFor(() -> suggestions("") == 1);

        toolbarMenu(R.id.clear_recent);
        // The negative button leaves the history as it was.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, suggestions(""));

        toolbarMenu(R.id.clear_recent);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, suggestions(""));
        assertEquals("Recent Location Search History Deleted Successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesDrawerThenMovesTaskToBack() {
        launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // A canvas the drawer's size lets drawing the decor view advance the close animation.
        Canvas canvas = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) { // the drawer slides shut as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer; only a second press, with the drawer shut,
        // moves the task to the back.
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
