/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
 * Written from what movudrop calls. No ad ever fills: a load answers its listener with a failure,
 * later, on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Kept nowhere: no request is ever sent. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.answer(() -> listener);
    }

    /** Never loaded: no ad fills. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: nothing is ever loaded. */
    public void show() {
    }
}
