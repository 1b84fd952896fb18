/*
 * Wraps one MediaPlayer behind both the video and audio player interfaces. play resets the player,
 * sets the url and prepares asynchronously. onPrepared then applies looping, attaches whichever
 * SurfaceHolder or TextureView surface is present, and starts only if playWhenReady is still true,
 * so pause and replay issued during preparation decide whether playback begins. Completion without
 * looping reports 0 and failures report 1 to each registered PlayEndListener. Video size changes
 * update the attached aspect-ratio frame.
 */
package sdk.core.app.internal.media.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import androidx.annotation.NonNull;

import app.media.PlayEndListener;

import com.meltara.speech.voicereadsdk.component.media.audio.IAudioStrategy;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于系统 MediaPlayer 的播放器，音频（IAudioStrategy）和视频（IVideoPlayer）共用。
 */
public class VideoPlayers {

    public static Player create(Context context) {
        return new Player(context);
    }

    /**
     * 把播放器画面重新接到这个 SurfaceHolder 上。
     */
    public static void attachSurface(IVideoPlayer player, SurfaceHolder holder) {
        // Forwards to the player, which also registers for the holder's surface callbacks.
        player.attachSurface(holder);
    }

    public static class Player implements IVideoPlayer, IAudioStrategy, SurfaceHolder.Callback,
            MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnVideoSizeChangedListener {

        public final Context context;
        /**
         * Created once and reused; each play resets it rather than making a new one.
         */
        public final MediaPlayer mediaPlayer = new MediaPlayer();
        /**
         * A listener added twice is called twice per event.
         */
        public final List<PlayEndListener> listeners = new ArrayList<>();
        public String url;
        public boolean looping;
        /**
         * Guards calls that MediaPlayer only accepts after preparation.
         */
        public boolean prepared;
        // 准备好后是否立即播放（pause 后为 false，replay 后为 true）
        public boolean playWhenReady;
        public SurfaceHolder surfaceHolder;
        public AspectRatioFrameLayout ratioFrame;
        public TextureView textureView;
        public Surface textureSurface;
        /**
         * Playlist read by prepare and seekToDefaultPosition; it must be set before either runs.
         */
        public List<String> mediaUrls;

        public Player(Context context) {
            // Keeping the application context means the player holds no reference to the caller's
            // activity.
            this.context = context.getApplicationContext();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
        }

        @Override
        public void setMediaListener(PlayEndListener listener) {
            listeners.add(listener);
        }

        @Override
        public void clearMediaListener(PlayEndListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void attachRatioFrameLayout(AspectRatioFrameLayout frameLayout) {
            ratioFrame = frameLayout;
        }

        @Override
        public void attachSurface(SurfaceHolder holder) {
            surfaceHolder = holder;
            holder.addCallback(this);
            // Attaches only when the surface already exists; otherwise surfaceCreated attaches it
            // later.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void setMediaUrl(String url) {
            this.url = url;
        }

        @Override
        public void setRepeatMode(int repeatMode) {
            // Only 1 turns looping on; any other value turns it off. onPrepared applies the field
            // again, so the mode survives the reset in play.
            looping = repeatMode == 1;
            mediaPlayer.setLooping(looping);
        }

        @Override
        public void play(String url) {
            setMediaUrl(url);
            play();
        }

        /**
         * 从头异步准备 url，准备好后开始播放；地址无法打开时按出错结束。
         */
        @Override
        public void play() {
            // reset returns the player to its idle state, which setDataSource requires even if
            // other media was playing.
            mediaPlayer.reset();
            prepared = false;
            playWhenReady = true;
            try {
                mediaPlayer.setDataSource(context, Uri.parse(url));
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // A url that cannot be set or prepared is reported like a playback error, with 1.
                dispatchPlayEnd(1);
            }
        }

        @Override
        public void pause() {
            playWhenReady = false;
            // Before onPrepared only the flag changes, and onPrepared then skips start.
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        @Override
        public void replay() {
            playWhenReady = true;
            // Before preparation finishes only the flag changes, and onPrepared then starts
            // playback.
            if (prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }

        @Override
        public void stop() {
            playWhenReady = false;
            prepared = false;
            // The url is kept, so a later play() restarts the same media from the beginning.
            mediaPlayer.reset();
        }

        @Override
        public long getCurrentPosition() {
            // -1 means no media is prepared.
            return prepared ? mediaPlayer.getCurrentPosition() : -1;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            mp.setLooping(looping);
            if (surfaceHolder != null && surfaceHolder.getSurface().isValid()) {
                mp.setDisplay(surfaceHolder);
            }
            // Both outputs may be set; the texture surface is applied after the holder.
            if (textureSurface != null) {
                mp.setSurface(textureSurface);
            }
            if (playWhenReady) {
                mp.start();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // A looping player restarts by itself, so no end is reported.
            if (!looping) {
                dispatchPlayEnd(0);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            prepared = false;
            dispatchPlayEnd(1);
            // Returning true marks the error handled, so MediaPlayer does not also call
            // onCompletion and listeners hear of the failure only once.
            return true;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (ratioFrame != null && width > 0 && height > 0) {
                // A 1280 by 720 video gives a ratio of about 1.78; a size of 0 means unknown and
                // is skipped.
                ratioFrame.setAspectRatio(width / (float) height);
            }
        }

        @Override
        public void setVideoTextureView(TextureView view) {
            textureView = view;
            // An already available texture gets no onSurfaceTextureAvailable call, so its surface
            // is attached here.
            if (view.isAvailable()) {
                setTextureSurface(view.getSurfaceTexture());
            }
            view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                    // Callbacks from a TextureView replaced by a later setVideoTextureView call
                    // are ignored.
                    if (textureView == view) {
                        setTextureSurface(surface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                    if (textureView == view) {
                        textureSurface = null;
                        mediaPlayer.setSurface(null);
                    }
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
                }
            });
        }

        public void setTextureSurface(SurfaceTexture surfaceTexture) {
            textureSurface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(textureSurface);
        }

        @Override
        public void setMediaUrls(List<String> urls) {
            mediaUrls = urls;
        }

        @Override
        public boolean isPrepare() {
            return url != null;
        }

        @Override
        public void prepare() {
            // Starts the first url of the list, so the list must not be empty.
            play(mediaUrls.get(0));
        }

        @Override
        public void seekToDefaultPosition(int index) {
            String target = mediaUrls.get(index);
            // A different url restarts through play; the same url rewinds to 0 only once prepared
            // and does nothing while still preparing.
            if (!target.equals(url)) {
                play(target);
            } else if (prepared) {
                mediaPlayer.seekTo(0);
            }
        }

        public void dispatchPlayEnd(int playType) {
            // Iterates a copy so a listener can remove itself during the callback.
            for (PlayEndListener listener : new ArrayList<>(listeners)) {
                listener.onPlayEnd(playType);
            }
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            // Reattaches the output each time the holder's surface is created again.
            mediaPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            // The display is detached before the surface goes away, so MediaPlayer stops drawing
            // into it.
            mediaPlayer.setDisplay(null);
        }
    }
}
