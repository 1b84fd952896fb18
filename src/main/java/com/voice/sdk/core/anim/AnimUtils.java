/*
 * Makes a guide arrow bounce forever: it moves up 8dp and back, 500 ms each way, reversing at each
 * end.
 */
package com.voice.sdk.core.anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public final class AnimUtils {

    /** 引导箭头上下往复跳动。 */
    public static void startArrowAnim(View arrow) {
        // Multiplying by density turns 8dp into pixels; the negative value moves the arrow upward.
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, View.TRANSLATION_Y, 0,
                -8 * arrow.getResources().getDisplayMetrics().density);
        animator.setDuration(500);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
