/*
 * Shows the reward image as a short-lived overlay. prepare() builds an ImageView from the drawable
 * and adds it to the centre of the activity's content frame. The animator pops the image in, fades
 * it out, and removes the view when it finishes, 800 ms in total. onCreateAnimator needs prepare()
 * to have created rewardImage first.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.animation.AnimatorPlayback;

import com.meltara.speech.voicereadsdk.bean.AdReward;

/**
 * 奖励图片在页面中央弹出（0→1.2→1），再淡出并移除。
 */
public class RewardStepAnim extends AnimatorPlayback {

    public final Activity activity;
    public final AdReward adReward;
    public final int drawableId;
    /**
     * Set by prepare(), which replaces it with a new view each time it runs.
     */
    public ImageView rewardImage;

    public RewardStepAnim(Activity activity, AdReward adReward, int drawableId) {
        this.activity = activity;
        this.adReward = adReward;
        this.drawableId = drawableId;
    }

    @Override
    public void prepare() {
        rewardImage = new ImageView(activity);
        rewardImage.setImageResource(drawableId);
        // Gives accessibility services the reward text, because the image itself has no words.
        rewardImage.setContentDescription(adReward.getRewardInfo());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view is a FrameLayout, so FrameLayout params with CENTER gravity place the
        // image in the middle at its natural size.
        content.addView(rewardImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public Animator onCreateAnimator() {
        AnimatorSet pop = new AnimatorSet();
        pop.playTogether(ObjectAnimator.ofFloat(rewardImage, "scaleX", 0f, 1.2f, 1f),
                ObjectAnimator.ofFloat(rewardImage, "scaleY", 0f, 1.2f, 1f));
        pop.setDuration(500);
        ObjectAnimator fade = ObjectAnimator.ofFloat(rewardImage, "alpha", 1f, 0f);
        fade.setDuration(300);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(pop, fade);
        // Kept in a local variable so the end listener removes this exact view, even if a later
        // prepare() reassigns the field.
        ImageView image = rewardImage;
        // 无论结束还是被停止，图片都从页面移除
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) image.getParent()).removeView(image);
            }
        });
        return set;
    }
}
