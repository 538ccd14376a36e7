// Stand-in for the mobile ads SDK (ad services are not rebuilt): only what UserProfile calls.
// It reaches no network and shows nothing: a requested ad never loads.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
