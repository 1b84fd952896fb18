/*
 * Debounced click handler that reports a task click without waiting for the result. For advert
 * type "15" it expands the read-paper list and loads the landing page for the row. For any other
 * type it asks the controller's performer to start the task with argument 0.
 */
package c.n.a.a.easily;

import android.text.TextUtils;
import android.view.View;

import speech.sdk.voice.core.adapter.TaskListAdapter;
import app.voice.net.NoOpApiCallback;
import app.api.AdRequestManager;
import app.util.DebouncedClickListener;

import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyListActivity;

public class ReadPaperOpenListener extends DebouncedClickListener {

    public final SpeechVoiceEasilyListActivity.EasilyTaskController controller;
    public final EasilyTaskData taskData;
    public final TaskListAdapter.AdViewHolder holder;

    public ReadPaperOpenListener(SpeechVoiceEasilyListActivity.EasilyTaskController controller, EasilyTaskData taskData, TaskListAdapter.AdViewHolder holder) {
        this.controller = controller;
        this.taskData = taskData;
        this.holder = holder;
    }

    @Override
    public void onDebouncedClick(View v) {
        AdRequestManager.AdvertApiHolder.instance.api.reportEasilyTaskClick(taskData.getLogId(), 3, controller.source)
                .enqueue(new NoOpApiCallback<>());

        // 类型为 15 时展开试卷列表
        if (TextUtils.equals(taskData.getAdvertType(), "15")) {
            // The expand flag is set before loadLanding, so the row is already marked expanded
            // when the landing callback refreshes it.
            taskData.setShowReadPaperList(true);

            // 展开
            SpeechVoiceEasilyListActivity.EasilyTaskController.loadLanding(
                    controller,
                    controller.taskList,
                    holder.getAdapterPosition(),
                    true
            );

            return;
        }

        // Unlike the close-side listener, this path neither binds the task nor collapses other
        // lists; it starts whatever task the performer already holds.
        controller.performer.startTask(0);
    }

}
