/*
 * Task assigned to a reading plan, carrying its log id, open log id and tam value, all read-only.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/**
 * 为阅读计划分配的任务
 */
public class DistributeReadPlanTask {
    private String logId;
    private String openLogId;
    private String tam;

    public String getLogId() {
        return logId;
    }

    public String getOpenLogId() {
        return openLogId;
    }

    public String getTam() {
        return tam;
    }
}
