/*
 * Starts the first activity that the package manager resolves for MAIN with LAUNCHER in this
 * package, then runs it through setup. It prints the activity's title and its visible view tree.
 * print walks the decor view depth first and indents two spaces per level.
 */
package com.mivorio.dev732067.app812096;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertFalse;

/**
 * The README's start command: starts the manifest's MAIN/LAUNCHER activity under Robolectric
 * and prints each visible view of its screen with its class, id and text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setPackage limits the matches to this app's own manifest entries.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertFalse("no launcher activity", found.isEmpty());
        // Takes the first match; this unchecked cast is why the method suppresses warnings.
        // Class.forName throws if the name cannot be loaded.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        System.out.println("Started " + type.getName() + ": \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // isShown is false when this view or any ancestor is not visible, so returning here skips
        // the whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Views without an id print none; others print their resource entry name, such as "
        // #recycler".
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // Any TextView subclass, buttons included, also prints its text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
