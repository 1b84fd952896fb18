/*
 * Config for downloading through an H5 page: button labels for download and open, tip text and a
 * wait time in seconds. It has getters only, so values come from outside writers such as
 * deserialization.
 */
package com.meltara.speech.voicereadsdk.bean;

/**
 * 通过 H5 页面下载时的配置
 */
public class DownloadH5Config {
    private String btn;
    private String btnOpen;
    private String tips;
    private int waitSecond;

    public String getBtn() {
        return btn;
    }

    public String getBtnOpen() {
        return btnOpen;
    }

    public String getTips() {
        return tips;
    }

    public int getWaitSecond() {
        return waitSecond;
    }
}
