/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.trackselection;

/** The selected tracks. */
public final class g_2 {
}
