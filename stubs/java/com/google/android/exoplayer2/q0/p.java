/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.q0;

/** The bandwidth meter; the stand-in measures nothing. */
public final class p implements e0 {
}
