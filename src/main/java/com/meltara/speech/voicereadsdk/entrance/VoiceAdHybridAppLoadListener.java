/*
 * Declares load callbacks for hybrid mode, success carrying eCPM, two tam values and say counts.
 */
package com.meltara.speech.voicereadsdk.entrance;

/**
 * Hybrid App 模式下的广告加载监听，另带奖励数值和念白次数
 */
public interface VoiceAdHybridAppLoadListener {

    void onAdLoadSuccess(float ecpm, String tamOne, String tamTwo, int saySuccessMaxNum, int surplusSaySuccessNum);

    void onAdLoadError(int errorCode, String errorMsg);
}
