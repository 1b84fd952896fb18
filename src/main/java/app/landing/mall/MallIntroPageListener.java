/*
 * Keeps a mall introduction pager in step with page events. Showing a page stores its index on the
 * activity, sets the bottom tip from that item's goods config and restarts playback when the first
 * child is a video item, while a paused page has its video paused.
 */
package app.landing.mall;

import android.view.View;

import app.live.landing.VideoItemView;
import app.pager.MallPageListener;

import com.meltara.speech.voicereadsdk.ui.activity.landing.mall.SpeechVoiceTiktokMallIntroduceActivity;

public class MallIntroPageListener implements MallPageListener {
    //滑动切换
    public final SpeechVoiceTiktokMallIntroduceActivity activity;

    @Override
    public void onPageReset() {
        showPage(0);
    }

    /**
     * 展示页面
     */
    public final void showPage(int position) {
        // The index is stored first so that onPageChanged ignores later events for the same page.
        activity.currentPosition = position;

        // Child 0 is used whatever the position; the bottom tip comes from the adapter item at
        // position.
        View itemView = activity.pageContainer.getChildAt(0);
        activity.bottomTipView.setText(activity.pageAdapter.items.get(position).getAdvertTypeConfig().getGoodsInfo().getStayScrollBottomTip());
        if (itemView instanceof VideoItemView) {
            VideoItemView videoItemView = (VideoItemView) itemView;
            // The player is prepared only once, then replayed and moved to the default position of
            // the item at position.
            if (!videoItemView.videoPlayer.isPrepare()) {
                videoItemView.videoPlayer.prepare();
            }
            videoItemView.videoPlayer.replay();
            videoItemView.videoPlayer.seekToDefaultPosition(position);
            videoItemView.videoPlayer.setVideoTextureView(videoItemView.textureView);
            videoItemView.videoPlayer.attachRatioFrameLayout(videoItemView.ratioFrameLayout);
        }
    }

    @Override
    public void onPageChanged(int position, boolean isAdd) {
        if (activity.currentPosition != position) {
            showPage(position);
        }
    }

    @Override
    public void onPagePaused(boolean isPrePage, int position) {
        // The previous page is child 0 and the next page is child 1.
        View itemView = activity.pageContainer.getChildAt(isPrePage ? 0 : 1);
        if (itemView instanceof VideoItemView) {
            VideoItemView videoItemView = (VideoItemView) itemView;
            videoItemView.pause();
        }
    }

    public MallIntroPageListener(SpeechVoiceTiktokMallIntroduceActivity activity) {
        this.activity = activity;
    }
}
