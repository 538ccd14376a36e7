/*
 * Main screen activity that keeps every page in one frame, R.id.content_frame, and swaps fragments
 * into it from the navigation drawer and the toolbar menu. On creation it asks for missing runtime
 * permissions, binds the views, hides the five floating buttons and the contact search, and wires
 * the drawer toggle. Then checkIfNewUser picks the first page: a registration fragment when the
 * local database has no user row, otherwise the map fragment, with the drawer header filled from
 * that row and a profile picture read from private storage. Each menu or drawer choice sets the
 * visibility of the shared FAB and search-view fields before it replaces the fragment.
 */
package com.ixdevo.ixdevo.themapapp;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Implements OnNavigationItemSelectedListener so that taps on drawer items arrive at
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // Members
    View headerView;
    ImageView loading;
    /**
     * Last profile image decoded by loadImageFromStorage and read by checkIfNewUser; it stays null
     * until a decode succeeds.
     */
    Bitmap bitmap;
    FloatingActionButton directionFab, contactFab, sharingFab, sendingFab, stopSharingFab;
    SearchView searchView, searchViewContact;
    /**
     * Created in checkIfNewUser, which runs at the end of onCreate.
     */
    InternalDBClass internalDB;
    Toolbar toolbar = null;
    /**
     * Request code passed with both permission requests, the one in onCreate and the one in
     * checkIfNewUser.
     */
    public static final int PERMISSION_ALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //asking permission
        String[] PERMISSIONS = {
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION ,
                android.Manifest.permission.READ_CONTACTS,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        // Asks only when at least one permission is missing. requestPermissions does not block, so
        // setup goes on before the user answers.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        // Must come before every findViewById below, or the lookups return null.
        setContentView(R.layout.activity_main);

        //initializing header view for displaying user details
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Kept as a field because checkIfNewUser looks up the name, phone, email and image views
        // inside the drawer header.
        headerView = navigationView.getHeaderView(0);

        //Initializing toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);

        //associating varibles with the layout id
        loading = (ImageView) findViewById(R.id.loading);
        // GONE removes the view from layout, so it takes no space, unlike INVISIBLE.
        loading.setVisibility(View.GONE);

        directionFab = (FloatingActionButton) findViewById(R.id.directionFab);
        directionFab.setVisibility(View.GONE);

        contactFab = (FloatingActionButton) findViewById(R.id.contactFab);
        contactFab.setVisibility(View.GONE);

        sharingFab = (FloatingActionButton) findViewById(R.id.sharingFab);
        sharingFab.setVisibility(View.GONE);

        sendingFab = (FloatingActionButton) findViewById(R.id.sendingFab);
        sendingFab.setVisibility(View.GONE);

        stopSharingFab = (FloatingActionButton) findViewById(R.id.stopSharingFab);
        stopSharingFab.setVisibility(View.GONE);

        searchView = (SearchView) findViewById(R.id.searchView);
        searchViewContact = (SearchView) findViewById(R.id.searchViewContact);
        // Start state: only the main searchView is visible. All five FABs and the contact search
        // are hidden.
        searchViewContact.setVisibility(View.GONE);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer. Registering it as the drawer
        // listener animates the icon, and syncState matches the icon to the drawer's current open
        // or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigation = (NavigationView) findViewById(R.id.nav_view);
        navigation.setNavigationItemSelectedListener(this);

        //checking if a new user or a existing user
        checkIfNewUser();

        // Subscribes this device to a fixed Firebase Cloud Messaging topic so that messages sent
        // to that topic reach it.
        FirebaseMessaging.getInstance().subscribeToTopic("Ixdevo");
        FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * Checks the permissions in order and returns false at the first one not granted. It returns
     * true below API 23, when context or permissions is null, or for an empty list, because the
     * loop is then skipped. Example: fine location granted and contacts denied gives false on the
     * third check.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            moveTaskToBack(true);
        }
    }


    // creating action bar menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu appear.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    //preparing action bar menu
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true lets the options menu be displayed.
        return true;
    }

    //defining action on the various action bar menu buttons
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the three ids handled here; any other id takes the result of super.
        boolean handled = true;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //Clear searched locations from the location search history
        if (id == R.id.clear_recent) {
            // A confirmation dialog. Only Yes clears the history. Cancel, the back key or a tap
            // outside the dialog (setCancelable(true)) just dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Clear Location Search History !");
            builder.setMessage("Do you really want to clear your location search history ?");
            builder.setCancelable(true);
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses the same AUTHORITY and MODE that RecentSuggestionsProvider registers,
                    // so clearHistory deletes every query saved by that provider.
                    SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getBaseContext(),
                            RecentSuggestionsProvider.AUTHORITY, RecentSuggestionsProvider.MODE);
                    suggestions.clearHistory();
                    Toast.makeText(getBaseContext(), "Recent Location Search History Deleted Successfully.", Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();

            //clearing Gmap fragment and returning to original state of the application
        } else if (id == R.id.clear_map) {

            //set all FABs to invisible
            directionFab.setVisibility(View.GONE);
            stopSharingFab.setVisibility(View.GONE);
            searchViewContact.setVisibility(View.GONE);
            sharingFab.setVisibility(View.GONE);
            sendingFab.setVisibility(View.GONE);

            //reset search view
            searchView.setVisibility(View.VISIBLE);
            // setIconified(true) collapses the search view to its icon and clears any typed query.
            searchView.setIconified(true);
            // contactFab is the only FAB shown on the reset map page.
            contactFab.setVisibility(View.VISIBLE);

            //replace fragment coresponding to search map
            FragmentManager fm = this.getFragmentManager();
            // replace removes whatever fragment is in content_frame and installs a fresh map
            // fragment. It is not added to the back stack, and commit runs asynchronously.
            fm.beginTransaction().replace(R.id.content_frame, new GMapFragment())
                    .commit();

            //Loads Help.java showing the help content
        } else if (id == R.id.help) {
            // The help page hides every FAB and both search views.
            directionFab.setVisibility(View.GONE);
            contactFab.setVisibility(View.GONE);
            sharingFab.setVisibility(View.GONE);
            sendingFab.setVisibility(View.GONE);
            stopSharingFab.setVisibility(View.GONE);
            searchViewContact.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            FragmentManager fm = this.getFragmentManager();
            fm.beginTransaction().replace(R.id.content_frame, new Help())
                    .commit();
        } else {
            // Ids not matched above, such as Home/Up, go to the default handling.
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // One FragmentManager for all branches. An unmatched id replaces nothing but still closes
        // the drawer.
        FragmentManager fm = this.getFragmentManager();
        if (id == R.id.map) {
            // On the map branch the main search is shown collapsed and contactFab keeps its
            // current visibility. Every other branch hides all FABs and both search views before
            // it swaps the page.
            directionFab.setVisibility(View.GONE);
            stopSharingFab.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            searchView.setIconified(true);
            searchViewContact.setVisibility(View.GONE);
            sharingFab.setVisibility(View.GONE);
            sendingFab.setVisibility(View.GONE);
            fm.beginTransaction().replace(R.id.content_frame, new GMapFragment())
                    .commit();
        } else if (id == R.id.nav_profile) {
            directionFab.setVisibility(View.GONE);
            contactFab.setVisibility(View.GONE);
            sharingFab.setVisibility(View.GONE);
            sendingFab.setVisibility(View.GONE);
            stopSharingFab.setVisibility(View.GONE);
            searchViewContact.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            fm.beginTransaction().replace(R.id.content_frame, new UserProfile())
                    .commit();
        } else if (id == R.id.nav_submit_feedback) {
            directionFab.setVisibility(View.GONE);
            contactFab.setVisibility(View.GONE);
            sharingFab.setVisibility(View.GONE);
            sendingFab.setVisibility(View.GONE);
            stopSharingFab.setVisibility(View.GONE);
            searchViewContact.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            fm.beginTransaction().replace(R.id.content_frame, new Feedback())
                    .commit();
        } else if (id == R.id.nav_about) {
            directionFab.setVisibility(View.GONE);
            contactFab.setVisibility(View.GONE);
            sharingFab.setVisibility(View.GONE);
            sendingFab.setVisibility(View.GONE);
            stopSharingFab.setVisibility(View.GONE);
            searchViewContact.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            fm.beginTransaction().replace(R.id.content_frame, new AboutApp())
                    .commit();
        } else if (id == R.id.nav_policy) {
            directionFab.setVisibility(View.GONE);
            contactFab.setVisibility(View.GONE);
            sharingFab.setVisibility(View.GONE);
            sendingFab.setVisibility(View.GONE);
            stopSharingFab.setVisibility(View.GONE);
            searchViewContact.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            fm.beginTransaction().replace(R.id.content_frame, new PrivacyPolicy())
                    .commit();
        } else if (id == R.id.nav_terms) {
            directionFab.setVisibility(View.GONE);
            contactFab.setVisibility(View.GONE);
            sharingFab.setVisibility(View.GONE);
            sendingFab.setVisibility(View.GONE);
            stopSharingFab.setVisibility(View.GONE);
            searchViewContact.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            fm.beginTransaction().replace(R.id.content_frame, new TermsConditions())
                    .commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Closes the drawer after any item. Returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //checking if new user or an existing user
    public void checkIfNewUser(){

        String[] PERMISSIONS = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        if (!hasPermissions(this, PERMISSIONS)) {
            // Asks for the two storage permissions again when they are not granted, with the same
            // request code.
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        // Internal db initialization
        internalDB = new InternalDBClass(this);
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir returns the app-private directory "imageDir" and creates it if needed. The
        // profile picture is read from profile.jpg inside it.
        File PATH = cw.getDir("imageDir", Context.MODE_PRIVATE);

        // The cursor is closed at the end of the method on both branches.
        Cursor result = internalDB.getUserDetails();

        //if the cursor has no rows the user is new
        if(result.getCount() == 0 ){
            FragmentManager fm = this.getFragmentManager();
            directionFab.setVisibility(View.GONE);
            contactFab.setVisibility(View.GONE);
            sharingFab.setVisibility(View.GONE);
            sendingFab.setVisibility(View.GONE);
            stopSharingFab.setVisibility(View.GONE);
            searchViewContact.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            // A new user sees only the registration page, with every control hidden.
            fm.beginTransaction().replace(R.id.content_frame, new UserRegistration())
                    .commit();

            //reading user details in case of existing user
        }else{

            // These views are looked up in the drawer header, not in the activity layout.
            ImageView user_image = (ImageView) headerView.findViewById(R.id.user_image);
            TextView header_user_name = (TextView) headerView.findViewById(R.id.header_user_name);
            TextView header_user_phone = (TextView) headerView.findViewById(R.id.header_user_phone);
            TextView header_user_email = (TextView) headerView.findViewById(R.id.header_user_email);

            if (result != null) {
                // Only the first row is read.
                if (result.moveToFirst()){
                    // Columns are read by position: 1 is the name, 2 the phone and 3 the email.
                    // These indexes depend on the column order of the cursor from getUserDetails.
                    header_user_name.setText(result.getString(1));
                    header_user_phone.setText(result.getString(2));
                    header_user_email.setText(result.getString(3));

                    // Fills the bitmap field, so it must run before the drawable below is created.
                    loadImageFromStorage(PATH);

                    //reading image
                    RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    // setCircular(true) clips the drawable to a circle.
                    dr.setCircular(true);

                    //bitmap not null setting it as user profile picture
                    if (dr.getBitmap() != null) {
                        // getBitmap is null when no picture was decoded, for example when
                        // profile.jpg does not exist. In that case the default image is used.
                        user_image.setImageDrawable(dr);
                    } else {

                        //bitmap null rendering default picture
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_user);
                        // This local bitmap shadows the field, so the field stays null.
                        RoundedBitmapDrawable drDefault = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        drDefault.setCircular(true);
                        user_image.setImageDrawable(drDefault);
                    }
                }
            }

            FragmentManager fm = this.getFragmentManager();
            // An existing user lands on the map page, with the control visibility set in onCreate.
            fm.beginTransaction().replace(R.id.content_frame, new GMapFragment())
                    .commit();


        }

        result.close();

    }

    //loading user image from storage
    public void loadImageFromStorage(File path) {

        // A missing file throws FileNotFoundException, an IOException. It is caught and printed,
        // and the bitmap field keeps its old value. decodeStream returns null for data it cannot
        // decode.
        try {
            File f=new File(path, "profile.jpg");
            FileInputStream in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

    }

}
