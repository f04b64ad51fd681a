/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): it never fills,
 * requests nothing and calls no listener.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
