/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.n0;

/** Codec renderer; the stand-in decodes nothing, so it raises none of these. */
public abstract class b_2 {

    /** A decoder that could not start: b its MIME type, c whether a secure one was needed, d its name. */
    public static class a_2 extends Exception {
        public String b;
        public boolean c;
        public String d;
    }
}
