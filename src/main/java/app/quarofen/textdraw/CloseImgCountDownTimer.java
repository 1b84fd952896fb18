/*
 * Drives the countdown on a CountDownCloseImg. Each tick shows the remaining whole seconds and a
 * label, or blanks both when count text is off. On finish it marks the image finished, then either
 * hides both texts or shows the close image. It then notifies the image's listener, if one is set,
 * and clears the image's timer reference.
 */
package app.quarofen.textdraw;

import android.os.CountDownTimer;
import android.view.View;

import com.meltara.speech.voicereadsdk.ui.widget.CountDownCloseImg;

/**
 * Android 倒计时计时器的封装类
 */
public class CloseImgCountDownTimer extends CountDownTimer {
    public final boolean hideOnFinish;
    public final boolean showCountText;
    public final String countText;
    public final CountDownCloseImg closeImg;

    public CloseImgCountDownTimer(CountDownCloseImg closeImg, long millisInFuture, long countDownInterval, boolean showCountText, String countText, boolean hideOnFinish) {
        super(millisInFuture, countDownInterval);
        this.closeImg = closeImg;
        this.showCountText = showCountText;
        this.countText = countText;
        this.hideOnFinish = hideOnFinish;
    }

    @Override
    public void onFinish() {
        // 倒计时完成
        CountDownCloseImg.setFinished(closeImg, true);
        if (hideOnFinish) {
            closeImg.secondsText.setVisibility(View.INVISIBLE);
            closeImg.labelText.setVisibility(View.INVISIBLE);
        } else {
            closeImg.showCloseImage();
        }
        if (closeImg.listener != null) {
            closeImg.listener.onCountDownFinish();
        }
        // The reference is cleared last, after the listener has run, so the image no longer holds
        // a finished timer.
        closeImg.timer = null;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (showCountText) {
            // The value is rounded to the nearest second: 4600 ms left shows 5, and 4400 ms shows
            // 4.
            closeImg.secondsText.setText(String.valueOf(Math.round(millisUntilFinished / 1000f)));
            closeImg.labelText.setText(countText);
        } else {
            closeImg.secondsText.setText("");
            closeImg.labelText.setText("");
        }
    }
}
