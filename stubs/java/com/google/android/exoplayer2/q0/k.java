/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.q0;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** A data source. */
public interface k {

    /** Makes data sources: here, opens a link for reading. */
    interface a_2 {
        InputStream open(Uri uri) throws IOException;
    }
}
