package com.mivorio.dev732067.app812096;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Columns adapt in landscape, where the screen is wider than the width the base count is
     * meant for.
     */
    static boolean useAdaptiveColumns(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The width the base column count is meant for: the screen's shorter side, in pixels.
     */
    static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
