/*
 * Stand-in for the Audience Network SDK (com.facebook.ads): its served SDK is a dex that cannot
 * run on the JVM, and no registry here serves one that can. Written from what movudrop and
 * movujosh call. No ad ever fills: a load answers its listener with an error, later, on the main
 * thread.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /** Nothing to set up: no request ever leaves this machine. */
    public static void initialize(Context context) {
    }
}
