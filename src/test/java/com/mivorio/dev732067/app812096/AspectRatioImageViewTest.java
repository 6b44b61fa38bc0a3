/*
 * Checks how AspectRatioImageView sizes itself around a 400x200 drawable under AT_MOST limits.
 * With a follow flag, one side is derived from the other by the drawable's 2:1 shape. With a
 * parent id and a width ratio, the size is also capped by the width of a named ancestor.
 */
package com.mivorio.dev732067.app812096;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A view with the attributes, showing a 400x200 drawable. */
    private AspectRatioImageView view(String follow, String widthRatio) {
        Robolectric.AttributeSetBuilder attributes = Robolectric.buildAttributeSet();
        if (follow != null) {
            attributes.addAttribute(R.attr.follow, follow);
        }
        if (widthRatio != null) {
            // The ancestor id and the ratio are always set together here, both pointing at
            // R.id.pager.
            attributes.addAttribute(R.attr.parentId, "@id/pager").addAttribute(R.attr.widthRatio, widthRatio);
        }
        AttributeSet set = attributes.build();
        AspectRatioImageView view = new AspectRatioImageView(activity, set);
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(400);
        drawable.setIntrinsicHeight(200);
        view.setImageDrawable(drawable);
        return view;
    }

    private static int[] measure(AspectRatioImageView view, int width, int height) {
        // AT_MOST on both sides, so the view may come out smaller than the limits.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    @Test
    public void eachFollowFlagScalesItsSideFromTheOther() {
        // A width of 300 gives a height of 300 × 200 / 400 = 150.
        assertEquals(150, measure(view("heightFollowsWidth", null), 300, 300)[1]);
        // A height of 100 gives a width of 100 × 400 / 200 = 200.
        assertEquals(200, measure(view("widthFollowsHeight", null), 300, 100)[0]);
        // Both flags fit the drawable inside both limits: min(0.75, 1.5) gives 300x150.
        int[] both = measure(view("heightFollowsWidth|widthFollowsHeight", null), 300, 300);
        assertEquals(300, both[0]);
        assertEquals(150, both[1]);
    }

    @Test
    public void namedAncestorCapsTheSizeByItsRatio() {
        FrameLayout ancestor = new FrameLayout(activity);
        // The ancestor's layout width of 600 is the value the ratio applies to.
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(600, 600));
        FrameLayout parent = new FrameLayout(activity);
        // The capped view sits in an inner parent, so the id has to be found above its direct
        // parent.
        ancestor.addView(parent);

        AspectRatioImageView capped = view("heightFollowsWidth|widthFollowsHeight", "0.5");
        parent.addView(capped);
        // Half of the ancestor's 600 caps the width at 300 of the 1000 offered.
        int[] size = measure(capped, 1000, 1000);
        assertEquals(300, size[0]);
        // The height then follows the capped width: 300 halved is 150.
        assertEquals(150, size[1]);

        // Ratios of 1 turn the cap off, even with the id set.
        AspectRatioImageView uncapped = view("heightFollowsWidth|widthFollowsHeight", "1");
        parent.addView(uncapped);
        // With no cap, the 1000 limit is used in full.
        assertEquals(1000, measure(uncapped, 1000, 1000)[0]);
    }
}
