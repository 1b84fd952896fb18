/*
 * Keeps a RecyclerView from being dragged by claiming each gesture once it moves, while taps still
 * reach the items.
 */
package sdk.core.app.internal.touch;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 拦截列表上的拖动手势，不可滑动的分页列表用它禁止手动翻页；点击仍交给条目。
 */
public class TouchInterceptor implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Intercepting on MOVE hands the rest of the gesture to the empty onTouchEvent, so the
        // list never scrolls and children get a cancel; a tap's DOWN and UP are not intercepted.
        return e.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
