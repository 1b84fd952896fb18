/*
 * Pulses a view's alpha between 1 and 0.3, one second each way, running only while the view is
 * attached to a window.
 */
package lib.voice.read.core.effect;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 选中条目上的呼吸光效：View 在窗口上时透明度在 1 和 0.3 之间往复，离开窗口时停止。
 */
public class ItemEffectUtil {

    public static void applyEffect(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // The animation starts only from an attach event, so a view already on a window stays
        // still until its next attach.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                animator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });
    }
}
