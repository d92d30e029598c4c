/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.trackselection;

/** The default track selector. The stand-in parses no tracks, so it never has a mapping. */
public final class DefaultTrackSelector extends d_2 {
    public DefaultTrackSelector(com.google.android.exoplayer2.trackselection.a_2.a_3 factory) {
    }

    @Override
    public d_2.a_2 b() {
        return null;
    }
}
