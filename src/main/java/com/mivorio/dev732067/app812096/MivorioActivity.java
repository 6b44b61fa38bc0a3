package com.mivorio.dev732067.app812096;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of every screen: applies getThemeStyle(), sets the layout through setContentLayout()
 * and carries the ad hooks.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean isAdEnabled();

    protected abstract boolean isAdSupported();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    /**
     * The app's sections: activity class names relative to the package.
     */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentLayout();
    }

    /**
     * Titles the action bar with getActivityTitle().
     */
    protected void setupToolbar() {
        setTitle(getActivityTitle());
    }

    /**
     * Screens with a content ad override this to show it again.
     */
    public void loadContentAd() {
    }

    public static class ActivityHelper {

        /**
         * An ad setting of "none" turns the activity's ads off.
         */
        public boolean isAdEnabled(Activity activity, String adSetting) {
            return !"none".equals(adSetting);
        }
    }
}
