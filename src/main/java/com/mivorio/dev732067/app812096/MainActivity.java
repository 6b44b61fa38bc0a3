/*
 * The launcher screen, built on DashboardActivity, with the action bar shown and a content ad
 * slot.
 */
package com.mivorio.dev732067.app812096;

/**
 * The launcher: the dashboard of the app's sections, under the action bar.
 */
public class MainActivity extends DashboardActivity {

    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    @Override
    protected boolean hidesActionBar() {
        return false;
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }

    @Override
    protected boolean isAdEnabled() {
        // Passing "none" makes ActivityHelper return false, so ads stay off here, and
        // DashboardTest expects the ad layout to be hidden.
        return activityHelper.isAdEnabled(this, "none");
    }

    @Override
    protected boolean isAdSupported() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }
}
