/*
 * Tests the set-as-wallpaper flow from the grid and the viewer. A menu item of group 1 copies the
 * photo into a folder under the public Pictures directory and opens an ATTACH_DATA chooser on a
 * MediaStore URI. Each test first grants or denies the storage permission through the
 * application's shadow. Without the permission, the activity requests it with code 2, or first
 * shows a rationale dialog, and only a grant continues. When checkActivities makes unresolvable
 * starts fail, the flow falls back to an ACTION_SET_WALLPAPER picker, and otherwise sets the
 * bitmap itself and toasts after its own change.
 */
package com.mivorio.dev732067.app812096;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The runtime permission that the flow checks and requests.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The asset behind the grid's position 0; the copy must match its bytes.
     */
    private static final String RED = "Gallery180850/gallery_812096_732067_180850/red.jpg";

    private Gallery180850 gallery;

    @Before
    public void startGallery() {
        // A fresh gallery for each test; its grid children exist after setup.
        gallery = Robolectric.buildActivity(Gallery180850.class).setup().get();
    }

    /** Long-presses the grid's first photo and picks "Set as wallpaper". */
    private void setFirstPhotoFromTheGrid() {
        RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
        // Group 1 selects the wallpaper item in the long-press menu.
        gallery.onContextItemSelected(Screens.contextItem(recycler.getChildAt(0), 1));
    }

    /** The folder under Pictures that the copies go to, named by the code. */
    private static File copies() {
        // Takes the first entry under Pictures as the copy folder, which assumes the code creates
        // just one folder there; null means nothing has been written yet.
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        return folders == null || folders.length == 0 ? null : folders[0];
    }

    /** Checks the ATTACH_DATA chooser that the activity started around a MediaStore URI. */
    private static void assertSetAsChooser(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data must start with the external images content URI plus a slash, so it is an item
        // URI and not the collection itself.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void gridSetsTheCopiedPhotoThroughTheSetAsChooser() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        setFirstPhotoFromTheGrid();
        assertSetAsChooser(gallery);
        InputStream asset = gallery.getAssets().open(RED);
        // available() is taken as the full size, and the count check confirms that a single read
        // filled the array.
        byte[] expected = new byte[asset.available()];
        assertEquals(expected.length, asset.read(expected));
        // The first copy is named wallpaper.jpg and must match the asset byte for byte.
        assertArrayEquals(expected, Files.readAllBytes(new File(copies(), "wallpaper.jpg").toPath()));

        setFirstPhotoFromTheGrid();
        // With wallpaper.jpg already taken, a second set writes wallpaper1.jpg instead of
        // overwriting the first copy.
        assertTrue(new File(copies(), "wallpaper1.jpg").exists());
    }

    @Test
    public void viewerSetsTheCurrentPhotoFromBothMenus() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Gallery180850_Content viewer = ViewerTest.viewerAt(2).get();
        // The options item writes the first copy, so the long-press item's copy below is the
        // second one, wallpaper1.jpg.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsChooser(viewer);

        PhotoViewerFragment page = (PhotoViewerFragment) viewer.adapter.instantiateItem(viewer.pager, 2);
        viewer.onContextItemSelected(Screens.contextItem(page.getView().findViewById(R.id.photo), 1));
        assertSetAsChooser(viewer);
        assertTrue(new File(copies(), "wallpaper1.jpg").exists());
    }

    @Test
    public void withoutPermissionItIsRequestedAndOnlyAGrantSetsTheWallpaper() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        setFirstPhotoFromTheGrid();
        // Request code 2 is what the later onRequestPermissionsResult calls must match.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Drained so that the null check below sees only what the results start.
        shadowOf(gallery).getNextStartedActivity(); // the permission request's screen
        // Nothing is copied before the permission is granted.
        assertNull(copies());

        // A denial starts nothing; only a grant under the same code resumes the pending set and
        // opens the chooser.
        gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsChooser(gallery);
    }

    @Test
    public void rationaleDialogRequestsOnlyOnItsPositiveButton() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        // With the rationale flag on, the flow shows a dialog instead of requesting the permission
        // at once.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        setFirstPhotoFromTheGrid();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(android.R.string.cancel), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Cancel must dismiss without any request; idling runs the posted click handling first.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        setFirstPhotoFromTheGrid();
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(android.R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Only the OK button leads on to the storage permission request.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void withNoSetAsAppTheWallpaperPickerIsTheFallback() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Starts of intents that no activity resolves now fail instead of being recorded, so the
        // chooser fails and the flow tries its fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName picker = new ComponentName("picker.app", "picker.app.Picker");
        // Registers a picker with a DEFAULT-category SET_WALLPAPER filter, so the fallback intent
        // resolves.
        shadowOf(gallery.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(gallery.getPackageManager()).addIntentFilterForActivity(picker, filter);
        setFirstPhotoFromTheGrid();
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoFallbackTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // No picker is registered this time, so both the chooser and the picker fail to resolve
        // and the flow sets the bitmap itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // A change made elsewhere shows nothing.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling delivers the broadcast to registered receivers before the check.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());

        setFirstPhotoFromTheGrid();
        // The bitmap must land in the system wallpaper slot.
        assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(gallery)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        // After the app's own set, the change broadcast brings the success toast, shown for
        // LENGTH_LONG.
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // Once shown, a later change is not toasted again.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        // The count stays at 1 after the further broadcast.
        assertEquals(1, ShadowToast.shownToastCount());
        // The activity stays open after setting the wallpaper.
        assertFalse(gallery.isFinishing());
    }
}
