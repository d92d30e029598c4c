package com.attribute.pelangris;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/** Process-wide set-up at application start. */
public class AppInitializer {

    /** Installs one cookie store for the process, so a fetch's cookies reach the next request. */
    public static void init(Context context) {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }
}
