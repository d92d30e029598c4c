/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.source;

import java.io.IOException;
import java.io.InputStream;

/** A media source: here, what the player reads. */
public interface w {
    InputStream open() throws IOException;
}
