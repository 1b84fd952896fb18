/*
 * Reports the end of the voice tip's scale sequence to VoiceTipPresenter. This is one of the two
 * signals the presenter waits for, with audio playback end, before advancing.
 */
package app.voice.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 动画完成后结束语音提示步骤
 */
public class HideOnEndListener extends AnimatorListenerAdapter {
    public final VoiceTipPresenter owner;

    public HideOnEndListener(VoiceTipPresenter presenter) {
        owner = presenter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.advanceWhenBothEnded();
    }
}
