/*
 * Stand-in for the Audience Network SDK (com.facebook.ads): its served SDK is a dex that cannot
 * run on the JVM, and no registry here serves one that can. Written from what movudrop and
 * movujosh call. No ad ever fills: a load answers its listener with an error, later, on the main
 * thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that stays empty. */
public class AdView extends FrameLayout implements Ad {
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.answer(this, () -> destroyed ? null : listener);
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
