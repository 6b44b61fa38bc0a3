package com.mivorio.dev732067.app812096;

/**
 * When InterstitialHelperBase runs a queued action, by the mode its getState() gives.
 */
final class ContinueMode {

    /** At once, before any interstitial. */
    static final int IMMEDIATELY = 0;
    /** Once the interstitial has been shown. */
    static final int AFTER_SHOW = 1;
    /** When the interstitial closes and the host activity starts again. */
    static final int ON_CLOSE = 2;
    /** As ON_CLOSE, or when the host activity stops. */
    static final int ON_CLOSE_OR_FAIL = 3;

    private ContinueMode() {
    }
}
