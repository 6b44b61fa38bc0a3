/*
 * Shows the bundled asset photos as a grid of square thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. Each menu entry
 * carries the action as its group id (1 wallpaper, 3 share) and the adapter position as its item
 * id, which onContextItemSelected reads back. The wallpaper path may wait on a
 * WRITE_EXTERNAL_STORAGE request (code 2), so the chosen index is kept in a field until the result
 * arrives. A wallpaperPending flag, set before a direct wallpaper change, is cleared by a receiver
 * for the wallpaper-changed broadcast, which shows a success toast.
 */
package com.mivorio.dev732067.app812096;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is its own PhotoClickListener, so a tap on a grid cell ends in onPhotoClick with
 * the adapter position.
 */
public class Gallery180850 extends MivorioActivity implements PhotoClickListener {

    /**
     * Stays -1 until onCreate asks MenuHandler for the index; a value already set is kept.
     */
    int menuIndex = -1;
    private int lastIndex = -1;

    /**
     * Static and read by PhotoViewHolder when it builds the context menu; the share entry and its
     * handler both depend on it.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads; when false, the wallpaper entry is left out of the
     * context menu and every wallpaper branch does nothing.
     */
    private static boolean wallpaperEnabled = !ShareIntents.isWallpaperUnsupported();

    /**
     * True only between starting a direct WallpaperManager change and the next wallpaper-changed
     * broadcast, or until that change throws IOException; it stops the receiver from showing a
     * toast for changes made elsewhere.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Edge length in pixels of each square thumbnail, worked out in onCreate from the display
     * size.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Set to 2 when the wallpaper action starts; the rationale dialog passes this field, while the
     * direct request passes the literal 2, and onRequestPermissionsResult only acts on 2.
     */
    int permissionRequestCode;
    /**
     * Photo index kept across the permission round trip so onRequestPermissionsResult knows which
     * photo to use.
     */
    private int selectedItemId;

    /**
     * 0 selects a vertical list; 1, the value used here, selects a grid and also adds spacing
     * between cells.
     */
    private int layoutType = 1;

    protected RecyclerView recyclerView;
    PhotoGridAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Shared by all instances of this activity; isAdEnabled asks it with the key "none".
     */
    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    @Override
    protected final boolean isAdEnabled() {
        return activityHelper.isAdEnabled(this, "none");
    }

    @Override
    protected final boolean isAdSupported() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery180850_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Registers the wallpaper receiver first, then sizes and attaches the grid, and last places
     * the content banner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the system broadcast sent after any wallpaper change, so the success toast
        // comes only after the change has taken effect.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (menuIndex == -1)
            menuIndex = MenuHandler.getMenuIndex(this);
        setupToolbar();

        // Everything that sizes the grid is skipped if the layout has no view with this id; then
        // adapter stays null.
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService("window")).getDefaultDisplay();

            // Aims for about three cells across the shorter side. On 1080x1920 this gives min(360,
            // 640) = 360, so spanCount = 3 and the cell stays 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Rounds the column count up whenever the width does not divide evenly. On 1000x1920:
            // itemSize = 333, 1000 / 333 = 3, and 3 < 3.003, so spanCount becomes 4.
            spanCount = display.getWidth() / itemSize;
            if (spanCount < ((double) display.getWidth() / itemSize))
                spanCount++;
            // Recomputes the cell size so the columns fill the width; in the 1000-pixel case above
            // it drops from 333 to 1000 / 4 = 250.
            itemSize = display.getWidth() / spanCount;

            // All cells have the same fixed size, so the RecyclerView need not measure itself
            // again when the adapter's contents change.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets the final cell size, and this activity as its click listener, so
            // each view holder can size its thumbnail and report taps.
            adapter = new PhotoGridAdapter(this, itemSize, this);

            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));

            recyclerView.setAdapter(adapter);

        }

        // Places the content banner in the layout's ad container after the grid is set up.
        AdHelper.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; the receiver must not outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void loadContentAd() {
        super.loadContentAd();
        // Shows the banner again in the same container after the base class has loaded the content
        // ad.
        AdHelper.showBanner(Gallery180850.this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Get the context menu's selected item id
        int photoId = item.getItemId();

        // If no id was found in the menu, default to the method implementation.
        if (photoId == -1) {
            return super.onContextItemSelected(item);
        }

        // Handle item selection
        switch (item.getGroupId()) {
            // Group 1 is the wallpaper entry added by PhotoViewHolder.onCreateContextMenu.
            case 1: // Wallpaper
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    // Kept in a field because, when permission must be requested, the wallpaper is
                    // set later from onRequestPermissionsResult.
                    selectedItemId = photoId;
                    // When the permission is already held, the wallpaper is set right away;
                    // otherwise the user is asked, with an explanatory dialog first if the system
                    // says a rationale should be shown.
                    if (ContextCompat.checkSelfPermission(this,
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            // Provide an additional rationale to the user. This would happen if the user denied the
                            // request previously, but didn't check the "Don't ask again" checkbox.
                            String message = getString(R.string.file_save_permission_request);
                            // One listener serves both buttons; only the positive button goes on
                            // to request the permission, so cancel leaves the photo unchanged.
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // Request write external storage permission after user grants authorization.
                                        ActivityCompat.requestPermissions(Gallery180850.this,
                                                new String[] {
                                                        "android.permission.WRITE_EXTERNAL_STORAGE"
                                                },
                                                permissionRequestCode);
                                    }
                                }
                            };

                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, onClickListener)
                                    .setNegativeButton(android.R.string.cancel, onClickListener)
                                    .create()
                                    .show();
                        } else {
                            // Request write external storage permission. Permission result will be delivered via
                            // onRequestPermissionsResult(int, String, int[]).
                            ActivityCompat.requestPermissions(this,
                                    new String[] {
                                            "android.permission.WRITE_EXTERNAL_STORAGE"
                                    }, 2);
                        }
                    } else {
                        setWallpaper(selectedItemId);
                    }
                }
                break;
            case 2:
                break;
            // Group 3 is the share entry. The photo is shared as a content URI built from the
            // provider authority and the asset path, so the receiving app reads it through that
            // provider and no copy is written.
            case 3: // Share
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String photoPath = getPhotoPath(photoId);
                        // getPhotoPath returns an empty string for an empty array entry; then no
                        // intent is built and nothing starts.
                        if (photoPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev732067.app812096.provider.FileAssetProvider/"
                                            + photoPath));
                            // Wrapping the send intent in a chooser makes the system show the app
                            // list with the share title.
                            shareIntent = Intent.createChooser(shareIntent,
                                    getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null)
                        startActivity(shareIntent);
                }
                break;
            default:
                // Any other group, including group 2, goes to the base handling; groups 1, 2 and 3
                // report the event as handled.
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2, used for the wallpaper permission, is handled here; any other code
        // goes to the base class.
        if (requestCode == 2) {
            // An empty grantResults array means the request was interrupted, so the wallpaper is
            // set only on an explicit grant.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Setting the wallpaper requires the WRITE_EXTERNAL_STORAGE permission.
                setWallpaper(selectedItemId);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps a photo index to its asset path under the gallery folder. The index comes from the
     * thumbnail adapter, which reads a different array, so the thumbnail and photo arrays must
     * list photos in the same order.
     */
    private String getPhotoPath(int photoIndex) {
        String[] paths = getResources().getStringArray(R.array.Gallery180850_photo_files);
        // An empty entry means the photo has no file; callers check for the returned empty string
        // and then skip their action.
        if (!"".equals(paths[photoIndex])) {
            return "Gallery180850/gallery_812096_732067_180850/" + paths[photoIndex];
        } else {
            return "";
        }
    }

    /**
     * Sets the selected photo as the device wallpaper.
     */
    private void setWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            // On API level 9 and above, or when WallpaperHelper reports that set-as is supported,
            // the photo goes through the system set-as chooser; otherwise the asset is streamed
            // straight into WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSetAsSupported()) {
                if (wallpaperEnabled) {
                    String wallpaperPath = getPhotoPath(photoIndex);
                    if (wallpaperPath != "") {
                        // Copies the asset to the public pictures folder under a wallpaper name,
                        // because other apps can only be given a file that exists outside the APK.
                        Uri uri = copyPhotoToGallery(photoIndex, wallpaperEnabled);
                        File photoFile = new File(uri.getPath());
        
                        // Add the wallpaper file to the media index so Android will treat it as an image.
                        String photoPath = photoFile.getAbsolutePath();
                        // Looks up the copied file by its absolute path in the MediaStore images
                        // table so the chooser can be given a media content URI instead of a raw
                        // file path.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] {
                                    BaseColumns._ID
                                },
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                new String[] {
                                    photoPath
                                }, null);
                        // A matching row is reused: its _ID is appended to the images URI, for
                        // example id 42 gives that URI with "/42" appended.
                        if (cursor != null && cursor.moveToFirst()) {
                            int idIndex = cursor.getColumnIndex(BaseColumns._ID);
                            int id = cursor.getInt(idIndex);
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String .valueOf(id));
                        } else if (photoFile.exists()) {
                            // With no row yet but the file on disk, a new row is inserted that
                            // holds just the file path, and the URI it returns is used.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, photoPath);
                            uri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {
                            uri = null;
                        }
                        if (cursor != null)
                            cursor.close();
        
                        // With no usable URI the method stops with no error message.
                        if (uri != null) {
                            // ACTION_ATTACH_DATA with an image type asks other apps to use the
                            // image, for example as wallpaper; the extra "mimeType" repeats the
                            // type for receivers that read it there.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Lets whichever app is picked read and write the media URI without
                            // holding storage permission itself.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        
                            Intent chooser = Intent.createChooser(intent,
                                    getString(R.string.set_as_chooser_title));
                            // Starts the chooser in a new task, separate from this activity's
                            // task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                // Runs when no app can handle the chooser: WallpaperHelper's
                                // fallback is tried first, and only without one is the asset set
                                // directly.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.openFallback(this);
                                } else {
                                    try {
                                        if (wallpaperPath != "") {
                                            try {
                                                // Raised before setStream so the wallpaper-changed
                                                // broadcast that follows is shown to the user as a
                                                // success toast.
                                                wallpaperPending = true;
                                                InputStream bis = getResources().getAssets().open(wallpaperPath);
                                                WallpaperManager wpm = WallpaperManager.getInstance(this);
                                                try {
                                                    // setStream decodes the image from the stream; the
                                                    // finally block closes the asset stream whether or
                                                    // not it throws.
                                                    wpm.setStream(bis);
                                                } finally {
                                                    bis.close();
                                                }
                                            } catch (IOException e) {
                                                // No broadcast will follow a failed set, so the flag
                                                // is cleared here and a failure toast is shown
                                                // instead.
                                                wallpaperPending = false;
                                                Toast.makeText(this,
                                                        R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {}
                                }
                            }
                        }
                    }
                }
            } else {
                // The direct path: the asset stream goes to WallpaperManager with no file copy and
                // no MediaStore entry.
                String wallpaperPath = getPhotoPath(photoIndex);
                if (wallpaperPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream bis = getResources().getAssets().open(wallpaperPath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try {
                            wpm.setStream(bis);
                        } finally {
                            bis.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the selected photo from the app's assets to the Pictures folder on external storage.
     * 
     * @param photoIndex the index of the photo to copy
     * @param isWallpaper whether this photo is being copied for setting the wallpaper. In this
     *        case, the file is named "wallpaper".
     * @return the Uri of the copied file, or null if the photo has no path
     */
    private Uri copyPhotoToGallery(int photoIndex, boolean isWallpaper) {
        Uri photoUri = null;
        String photoPath = getPhotoPath(photoIndex);
        if (photoPath != "") {
            // The asset path is parsed as a URI only so its last segment, the file name, can be
            // split off.
            photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String photoFileName = photoUri.getLastPathSegment();
                // The extension is everything from the last dot, so "sea.jpg" gives ".jpg".
                String photoFileExt =
                        photoFileName.substring(photoFileName.lastIndexOf("."));
                // For wallpaper the base name becomes "wallpaper" while the asset's own extension
                // is kept; for "sea.png" the target name is "wallpaper.png" before uniqueness is
                // applied.
                if (isWallpaper) {
                    String baseName = "wallpaper";
                    String fileExt = ".jpg";

                    if (photoFileName != null && !"".equals(photoFileName)) {
                        baseName = "wallpaper";
                        fileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
                    }

                    photoFileName = baseName;
                    photoFileExt = fileExt;
                } else {
                    // For a non-wallpaper copy, the asset name is kept unless it is empty, in
                    // which case "image.jpg" is used.
                    if (photoFileName == null || "".equals(photoFileName)) {
                        photoFileName = "image";
                        photoFileExt = ".jpg";
                    }
                }

                // Save photo to external storage (on SDK 8+, this is a shared directory so
                // images will not be lost when the app is uninstalled).
                File picturesDir = null;
                // From API level 8 the folder sits under the public Pictures directory; older
                // levels build the same Pictures path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "RDR2 Wallpapers");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator
                            + "RDR2 Wallpapers");
                }

                // mkdirs creates any missing parent folders as well; its result is not checked.
                if (!picturesDir.exists())
                    picturesDir.mkdirs();
                String picturesPath = picturesDir.getAbsolutePath();
                if (picturesPath != null) {
                    // Picks a name in the folder that does not exist yet, so earlier copies are
                    // never overwritten.
                    picturesPath = uniqueFileName(picturesPath, photoFileName, photoFileExt);
                }
                File outputFile = null;
                if (picturesPath != null) {
                    photoUri = Uri.parse(picturesPath);
                    if (photoUri != null)
                        outputFile = new File(photoUri.getPath());
                } else {
                    photoUri = null;
                }
                if (outputFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK; for a
                        // compressed asset it throws IOException, which is caught below, leaving
                        // only the stack trace.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath),
                                outputFile);

                        // Request a media scan so image will show up in gallery now.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                photoUri);
                        // Asks the media scanner to index the new file so it appears in gallery
                        // apps without waiting for a full scan.
                        sendBroadcast(intent);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return photoUri;
    }

    /**
     * Gets a unique filename within the specified directory, adding a numeric suffix
     * if necessary.
     *
     * @param dirPath the full directory path to create the new file in
     * @param baseName the base name of the new file
     * @param extension the extension of the new file, including the leading "."
     * @return a file:// URI string of a file that does not yet exist on the system
     */
    private static String uniqueFileName(String dirPath, String baseName, String extension) {
        int count = 0;
        String fileName = baseName + extension;
        File outputFile = new File(dirPath, fileName);

        // Tries the plain name first and then numbered names in order; with "wallpaper.jpg" and
        // "wallpaper1.jpg" present, the result is "wallpaper2.jpg".
        while (outputFile.exists()) {
            count++;
            fileName = baseName + count + extension;
            outputFile = new File(dirPath, fileName);
        }

        // The path is built by string concatenation rather than taken from the File, so dirPath
        // must be an absolute path for the URI to be valid.
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Copies an asset into a file in 8 KB chunks, closing both streams whatever happens; an
     * IOException is printed and then rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile)
            throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] data = new byte[8192];
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            while (true) {
                int bufferSize = 0;
                bufferSize = inputStream.read(data);
                // read returns -1 only at end of stream; a shorter read is still written in full
                // using its byte count.
                if (bufferSize == -1)
                    break;
                outputStream.write(data, 0, bufferSize);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The input is closed before the output; closing the buffered output also flushes its
            // last bytes to the file.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Opens the detail activity at the tapped position; the class is looked up by name, and if it
     * is not found the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int index) {
        Intent intent;
        try {
            intent = new Intent(this, Class.forName("com.mivorio.dev732067.app812096.Gallery180850_Content"));
            // CLEAR_TOP reuses an instance of the detail activity already on the back stack and
            // removes the activities above it, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads this extra to know which photo to show first.
            intent.putExtra("index_position", index);

            // Navigator starts the prepared intent on behalf of this activity.
            Navigator.navigate(this, intent);
        } catch (ClassNotFoundException e1) {
        }
    }

    /**
     * BroadcastReceiver to notify users when the device wallpaper has been
     * updated.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
    
    
        public WallpaperReceiver() {}
    
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any wallpaper change fires this broadcast, so the toast appears only while a change
            // started by this activity is pending, and the flag is cleared so it shows once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Provides binding of adapter and viewholder.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {
    
        private final LayoutInflater inflater;
    
        private ImageLoader imageLoader = null;
    
        /**
         * This array holds the thumbnail file names; each entry is put after the same gallery
         * folder prefix that getPhotoPath uses.
         */
        int filesArrayRes = R.array.Gallery180850_photo_index_files;
    
        Resources resources;
    
        String[] photoPaths;
    
        private int itemSize;
    
        private PhotoClickListener clickListener;
    
        /**
         * Reads the thumbnail array once here, so the item count and the names bound later come
         * from the same array.
         */
        public PhotoGridAdapter(Context context, int size, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
    
            photoPaths = resources.getStringArray(filesArrayRes);
    
            itemSize = size;
            clickListener = listener;
        }
    
        @Override
        public final int getItemCount() {
            return photoPaths.length;
        }
    
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is inflated fresh from the grid entry layout, and the holder gets the
            // computed size and the shared click listener.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, itemSize, clickListener);
        }
    
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            // Binding is asynchronous: the view's tag is set to the path it expects, and a
            // drawable the loader returns at once is shown now, with the tag cleared because no
            // callback is left to match.
            if (holder != null && holder.thumbnail != null) {
                String photoPath = "Gallery180850/gallery_812096_732067_180850/" + photoPaths[position];
                // The callback holds the view and its path; as the holder is reused by the grid,
                // the tag lets a late load tell whether the view still wants this image.
                ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, photoPath);
                holder.thumbnail.setTag(photoPath);
                // A non-null result means the loader had the drawable at hand; null means it will
                // arrive later through the callback.
                BitmapDrawable drawable = imageLoader.loadDrawable(photoPath, callback);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }
        }
    
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
    
            /**
             * The image in this view.
             */
            ImageView thumbnail = null;
    
            private PhotoClickListener clickListener;
    
            /**
             * The click listener is always attached; the context menu listener is attached only if
             * wallpaper or share is enabled, so a cell with neither offers no long-press menu.
             */
            public PhotoViewHolder(View view, int size, PhotoClickListener listener) {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to the square cell size from onCreate; it assumes the
                    // thumbnail's parent in the layout is a LinearLayout.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(lp);
                }
            }
    
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition is read at click time, not at bind time, so it matches
                    // the item's current position even after the holder is reused.
                    final int pos = getAdapterPosition();
                    clickListener.onPhotoClick(pos);
                }
            }
    
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id and the group encodes the action, which
                // is how onContextItemSelected learns both the photo and the choice.
                final int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
            }
    
        }
    
    
    }
}
