/*
 * Tests two pieces of wiring. The first is InterstitialHelperBase's audio receiver, which, while
 * awaitingPausedItem is set, keeps the item from the first Paused broadcast and clears the flag.
 * The second is the Glide module declared in the manifest.
 */
package com.mivorio.dev732067.app812096;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioAndGlideTest {

    /**
     * A "Paused" broadcast carrying the item. The receiver reads the state and the item under
     * the same hidden extra name, which one Bundle holds once, so the item comes by the getter.
     */
    private static Intent paused(final AudioItem item) {
        // The action matches the filter the test registers, so the local broadcast reaches the
        // receiver.
        Intent intent = new Intent("") {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends Parcelable> T getParcelableExtra(String name) {
                return (T) item;
            }
        };
        // putExtra returns this same anonymous Intent, so the overridden getter travels with it.
        return intent.putExtra("", AudioPlayer.State.Paused.name());
    }

    private static AudioItem newItem() {
        // An item read from an empty Parcel is enough, since only its identity is checked.
        return AudioItem.CREATOR.createFromParcel(Parcel.obtain());
    }

    /**
     * These fields are static, so each test must leave them cleared for the next.
     */
    @After
    public void clear() {
        InterstitialHelperBase.awaitingPausedItem = false;
        InterstitialHelperBase.pausedAudioItem = null;
    }

    @Test
    public void pausedItemIsKeptOnceWhileAwaitedUntilTheReceiverIsUnregistered() {
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));

        InterstitialHelperBase.awaitingPausedItem = true;
        AudioItem first = newItem();
        // sendBroadcast returns true when a registered receiver matched; delivery waits for the
        // main looper.
        assertTrue(InterstitialHelperBase.localBroadcastManager.sendBroadcast(paused(first)));
        InterstitialHelperBase.localBroadcastManager.sendBroadcast(paused(newItem()));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The first broadcast cleared the flag, so the second item was not kept.
        assertSame(first, InterstitialHelperBase.pausedAudioItem);
        assertFalse(InterstitialHelperBase.awaitingPausedItem);

        InterstitialHelperBase.unregisterAudioReceiver();
        assertNull(InterstitialHelperBase.audioReceiver);
        InterstitialHelperBase.awaitingPausedItem = true;
        // Returns false because no receiver is registered any more, even though the flag is set
        // again.
        assertFalse(InterstitialHelperBase.localBroadcastManager.sendBroadcast(paused(newItem())));
    }

    @Test
    public void glideFindsTheConfigurationInTheManifest() {
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        // Exactly one module must be declared, and it must be GlideConfiguration.
        assertEquals(1, modules.size());
        assertEquals(GlideConfiguration.class, modules.get(0).getClass());
    }
}
