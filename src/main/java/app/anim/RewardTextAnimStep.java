/*
 * Sets the reward count label to its final value and then bounces it once, scaling it to 1.15 and
 * back over 300 ms.
 */
package app.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.widget.TextView;

import app.animation.AnimatorPlayback;

import com.meltara.speech.voicereadsdk.bean.AdReward;

/**
 * 奖励数显示为最终的 "+数量"，并轻微弹跳一次。
 */
public class RewardTextAnimStep extends AnimatorPlayback {

    public final TextView rewardCountView;
    public final AdReward adReward;

    public RewardTextAnimStep(TextView rewardCountView, AdReward adReward) {
        this.rewardCountView = rewardCountView;
        this.adReward = adReward;
    }

    @Override
    public void prepare() {
        // The text is set before the animation starts, so the bounce shows the final amount. For
        // example, if getFormatRewardCount returns "5", the label reads "+5".
        rewardCountView.setText("+" + adReward.getFormatRewardCount());
    }

    @Override
    public Animator onCreateAnimator() {
        // One ObjectAnimator with two PropertyValuesHolders animates both axes on a single
        // timeline.
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(rewardCountView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.15f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.15f, 1f));
        animator.setDuration(300);
        return animator;
    }
}
