/*
 * Shows a read plan's can't-open steps as horizontal pages and turns to the next page after each
 * 3-second pause, with a dot indicator below. onCreate fills the adapter from the parcelable read
 * plan, attaches paging and the indicator, and then builds the scroll runnable from whatever
 * layout manager the list holds at that point. The scroll listener, onResume and onPause share
 * that one runnable, so a page turn is only pending while the activity is resumed. The confirm
 * button just finishes the page.
 */
package com.meltara.speech.voicereadsdk.ui.activity.landing.read;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.util.DebouncedClickListener;
import app.voice.R;
import com.voice.sdk.core.base.BaseRecyclerAdapter;
import lib.voice.read.core.util.NumberUtil;
import sdk.speech.voice.read.ui.activity.landing.read.ScrollNextRunnable;

import com.meltara.speech.voicereadsdk.bean.resp.GetCantReadData;
import com.meltara.speech.voicereadsdk.bean.resp.landing.ReadPlanData;
import com.meltara.speech.voicereadsdk.pager.RecyclerPagerHelper;
import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

/**
 * 无法阅读的操作教程：按页展示步骤，停留3秒自动翻到下一页，底部圆点指示当前页
 */
public class SpeechQuaroFenPaperGuideFailureActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public BaseRecyclerAdapter adapter;
    public ScrollNextRunnable scrollNextRunnable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_read_paper_guide_failure);
        // The "extra_read_plan" extra must be present, because its can't-read data is dereferenced
        // when the adapter is filled below.
        ReadPlanData.ReadPlan readPlan = getIntent().getParcelableExtra("extra_read_plan");

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new BaseRecyclerAdapter(R.layout.xlx_voice_item_read_paper_guide_step) {
            @Override
            public void convert(AdViewHolder holder, Object item) {
                GetCantReadData.StepData step = (GetCantReadData.StepData) item;
                // The step label is the item's 1-based position in the adapter data: the third
                // item has index 2, becomes the string "3", and NumberUtil.formatNumber formats it
                // into the label. The step text goes through Html.fromHtml, so it may carry HTML
                // markup.
                holder.setText(R.id.xlx_voice_tv_step_order, String.format("第%s步", NumberUtil.formatNumber(String.valueOf(data.indexOf(item) + 1))))
                        .setText(R.id.xlx_voice_tv_step_text, Html.fromHtml(step.getText()));
            }
        };
        // Data must be set before paging is attached, because the paging switch below reads
        // adapter.data.size().
        adapter.setData(readPlan.getGetCantReadData().getCantOpenStepList());
        recyclerView.setAdapter(adapter);

        // 只有一页时不翻页也不显示指示器
        PageIndicatorView indicatorView = findViewById(R.id.xlx_voice_page_indicator);
        RecyclerPagerHelper.attachPagingBehavior(this, recyclerView, indicatorView, adapter.data.size() > 1);
        indicatorView.attachToRecyclerView(recyclerView);
        // 翻页后布局管理器已被替换，滚动按新的计算
        scrollNextRunnable = new ScrollNextRunnable(this, (LinearLayoutManager) recyclerView.getLayoutManager());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // 拖动、滚动时暂停，停下后重新计时
                rv.removeCallbacks(scrollNextRunnable);
                // The RESUMED check stops a scroll that ends after onPause from re-arming the
                // timer that onPause just cleared.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    rv.postDelayed(scrollNextRunnable, 3000L);
                }
            }
        });

        findViewById(R.id.xlx_voice_bt_know).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A single-step guide never starts the timer, matching the paging switch set in onCreate.
        if (adapter.data.size() > 1) {
            recyclerView.postDelayed(scrollNextRunnable, 3000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending page turn while paused; onResume posts a fresh 3-second one.
        recyclerView.removeCallbacks(scrollNextRunnable);
    }
}
