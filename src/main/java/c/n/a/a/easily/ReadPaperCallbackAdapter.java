/*
 * Adapts the read-paper list fragment's listener to the easily-task flow. When all plans are
 * complete, it marks the task with status 2 and notifies the controller through the static
 * onTaskCompleted. Check success is ignored.
 */
package c.n.a.a.easily;

import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyListActivity;
import com.meltara.speech.voicereadsdk.ui.fragment.ReadPaperListFragment;

public class ReadPaperCallbackAdapter implements ReadPaperListFragment.ReadPaperListener {

    public final EasilyTaskData taskData;
    public final SpeechVoiceEasilyListActivity.EasilyTaskController controller;

    public ReadPaperCallbackAdapter(SpeechVoiceEasilyListActivity.EasilyTaskController controller, EasilyTaskData taskData) {
        this.controller = controller;
        this.taskData = taskData;
    }

    @Override
    public void onAllPlansComplete() {
        // 答题完成
        taskData.setTaskStatus(2);
        // The status is written before the controller is notified, so the task already carries
        // status 2 when onTaskCompleted runs.
        SpeechVoiceEasilyListActivity.EasilyTaskController.onTaskCompleted(controller);
    }

    @Override
    public void onCheckSuccess() {

    }
}
