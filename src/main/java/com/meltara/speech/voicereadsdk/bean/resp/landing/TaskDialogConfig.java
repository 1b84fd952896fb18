/*
 * Holds the download task dialog copy: title, label, an auto-trigger countdown value, the ordered
 * award steps and button texts for two steps, each with a normal and a jump variant.
 */
package com.meltara.speech.voicereadsdk.bean.resp.landing;

import java.util.List;

/**
 * 下载任务弹窗的配置
 */
public class TaskDialogConfig {
    private String title;
    private String label;
    /**
     * Int read as-is from the response; 0 when the field is missing.
     */
    private int autoTriggerCountDown;
    /**
     * Award steps in display order, each with title, content and status text; null if absent.
     */
    private List<AwardProcessDTO> awardProcess;
    /**
     * Button texts for the first step; the next pair serves the second step.
     */
    private String firstStepButton;
    private String firstStepJumpButton;
    private String secondStepButton;
    private String secondStepJumpButton;

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public int getAutoTriggerCountDown() {
        return autoTriggerCountDown;
    }

    public List<AwardProcessDTO> getAwardProcess() {
        return awardProcess;
    }

    public String getFirstStepButton() {
        return firstStepButton;
    }

    public String getFirstStepJumpButton() {
        return firstStepJumpButton;
    }

    public String getSecondStepButton() {
        return secondStepButton;
    }

    public String getSecondStepJumpButton() {
        return secondStepJumpButton;
    }

    /**
     * 领奖流程中的一步
     */
    public static class AwardProcessDTO {
        private String title;
        private String content;
        private String statusText;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getStatusText() {
            return statusText;
        }
    }
}
