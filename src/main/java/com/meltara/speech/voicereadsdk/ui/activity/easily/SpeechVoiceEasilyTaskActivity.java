/*
 * Page for a single easy task of type 1: it gives the base class its layout and task type, passes
 * resume to the performer, and detaches the launcher callback on destroy.
 */
package com.meltara.speech.voicereadsdk.ui.activity.easily;

import app.easily.reward.EasilyTaskBaseActivity;
import app.voice.R;

/**
 * 单个赚钱易任务页（easyTaskType 1），以 extra_landing_page_details 与 extra_easily_data 启动
 */
public class SpeechVoiceEasilyTaskActivity extends EasilyTaskBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_easily_task;
    }

    @Override
    public int getEasyTaskType() {
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        performer.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, progress from a launcher that is still running would still be routed to
        // this destroyed page.
        performer.launcher.clearCallback();
    }
}
