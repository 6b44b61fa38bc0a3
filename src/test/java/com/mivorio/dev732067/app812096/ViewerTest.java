/*
 * Tests the photo viewer activity, opened by an intent carrying the index_position extra. viewerAt
 * is shared with the share and wallpaper tests. page reaches a pager page's view through the
 * adapter, and text picks a TextView from that view. The tests check the start page and its title
 * and caption once the photo has loaded. They also check that the captions menu item hides text on
 * every live page and that this survives recreate.
 */
package com.mivorio.dev732067.app812096;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    static ActivityController<Gallery180850_Content> viewerAt(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery180850_Content.class)
                .putExtra("index_position", index);
        // Returning the controller rather than the activity lets tests call recreate on it.
        return Robolectric.buildActivity(Gallery180850_Content.class, intent).setup();
    }

    private static View page(Gallery180850_Content activity, int index) {
        // Assumes every page the adapter produces is a PhotoViewerFragment.
        return ((PhotoViewerFragment) activity.adapter.instantiateItem(activity.pager, index)).getView();
    }

    private static TextView text(View page, int id) {
        return (TextView) page.findViewById(id);
    }

    @Test
    public void viewerOpensAtTheIndexWithThatPhotosTitleAndCaption() throws Exception {
        Gallery180850_Content activity = viewerAt(2).get();
        // The pager must start at the extra's index, not at 0.
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // Polls until the asynchronous load has set the photo's drawable.
        Screens.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.getDrawable() != null;
            }
        });
        assertEquals("Blue", text(page, R.id.title).getText().toString());
        assertEquals("A plain blue placeholder photo", text(page, R.id.caption).getText().toString());
        assertEquals(View.VISIBLE, text(page, R.id.caption).getVisibility());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveARotation() {
        ActivityController<Gallery180850_Content> controller = viewerAt(1);
        // clickMenuItem returns true only when the item is found and handled.
        assertEquals(true, shadowOf(controller.get()).clickMenuItem(R.id.captions));
        // Pages 0 and 2, on either side of the current page 1, must hide their titles as well as
        // the shown page.
        for (int index : new int[] {0, 1, 2}) {
            assertEquals(View.GONE, text(page(controller.get(), index), R.id.title).getVisibility());
        }

        // recreate replaces the activity instance, so the hidden state has to outlive it.
        controller.recreate();
        Gallery180850_Content activity = controller.get();
        assertEquals(View.GONE, text(page(activity, 1), R.id.caption).getVisibility());

        // A second click toggles the captions back on.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, text(page(activity, 1), R.id.caption).getVisibility());
    }
}
