/*
 * Stand-in for the OneSignal push SDK (com.onesignal), which no registry here serves. Written from
 * what movudrop calls: it accepts the builder's settings and registers nothing, sends nothing.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public enum OSInFocusDisplayOption {
        Notification
    }

    private OneSignal() {
    }

    /** The start of the push setup: a builder for this context. */
    public static Builder n(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        /** Nothing is registered: no push service is reachable from this machine. */
        public void init() {
        }
    }
}
