/*
 * Drives registration, feedback, and the profile view, edit and delete screens through the UI. The
 * results are checked in three places: the in-process profile service's users and feedback
 * records, the app's local user table, and the navigation header. Most cases begin with storeUser,
 * which stores Asha with phone 9876543210, so the app opens on the map. Registration cases start
 * empty and show the registration screen. The service's port property and hold latch are changed
 * only inside try/finally, so later tests find it reachable and answering.
 */
package com.ixdevo.ixdevo.themapapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration, feedback and the profile screens against the profile-service stand-in. */
public class ProfileServiceTest extends AppTestBase {

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the first stored user row as {name, phone, email} from columns 1 to 3, or null when
     * none is stored. The cursor is closed by try-with-resources.
     */
    private String[] storedUser() {
        try (Cursor c = new InternalDBClass(RuntimeEnvironment.getApplication()).getUserDetails()) {
            return c.moveToFirst() ? new String[]{c.getString(1), c.getString(2), c.getString(3)} : null;
        }
    }

    /**
     * Launches with no stored user, so the registration screen is the one showing when the fields
     * are filled and submitted.
     */
    private void register(String name, String phone, String email) {
        launch();
        type(R.id.reg_name, name);
        type(R.id.reg_phone, phone);
        type(R.id.reg_email, email);
        click(R.id.register);
    }

    @Test
    public void registrationStoresUserHereAndAtServiceThenShowsMap() throws Exception {
        register("Ravi", "9000000001", "ravi@example.com");
        // Registration answers asynchronously, so the test polls until the map screen replaces the
        // registration screen.
        waitFor(() -> screen() instanceof GMapFragment);
        String[] user = {"Ravi", "9000000001", "ravi@example.com"};
        assertArrayEquals(user, service.users.get("9000000001"));
        assertArrayEquals(user, storedUser());
        assertEquals("Ravi", text(activity.headerView, R.id.header_user_name));
        assertEquals("ravi@example.com", text(activity.headerView, R.id.header_user_email));
        assertEquals(View.VISIBLE, visibility(R.id.searchView));
        assertEquals(View.GONE, visibility(R.id.loading));
    }

    @Test
    public void registrationRefusesAnEmptyField() {
        // An empty phone is refused before any request is made, so neither the service nor the
        // local table gets a record.
        register("Ravi", "", "ravi@example.com");
        assertEquals("Please Fill All The Details", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof UserRegistration);
        assertTrue(service.users.isEmpty());
        assertEquals(null, storedUser());
    }

    @Test
    public void unreachableServiceFailsRegistrationAndStoresNothing() throws Exception {
        String port = System.getProperty("profile.service.port");
        // Binding port 0 and then closing the socket leaves a free port with nothing listening.
        // The https handler reads this property on every request, so registration's connection is
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("profile.service.port", String.valueOf(closed.getLocalPort()));
        }
        try {
            register("Ravi", "9000000001", "ravi@example.com");
            waitFor(() -> "Failure in Registration. Please Try Again !".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The real port is restored even if the wait fails, so later tests reach the server
            // again.
            System.setProperty("profile.service.port", port);
        }
        assertEquals(null, storedUser());
        assertTrue(screen() instanceof UserRegistration);
    }

    @Test
    public void feedbackIsSentWithPhoneAndEmptyTextRefused() throws Exception {
        storeUser();
        launch();
        drawer(R.id.nav_submit_feedback);
        assertTrue(screen() instanceof Feedback);
        // Empty feedback is refused with a toast before anything is sent.
        click(R.id.send_feedback);
        assertEquals("Please Write Your Feedback", ShadowToast.getTextOfLatestToast());

        type(R.id.feedback_text, "Nice maps");
        click(R.id.send_feedback);
        waitFor(() -> "Thank You For Your Feedback".equals(ShadowToast.getTextOfLatestToast()));
        // The stored user's phone travels with the text. Only the newest entry is checked because
        // the feedback list is shared by the server.
        assertArrayEquals(new String[]{"9876543210", "Nice maps"}, service.feedback.get(service.feedback.size() - 1));
    }

    @Test
    public void profileShowsUserAsksForStorageAndWarnsOffline() {
        storeUser();
        launch();
        // A null active network makes the screen report being offline. Setting the storage
        // rationale flag makes it explain the permission in a snackbar.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        drawer(R.id.nav_profile);
        UserProfile profile = (UserProfile) screen();
        assertEquals("Asha", text(profile.getView(), R.id.profile_name));
        assertEquals("9876543210", text(profile.getView(), R.id.profile_phone));
        assertEquals("asha@example.com", text(profile.getView(), R.id.profile_email));
        assertEquals("View Your Profile", heading());
        assertEquals("Internet Connection is Not Available", ShadowToast.getTextOfLatestToast());
        // The ad load was requested but is never answered, so isLoading only shows that a request
        // was made.
        assertTrue(profile.mInterstitialAd.isLoading());
        assertEquals("Storage Permission is required to store your profile data in your device.",
                text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
    }

    @Test
    public void editSavesNameEmailAndPickedPictureOrRefusesEmptyField() throws Exception {
        storeUser();
        launch();
        drawer(R.id.nav_profile);
        click(R.id.edit_profile);
        assertTrue(screen() instanceof UpdateProfile);
        assertEquals("Asha", text(screen().getView(), R.id.update_name));

        type(R.id.update_email, "");
        click(R.id.save_profile);
        assertEquals("Please Fill All The Details", ShadowToast.getTextOfLatestToast());
        assertEquals("asha@example.com", storedUser()[2]);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30 by 30 PNG is served for the picked content URI, so the picture decodes when the
        // chooser result arrives.
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        click(R.id.pick_image);
        // Picking an image starts an activity for result. The test answers it with RESULT_OK and
        // the URI, as a gallery would.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));

        type(R.id.update_name, "Asha K");
        type(R.id.update_email, "asha.k@example.com");
        click(R.id.save_profile);
        assertArrayEquals(new String[]{"Asha K", "9876543210", "asha.k@example.com"}, storedUser());
        assertTrue(screen() instanceof UserProfile);
        assertEquals("Asha K", text(screen().getView(), R.id.profile_name));
        assertEquals("asha.k@example.com", text(activity.headerView, R.id.header_user_email));
        // Saving writes the chosen picture as profile.jpg in the app's private imageDir.
        File saved = new File(activity.getDir("imageDir", Context.MODE_PRIVATE), "profile.jpg");
        assertTrue(saved.length() > 0);
    }

    /**
     * Opens the profile screen, taps delete, and presses the given button on the confirmation
     * dialog.
     */
    private void deleteProfile(int button) {
        storeUser();
        launch();
        drawer(R.id.nav_profile);
        click(R.id.delete_profile);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void deleteKnownUserRemovesItEverywhereAndShowsRegistration() throws Exception {
        // The service reports success only when it removes an existing phone, so Asha is put there
        // first.
        service.users.put("9876543210", new String[]{"Asha", "9876543210", "asha@example.com"});
        deleteProfile(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> screen() instanceof UserRegistration);
        assertEquals("Your Profile is Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(service.users.containsKey("9876543210"));
        assertEquals(null, storedUser());
        assertEquals("Guest User", text(activity.headerView, R.id.header_user_phone));
    }

    @Test
    public void deleteAnsweredAfterUserLeftScreenAndAppStillCompletes() throws Exception {
        service.users.put("9876543210", new String[]{"Asha", "9876543210", "asha@example.com"});
        // The latch makes the server hold its answer while the user moves to the map and the
        // activity is stopped. The delete must still finish once the answer arrives.
        service.hold = new CountDownLatch(1);
        try {
            deleteProfile(AlertDialog.BUTTON_POSITIVE);
            drawer(R.id.map);
            controller.pause().saveInstanceState(new Bundle()).stop();
        } finally {
            // Releasing and clearing the latch in finally keeps the server thread from hanging and
            // leaves later requests unheld.
            service.hold.countDown();
            service.hold = null;
        }
        waitFor(() -> storedUser() == null);
        assertEquals("Your Profile is Deleted Successfully", ShadowToast.getTextOfLatestToast());
        controller.restart().resume();
        idle();
        assertTrue(screen() instanceof UserRegistration);
    }

    @Test
    public void deleteUnknownToServiceOrCancelledKeepsUser() throws Exception {
        // The service has no record of this phone, so it answers status 0 and the local user is
        // kept.
        deleteProfile(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "Failure in Deleting Your Profile. Please Try Again !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Asha", storedUser()[0]);
        assertTrue(screen() instanceof UserProfile);

        click(R.id.delete_profile);
        // Cancelling the dialog sends nothing and keeps the user.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Asha", storedUser()[0]);
    }
}
