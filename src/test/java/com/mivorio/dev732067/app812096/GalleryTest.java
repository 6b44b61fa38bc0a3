/*
 * Robolectric tests for the photo grid activity and for ImageLoadCallback. The grid and click
 * tests build Gallery180850 through setup and then inspect the RecyclerView children it laid out.
 * The grid test waits with Screens.idleUntil until the background thumbnail loads have posted
 * their drawables. The click test reads the next started intent from the activity's shadow. The
 * callback test calls onImageLoaded directly on an ImageView whose tag holds the path it is
 * waiting for.
 */
package com.mivorio.dev732067.app812096;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void gridShowsOneSquareCellPerIndexEntryWithItsThumbnail() throws Exception {
        // setup() runs create, start and resume, so the RecyclerView has laid out its children
        // before they are counted.
        Gallery180850 activity = Robolectric.buildActivity(Gallery180850.class).setup().get();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // A RecyclerView creates views only for visible positions, so this equality holds only
        // while every index entry fits on screen.
        assertEquals(activity.getResources().getStringArray(R.array.Gallery180850_photo_index_files).length,
                recycler.getChildCount());
        // Thumbnails arrive asynchronously, so this polls until every visible cell has a drawable;
        // any null drawable means that cell's load has not been delivered yet.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < recycler.getChildCount(); i++) {
                    if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        ImageView thumbnail = (ImageView) recycler.getChildAt(1).findViewById(R.id.thumbnail);
        // The cell must be square after layout.
        assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
        // green_thumb.jpg, the second index entry, is plain green.
        int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(16, 16);
        // Masking with 0xFFFFFF drops the alpha byte. The three ints widen to doubles, so the
        // 0x080808 delta bounds the difference of the packed RGB value taken as one number.
        assertEquals(0x2E7D32, pixel & 0xFFFFFF, 0x080808);
    }

    @Test
    public void tapOnACellOpensTheViewerAtItsIndex() {
        Gallery180850 activity = Robolectric.buildActivity(Gallery180850.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // The click on position 2 must start the viewer for that same position.
        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery180850_Content.class.getName(), started.getComponent().getClassName());
        // The extra defaults to -1 so that a missing extra fails instead of matching position 0.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void loadedImageIsSetOnlyWhileTheViewWaitsForItsPath() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        view.setTag("b.jpg");
        // The tag "b.jpg" differs from the callback's "a.jpg", so the loaded drawable is dropped
        // and the view stays empty; a late load must not overwrite a view now waiting for another
        // path.
        new ImageLoadCallback(view, "a.jpg").onImageLoaded(drawable);
        assertNull(view.getDrawable());
        view.setTag("a.jpg");
        // With matching tag and path the drawable is set, and assertSame checks that it is the
        // very same instance.
        new ImageLoadCallback(view, "a.jpg").onImageLoaded(drawable);
        assertSame(drawable, view.getDrawable());
    }
}
