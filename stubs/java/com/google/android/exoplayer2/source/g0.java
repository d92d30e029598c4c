/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.q0.k;

/** A source of one sample (a subtitle file) of a given format. */
public final class g0 extends u {
    public final Format format;

    private g0(k.a_2 factory, Uri uri, Format format) {
        super(factory, uri);
        this.format = format;
    }

    /** Builds sources. */
    public static final class b_2 {
        private final k.a_2 factory;

        public b_2(k.a_2 factory) {
            this.factory = factory;
        }

        public w a(Uri uri, Format format, long durationUs) {
            return new g0(factory, uri, format);
        }
    }
}
