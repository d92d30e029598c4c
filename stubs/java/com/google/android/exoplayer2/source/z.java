/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.source;

import java.io.IOException;
import java.io.InputStream;

/** Sources played together; the player reads the first (the video). Subtitles are not rendered here. */
public final class z implements w {
    private final w[] sources;

    public z(w... sources) {
        this.sources = sources;
    }

    @Override
    public InputStream open() throws IOException {
        return sources[0].open();
    }
}
