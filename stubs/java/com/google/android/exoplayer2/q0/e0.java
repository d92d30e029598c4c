/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.q0;

/** Listens to transfers. */
public interface e0 {
}
