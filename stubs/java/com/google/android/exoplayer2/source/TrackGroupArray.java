/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.source;

/** The tracks of a source; the stand-in parses no tracks. */
public final class TrackGroupArray {
}
