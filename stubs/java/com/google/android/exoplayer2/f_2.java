/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2;

/** The default load control. */
public final class f_2 implements q {
}
