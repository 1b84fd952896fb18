/*
 * A slogan variant of SpeechVoiceOpenActivity: it keeps the parent's flow but uses its own layout
 * and shows the entry slogan instead of wiring an open button.
 */
package com.meltara.speech.voicereadsdk.ui.activity.mutual;

import android.widget.TextView;

import app.voice.R;

/**
 * 口令红包页：展示口令，语音开始（点击语音图片或倒计时结束）后进入落地页
 */
public class SpeechVoiceSloganReadActivity extends SpeechVoiceOpenActivity {

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_slogan_read;
    }

    @Override
    public void bindContent() {
        ((TextView) findViewById(R.id.xlx_voice_slogan)).setText(landingPageDetails.getEnterSlogan());
    }
}
