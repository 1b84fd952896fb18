/*
 * Animation step that shows a voice tip and plays its audio, moving the chain on only when both
 * the audio and the tip animation have ended. start drops the view with a bounce, then
 * ScaleSequenceListener pulses the container's children. The audio end listener and
 * HideOnEndListener each call advanceWhenBothEnded, which advances on the second call. A 20 second
 * timeout on the main thread forces the advance if a signal never arrives. pause, resume and stop
 * keep the audio, animator and timeout in step with each other.
 */
package app.voice.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import app.animation.AnimationChain;
import app.animation.AnimationStep;
import app.media.PlayEndListener;
import app.util.DensityUtil;

import com.meltara.speech.voicereadsdk.component.media.audio.IAudioStrategy;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 提示用户念白播报
 */
public class VoiceTipPresenter implements AnimationStep {

    public Activity activity;
    public View view;
    public ViewGroup container;
    /**
     * Set by the first of the two end signals and cleared again after the chain advances.
     */
    public AtomicBoolean finished = new AtomicBoolean(false);
    public IAudioStrategy audioStrategy;
    public Handler handler;
    public PlayEndListener playEndListener;
    public StepCallback playbackListener;
    /**
     * Holds the drop-in animator first and the scale sequence later, so pause, resume and stop
     * reach whichever one is running.
     */
    public Animator animator;
    public String audioUrl;
    /**
     * Null when no timeout is pending; scheduleTimeout posts a new one only in that state.
     */
    public Runnable timeoutRunnable;

    public VoiceTipPresenter(Activity activity, View view, ViewGroup container, IAudioStrategy audioStrategy, String audioUrl) {
        handler = new Handler(Looper.getMainLooper());
        playEndListener = new PlayEndListener() {
            @Override
            public void onPlayEnd(int playType) {
                advanceWhenBothEnded();
            }
        };
        this.activity = activity;
        this.view = view;
        this.audioStrategy = audioStrategy;
        this.audioUrl = audioUrl;
        this.container = container;
    }


    @Override
    public void start(StepCallback playback) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        // The 1.2 starting scale is applied only from API 25 on.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N){
            view.setScaleX(1.2f);
            view.setScaleY(1.2f);
        }

        playbackListener = playback;
        // The listener and the timeout are in place before play is called, so an early playback
        // end is still counted.
        audioStrategy.setMediaListener(playEndListener);
        scheduleTimeout();
        audioStrategy.setRepeatMode(0);
        audioStrategy.play(audioUrl);

        //播放动画,
        float start = view.getTranslationY();
        // Example: a view at translationY 0 drops by the pixel value of 60 dp over 500 ms,
        // bouncing at the end.
        float end = start + DensityUtil.dp2px(60);
        animator = ObjectAnimator.ofFloat(view, "translationY", start, end);
        animator.setDuration(500);
        animator.setInterpolator(new BounceInterpolator());
        animator.addListener(new ScaleSequenceListener(this));
        animator.start();

    }

    /**
     * Sets the flag first, so advanceWhenBothEnded advances immediately even if the other signal never
     * came.
     */
    private void markFinished() {
        finished.set(true);
        advanceWhenBothEnded();
    }

    @Override
    public void stop() {
        // Removing the listener, the timeout and the animation keeps a later playback end,
        // timeout or animation end from advancing the chain after stop.
        audioStrategy.clearMediaListener(playEndListener);
        audioStrategy.stop();
        handler.removeCallbacks(timeoutRunnable);
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    // 播放结束与动画结束都到达后才推进下一步
    public final void advanceWhenBothEnded() {
        // getAndSet returns the old value. If audio ends first, that call returns false and only
        // sets the flag; the animation end then gets true, advances the chain and resets the flag
        // for the next run.
        if (finished.getAndSet(true)) {
            //自动结束
            audioStrategy.clearMediaListener(playEndListener);
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
            ((AnimationChain) playbackListener).advance();

            //恢复了状态
            finished.set(false);
        }
    }

    public final void scheduleTimeout() {
        if (timeoutRunnable == null) {
            // The timeout calls markFinished, so after 20000 ms the chain advances even if neither
            // end signal came.
            timeoutRunnable = () -> markFinished();
            handler.postDelayed(timeoutRunnable, 20000);
        }
    }

    @Override
    public void resume() {
        audioStrategy.replay();
        if (animator != null) {
            animator.resume();
        }
        // Resuming restarts the timeout, so the chain still advances if the audio end never comes.
        if (timeoutRunnable != null) {
            // The old timeout is removed and cleared first because scheduleTimeout does nothing
            // while one is pending; the new timeout runs a full 20000 ms from resume.
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
        scheduleTimeout();
    }

    @Override
    public void pause() {
        audioStrategy.pause();
        if (animator != null) {
            animator.pause();
        }
        // scheduleTimeout posts only when no timeout is pending, so a timeout already running
        // keeps its original deadline.
        scheduleTimeout();
    }

}
