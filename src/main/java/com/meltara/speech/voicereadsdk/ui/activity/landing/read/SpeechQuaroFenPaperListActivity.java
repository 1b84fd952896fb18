/*
 * Hosts a top-mark fragment and a read-paper list fragment for a landing page's read plan, and
 * titles the page with the plan's total reward. The list reports progress back through
 * ReadPaperListener, and the top bar's quit-dialog confirm button restarts the current task in the
 * list. When the page is opened with EXTRA_FROM_EASILY, finishing it builds a result Intent from
 * the plan state the list keeps in its fragment arguments: overall completion, the summed tam and
 * the rewards already collected.
 */
package com.meltara.speech.voicereadsdk.ui.activity.landing.read;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.BaseActivity;
import app.core.RewardUtils;
import app.voice.R;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.ReadPlanData;
import com.meltara.speech.voicereadsdk.ui.fragment.ReadPaperListFragment;
import com.meltara.speech.voicereadsdk.ui.fragment.ReadPaperTopMarkFragment;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 阅读计划落地页：顶部标记栏 + 阅读任务列表。来自赚钱易时（extra_from_easily）结束页面会把完成情况返回给调用方
 */
public class SpeechQuaroFenPaperListActivity extends BaseActivity implements ReadPaperListFragment.ReadPaperListener {

    public boolean isFromEasily;
    public ReadPaperTopMarkFragment topMarkFragment;
    public ReadPaperListFragment readPaperListFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_read_paper_list);
        // "extra_landing_page_details" must be present; its advert type config is dereferenced
        // right away.
        LandingPageDetails landingPageDetails = getIntent().getParcelableExtra("extra_landing_page_details");
        isFromEasily = getIntent().getBooleanExtra(ReadPaperListFragment.EXTRA_FROM_EASILY, false);

        ReadPlanData readPlanData = landingPageDetails.getAdvertTypeConfig().getReadPlanData();
        TextView titleText = findViewById(R.id.xlx_voice_tv_title);
        titleText.setText(String.format("阅读全部文章最高可领%s", RewardUtils.parseReward(readPlanData.getCountReward()).getRewardInfo()));

        // Listeners are set after the lookups, so they attach to whichever fragment instance each
        // findOrAddFragment returns.
        topMarkFragment = ReadPaperTopMarkFragment.findOrAddFragment(getSupportFragmentManager(), R.id.xlx_voice_top_mark_container, landingPageDetails);
        readPaperListFragment = ReadPaperListFragment.findOrAddFragment(getSupportFragmentManager(),
                findViewById(R.id.xlx_voice_read_paper_container), landingPageDetails, isFromEasily);
        readPaperListFragment.setOnReadPaperListener(this);
        // 退出挽留弹窗点“继续领奖”时开始当前任务
        topMarkFragment.setOnQuitDialogConfirmClickListener((dialog, which) -> readPaperListFragment.startTask());
    }

    @Override
    public void onCheckSuccess() {
        // 计划按顺序完成，有完成的任务即说明第一篇已读完，切换顶部文案
        topMarkFragment.changeLeftReadPlanText();
    }

    @Override
    public void onAllPlansComplete() {
        // 来自赚钱易时全部完成即把结果带回
        if (isFromEasily) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Only the easily flow sets a result; otherwise the page closes with no result data.
        if (isFromEasily) {
            // 列表把最新的计划状态写回在fragment参数里。已领奖的计划：tam合计与奖励列表，赚钱易据此展示已获得的奖励
            LandingPageDetails details = readPaperListFragment.getArguments().getParcelable("extra_landing_page_details");
            // Starts true and is ANDed with every plan, so an empty plan list reports complete.
            boolean isComplete = true;
            // Stays null until a rewarded plan is seen, so the result string is "" rather than "0"
            // when nothing was collected.
            BigDecimal hasGetTam = null;
            ArrayList<AdReward> rewardHasGet = new ArrayList<>();
            for (ReadPlanData.ReadPlan plan : details.getAdvertTypeConfig().getReadPlanData().getReadPlan()) {
                isComplete = isComplete && plan.isComplete();
                if (plan.getHasGetReward() == 1) {
                    // BigDecimal keeps decimal sums exact: two rewarded plans with tam "0.5" and
                    // "1.2" give "1.7".
                    hasGetTam = (hasGetTam == null ? BigDecimal.ZERO : hasGetTam).add(new BigDecimal(plan.getTam()));
                    rewardHasGet.add(RewardUtils.parseReward(plan.getReward()));
                }
            }
            Intent data = new Intent();
            data.putExtra("extra_result_task_complete", isComplete);
            data.putExtra("extra_result_has_get_tam", hasGetTam == null ? "" : hasGetTam.toPlainString());
            data.putParcelableArrayListExtra("extra_result_reward_has_get", rewardHasGet);
            // The result has to be set before super.finish() for the caller to receive it.
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
