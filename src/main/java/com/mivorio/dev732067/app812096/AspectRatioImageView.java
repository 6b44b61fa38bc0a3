/*
 * Sizes an ImageView from its drawable's intrinsic aspect ratio, optionally capping the space by a
 * fraction of a chosen ancestor's size. The constructor reads the follow flags, the ancestor id
 * and the two ratios from styled attributes once. onMeasure takes the content space from the
 * incoming specs, shrinks it to the ancestor cap, then forces one or both dimensions with EXACTLY
 * specs. It falls back to the default ImageView measure when there is no drawable, no flag is set,
 * or a needed intrinsic dimension is not positive.
 */
package com.mivorio.dev732067.app812096;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

// Extended ImageView to allow the height and/or width to scale from the width and/or height respectively.
public class AspectRatioImageView extends ImageView {

    private final boolean heightFollowsWidth;
    private final boolean widthFollowsHeight;

        /**
         * Id of the ancestor whose size caps this view; ViewGroup.NO_ID turns the cap off.
         */
        private final int parentId;
        /**
         * Fractions of the ancestor's width and height, default 1; the cap is only checked when at
         * least one of them differs from 1.0.
         */
        private final double widthRatio;
        private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView,
                defStyle, 0);
        // Attribute 0 holds the follow flags: bit 1 = height follows width, bit 2 = width follows height
        heightFollowsWidth = (a.getInt(0, 0) & 1) != 0;
        widthFollowsHeight = (a.getInt(0, 0) & 2) != 0;
            // Attribute indices: 2 is the ancestor id, 3 the width ratio, 1 the height ratio.
            parentId = a.getResourceId(2, ViewGroup.NO_ID);
            widthRatio = a.getFloat(3, 1);
            heightRatio = a.getFloat(1, 1);
            // Must come after every read, since the TypedArray cannot be used once recycled.
            a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forced dimensions always use EXACTLY, whatever mode the parent passed.
        int widthSpecMode = MeasureSpec.EXACTLY;
        int heightSpecMode = MeasureSpec.EXACTLY;
        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;

        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        // Content space is the spec size minus padding; this is the space the drawable is scaled
        // to fit.
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - hPadding;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - vPadding;

        // If resource number provided then check the limits of size
            if (parentId != ViewGroup.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
                // Walks up the parent chain and stops at the first ancestor whose id matches; if
                // none matches, the sizes stay as they are.
                View parent = (View) getParent();
                while (parent != null) {
                    if (parent.getId() == parentId)
                    {
                        ViewGroup.LayoutParams lp = parent.getLayoutParams();
                        if (lp != null) {
                        // Uses the ancestor's explicit layout size when positive, otherwise its
                        // last measured size; for a 1000 wide ancestor, ratio 0.5 and 20 padding
                        // this gives 480.
                        double newWidth = (lp.width > 0 ? lp.width : parent.getMeasuredWidth()) * widthRatio - hPadding;
                        double newHeight = (lp.height > 0 ? lp.height : parent.getMeasuredHeight()) * heightRatio - vPadding;

                            // The cap only ever shrinks the space, and a non-positive candidate is
                            // ignored.
                            if (newWidth > 0 && maxWidth > newWidth) {
                                maxWidth = newWidth;
                            }
                            if (newHeight > 0 && maxHeight > newHeight) {
                                maxHeight = newHeight;
                            }
                        }
                        break;
                    }
                    parent = (View) parent.getParent();
                }


            }

        Drawable drawable;
        double factor;
        if ((drawable = getDrawable()) != null) {

            if (heightFollowsWidth && widthFollowsHeight) {
                double drawableWidth = drawable.getIntrinsicWidth();
                double drawableHeight = drawable.getIntrinsicHeight();
                if (drawableWidth > 0 && drawableHeight > 0) {
                    // Picks the smaller scale so the drawable fits both limits: 300x300 space and
                    // a 400x200 drawable give min(0.75, 1.5) = 0.75, so 300x150.
                    factor = Math.min(Math.abs(maxWidth / drawableWidth), Math.abs(maxHeight / drawableHeight));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                // Adding 0.5 before truncating rounds to the nearest pixel; padding is added back
                // because the spec covers the whole view.
                widthSpec = MeasureSpec.makeMeasureSpec((int) (0.5 + (drawableWidth * factor)) + hPadding, widthSpecMode);
                heightSpec = MeasureSpec.makeMeasureSpec((int) (0.5 + (drawableHeight * factor)) + vPadding, heightSpecMode);
            } else if (heightFollowsWidth) {
                double drawableWidth = drawable.getIntrinsicWidth();
                if (drawableWidth > 0) {
                    // The height is forced. The width keeps the incoming spec unless the ancestor
                    // capped it. For 300 wide and a 400x200 drawable, the height is 150 plus padding.
                    heightSpec = MeasureSpec.makeMeasureSpec(
                            (int) (0.5 + maxWidth * drawable.getIntrinsicHeight() / drawableWidth) + vPadding,
                            heightSpecMode);
                    // The width spec is only replaced when the ancestor cap made the space
                    // narrower than the incoming spec.
                    if (maxWidth < MeasureSpec.getSize(widthMeasureSpec) - hPadding) {
                        widthSpec = MeasureSpec.makeMeasureSpec((int) (0.5 + maxWidth) + hPadding, widthSpecMode);
                    }
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else if (widthFollowsHeight) {
                double drawableHeight = drawable.getIntrinsicHeight();
                if (drawableHeight > 0) {
                    // The width is forced from the height while the height spec stays as passed;
                    // 100 high and a 400x200 drawable give 200 plus padding.
                    widthSpec = MeasureSpec.makeMeasureSpec(
                            (int) (0.5 + maxHeight * drawable.getIntrinsicWidth() / drawableHeight) + hPadding,
                            widthSpecMode);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            // Measures with the forced specs so ImageView lays the drawable out in exactly the
            // computed box.
            super.onMeasure(widthSpec, heightSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
