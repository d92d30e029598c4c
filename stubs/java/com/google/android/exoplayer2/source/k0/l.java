/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.source.k0;

import android.net.Uri;

import com.google.android.exoplayer2.q0.k;
import com.google.android.exoplayer2.source.u;

/** A streaming (HLS) source; the stand-in reads its link as it reads any other. */
public final class l extends u {
    private l(k.a_2 factory, Uri uri) {
        super(factory, uri);
    }

    /** Builds sources. */
    public static final class b_2 {
        private final k.a_2 factory;

        public b_2(k.a_2 factory) {
            this.factory = factory;
        }

        public l a(Uri uri) {
            return new l(factory, uri);
        }
    }
}
