/*
 * Stand-in for the Audience Network SDK (com.facebook.ads): its served SDK is a dex that cannot
 * run on the JVM, and no registry here serves one that can. Written from what movudrop and
 * movujosh call. No ad ever fills: a load answers its listener with an error, later, on the main
 * thread.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
