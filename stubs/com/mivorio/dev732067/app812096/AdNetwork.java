package com.mivorio.dev732067.app812096;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ad network, which is not rebuilt here. It never has an ad to show: no content
 * ad, and an interstitial that never loads, so every gated action runs at once.
 */
final class AdNetwork {

    private AdNetwork() {
    }

    static View loadBanner(Activity activity, AdConfig.Placement placement) {
        return null;
    }

    static final class Interstitial extends InterstitialHelperBase {

        @Override
        protected int getState() {
            return ContinueMode.ON_CLOSE;
        }

        @Override
        protected void load() {
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        @Override
        protected boolean canShow() {
            return false;
        }

        @Override
        protected boolean isShowing() {
            return false;
        }

        @Override
        protected boolean isActivityEligible(Activity activity) {
            return false;
        }
    }
}
