/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.q0.p;

/** Adaptive track selection. */
public final class a_2 {
    private a_2() {
    }

    /** Its factory. */
    public static final class a_3 {
        public a_3(p bandwidthMeter) {
        }
    }
}
