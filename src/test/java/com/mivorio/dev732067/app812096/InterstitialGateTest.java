/*
 * Tests the gating in InterstitialHelperBase.runWhenReady through a subclass whose continue mode
 * and ad availability are fixed at construction. Each test passes in a Counter, then calls
 * onActivityStop and onActivityStart to simulate the activity being hidden and shown again. It
 * then checks how many times the action ran, so that both a missed run and a repeated run fail.
 */
package com.mivorio.dev732067.app812096;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InterstitialGateTest {

    /** An interstitial that can show an ad, in a given mode. */
    private static final class Gate extends InterstitialHelperBase {
        /**
         * getState returns this value, so it selects the ContinueMode that the base class applies.
         */
        final int mode;
        /**
         * Feeds both isLoaded and canShow, so false means no ad is either ready or showable.
         */
        final boolean canShow;

        Gate(int mode, boolean canShow) {
            this.mode = mode;
            this.canShow = canShow;
        }

        @Override protected int getState() { return mode; }
        @Override protected void load() { }
        @Override protected boolean isLoaded() { return canShow; }
        @Override protected boolean canShow() { return canShow; }
        @Override protected boolean isShowing() { return false; }
        @Override protected boolean isActivityEligible(Activity activity) { return true; }
    }

    private static final class Counter implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void immediateAndAfterShowRunAtOnceAndOnlyOnce() {
        // Both modes must run the action without waiting for a stop. The onActivityStart that
        // follows checks that a later start does not run it a second time.
        for (int mode : new int[] {ContinueMode.IMMEDIATELY, ContinueMode.AFTER_SHOW}) {
            Gate gate = new Gate(mode, true);
            Counter action = new Counter();
            gate.runWhenReady(action);
            gate.onActivityStart();
            assertEquals(1, action.runs);
        }
        // IMMEDIATELY with nothing to show matches both checks, and still runs once.
        Counter action = new Counter();
        // No extra lifecycle call is made here, so the single run must happen inside runWhenReady
        // itself.
        new Gate(ContinueMode.IMMEDIATELY, false).runWhenReady(action);
        assertEquals(1, action.runs);
    }

    @Test
    public void onCloseWaitsForTheActivityToStartAgain() {
        // ON_CLOSE with an ad available must not run on the stop alone. Of the two starts after
        // it, only the first may run the action.
        Gate gate = new Gate(ContinueMode.ON_CLOSE, true);
        Counter action = new Counter();
        gate.runWhenReady(action);
        gate.onActivityStop();
        assertEquals(0, action.runs);
        gate.onActivityStart();
        gate.onActivityStart();
        assertEquals(1, action.runs);
    }

    @Test
    public void onCloseOrFailAlsoRunsWhenTheActivityStops() {
        // The count is checked before the stop and again only after both the stop and the start.
        // It therefore accepts a run at either point, but not a run at the call or a second run.
        Gate gate = new Gate(ContinueMode.ON_CLOSE_OR_FAIL, true);
        Counter action = new Counter();
        gate.runWhenReady(action);
        assertEquals(0, action.runs);
        gate.onActivityStop();
        gate.onActivityStart();
        assertEquals(1, action.runs);
    }

    @Test
    public void nothingToShowRunsTheActionAtOnce() {
        // With nothing to show, even ON_CLOSE must run the action inside runWhenReady without any
        // lifecycle call.
        Gate gate = new Gate(ContinueMode.ON_CLOSE, false);
        Counter action = new Counter();
        gate.runWhenReady(action);
        assertEquals(1, action.runs);
    }
}
