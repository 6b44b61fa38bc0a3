/*
 * Tests sharing a photo through an ACTION_SEND chooser, and the content provider that serves the
 * shared asset. Shares start from the grid's long-press menu and from the viewer's options and
 * long-press menus. Menu items are picked by group id 3 through Screens.contextItem and passed to
 * onContextItemSelected. sharedUri unwraps the chooser and returns the stream URI, which must
 * equal the provider prefix followed by the asset path. The provider tests open that URI through
 * the ContentResolver and compare bytes and columns with the asset read straight from
 * AssetManager.
 */
package com.mivorio.dev732067.app812096;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The expected share URI is this prefix with the asset path appended unchanged.
     */
    private static final String AUTHORITY = "content://com.mivorio.dev732067.app812096.provider.FileAssetProvider/";
    /**
     * The asset behind the grid's position 1 and the viewer's index 1, which both share tests
     * expect.
     */
    private static final String GREEN = "Gallery180850/gallery_812096_732067_180850/green.jpg";

    /** The shared photo's URI, after checking the chooser around it. */
    private static Uri sharedUri(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_using),
                chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real send intent in EXTRA_INTENT, and only that inner intent
        // carries the type and the stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Reads the stream to its end and closes it, so the asset and the provider streams can be
     * compared as byte arrays.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 only at end of stream and may fill less than the buffer, so only n bytes
        // are copied each time.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void gridContextMenuSharesThePhotoThroughTheProvider() {
        Gallery180850 activity = Robolectric.buildActivity(Gallery180850.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertTrue(activity.onContextItemSelected(Screens.contextItem(recycler.getChildAt(1), 3)));
        assertEquals(Uri.parse(AUTHORITY + GREEN), sharedUri(shadowOf(activity).getNextStartedActivity()));
    }

    /** The grid over a photo list whose first entry is empty. */
    public static class GalleryWithAnEmptyEntry extends Gallery180850 {
        private Resources resources;

        @Override
        public Resources getResources() {
            // Built once and cached, so every later call returns the same patched Resources.
            if (resources == null) {
                Resources base = super.getResources();
                // Uses the base assets, display metrics and configuration, so all lookups other
                // than the patched array match the real resources.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] entries = super.getStringArray(id);
                        // Only the photo file array is altered; the index array that sizes the
                        // grid passes through, so cell 0 still exists.
                        if (id == R.array.Gallery180850_photo_files) {
                            // Resource strings are new objects, never the "" literal.
                            entries[0] = new String();
                        }
                        return entries;
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void anEmptyPhotoEntryIsNotShared() {
        Gallery180850 activity = Robolectric.buildActivity(GalleryWithAnEmptyEntry.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // The menu item still reports as handled, but with an empty file entry no chooser may be
        // started.
        assertTrue(activity.onContextItemSelected(Screens.contextItem(recycler.getChildAt(0), 3)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void viewerSharesTheCurrentPhotoFromBothMenus() {
        // Opens the viewer on index 1, the same green.jpg that the grid test shares.
        Gallery180850_Content activity = ViewerTest.viewerAt(1).get();
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(Uri.parse(AUTHORITY + GREEN), sharedUri(shadowOf(activity).getNextStartedActivity()));

        // The photo's long press menu, as the page registers it.
        PhotoViewerFragment page = (PhotoViewerFragment) activity.adapter.instantiateItem(activity.pager, 1);
        // Builds the context menu of the page's photo view and selects the group 3 item.
        activity.onContextItemSelected(Screens.contextItem(page.getView().findViewById(R.id.photo), 3));
        // Both menus must produce the same chooser and URI.
        assertEquals(Uri.parse(AUTHORITY + GREEN), sharedUri(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void providerServesTheAssetAndDescribesIt() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(AUTHORITY + GREEN);
        // The expected bytes come straight from AssetManager, independent of the provider.
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(GREEN));

        AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r");
        assertArrayEquals(asset, read(descriptor.createInputStream()));
        assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));

        // With a null projection, the single row must still carry the display name, size, MIME
        // type and data columns.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("green.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        // DATA holds the bare file name, the same as DISPLAY_NAME, not the full asset path.
        assertEquals("green.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        cursor.close();
    }

    @Test
    public void missingAssetIsReportedWithItsUri() throws Exception {
        Uri uri = Uri.parse(AUTHORITY + "Gallery180850/missing.jpg");
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openAssetFileDescriptor(uri, "r");
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The message must be "Unable to open file: " followed by the full requested URI.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
    }
}
