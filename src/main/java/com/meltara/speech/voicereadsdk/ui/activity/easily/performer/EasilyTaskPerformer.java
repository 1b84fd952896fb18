/*
 * Runs one easy task. bindTask picks a Launcher from the task's advert type, registers this object
 * as that launcher's callback, and points activityResultHandler at it. startTask and onResume then
 * delegate to the current launcher, so bindTask must run first: until then launcher is null.
 * Events arriving through the Listener field are translated into PerformerCallback calls for the
 * page, and each is dropped while callback is null. Rebinding clears the previous launcher's
 * callback before replacing it.
 */
package com.meltara.speech.voicereadsdk.ui.activity.easily.performer;

import androidx.appcompat.app.AppCompatActivity;

import app.advert.jump.AdvertClickHandler;
import app.common.TaskContext;
import app.easily.task.DistributeTaskLauncher;
import app.easily.task.ExperienceLauncher;
import app.easily.task.Launcher;
import app.easily.task.UnsupportedAdLauncher;
import app.voice.dialog.LoadingDialog;
import app.voice.result.ActivityResultHandler;

import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;

/**
 * 执行一个赚钱易任务：按广告类型选择启动器，把启动器的进度转给页面
 */
public class EasilyTaskPerformer implements Launcher.Callback {

    /**
     * 启动器上报的任务进度
     */
    public interface Listener {
        void onTaskComplete();

        void onTaskWait(int waitTime);

        void onDownloadStart();

        void onDownloadProgress(int progress);

        void onDownloadFinish();
    }

    /**
     * 页面展示任务进度
     */
    public interface PerformerCallback {
        // 继续领奖
        void onTaskInterrupted();

        void onDownloadProgress(int progress);

        // 还需等待的秒数
        void onTaskCountdown(int leftTime);

        // 恢复任务按钮
        void onTaskReset();

        void onRewardCompleted();
    }

    public final AppCompatActivity activity;
    public final TaskContext taskContext;
    public final AdvertDistributeDetails advertDetails;
    public final LoadingDialog loadingDialog;
    public EasilyTaskData taskData;
    /**
     * Null until the first bindTask, then replaced by each later bind.
     */
    public Launcher launcher;
    /**
     * Holds a method reference bound to the launcher created in that bindTask call, so it stays on
     * that launcher until the next bind.
     */
    public ActivityResultHandler activityResultHandler;
    /**
     * Optional. While it is null, every listener event is ignored.
     */
    public PerformerCallback callback;

    /**
     * Maps launcher events to page events. A download start is shown as progress 0, and a finished
     * download resets the task button rather than completing the task. Only onTaskComplete reaches
     * onRewardCompleted.
     */
    public Listener listener = new Listener() {
        @Override
        public void onTaskComplete() {
            if (callback != null) {
                callback.onRewardCompleted();
            }
        }

        @Override
        public void onTaskWait(int waitTime) {
            if (callback != null) {
                callback.onTaskCountdown(waitTime);
            }
        }

        @Override
        public void onDownloadStart() {
            if (callback != null) {
                callback.onDownloadProgress(0);
            }
        }

        @Override
        public void onDownloadProgress(int progress) {
            if (callback != null) {
                callback.onDownloadProgress(progress);
            }
        }

        @Override
        public void onDownloadFinish() {
            if (callback != null) {
                callback.onTaskReset();
            }
        }
    };

    public EasilyTaskPerformer(AppCompatActivity activity, TaskContext taskContext, AdvertDistributeDetails advertDetails) {
        this.activity = activity;
        this.taskContext = taskContext;
        this.advertDetails = advertDetails;
        // Created once per performer and passed to every launcher that bindTask creates later.
        this.loadingDialog = new LoadingDialog(activity);
    }

    /**
     * 绑定任务：3 下载体验，12 直播跳转，15 阅读计划，其他类型不支持
     */
    public void bindTask(EasilyTaskData taskData) {
        // Detaching first stops the replaced launcher from driving the page through this
        // performer.
        if (launcher != null) {
            launcher.clearCallback();
        }
        this.taskData = taskData;
        // Matching is by exact string. For example, an advert type of "7" falls to the default
        // branch and is passed to UnsupportedAdLauncher.
        switch (taskData.getAdvertType()) {
            case "3":
                ExperienceLauncher experienceLauncher = new ExperienceLauncher(activity, taskContext, loadingDialog, activity.getLifecycle(), advertDetails, taskData);
                // Only the experience launcher is given a back reference to this performer.
                experienceLauncher.performer = this;
                launcher = experienceLauncher;
                break;
            case "12":
                launcher = new AdvertClickHandler(activity, taskContext, loadingDialog, advertDetails, taskData);
                break;
            case "15":
                launcher = new DistributeTaskLauncher(activity, loadingDialog, advertDetails, taskData);
                break;
            default:
                launcher = new UnsupportedAdLauncher(activity, taskData.getAdvertType());
                break;
        }
        launcher.setCallback(this);
        activityResultHandler = launcher::onActivityResult;
    }

    public void startTask(int taskStatus) {
        // taskStatus is passed to the launcher unchanged.
        launcher.startTask(taskStatus);
    }

    public void onResume() {
        launcher.onResume();
    }
}
