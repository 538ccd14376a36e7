/*
 * Registration screen, shown when no user is stored. A click with all three trimmed fields
 * non-empty shows the activity's loading image and runs registerUser. registerUser posts U1Name,
 * U1Phone and U1Email to the insert URL and judges the reply with DBClass.succeeded. Back on the
 * UI thread the loading image is hidden. On success the user is written to the local table, the
 * activity refreshes its header and the map drawer item is selected; otherwise a failure toast
 * leaves the form as filled. The three String fields carry the click's values to the task.
 */
package com.ixdevo.ixdevo.themapapp;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shown while no user is stored: registers name, phone and email with the profile service and
 * keeps them in InternalDBClass, then shows the map.
 */
public class UserRegistration extends Fragment {

    // Members
    TextView searchHint;
    EditText User_Name, User_Phone, User_Email;
    Button Register;
    ImageView loading;
    String UserName, UserPhone, UserEmail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.user_registration, container, false);
        searchHint = (TextView) getActivity().findViewById(R.id.srchHint);
        searchHint.setText("  Register");
        loading = (ImageView) getActivity().findViewById(R.id.loading);

        User_Name = (EditText) viewGroup.findViewById(R.id.reg_name);
        User_Phone = (EditText) viewGroup.findViewById(R.id.reg_phone);
        User_Email = (EditText) viewGroup.findViewById(R.id.reg_email);
        Register = (Button) viewGroup.findViewById(R.id.register);
        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserName = User_Name.getText().toString().trim();
                UserPhone = User_Phone.getText().toString().trim();
                UserEmail = User_Email.getText().toString().trim();
                // The values are checked after trimming, so whitespace-only input counts as
                // missing and nothing is sent until all three are present.
                if (UserName.isEmpty() || UserPhone.isEmpty() || UserEmail.isEmpty()) {
                    Toast.makeText(getActivity(), "Please Fill All The Details", Toast.LENGTH_SHORT).show();
                } else {
                    loading.setVisibility(View.VISIBLE);
                    // A new task is made for each click, since an AsyncTask can be executed only
                    // once.
                    new registerUser().execute();
                }
            }
        });
        return viewGroup;
    }

    private class registerUser extends AsyncTask<String, Void, Void> {

        private String URL_INSERT_RECORD = "https://www.profile-service.example/insertrecord.php";
        // kept from the click: the user may leave this screen before the service answers
        private final MainActivity activity = (MainActivity) getActivity();

        @Override
        public Void doInBackground(String... arg) {

            DBClass serviceClient = new DBClass();

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("U1Name", UserName));
            params.add(new BasicNameValuePair("U1Phone", UserPhone));
            params.add(new BasicNameValuePair("U1Email", UserEmail));
            // An empty body from an unreachable service, or a reply whose first user2details
            // record lacks Status containing "1", counts as failure, so nothing is stored locally
            // in either case.
            final boolean success = DBClass.succeeded(serviceClient.makeServiceCall(URL_INSERT_RECORD, 1, params));
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    loading.setVisibility(View.GONE);
                    if (success) {
                        // The local row is written only after the service accepted the user, and
                        // before checkIfNewUser, which reads it.
                        new InternalDBClass(activity).insertUserDetails(UserName, UserPhone, UserEmail);
                        // fills the drawer header from the stored user, then the map as the drawer's map item shows it
                        activity.checkIfNewUser();
                        // The item is taken from the activity's own NavigationView menu, so the
                        // handler gets the real map item.
                        NavigationView navigationView = (NavigationView) activity.findViewById(R.id.nav_view);
                        activity.onNavigationItemSelected(navigationView.getMenu().findItem(R.id.map));
                        Toast.makeText(activity, "Registered Successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Failure in Registration. Please Try Again !", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return null;
        }
    }
}
