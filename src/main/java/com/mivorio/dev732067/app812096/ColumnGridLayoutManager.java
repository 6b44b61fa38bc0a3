/*
 * Adjusts a GridLayoutManager's column count to the RecyclerView's width on devices where
 * DeviceUtils enables adaptive columns. setSpanCount records the base count; onAttachedToWindow
 * stores a weak reference to the view and applies a count computed from that base. When the view
 * has no width yet, a one-shot global layout listener recomputes after layout. Detaching clears
 * the reference, after which computeSpanCount just returns the base count.
 */
package com.mivorio.dev732067.app812096;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * The last value passed to setSpanCount: the base count. The adapted count goes to
     * GridLayoutManager alone, so each attach computes from the same base.
     */
    protected int spanCount;
    /**
     * A weak reference does not keep the view reachable; an empty reference means not attached,
     * and computeSpanCount then returns the base count.
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = new WeakReference<>(view);
        // Calls super directly so the adapted count does not overwrite the stored base.
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = new WeakReference<>(null);
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // Removes itself before recomputing so it runs only once; API levels below Jelly Bean
            // only offer the older method name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Recomputes from the outer class's base count, now that the view has a width.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }

    protected final int computeSpanCount(int spanCount) {

        RecyclerView recyclerView = this.recyclerView.get();
        if (recyclerView == null) {
            return spanCount;
        }

        // Not laid out yet: recompute once the width is known
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();
        if (DeviceUtils.useAdaptiveColumns(context)) {
            int width = recyclerView.getWidth();
            // Target column width is the reference width split by the base count; for a 1080 wide
            // view, 360 reference and base 2 it is 180.
            final int desiredColumnWidth = DeviceUtils.getReferenceWidth(context) / spanCount;
            int selectedSpanCount = spanCount;
            int lastColumnWidthAdjustment = Integer.MAX_VALUE;
            int selectedColumnWidthAdjustment = Integer.MAX_VALUE;
            // Tries counts from base to base plus 8, keeping the one whose column width is closest
            // to the target and stopping once the gap grows; in the example, 6 gives a gap of 0
            // and 7 gives 26, so 6 is returned.
            for (int i = 0; i < 9; i += 1) {
                int candidateSpanCount = i + spanCount;
                int candidateColumnWidthAdjustment = Math.abs((width / candidateSpanCount) - desiredColumnWidth);
                if (candidateColumnWidthAdjustment < selectedColumnWidthAdjustment) {
                    selectedSpanCount = candidateSpanCount;
                    selectedColumnWidthAdjustment = candidateColumnWidthAdjustment;
                } else {
                    if (candidateColumnWidthAdjustment > lastColumnWidthAdjustment) {
                        return selectedSpanCount;
                    }
                }
                lastColumnWidthAdjustment = candidateColumnWidthAdjustment;
            }
            return selectedSpanCount;
        }

        return spanCount;
    }
}
