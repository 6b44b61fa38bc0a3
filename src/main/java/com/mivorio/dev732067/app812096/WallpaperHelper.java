package com.mivorio.dev732067.app812096;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * True when an app on this device takes an image through ACTION_ATTACH_DATA ("Set as").
     */
    static boolean isSetAsSupported() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when this device has a wallpaper picker to fall back on.
     */
    static boolean hasFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Opens the device's wallpaper picker.
     */
    static void openFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * True when startActivity would find an activity for the intent.
     */
    private static boolean resolves(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
