package com.mivorio.dev732067.app812096;

import android.app.Activity;
import android.content.Intent;

final class Navigator {

    private Navigator() {
    }

    /**
     * Starts the intent through the interstitial gate, which runs it when the ad allows.
     */
    static void navigate(final Activity activity, final Intent intent) {
        AdHelper.getInterstitial().runWhenReady(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
