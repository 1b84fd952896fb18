/*
 * Copies a float animator's current value to both scale axes of one child, so the pulse grows and
 * shrinks it evenly; the cast requires an animator that yields Float values.
 */
package app.voice.animation;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 动画缩放
 */
public class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View targetView;

    public ScaleUpdateListener(VoiceTipPresenter presenter, View target) {
        targetView = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float scale = (Float) animation.getAnimatedValue();
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
    }
}
