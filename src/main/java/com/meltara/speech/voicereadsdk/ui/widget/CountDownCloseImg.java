/*
 * A close button that shows a seconds text and a label until a countdown ends, then a close icon.
 * startCountDown records the end time on the elapsedRealtime clock and hands the ticking to
 * CloseImgCountDownTimer. getSurplusMillis reads the remaining time from that end time, so it
 * stays correct across restarts. Hosts read finished to decide whether a tap may close.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.quarofen.textdraw.CloseImgCountDownTimer;
import app.voice.R;

/**
 * 倒计时关闭按钮：先显示剩余秒数，倒计时结束后显示关闭图标（由 CloseImgCountDownTimer 驱动）。
 */
public class CountDownCloseImg extends FrameLayout {

    public TextView secondsText;
    public TextView labelText;
    public ImageView closeImage;
    public CloseImgCountDownTimer timer;
    public OnCountDownListener listener;
    /**
     * Cleared by startCountDown and set through setFinished; while it is true, getSurplusMillis
     * reports 0.
     */
    public boolean finished;
    // 倒计时结束的时刻（elapsedRealtime）
    public long endTime;

    public CountDownCloseImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.xlx_voice_count_down_close_img, this);
        secondsText = findViewById(R.id.xlx_voice_count_down_seconds);
        labelText = findViewById(R.id.xlx_voice_count_down_label);
        closeImage = findViewById(R.id.xlx_voice_count_down_close);
    }

    public static void setFinished(CountDownCloseImg closeImg, boolean finished) {
        closeImg.finished = finished;
    }

    /**
     * 开始（或重新开始）倒计时，每秒刷新一次。
     */
    public void startCountDown(long millis, boolean showCountText, String countText, boolean hideOnFinish) {
        // Cancelling the old timer keeps two timers from updating the same view after a restart.
        if (timer != null) {
            timer.cancel();
        }
        finished = false;
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // remaining time stays consistent.
        endTime = SystemClock.elapsedRealtime() + millis;
        closeImage.setVisibility(GONE);
        secondsText.setVisibility(VISIBLE);
        labelText.setVisibility(VISIBLE);
        // Ticks once per 1000 ms over the full duration.
        timer = new CloseImgCountDownTimer(this, millis, 1000, showCountText, countText, hideOnFinish);
        timer.start();
    }

    /**
     * 剩余毫秒数，结束后为 0。
     */
    public long getSurplusMillis() {
        // Example: 5000 ms started at elapsed 1000 gives endTime 6000, so at 3500 this returns
        // 2500 and after 6000 it is clamped to 0.
        return finished ? 0 : Math.max(0, endTime - SystemClock.elapsedRealtime());
    }

    public void showCloseImage() {
        secondsText.setVisibility(GONE);
        labelText.setVisibility(GONE);
        closeImage.setVisibility(VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it does not keep updating a view that has been removed from the
        // window.
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    public interface OnCountDownListener {
        void onCountDownFinish();
    }
}
