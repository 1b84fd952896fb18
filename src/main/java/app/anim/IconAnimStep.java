/*
 * Provides the opening step of an animation sequence. Its reset hook hides the close icon and sets
 * the reward count to zero, and its animator fades in and grows the content area.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.animation.AnimatorPlayback;

/**
 * 开场第一步：关闭图标先隐藏，奖励数从 +0 开始，内容区从 0.6 倍缩放淡入（400 ms）。
 */
public class IconAnimStep extends AnimatorPlayback {

    public final ImageView closeIcon;
    public final View contentRoot;
    public final TextView rewardCountView;

    public IconAnimStep(ImageView closeIcon, View contentRoot, TextView rewardCountView) {
        this.closeIcon = closeIcon;
        this.contentRoot = contentRoot;
        this.rewardCountView = rewardCountView;
    }

    /**
     * Resets the views so a replay starts from the same look. INVISIBLE keeps the icon's space in
     * the layout, and TaskButtonAnimStep later checks for exactly this state before showing the
     * icon.
     */
    @Override
    public void prepare() {
        closeIcon.setVisibility(View.INVISIBLE);
        rewardCountView.setText("+0");
    }

    @Override
    public Animator onCreateAnimator() {
        AnimatorSet set = new AnimatorSet();
        // Alpha and both scales share one 400 ms timeline, so the content area fades in while it
        // grows from 0.6 times its size.
        set.playTogether(ObjectAnimator.ofFloat(contentRoot, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(contentRoot, "scaleX", 0.6f, 1f),
                ObjectAnimator.ofFloat(contentRoot, "scaleY", 0.6f, 1f));
        set.setDuration(400);
        return set;
    }
}
