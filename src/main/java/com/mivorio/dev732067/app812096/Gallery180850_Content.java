/*
 * Shows one gallery's photos in a swipeable pager, and lets the user toggle captions, share the
 * current photo or set it as wallpaper. File names, titles and captions come from parallel
 * string-array resources. PhotoPagerAdapter builds one PhotoViewerFragment per index and keeps
 * weak references to them, so a caption toggle can reach pages that already exist. Sharing sends a
 * content URI built from the asset path. Setting a wallpaper first needs external-storage write
 * permission, then copies the asset into the public pictures folder and offers it through an
 * attach-data chooser. A receiver registered in onCreate and unregistered in onDestroy confirms
 * wallpaper changes made directly.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery180850_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Created once in the constructor; onCreate registers it for WALLPAPER_CHANGED and onDestroy
     * unregisters it, so both calls act on this same instance.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Whether captions are offered at all: when false, onCreateOptionsMenu drops the captions
     * item, and captionsVisible starts false on a fresh launch.
     */
    private boolean captionsEnabled;
    /**
     * Current caption state shared by every page; it is saved and restored under the
     * "CaptionState" key, with true as the default when the key is absent.
     */
    private boolean captionsVisible;
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int pendingIndex;
    private ImageLoader loader;
    /**
     * Request code read by the rationale dialog's listener; setAsWallpaper sets it to 2, which is
     * the case onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;
    private boolean shareEnabled;
    /**
     * When true, onCreate opens the pager at the intent's "index_position" extra instead of the
     * first page.
     */
    private boolean useIntentIndex;
    private boolean wallpaperEnabled;
    /**
     * True only between a direct WallpaperManager.setStream call and the next WALLPAPER_CHANGED
     * broadcast, so WallpaperSetReceiver toasts only for wallpapers this screen set; a failed set
     * resets it.
     */
    private boolean wallpaperPending;
    /**
     * Shared by all instances of this screen and used only to decide whether ads are enabled.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

    /**
     * Wallpaper support starts on unless ShareIntents reports it unsupported; captionsVisible
     * copies captionsEnabled, so captions start shown when the feature is on.
     */
    public Gallery180850_Content() {
        this.pendingIndex = -1;
        this.useIntentIndex = true;
        this.wallpaperEnabled = !ShareIntents.isWallpaperUnsupported();
        this.shareEnabled = true;
        this.captionsEnabled = true;
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.wallpaperPending = false;
        this.captionsVisible = this.captionsEnabled;
        this.loader = null;
    }

    @Override
    protected final boolean isAdEnabled() {
        return helper.isAdEnabled(this, "none");
    }

    @Override
    protected final boolean isAdSupported() {
        return true;
    }

    @Override
    protected final int getThemeStyle() {
        // Replaces each of the two unpinned detail styles with its pinned counterpart; any other
        // style from the superclass is returned unchanged.
        int themeStyle = super.getThemeStyle();
        if (themeStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeStyle = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeStyle == R.style.DetailOverrides_UnpinnedNoImage) {
            themeStyle = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeStyle;
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery180850_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // Reads the caption state before super restores the fragments, so later page updates use
        // the saved value.
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Two pages can be on screen at once, so the captions of both the page at position and
        // the next one are refreshed; an index past the end is ignored by updateFragment.
        this.updateFragment(position, this.captionsVisible, false);
        this.updateFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.e = null;
        // Shows the caption state on the selected page without animation.
        this.updateFragment(position, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Item ids from the inflated menu and the share item added in onCreateOptionsMenu are
        // handled here; any other id goes to the superclass.
        switch (menuItem.getItemId()) {
            case R.id.captions: {
                updateCaptionsState();
                return true;
            }
            case R.id.share: {
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
            }
            case R.id.set_as_wallpaper: {
                setAsWallpaper();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are removed after inflation rather than left out of the menu resource, so one menu
        // file serves every combination of enabled features.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // Share is added here rather than in the inflated menu; SHOW_AS_ACTION_ALWAYS keeps
            // it in the action bar instead of the overflow.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        // Every item uses item id 0, so onContextItemSelected tells them apart by group: 1 is
        // wallpaper and 3 is share.
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.pager.getCurrentItem();
        boolean handled;
        // A current item of -1 means there is no photo to act on, so the selection is left to the
        // superclass.
        if (currentItem == -1) {
            handled = super.onContextItemSelected(menuItem);
        } else {
            Intent share = null;
            switch (menuItem.getGroupId()) {
                case 1: {
                    // The enabled flags are checked again here because they also decide whether
                    // each action may run, not only whether the item was added.
                    if (this.wallpaperEnabled) {
                        setAsWallpaper();
                    }
                    handled = true;
                    break;
                }
                case 2: {
                    handled = true;
                    break;
                }
                case 3: {
                    if (this.shareEnabled) {
                        share = this.createShareIntent(currentItem);
                        if (share != null) {
                            startActivity(share);
                        }
                    }
                    handled = true;
                    break;
                }
                default: {
                    handled = super.onContextItemSelected(menuItem);
                    break;
                }
            }
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 matches the request made by setAsWallpaper. An empty grantResults array means the
        // request was interrupted, so nothing is set in that case.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page shown when the result arrives, which is the page the user is
                    // viewing after the dialog closes.
                    this.setWallpaper(this.pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Stored under the same key that onCreate and onRestoreInstanceState read.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setupToolbar();
        // A saved bundle wins over the default, so a rotation keeps the caption state the user
        // last chose.
        if (bundle != null) {
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        // The loader must exist before the adapter is built, because getItem passes it to each new
        // fragment.
        this.loader = ImageLoader.getInstance(this);
        // Paired with unregisterReceiver in onDestroy; moving either call to another lifecycle
        // step would leave the receiver registered or unregister it twice.
        this.registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; for example, at a display density of
        // 2.0 this gives 32 pixels.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        // An extra of -1, or no extras at all, keeps the first page. Passing false to
        // setCurrentItem jumps to the page without a scroll animation.
        if (this.useIntentIndex) {
            Bundle extras = this.getIntent().getExtras();
            int index_position = -1;
            if (extras != null) {
                index_position = extras.getInt("index_position", -1);
            }
            if (index_position != -1) {
                this.pager.setCurrentItem(index_position, false);
            }
        }
        // Shows the content banner in the layout's ad container once the pager is set up;
        // loadContentAd repeats the same call.
        AdHelper.showBanner(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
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
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final void loadContentAd() {
        super.loadContentAd();
        AdHelper.showBanner(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Builds a SEND intent of type image/jpeg whose stream is the FileAssetProvider authority
     * followed by the asset path. For example, a files entry "a.jpg" gives a URI ending in
     * "Gallery180850/gallery_812096_732067_180850/a.jpg". The result is null when sharing is off
     * or the index has no file; otherwise it is wrapped in a chooser titled with share_using.
     */
    private Intent createShareIntent(int photoIndex) {
        Intent intent = null;
        if (this.shareEnabled) {
            if (this.shareEnabled) {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/jpeg");
                String photoPath = this.getPhotoPath(photoIndex);
                if (photoPath != "") {
                    shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev732067.app812096.provider.FileAssetProvider/" + photoPath));
                } else {
                    shareIntent = null;
                }
                intent = shareIntent;
            }
            if (intent != null) {
                intent = Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Maps a page index to its asset path under the gallery folder. An index outside the array, or
     * an empty entry, yields an empty path; for example, with three files, index 3 gives an empty
     * path.
     */
    private String getPhotoPath(int photoIndex) {
        String photoPath = "";
        String[] paths = this.getResources().getStringArray(R.array.Gallery180850_photo_files);
        if (photoIndex >= 0 && photoIndex < paths.length && !"".equals(paths[photoIndex])) {
            photoPath = "Gallery180850/gallery_812096_732067_180850/" + paths[photoIndex];
        }
        return photoPath;
    }

    private void setAsWallpaper() {
        // Stored so the dialog listener, which runs later, asks with the same code that
        // onRequestPermissionsResult handles.
        this.permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // When the platform says a rationale is due, the message is shown first. Only the OK
            // button sends the request; Cancel shares the listener but does nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String message = this.getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery180850_Content.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery180850_Content.this.permissionRequestCode);
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
            } else {
                // No rationale is needed, so the request goes straight out; the result returns
                // through onRequestPermissionsResult with code 2.
                ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
            }
        } else {
            // Permission is already held, so the current page is set at once without a callback.
            this.setWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * Sets the photo at photoIndex as wallpaper, either directly from the asset or through an
     * "attach data" chooser backed by a copy in the gallery.
     */
    private void setWallpaper(int photoIndex) {
        if (this.wallpaperEnabled) {
            // Older platforms without "set as" support get the wallpaper set directly from the asset.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsSupported()) {
                String photoPath = this.getPhotoPath(photoIndex);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast that setStream
                        // causes finds it true and shows the success toast.
                        this.wallpaperPending = true;
                        // try-with-resources closes the asset stream whether setStream succeeds or
                        // throws.
                        try (InputStream stream = this.getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(stream);
                        }
                    }
                    catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returns so the copy-and-chooser path below runs only on platforms that pass this
                // check.
                return;
            }
            if (this.wallpaperEnabled) {
                String photoPath = this.getPhotoPath(photoIndex);
                if (photoPath != "") {
                    Uri contentUri;
                    Uri uri = this.copyPhotoToGallery(photoIndex, this.wallpaperEnabled);
                    File file = new File(uri.getPath());
                    String absolutePath = file.getAbsolutePath();
                    // Looks for an existing MediaStore row whose data path equals the copy, so a
                    // known file reuses its id. For example, id 42 gives EXTERNAL_CONTENT_URI
                    // followed by "/42".
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
                    } else if (file.exists()) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_data", absolutePath);
                        contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        contentUri = null;
                    }
                    // The cursor is closed here, after both branches have read what they need from
                    // it.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (contentUri != null) {
                        // These flags let the receiving app read and write the content URI.
                        Intent chooser = Intent.createChooser(new Intent("android.intent.action.ATTACH_DATA").setDataAndType(contentUri, "image/*").putExtra("mimeType", "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION), this.getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app start in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            this.startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.openFallback(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            this.wallpaperPending = true;
                                            try (InputStream stream = this.getResources().getAssets().open(photoPath)) {
                                                WallpaperManager.getInstance(this).setStream(stream);
                                            }
                                        } catch (IOException e) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e) {}
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri copyPhotoToGallery(final int photoIndex, final boolean isWallpaper) {
        Uri uri = null;
        final String photoPath = this.getPhotoPath(photoIndex);
        if (photoPath != "") {
            final Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String photoFileName = photoUri.getLastPathSegment();
                // The extension keeps its leading dot, for example ".png" from "x.png".
                String photoFileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
                String baseName;
                if (isWallpaper) {
                    if (photoFileName != null && !"".equals(photoFileName)) {
                        baseName = "wallpaper";
                        photoFileExt = photoFileName.substring(photoFileName.lastIndexOf("."));
                    }
                    else {
                        baseName = "wallpaper";
                        photoFileExt = ".jpg";
                    }
                }
                else if (photoFileName == null || "".equals(photoFileName)) {
                    baseName = "image";
                    photoFileExt = ".jpg";
                }
                else {
                    baseName = photoFileName;
                }
                File file;
                // From FROYO the platform's public Pictures directory is used; before that, the
                // same folder is built by hand under the external storage root. The folder is
                // created if it is missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "RDR2 Wallpapers");
                }
                else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "RDR2 Wallpapers");
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                final String absolutePath = file.getAbsolutePath();
                String uniqueFileName = null;
                if (absolutePath != null) {
                    uniqueFileName = uniqueFileName(absolutePath, baseName, photoFileExt);
                }
                if (uniqueFileName != null) {
                    final Uri fileUri = Uri.parse(uniqueFileName);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                    else {
                        file = null;
                    }
                    // The URI is assigned before the copy, so callers get it back whether or not
                    // the copy succeeds.
                    uri = fileUri;
                    if (file != null) {
                        try {
                            copyAssetToFile(this.getResources().getAssets().openFd(photoPath), file);
                            // Asks the media scanner to index the new file, so gallery apps and
                            // MediaStore queries can see it.
                            this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                            uri = fileUri;
                        }
                        catch (IOException ex) {
                            ex.printStackTrace();
                            uri = fileUri;
                        }
                    }
                }
            }
        }
        return uri;
    }

    private static String uniqueFileName(final String dirPath, final String baseName, final String extension) {
        String fileName = baseName + extension;
        File file = new File(dirPath, fileName);
        int count = 0;
        while (file.exists()) {
            fileName = baseName + ++count + extension;
            file = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Streams the asset into the file through an 8 KB buffer until read returns -1. Both streams
     * are closed in finally, input first. A read, write or close failure is printed and then
     * rethrown to the caller.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            final byte[] buf = new byte[8192];
            output = null;
            input = new BufferedInputStream(assetFileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                final int read = input.read(buf);
                if (read == -1) {
                    break;
                }
                output.write(buf, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Shows or hides the captions of the page at position, animated if asked. Out-of-range
     * indexes are ignored.
     */
    private void updateFragment(final int position, final boolean visible, final boolean animate) {
        if (position >= 0 && position < this.adapter.getCount()) {
            // The adapter's instantiateItem returns the fragment the fragment manager already
            // holds, or creates one through getItem, and records a weak reference to it.
            final PhotoViewerFragment fragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.showCaption(visible, animate);
            }
        }
    }

    /**
     * Flips the shared caption state. Only the current page animates; every other page with a live
     * fragment is updated without animation. Positions with no entry, or with a cleared reference,
     * are skipped, and those pages pick up captionsVisible when getItem next creates them.
     */
    private void updateCaptionsState() {
        this.captionsVisible = !this.captionsVisible;
        int currentItem = this.pager.getCurrentItem();
        this.updateFragment(currentItem, this.captionsVisible, true);
        int position = 0;
        while (position < this.adapter.getCount()) {
            Fragment fragment = null;
            final WeakReference<Fragment> weakReference = this.adapter.fragments.get(position);
            if (weakReference != null) {
                fragment = weakReference.get();
            }
            final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)fragment;
            if (position != currentItem && photoViewerFragment != null) {
                photoViewerFragment.showCaption(this.captionsVisible, false);
            }
            ++position;
        }
    }

    /**
     * State-saving pager adapter whose pages come from the gallery's string-array resources. It
     * keeps a position-to-fragment map so the activity can reach pages that already exist.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each position to a weak reference, so the map never keeps a destroyed fragment in
         * memory. instantiateItem replaces entries and destroyItem clears them.
         */
        Map<Integer, WeakReference<Fragment>> fragments;

        public PhotoPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final int getCount() {
            // Reads the files array again on each call, so the page count always equals the number
            // of file entries.
            return Gallery180850_Content.this.getResources().getStringArray(R.array.Gallery180850_photo_files).length;
        }

        @Override
        public final Fragment getItem(final int position) {
            // Builds the page from the file, title and caption at the same index. The titles and
            // captions arrays must have at least as many entries as files, or indexing them
            // throws.
            Fragment fragment = null;
            final Resources resources = Gallery180850_Content.this.getResources();
            if (resources != null) {
                final String[] files = resources.getStringArray(R.array.Gallery180850_photo_files);
                final String[] titles = resources.getStringArray(R.array.Gallery180850_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Gallery180850_photo_captions);
                if (files != null && titles != null && captions != null) {
                    fragment = PhotoViewerFragment.newInstance("Gallery180850/gallery_812096_732067_180850/" + files[position], titles[position], captions[position], Gallery180850_Content.this.captionsVisible, Gallery180850_Content.this.loader);
                }
            }
            return fragment;
        }

        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Clears the reference but keeps the map entry, so updateCaptionsState sees null for
            // this position and skips it.
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> reference = this.fragments.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            // Any older reference for this position is cleared and replaced, so each position maps
            // to the fragment most recently returned.
            final Object item = super.instantiateItem(container, position);
            if (item != null) {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)item;
                final WeakReference<Fragment> reference = this.fragments.get(position);
                if (reference != null) {
                    reference.clear();
                }
                this.fragments.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }
    }

    /**
     * Confirms a wallpaper change only while a direct set is pending, then clears the flag so
     * later changes made elsewhere show no toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (Gallery180850_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery180850_Content.this.wallpaperPending = false;
            }
        }
    }
}
