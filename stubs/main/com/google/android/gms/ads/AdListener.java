// Stand-in for the mobile ads SDK (ad services are not rebuilt): only what UserProfile calls.
// It reaches no network and shows nothing: a requested ad never loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
