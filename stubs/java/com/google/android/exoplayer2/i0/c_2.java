/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.i0;

/** A DRM helper: built and dropped by its caller; the stand-in plays no protected media. */
public final class c_2 {
}
