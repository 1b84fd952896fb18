/*
 * Constants for network failure reporting and the plaintext data switch.
 */
package com.meltara.speech.voicereadsdk.constant;

public class VoiceConstant {
    // 网络请求失败时的错误码与提示
    public static final int NET_ERROR_CODE = -1;
    public static final String NET_ERROR_MSG = "网络异常";
    // 接口数据是否使用明文，1 为明文
    public static final int needPlaintext = 1;
}
