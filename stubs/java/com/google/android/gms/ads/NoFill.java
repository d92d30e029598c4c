/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
 * Written from what movudrop calls. No ad ever fills: a load answers its listener with a failure,
 * later, on the main thread.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load, later on the main thread, with the no-fill failure to the listener set by then. */
final class NoFill {
    static final int ERROR_CODE_NO_FILL = 3;

    interface ListenerSource {
        AdListener listener();
    }

    private NoFill() {
    }

    static void answer(final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = source.listener();
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
