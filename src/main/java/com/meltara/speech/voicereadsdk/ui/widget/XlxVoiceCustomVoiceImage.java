/*
 * An image that works as a voice-start button: a click or startVoice puts it into the selected
 * state and calls every registered listener in the order they were added.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音按钮图片：点击或 startVoice 时进入按下状态并通知所有 OnVoiceStartListener。
 */
public class XlxVoiceCustomVoiceImage extends ImageView {

    /**
     * Public so hosts add listeners to it directly; nothing here removes them, so each later start
     * notifies them all again.
     */
    public final List<OnVoiceStartListener> voiceStartListeners = new ArrayList<>();

    public XlxVoiceCustomVoiceImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> startVoice());
    }

    public void startVoice() {
        setSelected(true);
        // 复制一份再回调，回调里可以增删监听
        for (OnVoiceStartListener listener : new ArrayList<>(voiceStartListeners)) {
            listener.onVoiceStart();
        }
    }

    public interface OnVoiceStartListener {
        void onVoiceStart();
    }
}
