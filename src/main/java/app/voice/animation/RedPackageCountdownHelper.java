/*
 * Counts down until a red packet opens by itself, rewriting a tip text on each tick and starting
 * the voice image when time runs out. The constructor builds the timer from the read package
 * config. start advances the animation chain at once, so the countdown runs while later steps
 * play. It then registers a voice start listener and starts the timer, and once voice starts the
 * timer is cancelled and dropped.
 */
package app.voice.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import app.animation.AnimationChain;
import app.animation.EmptyPlayback;
import app.util.ViewUtils;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.RedPackageTipsConfig;
import com.meltara.speech.voicereadsdk.component.LifecycleCountDownTimer;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

public class RedPackageCountdownHelper extends EmptyPlayback {
    public final XlxVoiceCustomVoiceImage voiceImage;
    /**
     * Set to null after voice starts, which the listener's null check relies on.
     */
    public LifecycleCountDownTimer countDownTimer;
    public RedPackageCountdownHelper(Lifecycle lifecycle, Context context,
                                     AdvertDistributeDetails advertDetails,
                                     XlxVoiceCustomVoiceImage voiceImage, TextView tvContent){
        this.voiceImage = voiceImage;
        RedPackageTipsConfig tips = advertDetails.getReadPackageConfig().getRedPackageTipsConfig();

        // The L suffix makes the millisecond product a long; for example, autoOpenSecond 5 gives a
        // 5000 ms countdown.
        countDownTimer = new LifecycleCountDownTimer(lifecycle, advertDetails.getReadPackageConfig().getAutoOpenSecond() * 1000L) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(String time) {
                // Each tick puts the timer's time string in place of the ${duration} placeholder
                // in the start tip, then formats it into the text view.
                String start = tips.getStart().replace("${duration}", time);
                tvContent.setText(ViewUtils.formatText(context, start));
            }

            @Override
            public void onFinish() {
                voiceImage.startVoice();
            }
        };
    }

    @Override
    public void start(StepCallback playback) {
        //自动结束
        ((AnimationChain) playback).advance();

        //语音图片触发时即刻中断倒计时
        voiceImage.voiceStartListeners.add(new XlxVoiceCustomVoiceImage.OnVoiceStartListener(){
            @Override
            public void onVoiceStart() {
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                countDownTimer = null;
            }
        });
        // The timer starts only after the listener is in place, so a voice start at any point
        // during the countdown cancels it.
        countDownTimer.start();
    }
}
