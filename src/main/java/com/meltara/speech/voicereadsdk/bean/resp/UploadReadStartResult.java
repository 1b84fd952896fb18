/*
 * Reply to a read-start upload: how to open the article, its URL and how many messages may still
 * be sent.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/**
 * 上报开始阅读的结果
 */
public class UploadReadStartResult {
    // 3：自有链接
    private int openType;
    private String readUrl;
    private int canSendMsgTimes;

    public int getOpenType() {
        return openType;
    }

    public String getReadUrl() {
        return readUrl;
    }

    public int getCanSendMsgTimes() {
        return canSendMsgTimes;
    }
}
