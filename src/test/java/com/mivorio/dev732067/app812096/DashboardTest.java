/*
 * Drives MainActivity under Robolectric. It covers the section tiles and their taps, the share and
 * section menu items, and the menu index lookup. It also checks the hidden content ad, the action
 * bar switch, and the column count in portrait, in landscape and after the list is attached again.
 */
package com.mivorio.dev732067.app812096;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static RecyclerView recycler(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    @Test
    public void launcherShowsOneTilePerSectionAndATapOpensIt() {
        // setup runs the activity through resume, so the list has been laid out by the time it is
        // read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recycler = recycler(activity);
        // Every section must be laid out as a child, so all tiles have to fit on the test screen.
        assertEquals(activity.getResources().getStringArray(R.array.activity_000_classes).length, recycler.getChildCount());
        TextView tile = (TextView) recycler.getChildAt(0);
        // The first tile's text is the manifest label of the first listed section.
        assertEquals("Wallpapers", tile.getText().toString());

        tile.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Gallery180850 is the first section, so tapping tile 0 must start it; the interstitial
        // gate has to let the start through before this check.
        assertEquals(Gallery180850.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void optionsMenuSharesTheAppAndOpensSections() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        assertTrue(shadow.clickMenuItem(R.id.share));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // share_app_text must end with the package name it is formatted with.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));

        // The section items are told apart by group and order, so the real menu is clicked.
        Menu menu = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
        // The section item for Gallery180850 has to be handled and start that screen.
        assertTrue(menu.performIdentifierAction(R.id.section_Gallery180850, 0));
        assertEquals(Gallery180850.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuIndexIsTheActivitysPlaceInTheSectionList() {
        // Gallery180850 is the first entry of the section list.
        assertEquals(0, MenuHandler.getMenuIndex(Robolectric.buildActivity(Gallery180850.class).create().get()));
        // MainActivity is not in the list, so the lookup finds nothing.
        assertEquals(-1, MenuHandler.getMenuIndex(Robolectric.buildActivity(MainActivity.class).create().get()));
    }

    @Test
    public void contentAdLayoutStaysHiddenWhenTheAdSettingIsNone() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the ad setting "none", no banner is shown and the layout must be GONE;
        // RecyclerView.GONE is the View constant it inherits.
        assertEquals(RecyclerView.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    /**
     * Only this flag differs from MainActivity, so the action bar check isolates it.
     */
    public static class BarlessDashboard extends MainActivity {
        @Override
        protected boolean hidesActionBar() {
            return true;
        }
    }

    @Test
    public void actionBarHidesWhenTheDashboardSaysSo() {
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().getSupportActionBar().isShowing());
        assertFalse(Robolectric.buildActivity(BarlessDashboard.class).setup().get().getSupportActionBar().isShowing());
    }

    @Test
    public void portraitKeepsTheBaseColumnCount() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The default test configuration is portrait, so the base count of 2 is kept.
        assertEquals(2, ((GridLayoutManager) recycler(activity).getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1080dp-h720dp-land-mdpi")
    public void landscapeAdaptsTheColumnsToTheReferenceWidth() {
        // 1080 wide, reference 720 and base 2: columns near 360 wide, so 3.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, ((GridLayoutManager) recycler(activity).getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1080dp-h720dp-land-mdpi")
    public void attachedAgainTheListKeepsTheAdaptedColumnCount() {
        RecyclerView recycler = recycler(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Removing and re-adding the list detaches it from the window and attaches it again.
        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler);
        // Reattaching must not reset the layout manager's span count to the base of 2.
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }
}
