package com.mivorio.dev732067.app812096;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

final class ShareIntents {

    private ShareIntents() {
    }

    /**
     * A chooser around an ACTION_SEND that shares the app's store page.
     */
    static Intent createShareIntent(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, activity.getPackageName()));
        return Intent.createChooser(send, activity.getString(R.string.share_using));
    }

    /**
     * True when this device does not support wallpapers.
     */
    static boolean isWallpaperUnsupported() {
        return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }
}
