// Stand-in for the mobile ads SDK (ad services are not rebuilt): only what UserProfile calls.
// It reaches no network and shows nothing: a requested ad never loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** A request was made and, with no ad service here, stays unanswered. */
    public boolean isLoading() {
        return request != null;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
