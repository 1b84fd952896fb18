package com.meltara.speech.voicereadsdk.ui.activity.mutual;

import android.widget.TextView;

import app.voice.R;

/**
 * 口令红包页：展示口令，使用语音图片读出口令后进入落地页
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
