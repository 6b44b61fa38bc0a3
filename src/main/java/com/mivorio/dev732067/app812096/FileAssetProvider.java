/*
 * Read-only ContentProvider that serves application assets as JPEG content, mapping the URI path
 * to an asset name. query opens the asset only to read its length and returns one row with the
 * name, the size when known, the fixed MIME type and the last path segment as data. openAssetFile
 * and openTypedAssetFile return the asset's descriptor or throw FileNotFoundException with a
 * localized message. insert, update, delete and openFile do nothing, and getType always reports
 * image/jpeg.
 */
package com.mivorio.dev732067.app812096;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assets;

    @Override
    public boolean onCreate() {
        // Every later lookup goes through this AssetManager, so onCreate must run before any query
        // or open.
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        AssetFileDescriptor afd = null;
        // Drops the leading slash, so a path of /img/a.jpg maps to the asset img/a.jpg. A URI
        // without a path gives no file name.
        String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        // Stays 0 when there is no path or the asset cannot be opened, which drops the size column
        // below.
        long length = 0;
        if (fileName != null) {
            try {
                afd = assets.openFd(fileName);
                if (afd != null) {
                    length = afd.getLength();
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    if (afd != null) {
                        // The descriptor is only needed for its length, so it is closed right
                        // away.
                        afd.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }

        // The size column is only reported when the length is known
        String[] columns = length == 0
                ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
                : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (length == 0) {
            // A row is returned even when the asset was not found, without the size.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (fileName != null) {
            try {
                // The caller owns the returned descriptor and must close it.
                return assets.openFd(fileName);
            } catch (IOException ignored) {
            }
        }
        // Reached when the URI has no path or the asset cannot be opened.
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String fileName = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (fileName != null) {
            try {
                return assets.openFd(fileName);
            } catch (IOException ignored) {
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    private static String buildErrorMessage(Uri uri) {
        // The message comes from a string resource with the URI as its format argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
