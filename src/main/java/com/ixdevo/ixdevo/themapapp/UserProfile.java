/*
 * Shows the locally stored user profile in the activity's content frame and copies it into the
 * navigation drawer header, or switches to the registration screen when the local table has no
 * row. onCreateView does all the setup in a fixed order. It hides the activity's loading image and
 * search box, asks for storage permissions, and reads the first profile row. It then loads a
 * circular photo from the private image directory, caches the phone number through getUserinfo,
 * wires the edit and delete buttons, and starts an interstitial ad. Deleting sends the cached
 * phone number to a remote service on a background task; only a Status containing "1" clears the
 * local row, resets the drawer header to a guest state and goes back to registration.
 */
package com.ixdevo.ixdevo.themapapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends Fragment {

    /**
     * The header_* fields and user_image are filled only by onClickDeleteButton, and the delete
     * task writes to them; onCreateView declares local variables with the same names, so these
     * fields depend on onClickDeleteButton having run.
     */
    TextView User_Name, User_Phone, User_Email, searchHint, header_user_name, header_user_phone, header_user_email;
    InternalDBClass internalDB;
    SearchView searchView;
    Button Delete_Profile;
    ImageView Profile_Image, loading, user_image;
    /**
     * Set by loadImageFromStorage and stays null when profile.jpg cannot be opened or decoded,
     * which later selects the default picture.
     */
    Bitmap profile_bitmap;
    ImageButton Edit_Profile;
    View headerView;
    /**
     * Cached by getUserinfo from column 2 of the profile row and sent as the only parameter of the
     * delete request; it stays null when there is no row.
     */
    String UserPhone;
    InterstitialAd mInterstitialAd;
    /**
     * Request code passed with both permission requests made in onCreateView.
     */
    public static final int PERMISSION_ALL = 1;

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.user_profile, container, false);
        NavigationView navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
        // The drawer header is looked up first because both the profile display below and
        // onClickDeleteButton read views from it.
        headerView = navigationView.getHeaderView(0);

        loading = (ImageView) getActivity().findViewById(R.id.loading);
        // The loading image belongs to the activity layout, so it outlives this fragment; the
        // delete flow shows it and every outcome of the delete task hides it again.
        loading.setVisibility(View.GONE);

        // A String array of permission string
        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // Request Permissions Check for Android SDK Version >= Marshmallow (VERSION_CODES >= M)
        if(!hasPermissions(getActivity(), PERMISSIONS)){
            // Rationale is shown when the user has already denied either permission without
            // blocking further prompts; the request then waits for ALLOW on the Snackbar,
            // otherwise it is made at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // The fragment's own view is not attached yet, so anchor the Snackbar to the activity content
                Snackbar.make(getActivity().findViewById(android.R.id.content), "Storage Permission is required to store your profile data in your device.", Snackbar.LENGTH_INDEFINITE)
                        .setAction("ALLOW", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_ALL);
                            }
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
            }
        }

        // Network Availability Check
        if(!isNetworkAvailable()) {
            // Only warns; the profile is still read from the local database, and only the delete
            // request needs the network.
            Toast.makeText(getActivity(), "Internet Connection is Not Available", Toast.LENGTH_LONG).show();
        }

        searchHint = (TextView) getActivity().findViewById(R.id.srchHint);
        searchHint.setText("View Your Profile");

        searchView = (SearchView) getActivity().findViewById(R.id.searchView);
        // This screen reuses the activity's hint text and hides its search field, since nothing
        // here is searchable.
        searchView.setVisibility(View.GONE);

        internalDB = new InternalDBClass(getActivity());

        Cursor result = internalDB.getUserDetails();

        // With no stored profile the fragment replaces itself with UserRegistration, yet the
        // method keeps running: getUserinfo repeats the same check, and the buttons and ad are
        // still set up on the inflated view.
        if(result.getCount() == 0){
            FragmentManager fm = getFragmentManager();
            fm.beginTransaction().replace(R.id.content_frame, new UserRegistration()).commit();
        } else {

            User_Name = (TextView) viewGroup.findViewById(R.id.profile_name);
            User_Phone = (TextView) viewGroup.findViewById(R.id.profile_phone);
            User_Email = (TextView) viewGroup.findViewById(R.id.profile_email);
            Profile_Image = (ImageView) viewGroup.findViewById(R.id.profile_image);

            ImageView user_image = (ImageView) headerView.findViewById(R.id.user_image);
            TextView header_user_name = (TextView) headerView.findViewById(R.id.header_user_name);
            TextView header_user_phone = (TextView) headerView.findViewById(R.id.header_user_phone);
            TextView header_user_email = (TextView) headerView.findViewById(R.id.header_user_email);

            // Only the first row is read; columns 1, 2 and 3 hold name, phone and email, and
            // column 0 is not used here.
            if (result != null && result.moveToFirst()) {
                // getDir returns the app's private directory and creates it if needed;
                // loadImageFromStorage expects the photo there as profile.jpg.
                ContextWrapper cw = new ContextWrapper(getActivity());
                // path to the app's private app_imageDir directory
                File PATH = cw.getDir("imageDir", Context.MODE_PRIVATE);
                User_Name.setText(result.getString(1));
                User_Phone.setText(result.getString(2));
                User_Email.setText(result.getString(3));

                header_user_name.setText(result.getString(1));
                header_user_phone.setText(result.getString(2));
                header_user_email.setText(result.getString(3));

                loadImageFromStorage(PATH);
                RoundedBitmapDrawable drawable;
                // The drawable is built even when profile_bitmap is null; getBitmap() then returns
                // null, and that is how a missing photo selects the default image below.
                drawable = RoundedBitmapDrawableFactory.create(getResources(), profile_bitmap);
                drawable.setCircular(true);
                if(drawable.getBitmap() != null) {
                    Profile_Image.setImageDrawable(drawable);

                    // The same circular drawable is shared by the profile view and the drawer
                    // header so both show the same picture.
                    user_image.setImageDrawable(drawable);
                } else {
                    /*android Graphics lib*/
                    Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.default_user);

                    /* support lib*/
                    RoundedBitmapDrawable defaultDrawable;
                    defaultDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    defaultDrawable.setCircular(true);
                    Profile_Image.setImageDrawable(defaultDrawable);

                    user_image.setImageDrawable(defaultDrawable);
                }
            }
        }

        // Closed on both branches, including the registration redirect.
        result.close();

        // Must run before the delete button can be used, because it fills UserPhone for the delete
        // request.
        getUserinfo();

        onClickEditButton(viewGroup);
        // Besides binding the button, this looks up the drawer header views into fields so the
        // delete task can reset them after success.
        onClickDeleteButton(viewGroup);

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);

        // Set an AdListener on the InterstitialAd.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        return viewGroup;
    }

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Treats the mere presence of an active network as available.
        return activeNetworkInfo != null;
    }

    /**
     * Checks whether all the given permissions are granted.
     * Below Android M, or with a null context or permission list, this always returns true.
     * @param context Context: get the context from UserProfile fragment
     * @return true if every permission is granted
     * */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                // Returns false at the first permission that is not granted, so [granted, denied]
                // gives false.
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void onClickEditButton(View v){
        Edit_Profile = (ImageButton) v.findViewById(R.id.edit_profile);
        Edit_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                // Replaces this screen with UpdateProfile without adding a back-stack entry.
                fm.beginTransaction().replace(R.id.content_frame, new UpdateProfile()).commit();
            }
        });
    }

    public void onClickDeleteButton(View v){
        Delete_Profile = (Button) v.findViewById(R.id.delete_profile);
        user_image = (ImageView) headerView.findViewById(R.id.user_image);
        header_user_name = (TextView) headerView.findViewById(R.id.header_user_name);
        header_user_phone = (TextView) headerView.findViewById(R.id.header_user_phone);
        header_user_email = (TextView) headerView.findViewById(R.id.header_user_email);
        Delete_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Delete Profile !");
                builder.setMessage("Are you sure you want to delete your profile ?");
                // Tapping outside or choosing Cancel only dismisses the dialog; nothing is
                // deleted.
                builder.setCancelable(true);
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The spinner is shown before the task starts and is hidden only by one of
                        // the task's UI-thread callbacks.
                        loading.setVisibility(View.VISIBLE);
                        new deleteProfile().execute();
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * All work, UI updates included, happens in doInBackground through runOnUiThread; onPreExecute
     * and onPostExecute only call super.
     */
    private class deleteProfile extends AsyncTask<String, Void, Void> {

        private String URL_DELETE_RECORD = "https://www.profile-service.example/deleterecord.php";
        // kept from the click: the user may leave this screen before the service answers
        private final Activity activity = getActivity();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... arg) {

            DBClass serviceClient = new DBClass();

            List<NameValuePair> params = new ArrayList<>();
            // UserPhone is the only key sent to the service; it comes from getUserinfo.
            params.add(new BasicNameValuePair("U1Phone", UserPhone));
            String record_status = serviceClient.makeServiceCall(URL_DELETE_RECORD, 1, params);

            try {

                // The reply is expected as {"user2details":[{"Status":...}]}, and only the first
                // array element is read.
                JSONObject jsnobject = new JSONObject(record_status);
                JSONArray ixdevoArray = jsnobject.getJSONArray("user2details");

                JSONObject record = ixdevoArray.getJSONObject(0);
                // Uses contains rather than equality, so Status "1" or "10" both count as success,
                // while "0" goes to the failure branch.
                if (record.getString("Status").contains("1")) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The local row is removed first, so the next visit to this screen
                            // finds a count of 0 and redirects to registration.
                            internalDB.deleteUserDetails();
                            header_user_name.setText("");
                            header_user_phone.setText("Guest User");
                            header_user_email.setText("");
                            /*android Graphics lib*/
                            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.default_user);

                            /* support lib*/
                            RoundedBitmapDrawable drawable;
                            drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
                            drawable.setCircular(true);

                            user_image.setImageDrawable(drawable);
                            FragmentManager fm = activity.getFragmentManager();
                            // commitAllowingStateLoss is used because the reply may arrive after
                            // the activity has saved its state, when a plain commit would throw
                            // IllegalStateException.
                            fm.beginTransaction().replace(R.id.content_frame, new UserRegistration()).commitAllowingStateLoss();
                            // Clearing the Search History
                            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(activity, RecentSuggestionsProvider.AUTHORITY, RecentSuggestionsProvider.MODE);
                            // Also wipes the recent search queries stored by the suggestions
                            // provider, so nothing from the deleted profile remains in search.
                            suggestions.clearHistory();
                            Toast.makeText(activity, "Your Profile is Deleted Successfully", Toast.LENGTH_SHORT).show();
                            loading.setVisibility(View.GONE);
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, "Failure in Deleting Your Profile. Please Try Again !", Toast.LENGTH_SHORT).show();
                            loading.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (JSONException e) {
                // A reply that is not JSON, lacks user2details or Status, or has an empty array
                // ends here and shows the same failure message as a non-matching status.
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "Failure in Deleting Your Profile. Please Try Again !", Toast.LENGTH_SHORT).show();
                        loading.setVisibility(View.GONE);
                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * A missing profile.jpg throws FileNotFoundException, which is caught, and decodeStream
     * returns null for data it cannot decode; either way profile_bitmap keeps no new image.
     */
    public void loadImageFromStorage(File path)
    {

        try {
            File f=new File(path, "profile.jpg");
            FileInputStream in = new FileInputStream(f);
            profile_bitmap = BitmapFactory.decodeStream(in);
            in.close();

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Opens its own database helper and repeats the empty-table redirect; when a row exists it
     * only caches the phone number from column 2 into UserPhone.
     */
    public void getUserinfo(){

        InternalDBClass internalDB = new InternalDBClass(getActivity());

        Cursor result = internalDB.getUserDetails();

        if(result.getCount() == 0){
            FragmentManager fm = getFragmentManager();
            fm.beginTransaction().replace(R.id.content_frame, new UserRegistration()).commit();
        } else {

            if (result != null && result.moveToFirst()) {
                UserPhone = result.getString(2);
            }
        }
        result.close();
    }
}
