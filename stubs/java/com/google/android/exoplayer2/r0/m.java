/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.r0;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** An event logger; its caller builds it and attaches it to nothing. */
public final class m {
    public m(DefaultTrackSelector trackSelector) {
    }
}
