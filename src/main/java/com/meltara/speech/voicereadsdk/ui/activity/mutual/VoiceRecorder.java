package com.meltara.speech.voicereadsdk.ui.activity.mutual;

import android.os.Handler;
import android.os.Looper;

/**
 * 录音替身（stand-in）：录音是设备能力，这里不打开麦克风，只按录音时长计时，时长到了即回调录音完成。
 */
public class VoiceRecorder {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void record(long durationMillis, Runnable onRecorded) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(onRecorded, durationMillis);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
