/*
 * Moves the top cover up and the bottom cover down by the same animated offset, and fades both
 * covers together.
 */
package app.voice.animation;

import android.animation.ValueAnimator;
import android.view.View;

public class SplitTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    public final View topView;
    public final View bottomView;

    public SplitTranslateListener(LandingPageJumpPresenter presenter, View topView, View bottomView) {
        this.topView = topView;
        this.bottomView = bottomView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float offset = (Float) animation.getAnimatedValue();
        topView.setTranslationY(-offset);
        bottomView.setTranslationY(offset);

        // The fade runs from 1.0 at the start to 0.3 at the end; at fraction 0.5, alpha is 0.3 +
        // 0.7 × 0.5 = 0.65.
        float alpha = 0.3f + 0.7f * (1 - animation.getAnimatedFraction());
        //设置透明度,计算方式为0.3+0.7*还剩下的进度
        topView.setAlpha(alpha);
        bottomView.setAlpha(alpha);
    }
}
