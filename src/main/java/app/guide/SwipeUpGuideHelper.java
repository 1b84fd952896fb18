/*
 * Turns an upward fling anywhere on the activity into opening the landing web page. show wraps the
 * window callback so each dispatched touch first feeds a GestureDetector. A qualifying fling
 * builds an Intent carrying the landing details and offers it to the Listener. If the listener
 * does not return true, the Intent is started for result with request code 5679.
 */
package app.guide;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

/**
 * 上滑引导：在页面上向上滑动时打开广告网页（SpeechWebLocationActivity，请求码 5679）。
 * 打开前把 Intent 交给 Listener，Listener 返回 true 时不再打开。
 */
public class SwipeUpGuideHelper {

    public interface Listener {
        boolean onSwipeUp(Intent intent);
    }

    public static void show(Activity activity, LandingPageDetails landingPageDetails, Listener listener) {
        GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 竖直方向为主、向上超过 100px 才算上滑
                if (e1 == null || e1.getY() - e2.getY() < 100 || Math.abs(velocityY) < Math.abs(velocityX)) {
                    // Screen y grows downward, so an upward swipe makes e1.y − e2.y positive: a
                    // fling from y=800 to y=650 gives 150 and passes, while one ending at y=750
                    // gives 50 and is rejected.
                    return false;
                }
                Intent intent = new Intent(activity, SpeechWebLocationActivity.class);
                intent.putExtra("extra_landing_page_details", landingPageDetails);
                if (!listener.onSwipeUp(intent)) {
                    activity.startActivityForResult(intent, 5679);
                }
                // True is returned even when the listener consumed the intent, so the fling counts
                // as handled either way.
                return true;
            }
        });
        // 页面的触摸事件先经过手势识别，再照常分发
        Window window = activity.getWindow();
        // Each call wraps whatever callback is current, so calling show twice on one activity
        // stacks two detectors.
        window.setCallback(new WindowCallbackWrapper(window.getCallback()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                detector.onTouchEvent(event);
                return super.dispatchTouchEvent(event);
            }
        });
    }
}
