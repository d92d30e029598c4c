/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.q0;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** The default data source factory: opens links through the HTTP factory it wraps. */
public final class r implements k.a_2 {
    private final k.a_2 base;

    public r(Context context, e0 listener, k.a_2 base) {
        this.base = base;
    }

    @Override
    public InputStream open(Uri uri) throws IOException {
        return base.open(uri);
    }
}
