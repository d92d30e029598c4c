/*
 * Stand-in for the Audience Network SDK (com.facebook.ads): its served SDK is a dex that cannot
 * run on the JVM, and no registry here serves one that can. Written from what movudrop and
 * movujosh call. No ad ever fills: a load answers its listener with an error, later, on the main
 * thread.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private AdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.answer(this, () -> destroyed ? null : listener);
    }

    /** Never loaded: no ad fills. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing: nothing is ever loaded. */
    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
