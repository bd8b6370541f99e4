// Stand-in for Google Play services ads: callbacks of an interstitial ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad has loaded. */
    public void a() {
    }

    /** The ad was closed. */
    public void b() {
    }
}
