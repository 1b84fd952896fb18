/*
 * A vertical, page-snapping list of product videos. There is one page per video URL, and all pages
 * share one player and the same landing details. A scroll listener reports the page being left
 * once per swipe through onPagePaused. When scrolling settles, it reports the page now on screen
 * through onPageChanged. MallIntroPageListener shows the first page after layout. This class only
 * reads currentPosition, which starts at -1. Resume and pause replay and pause the shared player.
 */
package com.meltara.speech.voicereadsdk.ui.activity.landing.mall;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.landing.mall.MallIntroPageListener;
import app.live.landing.VideoItemView;
import app.pager.MallPageListener;
import app.voice.R;
import sdk.core.app.internal.media.video.player.VideoPlayers;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;

import java.util.Collections;
import java.util.List;

/**
 * 抖音商城介绍：竖向整页滑动的视频，每页一个商品视频，底部展示继续上滑的提示
 */
public class SpeechVoiceTiktokMallIntroduceActivity extends BaseActivity {

    /**
     * At -1, the first settled position 0 counts as forward, since 0 > -1.
     */
    public int currentPosition = -1;
    public RecyclerView pageContainer;
    public TextView bottomTipView;
    public PageAdapter pageAdapter;
    public IVideoPlayer videoPlayer;
    public MallPageListener pageListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_mall_introduce);
        LandingPageDetails details = getIntent().getParcelableExtra("extra_landing_page_details");
        List<String> videoUrls = details.getAdvertTypeConfig().getGoodsInfo().getVideoUrls();
        bottomTipView = findViewById(R.id.xlx_voice_mall_bottom_tip);

        videoPlayer = VideoPlayers.create(this);
        videoPlayer.setMediaUrls(videoUrls);
        videoPlayer.setRepeatMode(1);
        // 每个视频一页，各页都用这条广告的详情
        pageAdapter = new PageAdapter(videoPlayer, Collections.nCopies(videoUrls.size(), details));

        pageContainer = findViewById(R.id.xlx_voice_mall_pages);
        pageContainer.setLayoutManager(new LinearLayoutManager(this));
        // Snaps each fling to a single page.
        new PagerSnapHelper().attachToRecyclerView(pageContainer);
        pageContainer.setAdapter(pageAdapter);
        pageListener = new MallIntroPageListener(this);
        pageContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set on the first movement of a gesture and cleared when scrolling goes idle, so a
            // swipe pauses the page once.
            public boolean paused;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 一次翻页只暂停一次离开的页面
                if (!paused && dy != 0) {
                    paused = true;
                    // A positive dy means scrolling toward later pages.
                    pageListener.onPagePaused(dy > 0, currentPosition);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The child-count check keeps getChildAt(0) from being called on an empty list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getChildCount() > 0) {
                    paused = false;
                    // Taken from the first laid-out child, which after snapping is the full page
                    // on screen.
                    int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
                    if (position == currentPosition) {
                        // 没有翻过去，继续播放
                        videoPlayer.replay();
                    }
                    // Still called when the page did not change, in which case the forward flag is
                    // false.
                    pageListener.onPageChanged(position, position > currentPosition);
                }
            }
        });
        // 首次布局完成后展示第一页
        pageContainer.post(pageListener::onPageReset);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.replay();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    public static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final IVideoPlayer videoPlayer;
        public final List<LandingPageDetails> items;

        public PageAdapter(IVideoPlayer videoPlayer, List<LandingPageDetails> items) {
            this.videoPlayer = videoPlayer;
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every page wraps a VideoItemView on the shared player. Binding does nothing, so the
            // views hold no per-position data.
            return new RecyclerView.ViewHolder(new VideoItemView(parent.getContext(), videoPlayer)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
