/*
 * Declares load callbacks: eCPM on success, code and message on failure.
 */
package com.meltara.speech.voicereadsdk.entrance;

/**
 * SDK 模式下的广告加载监听
 */
public interface VoiceAdLoadListener {

    void onAdLoadSuccess(float ecpm);

    void onAdLoadError(int errorCode, String errorMsg);
}
