/*
 * Copy-link page for a read plan that cannot be read in place. It shows the title with the reward
 * highlighted and the plan's link text with its reward placeholders filled, and onCreate
 * dereferences all three extras. Back finishes with no result, and the guide text opens the
 * failure guide page with the same plan. Copy puts the link text on the clipboard and shows a jump
 * dialog; when that dialog is dismissed, the page finishes with RESULT_OK carrying the plan.
 */
package com.meltara.speech.voicereadsdk.ui.activity.landing.read;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.BaseActivity;
import app.util.CollectionUtil;
import app.util.DebouncedClickListener;
import app.voice.R;
import app.voice.dialog.WeChatJumpDialog;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.landing.ReadPlanData;

/**
 * 无法阅读时的复制链接页：展示要发到微信的链接文案，复制后提示前往微信，再以RESULT_OK带回该计划，由列表开始阅读
 */
public class SpeechQuaroFenPaperCopyLinkActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_read_paper_copy_link);
        ReadPlanData.ReadPlan readPlan = getIntent().getParcelableExtra("extra_read_plan");
        AdReward reward = getIntent().getParcelableExtra("extra_reward");
        AdReward totalReward = getIntent().getParcelableExtra("extra_total_reward");

        TextView tvTitle = findViewById(R.id.xlx_voice_tv_title);
        // Html.fromHtml renders the font tag, so the reward text shows in orange.
        tvTitle.setText(Html.fromHtml(String.format("复制链接到微信打开，读完可领<font color='#FF7800'>%s</font>", reward.getRewardInfo())));
        // 与打开失败页相同的占位符替换
        String linkText = readPlan.getGetCantReadData().getReadLinkText()
                .replace("${rewardName}", reward.getRewardInfo())
                .replace("${rewardNameAll}", totalReward.getRewardInfo());
        TextView tvLink = findViewById(R.id.xlx_voice_tv_link);
        tvLink.setText(linkText);

        findViewById(R.id.xlx_voice_iv_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        findViewById(R.id.xlx_voice_tv_guide).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Only the plan is passed on. The reward extras are not forwarded.
                Intent intent = new Intent(SpeechQuaroFenPaperCopyLinkActivity.this, SpeechQuaroFenPaperGuideFailureActivity.class);
                intent.putExtra("extra_read_plan", readPlan);
                startActivity(intent);
            }
        });
        findViewById(R.id.xlx_voice_bt_copy).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The clipboard gets exactly the text shown in tvLink.
                CollectionUtil.copyToClipboard(SpeechQuaroFenPaperCopyLinkActivity.this, linkText);
                // “正在前往微信...”动画结束后自行关闭，此时带回计划
                WeChatJumpDialog dialog = new WeChatJumpDialog(SpeechQuaroFenPaperCopyLinkActivity.this);
                // The listener runs on every dismissal of the dialog, so the plan is returned
                // however the dialog closes.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        Intent data = new Intent();
                        data.putExtra("extra_read_plan", readPlan);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
                dialog.show();
            }
        });
    }
}
