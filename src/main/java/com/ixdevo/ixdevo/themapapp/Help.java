/*
 * Static help screen: it inflates help, sets the shared srchHint heading to "  Help" and fills
 * helpText with fixed instructions for searching, recent searches, clearing and the profile.
 */
package com.ixdevo.ixdevo.themapapp;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Static help screen, reached from the toolbar menu, built like PrivacyPolicy.
 */
public class Help extends Fragment {

    // Members
    TextView searchHint, help;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.help, container, false);
        // The heading view belongs to the activity, not to rootView, so it is found through
        // getActivity.
        searchHint = (TextView) getActivity().findViewById(R.id.srchHint);
        // The two leading spaces are part of the heading; the toolbar-menu test compares it as "
        // Help" exactly.
        searchHint.setText("  Help");
        help = (TextView) rootView.findViewById(R.id.helpText);
        help.setText("Search a location: tap the search icon on the map screen, type a place name and submit. The map moves to the place and marks it.\n" +
                "\n" +
                "Recent searches: start typing in the search field to pick one of your earlier searches.\n" +
                "\n" +
                "Clear Search History: removes your recent searches. Clear Map: removes the markers.\n" +
                "\n" +
                "Profile: open the menu and tap Profile to view, edit or delete your profile.");
        return rootView;
    }

}
