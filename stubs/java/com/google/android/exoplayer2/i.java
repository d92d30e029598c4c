/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2;

import java.io.IOException;

/** A playback failure: field b is its type (0 source, 1 renderer), the cause is what failed. */
public final class i extends Exception {
    public final int b;

    i(int type, Exception cause) {
        super(cause);
        b = type;
    }

    /** The renderer exception (type 1). */
    public Exception a() {
        return (Exception) getCause();
    }

    /** The source exception (type 0). */
    public IOException b() {
        return (IOException) getCause();
    }
}
