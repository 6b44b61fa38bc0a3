/*
 * Base activity for dashboard screens; subclasses choose whether the action bar is hidden and
 * whether a content banner is shown. onCreate looks up this class's position in getActivityClasses
 * when the action bar stays visible, shows the banner if requested and notifies AdHelper. The
 * options menu adds an always-visible share action that starts the ShareIntents intent; other
 * items go to MenuHandler first and then to the superclass.
 */
package com.mivorio.dev732067.app812096;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Index of this activity in getActivityClasses(). -1 means unresolved or not found.
     */
    int selectedIndex = -1;

    protected abstract boolean hidesActionBar();

    protected abstract boolean showsContentAd();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hidesActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            // Entries of getActivityClasses are compared as names under the application package;
            // if none match, the index stays -1.
            if (selectedIndex == -1) {
                String[] roots = getActivityClasses();
                String fullyQualifiedName = getClass().getName();
                String prefix = getPackageName() + ".";
                int index = -1;
                int i = 0;
                for (int length = roots.length; i < length; ++i) {
                    if (fullyQualifiedName.equals(prefix + roots[i])) {
                        index = i;
                        break;
                    }
                }
                selectedIndex = index;
            }
        }

        if (showsContentAd()) {
            AdHelper.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
        }

        // Runs whether or not a banner was shown.
        AdHelper.onActivityCreated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private ImageView backgroundImage;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code after inflating, so the share action appears alongside the XML menu items.
        MenuItem miShare = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (miShare != null) {
            miShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

            if (miShare != null) {
                miShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            miShare.setIcon(R.drawable.ic_share_black_24dp);
            }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.share) {
            Intent intent = ShareIntents.createShareIntent(this);
            startActivity(intent);
            return true;
        } else {
            // MenuHandler gets the first chance; the superclass only handles the item when
            // MenuHandler returns false.
            return MenuHandler.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
        }
    }
}
