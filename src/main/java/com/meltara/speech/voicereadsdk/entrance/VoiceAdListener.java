package com.meltara.speech.voicereadsdk.entrance;

/**
 * 宿主展示广告时传入的监听
 */
public interface VoiceAdListener {

    // 展示失败，errorCode 为服务端或 SDK 的错误码
    void onAdError(int errorCode);
}
