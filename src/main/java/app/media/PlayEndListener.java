package app.media;

/**
 * 播放结束回调。playType：0 播放完成，1 播放出错。
 */
public interface PlayEndListener {
    void onPlayEnd(int playType);
}
