/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.q0.k;

import java.io.IOException;
import java.io.InputStream;

/** A source of one media link, opened with the data source factory it was built with. */
public class u implements w {
    private final k.a_2 factory;
    private final Uri uri;

    protected u(k.a_2 factory, Uri uri) {
        this.factory = factory;
        this.uri = uri;
    }

    @Override
    public InputStream open() throws IOException {
        return factory.open(uri);
    }

    /** Builds sources. */
    public static final class b_2 {
        private final k.a_2 factory;

        public b_2(k.a_2 factory) {
            this.factory = factory;
        }

        public w a(Uri uri) {
            return new u(factory, uri);
        }
    }
}
