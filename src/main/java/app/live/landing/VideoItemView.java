/*
 * One full-size page for a RecyclerView. It centers an AspectRatioFrameLayout with a TextureView
 * filling it, and keeps a player reference that other pages also hold. The class never binds the
 * player to its own texture view; it exposes ratioFrameLayout and textureView for that.
 */
package app.live.landing;

import android.content.Context;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;

/**
 * 一页视频：页面之间共用同一个播放器，展示时把画面切到本页的 TextureView
 */
public class VideoItemView extends FrameLayout {

    public final IVideoPlayer videoPlayer;
    public final AspectRatioFrameLayout ratioFrameLayout;
    public final TextureView textureView;

    public VideoItemView(Context context, IVideoPlayer videoPlayer) {
        super(context);
        this.videoPlayer = videoPlayer;
        // RecyclerView.LayoutParams are set up front so the view can serve directly as an item,
        // filling the list on both axes.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ratioFrameLayout = new AspectRatioFrameLayout(context, null);
        textureView = new TextureView(context);
        ratioFrameLayout.addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(ratioFrameLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void pause() {
        // The player is shared, so this pauses playback for whichever page currently shows it.
        videoPlayer.pause();
    }
}
