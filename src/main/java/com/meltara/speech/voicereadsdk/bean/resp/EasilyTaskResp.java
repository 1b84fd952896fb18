/*
 * Easy-earn task list with page-level settings. Through GsonParcelable, the list and all its tasks
 * travel as one JSON string.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.GsonParcelable;

import java.util.List;

/**
 * 赚钱易任务列表
 */
public class EasilyTaskResp extends GsonParcelable {
    /**
     * The tasks are not Parcelable themselves; they ride inside this object's JSON.
     */
    private List<EasilyTaskData> easyTaskData;
    private PageConfig pageConfig;

    public List<EasilyTaskData> getEasyTaskData() {
        return easyTaskData;
    }

    public void setEasyTaskData(List<EasilyTaskData> easyTaskData) {
        this.easyTaskData = easyTaskData;
    }

    public PageConfig getPageConfig() {
        return pageConfig;
    }

    public static class PageConfig {
        private int enableMiuiExperiment;
        private String pageTips;

        public int getEnableMiuiExperiment() {
            return enableMiuiExperiment;
        }

        public String getPageTips() {
            return pageTips;
        }
    }
}
