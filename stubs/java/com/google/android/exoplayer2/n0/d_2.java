/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.n0;

/** Codec queries. */
public final class d_2 {
    private d_2() {
    }

    /** A codec query that failed. */
    public static class c_2 extends Exception {
    }
}
