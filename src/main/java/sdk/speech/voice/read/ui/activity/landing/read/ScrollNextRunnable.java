/*
 * Smooth-scrolls the activity's recycler view to the item after the first visible one, wrapping
 * around to the start at the end.
 */
package sdk.speech.voice.read.ui.activity.landing.read;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meltara.speech.voicereadsdk.ui.activity.landing.read.SpeechQuaroFenPaperGuideFailureActivity;

public class ScrollNextRunnable implements Runnable {
    public final SpeechQuaroFenPaperGuideFailureActivity activity;
    public final LinearLayoutManager manager;

    public ScrollNextRunnable(SpeechQuaroFenPaperGuideFailureActivity activity, LinearLayoutManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void run() {
        // 滚动到下一个位置
        activity.recyclerView.smoothScrollToPosition((manager.findFirstVisibleItemPosition() + 1) % activity.adapter.data.size());
    }
}
