/*
 * Shared base for task launchers: it starts an external activity and, when the host resumes after
 * a started task, calls the subclass's checkExperience, except on a resume that closely follows
 * the request-code 8956 result. Subclasses report the check outcome through completeTask or
 * waitForTask, which set the task status and notify the listener of the EasilyTaskPerformer held
 * as callback. The TaskContext host is shared state: its activity launches intents, and its
 * resultTime and handlingSendResult fields carry timing from onActivityResult to onResume.
 */
package app.easily.task;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import app.common.TaskContext;
import app.voice.sdk.core.util.DebugFlags;
import app.util.EventTracker;
import app.util.LogUtil;

import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.ui.activity.easily.performer.EasilyTaskPerformer;

import java.util.HashMap;

/**
 * 公共基础业务处理
 */
public abstract class BaseLauncher implements Launcher {

    public final TaskContext host;
    public final EasilyTaskData taskData;
    /**
     * Set and cleared through the Launcher methods; completeTask and waitForTask cast it to
     * EasilyTaskPerformer, so any other Callback implementation fails there.
     */
    public Callback callback;

    public BaseLauncher(TaskContext host, EasilyTaskData taskData) {
        this.host = host;
        this.taskData = taskData;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void clearCallback() {
        callback = null;
    }

    public abstract void checkExperience();

    public void reportReward(EasilyTaskData taskData) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("advertType", taskData.getAdvertType());
        params.put("isFromEasily", 1);
        if (TextUtils.equals("3", taskData.getAdvertType())) {
            EventTracker.putDetails(params, taskData.getAdvertTypeData());
        }
        EventTracker.track("client_get_reward_special", params);
    }

    public void launchIntent(Intent intent) {
        // Request code 8956 must match the one onActivityResult checks, or resultTime is never
        // recorded.
        if (host.useActivityForResult && DebugFlags.supportActivityResult) {
            host.activity.startActivityForResult(intent, 8956);
        } else {
            host.activity.startActivity(intent);
        }
    }

    /**
     * 通知任务完成
     */
    public void completeTask(EasilyTaskData taskData) {
        if (callback != null) {
            EasilyTaskPerformer performer = (EasilyTaskPerformer) callback;
            // Status 2 is set before the listener runs, so the listener already sees it; without a
            // callback nothing is changed.
            taskData.setTaskStatus(2);
            EasilyTaskPerformer.Listener listener = performer.listener;
            if (listener != null) {
                listener.onTaskComplete();
            }
        }
    }

    /**
     * 等待任务
     */
    public void waitForTask(EasilyTaskData taskData, int waitTime) {
        if (callback != null) {
            EasilyTaskPerformer performer = (EasilyTaskPerformer) callback;
            // Only a status of 0 is raised to 1; any other status is kept.
            if (taskData.getTaskStatus() == 0) {
                taskData.setTaskStatus(1);
            }
            EasilyTaskPerformer.Listener listener = performer.listener;
            if (listener != null) {
                listener.onTaskWait(waitTime);
            }
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("ActivityLauncher: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (requestCode == 8956) {
            // Returning true tells the caller this launcher consumed the result; other codes
            // return false.
            host.resultTime = SystemClock.elapsedRealtime();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        if (taskData.isTaskStarted()) {
            boolean shouldCheck = true;
            if (host.useActivityForResult && DebugFlags.supportActivityResult) {
                LogUtil.log("ActivityLauncher:" + (SystemClock.elapsedRealtime() - host.resultTime) + "," + host.handlingSendResult);
                // elapsedRealtime counts milliseconds, so this branch applies only when the resume
                // comes within 3 ms of the recorded result and the previous resume was not
                // flagged. It skips the check once and records whether handleSendResult is on the
                // stack; if it was, the next resume takes the else branch, clears the flag and
                // checks.
                if (SystemClock.elapsedRealtime() - host.resultTime <= 3L && !host.handlingSendResult) {
                    // 由 handleSendResult 触发的这次恢复不做检测
                    boolean found = false;
                    for (StackTraceElement element : new Throwable().getStackTrace()) {
                        if (TextUtils.equals("handleSendResult", element.getMethodName())) {
                            found = true;
                            break;
                        }
                    }
                    host.handlingSendResult = found;
                    shouldCheck = false;
                } else {
                    host.handlingSendResult = false;
                }
            }
            if (shouldCheck) {
                checkExperience();
                // Clearing the flag makes the check run once per started task; a skipped resume
                // leaves it set so a later resume still checks.
                taskData.setTaskStarted(false);
            }
        }
    }
}
