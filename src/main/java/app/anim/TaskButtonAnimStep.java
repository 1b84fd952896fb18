/*
 * Builds the last step of the opening sequence. The task button slides up from the bottom edge of
 * the content area while it fades in. When that ends, the close icon is shown and the button's
 * configured animation type is applied.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.animation.AnimatorPlayback;
import app.util.ViewUtils;

import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceVerticalTextSwitcher;

/**
 * 开场最后一步：任务按钮从内容区下方升起淡入，随后显示关闭图标并挂上配置的按钮动画。
 */
public class TaskButtonAnimStep extends AnimatorPlayback {

    public final ImageView closeIcon;
    public final View contentRoot;
    public final XlxVoiceVerticalTextSwitcher taskButton;
    public final int animationType;

    public TaskButtonAnimStep(Activity activity, ImageView closeIcon, View contentRoot,
                              XlxVoiceVerticalTextSwitcher taskButton, int animationType) {
        this.closeIcon = closeIcon;
        this.contentRoot = contentRoot;
        this.taskButton = taskButton;
        this.animationType = animationType;
    }

    @Override
    public Animator onCreateAnimator() {
        // 起点在内容区底部
        float offset = contentRoot.getHeight() - taskButton.getTop();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(taskButton, "translationY", Math.max(offset, 0f), 0f),
                ObjectAnimator.ofFloat(taskButton, "alpha", 0f, 1f));
        set.setDuration(400);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 首次点击时页面已把关闭图标设为 GONE，此时不再显示
                if (closeIcon.getVisibility() == View.INVISIBLE) {
                    closeIcon.setVisibility(View.VISIBLE);
                }
                // Applied after the entrance animation finishes, whatever state the close icon is
                // in.
                ViewUtils.setAnimationType(taskButton, animationType);
            }
        });
        return set;
    }
}
