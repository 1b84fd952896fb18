package com.meltara.speech.voicereadsdk.bean.resp;

/**
 * 广告检查结果，调用方不读取其内容
 */
public class AdCheck {
}
