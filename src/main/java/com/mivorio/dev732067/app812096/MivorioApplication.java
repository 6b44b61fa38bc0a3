/*
 * Records the application object at start-up and hands its context and local broadcast manager to
 * InterstitialHelperBase.
 */
package com.mivorio.dev732067.app812096;

import android.app.Application;
import android.support.v4.content.LocalBroadcastManager;

public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    /**
     * Null until onCreate has run.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InterstitialHelperBase.appContext = this;
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }
}
