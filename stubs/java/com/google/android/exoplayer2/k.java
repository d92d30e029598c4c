/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Builds players. */
public final class k {
    private k() {
    }

    public static h0 a(Context context, DefaultTrackSelector trackSelector, q loadControl) {
        return new h0();
    }
}
