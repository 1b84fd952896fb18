/*
 * Holds per-task read check results and finds one by log id.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import android.text.TextUtils;

import java.util.List;

/**
 * 阅读任务列表的检测结果
 */
public class ReadCheckListResult {
    private List<ReadCheckResult> checkResult;

    public List<ReadCheckResult> getCheckResult() {
        return checkResult;
    }

    /**
     * 返回 logId 对应的检测结果，没有时返回 null
     */
    public ReadCheckResult findByLogId(String logId) {
        // A linear scan returns the first match. TextUtils.equals treats two nulls as equal, so a
        // null logId matches a result whose logId is null, and a null list yields null.
        if (checkResult != null) {
            for (ReadCheckResult result : checkResult) {
                if (TextUtils.equals(logId, result.getLogId())) {
                    return result;
                }
            }
        }
        return null;
    }
}
