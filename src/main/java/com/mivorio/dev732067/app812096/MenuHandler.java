package com.mivorio.dev732067.app812096;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

/**
 * The sections of R.array.activity_000_classes, as menu items and as screens to open.
 */
final class MenuHandler {

    private MenuHandler() {
    }

    /**
     * The activity's index in R.array.activity_000_classes, or -1 when it is not listed.
     */
    static int getMenuIndex(Activity activity) {
        String[] classNames = activity.getResources().getStringArray(R.array.activity_000_classes);
        String name = activity.getClass().getName();
        for (int i = 0; i < classNames.length; i++) {
            if (name.equals(activity.getPackageName() + "." + classNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Handles the items of the sections group, whose order is the section's index; false for any
     * other item.
     */
    static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getGroupId() != R.id.sections) {
            return false;
        }
        if (item.getOrder() != getMenuIndex(activity)) {
            openSection(activity, item.getOrder());
        }
        return true;
    }

    static void openSection(Activity activity, int index) {
        String[] classNames = activity.getResources().getStringArray(R.array.activity_000_classes);
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + classNames[index]);
        Navigator.navigate(activity, intent);
    }
}
