/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2;

/** The load control a player is built with; the stand-in buffers as its reader goes. */
public interface q {
}
