/*
 * Base for interstitial ad helpers. runWhenReady stores an action and runs it at a point set by
 * the subclass's getState: at once, after showing, or when the activity next starts or stops.
 * runPendingAction clears the action after running it, so the paths that can follow one another
 * run it once, and each path reports back to AdHelper.onInterstitialDone. The static fields hold
 * shared audio-service state: a local broadcast receiver that stores the item from a paused-state
 * broadcast while awaitingPausedItem is set.
 */
package com.mivorio.dev732067.app812096;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase
{
    private Runnable pendingAction;
    static Context appContext;
    boolean enabled = true;
    static boolean awaitingPausedItem;
    static AudioItem pausedAudioItem;
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;

    /**
     * With IMMEDIATELY, the action runs first, so the second check finds nothing left to run; with
     * IMMEDIATELY and canShow false, it runs once while AdHelper is notified twice. The return
     * value is canShow alone.
     */
    public final boolean runWhenReady(final Runnable action) {
        this.pendingAction = action;
        if (this.getState() == ContinueMode.IMMEDIATELY) {
            this.runPendingAction();
            AdHelper.onInterstitialDone();
        }
        final boolean canShow = this.canShow();
        if (!canShow || this.getState() == ContinueMode.AFTER_SHOW) {
            this.runPendingAction();
            AdHelper.onInterstitialDone();
        }
        return canShow;
    }

    /**
     * A start runs the action only for the two close modes; any other mode keeps it waiting, but
     * AdHelper is notified in every case.
     */
    protected final void onActivityStart() {
        if (this.getState() == ContinueMode.ON_CLOSE || this.getState() == ContinueMode.ON_CLOSE_OR_FAIL) {
            this.runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }

    /**
     * Only ON_CLOSE_OR_FAIL runs the action on stop, so an ON_CLOSE action waits for the next
     * start.
     */
    protected final void onActivityStop() {
        if (this.getState() == ContinueMode.ON_CLOSE_OR_FAIL) {
            this.runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }

    /**
     * The action is cleared only after run returns, so an action that throws stays pending.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    /**
     * The field is set to null even when unregistering throws, so a second call does nothing.
     */
    static void unregisterAudioReceiver() {
        if (InterstitialHelperBase.audioReceiver != null) {
            try {
                // Removes every registration of the audio receiver from the local broadcast
                // manager.
                InterstitialHelperBase.localBroadcastManager.unregisterReceiver(InterstitialHelperBase.audioReceiver);
            }
            catch (IllegalArgumentException ex) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
                ex.printStackTrace();
            }
            InterstitialHelperBase.audioReceiver = null;
        }
    }

    /**
     * Returns one of the ContinueMode values that runWhenReady, onActivityStart and onActivityStop
     * compare against.
     */
    protected abstract int getState();

    protected abstract void load();

    protected abstract boolean isLoaded();

    protected abstract boolean canShow();

    protected abstract boolean isShowing();

    protected abstract boolean isActivityEligible(final Activity activity);

    protected void onActivityResume(final Activity activity) {
    }

    protected void onActivityPause(final Activity activity) {
    }

    protected void onActivityDestroy() {
    }

    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                final String state = intent.getStringExtra("");
                // Enum.valueOf throws on a null or unknown state name, so the broadcast must carry
                // a valid AudioPlayer.State name.
                switch (AudioPlayer.State.valueOf(state)) {
                    default: {
                        break;
                    }
                    case Preparing: {
                        break;
                    }
                    case Stopped: {
                        break;
                    }
                    case Playing: {
                        break;
                    }
                    case Paused: {
                        // Stores the paused item only while a caller is waiting for it, then
                        // clears the flag so later paused broadcasts leave the stored item alone.
                        if (InterstitialHelperBase.awaitingPausedItem) {
                            InterstitialHelperBase.pausedAudioItem = intent.getParcelableExtra("");
                            InterstitialHelperBase.awaitingPausedItem = false;
                            break;
                        }
                        break;
                    }
                }
            }
        }
    }
}
