/*
 * Holds a read plan: a total reward string and a list of per-article tasks. A task starts from
 * response data, updateData later copies in the ids of the task handed out for it, and status,
 * read counts and the in-memory fields change through setters as the task progresses.
 */
package com.meltara.speech.voicereadsdk.bean.resp.landing;

import com.meltara.speech.voicereadsdk.bean.GsonParcelable;
import com.meltara.speech.voicereadsdk.bean.resp.DistributeReadPlanTask;
import com.meltara.speech.voicereadsdk.bean.resp.GetCantReadData;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 阅读计划：总奖励与每篇文章的任务
 */
public class ReadPlanData {
    /**
     * Total reward kept as the response's text, not parsed into a number.
     */
    private String countReward;
    private List<ReadPlan> readPlan;

    public String getCountReward() {
        return countReward;
    }

    public List<ReadPlan> getReadPlan() {
        return readPlan;
    }

    /**
     * Replaces the list reference; the plans themselves are not copied.
     */
    public void setReadPlan(List<ReadPlan> readPlan) {
        this.readPlan = readPlan;
    }

    /**
     * One article task; fields with no setter keep the values they were parsed with.
     */
    public static class ReadPlan extends GsonParcelable {
        private String logId;
        private String openLogId;
        private int order;
        private String title;
        // 标题中高亮的文字
        private String highlight;
        private String button;
        private String reward;
        private String tam;
        // 3 为已完成
        private int status;
        /**
         * An int, not a boolean; after parsing only setHasGetReward changes it.
         */
        private int hasGetReward;
        private int targetReadTimes;
        private int totalReadTimes;
        private int readPlanCountTimes;
        private int readPlanSuccessCountTimes;
        /**
         * Null when the response has no such list; the getter hands out the same list object.
         */
        private List<Integer> hasReadList;
        private GetCantReadData getCantReadData;
        // 已打开阅读链接，等待检测
        private boolean startUploaded;
        // 绑定列表项时记录的状态，用于判断内容是否变化
        private transient int oldStatus;
        // 为 true 时下次绑定自动开始倒计时
        private final transient AtomicBoolean autoTaskFlag = new AtomicBoolean(false);
        // 为 true 时下次绑定播放抖动动画
        private final transient AtomicBoolean failureAnimationFlag = new AtomicBoolean(false);

        /**
         * 用分配到的任务填充本计划
         */
        public void updateData(DistributeReadPlanTask task) {
            // Copies just the log id, open log id and tam; status, counts and read lists keep
            // their current values. task must not be null, and a null field in it overwrites the
            // old value with null.
            logId = task.getLogId();
            openLogId = task.getOpenLogId();
            tam = task.getTam();
        }

        /**
         * Only status exactly 3 counts as done; 0, which a field missing from the response leaves,
         * and any other value do not.
         */
        public boolean isComplete() {
            return status == 3;
        }

        public String getLogId() {
            return logId;
        }

        public String getOpenLogId() {
            return openLogId;
        }

        public int getOrder() {
            return order;
        }

        public String getTitle() {
            return title;
        }

        public String getHighlight() {
            return highlight;
        }

        public String getButton() {
            return button;
        }

        public String getReward() {
            return reward;
        }

        public String getTam() {
            return tam;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Setting 3 here is what makes isComplete return true.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getHasGetReward() {
            return hasGetReward;
        }

        public void setHasGetReward(int hasGetReward) {
            this.hasGetReward = hasGetReward;
        }

        public int getTargetReadTimes() {
            return targetReadTimes;
        }

        public int getTotalReadTimes() {
            return totalReadTimes;
        }

        public void setTotalReadTimes(int totalReadTimes) {
            this.totalReadTimes = totalReadTimes;
        }

        public int getReadPlanCountTimes() {
            return readPlanCountTimes;
        }

        public int getReadPlanSuccessCountTimes() {
            return readPlanSuccessCountTimes;
        }

        public void setReadPlanSuccessCountTimes(int readPlanSuccessCountTimes) {
            this.readPlanSuccessCountTimes = readPlanSuccessCountTimes;
        }

        public List<Integer> getHasReadList() {
            return hasReadList;
        }

        public void setHasReadList(List<Integer> hasReadList) {
            this.hasReadList = hasReadList;
        }

        public GetCantReadData getGetCantReadData() {
            return getCantReadData;
        }

        public void setGetCantReadData(GetCantReadData getCantReadData) {
            this.getCantReadData = getCantReadData;
        }

        public boolean isStartUploaded() {
            return startUploaded;
        }

        public void setStartUploaded(boolean startUploaded) {
            this.startUploaded = startUploaded;
        }

        /**
         * oldStatus is transient, so Java serialization and Gson's default rules skip it; a copy
         * rebuilt that way starts at 0.
         */
        public int getOldStatus() {
            return oldStatus;
        }

        public void setOldStatus(int oldStatus) {
            this.oldStatus = oldStatus;
        }

        /**
         * Returns the shared AtomicBoolean itself, so a caller can consume the flag once with
         * compareAndSet(true, false) and a later binding sees it already cleared.
         */
        public AtomicBoolean getAutoTaskFlag() {
            return autoTaskFlag;
        }

        public AtomicBoolean getFailureAnimationFlag() {
            return failureAnimationFlag;
        }
    }
}
