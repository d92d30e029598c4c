/*
 * Stand-in for the Audience Network SDK (com.facebook.ads): its served SDK is a dex that cannot
 * run on the JVM, and no registry here serves one that can. Written from what movudrop and
 * movujosh call. No ad ever fills: a load answers its listener with an error, later, on the main
 * thread.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load, later on the main thread, with the no-fill error to the listener set by then. */
final class NoFill {
    interface ListenerSource {
        AdListener listener();
    }

    private NoFill() {
    }

    static void answer(final Ad ad, final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = source.listener();
            if (listener != null) {
                listener.onError(ad, new AdError("No fill"));
            }
        });
    }
}
