/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.source;

import java.io.IOException;

/** Behind the live window; the stand-in plays no live streams, so it raises none. */
public final class m extends IOException {
}
