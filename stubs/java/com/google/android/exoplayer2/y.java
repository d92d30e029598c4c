/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.g_2;

/** The player: states 1 idle, 2 buffering, 3 ready, 4 ended. */
public interface y {

    /** A player listener whose methods do nothing until overridden. */
    abstract class b_2 {
        /** The state or play-when-ready changed. */
        public void a(boolean playWhenReady, int playbackState) {
        }

        /** The position jumped. */
        public void c(int reason) {
        }

        /** Playback failed. */
        public void a(i error) {
        }

        /** The tracks changed. */
        public void a(TrackGroupArray trackGroups, g_2 trackSelections) {
        }
    }
}
