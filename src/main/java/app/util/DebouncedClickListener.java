/*
 * Base click listener that filters repeats by elapsed real time and passes accepted clicks to
 * onDebouncedClick.
 */
package app.util;

import android.os.SystemClock;
import android.view.View;

/** 防连点：距上次有效点击不足 MIN_INTERVAL 毫秒的点击被忽略。 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 500L;

    // 首次点击总能通过
    public long lastClickTime = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        // The time updates only on accepted clicks, so taps at 0, 400 and 600 ms pass at 0 and
        // 600.
        lastClickTime = now;
        onDebouncedClick(v);
    }

    public abstract void onDebouncedClick(View v);
}
