/* Stand-in for ExoPlayer 2 (not served by any registry here), under the name its caller (movugras) writes. */
package com.google.android.exoplayer2.r0;

import android.content.Context;
import android.os.Build;

/** Utilities: a is the SDK level; a(context, name) a user agent. */
public final class i0 {
    public static final int a = Build.VERSION.SDK_INT;

    private i0() {
    }

    public static String a(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib-stand-in";
    }
}
