/*
 * A landing page's top bar, with tips text on the left and a close button on the right gated by
 * CountDownCloseImg. findOrAddFragment stores the details and two flags in arguments, which
 * onCreate reads back; initView then either starts a 5-second countdown or marks the button
 * finished at once. Hosts carry the remaining countdown across pages with applyIntent and
 * syncCloseSurplusMillis. A tap after the countdown shows NotGetRewardDialog with the host's
 * confirm listener and tracks an event whose params depend on startedTask. openEasilyTasks
 * requests follow-up tasks and opens either a single-task page or a list page.
 */
package com.meltara.speech.voicereadsdk.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import advert.AdLoader;
import app.api.AdRequestManager;
import app.core.RewardUtils;
import app.util.CollectionUtil;
import app.util.DebouncedClickListener;
import app.util.EventTracker;
import app.util.ViewUtils;
import app.voice.R;
import app.voice.net.ApiCallback;
import app.voice.net.ApiException;
import sdk.core.app.internal.dialog.NotGetRewardDialog;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskResp;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyListActivity;
import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyTaskActivity;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownCloseImg;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceVerticalTextSwitcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 落地页顶部栏：左边是奖励提示文字，右边是关闭按钮。
 * "extra_auto_count_down" 为 true 时关闭按钮先倒计时 5 秒再出现，否则直接出现；倒计时结束后点关闭先弹挽留弹窗。
 * 跳去其他页面时剩余倒计时通过 EXTRA_CLOSE_SURPLUS_MILLIS 带过去，回来时再同步。
 */
public class TopMarkFragment extends Fragment {

    public static final String EXTRA_CLOSE_SURPLUS_MILLIS = "extra_close_surplus_millis";
    public static final long CLOSE_COUNT_DOWN_MILLIS = 5000;
    public static final String CLOSE_COUNT_TEXT = "秒后可关闭";

    public LandingPageDetails landingPageDetails;
    public AdvertDistributeDetails advertDetails;
    /**
     * True starts the 5-second countdown in initView; false shows the close icon immediately.
     */
    public boolean autoCountDown;
    /**
     * Read with a default of true, but findOrAddFragment always writes it, so the default applies
     * only to fragments created with other arguments.
     */
    public boolean showCountText;
    /**
     * Set by the host; here it only changes the processStatus report value.
     */
    public boolean startedTask;
    /**
     * Stays null until the host sets it, and is passed unchanged to each quit dialog.
     */
    public DialogInterface.OnClickListener quitDialogConfirmListener;

    public XlxVoiceVerticalTextSwitcher tipsSwitcher;
    public CountDownCloseImg closeImg;

    /**
     * 容器里已有 TopMarkFragment 时直接复用，否则异步添加一个新的。
     */
    public static TopMarkFragment findOrAddFragment(FragmentManager fm, int containerResId, LandingPageDetails landingPageDetails, boolean autoCountDown, boolean showCountText) {
        // The lookup is by container id, so when a TopMarkFragment is already there the details
        // and flags passed in are ignored.
        Fragment fragment = fm.findFragmentById(containerResId);
        if (fragment instanceof TopMarkFragment) {
            return (TopMarkFragment) fragment;
        }
        TopMarkFragment f = new TopMarkFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_landing_page_details", landingPageDetails);
        args.putBoolean("extra_auto_count_down", autoCountDown);
        args.putBoolean("extra_show_count_text", showCountText);
        f.setArguments(args);
        // commit() is asynchronous, so the returned fragment has no view yet; methods that use
        // tipsSwitcher or closeImg must wait until onViewCreated has run.
        fm.beginTransaction().add(containerResId, f).commit();
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        landingPageDetails = args.getParcelable("extra_landing_page_details");
        // Arguments must carry the landing details, since advertDetails is taken from them right
        // away.
        advertDetails = landingPageDetails.getAdvertDetails();
        autoCountDown = args.getBoolean("extra_auto_count_down");
        showCountText = args.getBoolean("extra_show_count_text", true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xlx_voice_fragment_top_mark, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(View view) {
        tipsSwitcher = view.findViewById(R.id.xlx_voice_top_mark_tips);
        closeImg = view.findViewById(R.id.xlx_voice_top_mark_close);
        // 倒计时没结束时点击无效
        closeImg.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (closeImg.finished) {
                    showQuitDialog();
                }
            }
        });
        setLeftTextViewText(landingPageDetails.getRewardTipsConfig().getTaskTips());
        if (autoCountDown) {
            closeImg.startCountDown(CLOSE_COUNT_DOWN_MILLIS, showCountText, CLOSE_COUNT_TEXT, false);
        } else {
            // Marking the button finished here lets the first tap open the quit dialog with no
            // countdown.
            CountDownCloseImg.setFinished(closeImg, true);
            closeImg.showCloseImage();
        }
    }

    public void setLeftTextViewText(String text) {
        tipsSwitcher.setSingleText(ViewUtils.formatText(getContext(), text));
    }

    public void setStartedTask(boolean startedTask) {
        this.startedTask = startedTask;
    }

    public void setOnQuitDialogConfirmClickListener(DialogInterface.OnClickListener listener) {
        quitDialogConfirmListener = listener;
    }

    /**
     * 把关闭按钮的剩余倒计时带给要打开的页面。
     */
    public void applyIntent(Intent intent) {
        // Sends 0 once the countdown has finished; 2 seconds into the 5-second countdown it sends
        // about 3000.
        intent.putExtra(EXTRA_CLOSE_SURPLUS_MILLIS, closeImg.getSurplusMillis());
    }

    /**
     * 用返回页面带回的剩余倒计时重新计时；没带回时保持原样。
     */
    public void syncCloseSurplusMillis(Intent data) {
        // Without the extra, the running countdown keeps going untouched.
        if (data != null && data.hasExtra(EXTRA_CLOSE_SURPLUS_MILLIS)) {
            closeImg.startCountDown(data.getLongExtra(EXTRA_CLOSE_SURPLUS_MILLIS, 0), showCountText, CLOSE_COUNT_TEXT, false);
        }
    }

    /**
     * 倒计时已结束时确保显示关闭图标。
     */
    public void ensureCloseVisible() {
        // The guard keeps a running countdown's seconds text from being replaced by the icon.
        if (closeImg.finished) {
            closeImg.showCloseImage();
        }
    }

    public void showQuitDialog() {
        showNotGetRewardDialog(false);
    }

    /**
     * easilyTask only changes the hasEasilyTask value in the tracked event; the dialog itself is
     * the same.
     */
    public NotGetRewardDialog showNotGetRewardDialog(boolean easilyTask) {
        NotGetRewardDialog dialog = new NotGetRewardDialog(requireContext(), getAdReward(), quitDialogConfirmListener);
        dialog.show();
        EventTracker.track("advert_quit_dialog_view", advertDetails, getReportExtraParams(easilyTask));
        return dialog;
    }

    /**
     * 上报附加参数：processStatus 已开始任务为 2，否则 1；hasEasilyTask 1 或 0。
     */
    public Map<String, Object> getReportExtraParams(boolean easilyTask) {
        HashMap<String, Object> map = new HashMap<>();
        // Example: task started and no easily task gives processStatus 2 and hasEasilyTask 0.
        map.put("processStatus", startedTask ? 2 : 1);
        map.put("hasEasilyTask", easilyTask ? 1 : 0);
        return map;
    }

    /**
     * 落地页详情带有轻松赚配置时，体验奖励到账后先询问轻松赚任务。
     */
    public boolean isNeedShowEasilyTask() {
        return landingPageDetails.getEasyTaskConfig() != null;
    }

    /**
     * 请求轻松赚任务（类型 2：落地页奖励后）：只有一个任务时打开单任务页，多个时打开任务列表，并回调 true，没有任务或请求失败时回调 false。
     */
    public void openEasilyTasks(Activity activity, ValueCallback<Boolean> callback) {
        // Uses request type 2 with the current ad slot's user id and extra.
        AdSlot slot = AdLoader.InstanceHolder.instance.getAdSlot();
        AdRequestManager.AdvertApiHolder.instance.api.requestEasilyTasks(2, slot.getUserId(), slot.getExtra()).enqueue(new ApiCallback<EasilyTaskResp>() {
            @Override
            public void onSuccess(EasilyTaskResp result) {
                boolean hasTask = !CollectionUtil.isEmpty(result.getEasyTaskData());
                // One task opens SpeechVoiceEasilyTaskActivity with the whole response; three
                // tasks open the list page built by createIntent with the ad reward.
                if (hasTask && result.getEasyTaskData().size() == 1) {
                    activity.startActivity(new Intent(activity, SpeechVoiceEasilyTaskActivity.class)
                            .putExtra("extra_landing_page_details", landingPageDetails).putExtra("extra_easily_data", result));
                } else if (hasTask) {
                    activity.startActivity(SpeechVoiceEasilyListActivity.createIntent(activity, landingPageDetails, result, getAdReward()));
                }
                // The callback runs after any startActivity, and is true exactly when a page was
                // opened.
                callback.onReceiveValue(hasTask);
            }

            @Override
            public void onError(ApiException e) {
                // A failed request reports false, the same as having no tasks.
                callback.onReceiveValue(false);
            }
        });
    }

    public AdReward getAdReward() {
        return RewardUtils.getAdReward(advertDetails);
    }
}
