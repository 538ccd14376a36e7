/*
 * Saves recent search queries for suggestions. MainActivity clears them using this AUTHORITY and
 * MODE.
 */
package com.ixdevo.ixdevo.themapapp;

import android.content.SearchRecentSuggestionsProvider;

public class RecentSuggestionsProvider extends SearchRecentSuggestionsProvider {

    public final static String AUTHORITY = RecentSuggestionsProvider.class.getName();
    public final static int MODE = DATABASE_MODE_QUERIES;

    public RecentSuggestionsProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }

}
