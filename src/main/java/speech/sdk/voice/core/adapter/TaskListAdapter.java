/*
 * Binds each row of the easy-task list from an EasilyTaskData: the icon, name and reward label, an
 * optional "already received" line, and a text-switcher button whose text and click handler depend
 * on the task status and on whether the row holds the controller's current task. Every bind
 * creates a TaskProgressPerformer. Only the row whose task is the same object as
 * controller.performer.taskData hands it to the performer as its callback, so progress reaches the
 * row that is shown now. Read-plan rows can expand a container that hosts a ReadPaperListFragment
 * through the activity's fragment manager.
 */
package speech.sdk.voice.core.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.voice.sdk.core.base.BaseRecyclerAdapter;

import app.core.RewardUtils;
import app.easily.reward.AdRewardConverter;
import app.image.ImageLoader;
import app.voice.R;
import app.voice.ResIds;
import c.n.a.a.easily.ReadPaperCallbackAdapter;
import c.n.a.a.easily.ReadPaperCloseListener;
import c.n.a.a.easily.ReadPaperOpenListener;
import c.n.a.a.easily.TaskProgressPerformer;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyListActivity;
import com.meltara.speech.voicereadsdk.ui.fragment.ReadPaperListFragment;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceVerticalTextSwitcher;

/**
 * 赚钱易任务列表，当前执行的任务由 TaskProgressPerformer 展示进度
 */
public class TaskListAdapter extends BaseRecyclerAdapter {

    /**
     * Shared with the hosting list activity; its performer field names the task being run now,
     * which convert compares by reference.
     */
    public final SpeechVoiceEasilyListActivity.EasilyTaskController controller;

    public TaskListAdapter(SpeechVoiceEasilyListActivity.EasilyTaskController controller) {
        super(R.layout.xlx_voice_item_easily_task);
        this.controller = controller;
    }

    @Override
    public void convert(AdViewHolder holder, Object item) {
        EasilyTaskData taskData = (EasilyTaskData) item;
        // Converted once and reused for the label and the progress performer. The label is "+",
        // then the formatted count, then the reward name, so 0.9 and 元 give "+0.9元".
        AdReward reward = AdRewardConverter.toAdReward(taskData);
        ImageLoader.getInstance().loadImage(controller.context, taskData.getIconUrl(), (ImageView) holder.getView(ResIds.adIcon));
        holder.setText(ResIds.adNameText, taskData.getAdName())
                .setText(ResIds.rewardCountText, "+" + reward.getFormatRewardCount() + reward.getRewardName());
        bindHasGet(holder, taskData);

        XlxVoiceVerticalTextSwitcher switcher = (XlxVoiceVerticalTextSwitcher) holder.getView(ResIds.taskButtonSwitcher);
        ImageView iconView = (ImageView) holder.getView(R.id.xlx_voice_easily_button_icon);
        TaskProgressPerformer progressPerformer = new TaskProgressPerformer(controller, taskData.getEasyTaskConfig(), switcher, holder, taskData, reward, iconView);
        // This is an identity comparison, not equals, so a task rebuilt from JSON is a different
        // object and does not count as current.
        boolean current = taskData == controller.performer.taskData;
        if (current) {
            // Re-pointed on each bind, so after a recycled row is rebound the performer reports to
            // the newest views for that task.
            controller.performer.callback = progressPerformer;
        }
        // Status 2 is the finished state; clearing the listener makes a finished row ignore taps.
        if (taskData.getTaskStatus() == 2) {
            // 已完成
            switcher.setSingleText("已完成");
            switcher.setOnClickListener(null);
        } else {
            switcher.setTextList(taskData.getEasyTaskConfig().getTaskButtonText());
            // Status 1 goes straight to the interrupted display. This runs after setTextList, so
            // the default texts do not replace what the interrupted display sets.
            if (taskData.getTaskStatus() == 1) {
                progressPerformer.onTaskInterrupted();
            }
            // The current task's button gets the open listener and every other row gets the close
            // listener; both are built with the controller, the task and this holder.
            switcher.setOnClickListener(current ? new ReadPaperOpenListener(controller, taskData, holder) : new ReadPaperCloseListener(controller, taskData, holder));
        }

        // 阅读计划展开试卷列表，同一时间只有展开的容器持有 id
        ViewGroup container = holder.itemView.findViewWithTag("read_paper");
        // Expands only for advert type "15" with the list flag on and landing details present;
        // missing details keep the container hidden even when the flag is set.
        boolean expand = TextUtils.equals(taskData.getAdvertType(), "15") && taskData.isShowReadPaperList() && taskData.getLandingPageDetails() != null;
        // Holders are recycled, so a row that once expanded would keep the id; resetting it to
        // NO_ID stops two containers in the list from sharing it.
        container.setId(expand ? R.id.xlx_voice_easily_read_paper : View.NO_ID);
        container.setVisibility(expand ? View.VISIBLE : View.GONE);
        if (expand) {
            ReadPaperListFragment fragment = ReadPaperListFragment.findOrAddFragment(controller.activity.getSupportFragmentManager(), container, taskData.getLandingPageDetails(), true);
            // The listener is set on every bind, so the fragment reports to an adapter built for
            // the task bound now.
            fragment.setOnReadPaperListener(new ReadPaperCallbackAdapter(controller, taskData));
        }
    }

    /**
     * 阅读计划展示已领奖励
     */
    public void bindHasGet(AdViewHolder holder, EasilyTaskData taskData) {
        TextView hasGetText = (TextView) holder.getView(ResIds.hasGetRewardText);
        // Shown only for type "15" with a non-empty hasGetTam. Because && short-circuits,
        // getAdvertTypeData() is never called for other types.
        boolean show = TextUtils.equals(taskData.getAdvertType(), "15") && !TextUtils.isEmpty(taskData.getAdvertTypeData().getHasGetTam());
        hasGetText.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            AdReward hasGet = RewardUtils.parseReward(taskData.getAdvertTypeData().getRewardHasGet());
            // String.replace swaps every "${rewardName}" in the configured text for the reward
            // info parsed from rewardHasGet.
            hasGetText.setText(taskData.getEasyTaskConfig().getHasGetRewardText().replace("${rewardName}", hasGet.getRewardInfo()));
        }
    }
}
