package com.mivorio.dev732067.app812096;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Joins the screens to the ad network (AdNetwork, a stand-in in stubs/): the content ad and the
 * interstitial gate.
 */
final class AdHelper {

    private static InterstitialHelperBase interstitial;

    private AdHelper() {
    }

    static InterstitialHelperBase getInterstitial() {
        if (interstitial == null) {
            interstitial = new AdNetwork.Interstitial();
        }
        return interstitial;
    }

    /**
     * Shows a content ad in the layout where the activity supports and enables ads and the
     * network has one; otherwise the layout stays empty and hidden.
     */
    static void showBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        if (layout == null) {
            return;
        }
        MivorioActivity screen = (MivorioActivity) activity;
        View banner = screen.isAdSupported() && screen.isAdEnabled() ? AdNetwork.loadBanner(activity, placement) : null;
        layout.removeAllViews();
        if (banner != null) {
            layout.addView(banner);
        }
        layout.setVisibility(banner != null ? View.VISIBLE : View.GONE);
    }

    static void onActivityCreated() {
        loadInterstitial();
    }

    static void onInterstitialDone() {
        loadInterstitial();
    }

    /**
     * Keeps an interstitial loaded for the next gated action.
     */
    private static void loadInterstitial() {
        InterstitialHelperBase helper = getInterstitial();
        if (!helper.isLoaded()) {
            helper.load();
        }
    }
}
