/*
 * Read check outcome for one task, keyed by logId: a pass flag, total and successful read counts,
 * and a list of read entries.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

/**
 * 单个阅读任务的检测结果
 */
public class ReadCheckResult {
    private String logId;
    private boolean result;
    private int totalReadTimes;
    private int readPlanSuccessCountTimes;
    /**
     * The elements are boxed Integers, so a JSON null element stays null and unboxing it throws.
     */
    private List<Integer> hasReadList;

    public String getLogId() {
        return logId;
    }

    public boolean isResult() {
        return result;
    }

    public int getTotalReadTimes() {
        return totalReadTimes;
    }

    public int getReadPlanSuccessCountTimes() {
        return readPlanSuccessCountTimes;
    }

    public List<Integer> getHasReadList() {
        return hasReadList;
    }
}
