/*
 * Application class that installs MultiDex as soon as the base context is attached, then, when
 * created, initialises AppInitializer and after it the Audience Network ads SDK.
 */
package com.brasazo.hd.premium;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.attribute.pelangris.AppInitializer;
import com.facebook.ads.AudienceNetworkAds;

public class movujosh extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(getApplicationContext());
        AudienceNetworkAds.initialize(this);
    }
}
