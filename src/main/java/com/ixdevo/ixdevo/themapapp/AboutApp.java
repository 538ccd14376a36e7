/*
 * Static about screen: it inflates about_app, puts its title into the activity's shared srchHint
 * heading and fills the aboutApp text view with a fixed description of searching and profile
 * handling.
 */
package com.ixdevo.ixdevo.themapapp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Static screen about the app, built like PrivacyPolicy.
 */
public class AboutApp extends Fragment {

    // Members
    TextView searchHint, about;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.about_app, container, false);
        // srchHint lives in the activity's layout, not in rootView, so it is looked up through
        // getActivity, and each screen overwrites it with its own title.
        searchHint = (TextView) getActivity().findViewById(R.id.srchHint);
        searchHint.setText("  About Ixdevo");
        about = (TextView) rootView.findViewById(R.id.aboutApp);
        about.setText("Ixdevo lets you search any location on the map and keeps your recent searches at hand.\n" +
                "\n" +
                "Register once with your name, phone number and email address; you can view, edit or delete your profile at any time and send us your feedback from the menu.");
        return rootView;
    }

}
