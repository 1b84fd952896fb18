/*
 * Turns a RecyclerView into a one-item-per-page pager. PagerSnapHelper snaps every scroll to a
 * single item. The view's existing LinearLayoutManager is wrapped in a DelegatingLayoutManager,
 * which lays items out itself but passes accessibility and child-rectangle requests to the old
 * manager and gives smooth scrolls a fixed deceleration time. When paging is disabled, the view is
 * also frozen and a TouchInterceptor is added before snapping is attached. After the swap, the old
 * manager is rebound to the RecyclerView by reflection so its delegated calls still have a view to
 * work on.
 */
package com.meltara.speech.voicereadsdk.pager;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import sdk.core.app.internal.touch.TouchInterceptor;

import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

import java.lang.reflect.Field;

public class RecyclerPagerHelper {

    /**
     * The snap helper is attached whether or not scrollable is true. indicatorView may be null,
     * and INVISIBLE keeps its layout space.
     */
    public static void attachPagingBehavior(Context context, RecyclerView recyclerView, PageIndicatorView indicatorView, boolean scrollable) {
        if (!scrollable) {
            if (indicatorView != null) {
                indicatorView.setVisibility(View.INVISIBLE);
            }
            recyclerView.setLayoutFrozen(true);
            recyclerView.addOnItemTouchListener(new TouchInterceptor());
        }
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        try {
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            // Needs a LinearLayoutManager to be set already. Any other type throws
            // ClassCastException, and null throws NullPointerException in the wrapper's
            // constructor. Both are caught below and leave the original manager in place.
            LinearLayoutManager oldLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.setLayoutManager(new DelegatingLayoutManager(context, oldLayoutManager));
            // Keep the replaced layout manager bound to the RecyclerView so delegated calls still work
            Field recyclerViewField = RecyclerView.LayoutManager.class.getDeclaredField("mRecyclerView");
            // The field is not public, so access must be opened before set().
            recyclerViewField.setAccessible(true);
            recyclerViewField.set(oldLayoutManager, recyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class DelegatingLayoutManager extends LinearLayoutManager {

        public final RecyclerView.LayoutManager delegate;

        public DelegatingLayoutManager(Context context, LinearLayoutManager layoutManager) {
            // Only the orientation is copied; reverse layout is always false here, whatever the
            // wrapped manager used.
            super(context, layoutManager.getOrientation(), false);
            delegate = layoutManager;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, @NonNull AccessibilityNodeInfoCompat info) {
            delegate.onInitializeAccessibilityNodeInfo(recycler, state, info);
        }

        @Override
        public boolean performAccessibilityAction(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int action, @Nullable Bundle args) {
            return delegate.performAccessibilityAction(recycler, state, action, args);
        }

        @Override
        public boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child, @NonNull Rect rect, boolean immediate, boolean focusedChildVisible) {
            return delegate.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int calculateTimeForDeceleration(int dx) {
                    // Fixed at 800 * 0.6644 = 531.52, truncated to 531 ms for any dx, so the final
                    // slow-down of every smooth scroll takes the same time regardless of distance.
                    return (int) (800L * 0.6644);
                }
            };
            smoothScroller.setTargetPosition(position);
            // The scroller is started on this wrapper, not on the delegate.
            startSmoothScroll(smoothScroller);
        }
    }
}
