/*
 * Rotates through a list of lines, one at a time, moving to the next every SWITCH_INTERVAL
 * milliseconds. setTextList resets the index and calls startSwitch. startSwitch shows the current
 * entry without animation and, only when there are two or more entries, posts switchRunnable,
 * which advances, animates the change and posts itself again. stopSwitch clears the switching flag
 * and the pending post. Detaching removes the post but leaves the flag set, so attaching again
 * resumes rotation from the current index.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * 竖直轮播文字：setTextList 后每 3 秒向上切换到下一条，setSingleText / stopSwitch 停止轮播。
 * 文字大小和颜色取布局里的 android:textSize、android:textColor。
 */
public class XlxVoiceVerticalTextSwitcher extends TextSwitcher {

    public static final long SWITCH_INTERVAL = 3000;

    /**
     * Starts as an empty list, so startSwitch before any setTextList shows nothing and does not
     * rotate.
     */
    public List<? extends CharSequence> textList = Collections.emptyList();
    public int currentIndex;
    public boolean switching;

    public final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with three entries, index 2 moves to 0.
            currentIndex = (currentIndex + 1) % textList.size();
            // setText runs the in and out animations across the two children, unlike the
            // unanimated setCurrentText used in startSwitch.
            setText(textList.get(currentIndex));
            // Posts itself again, so the loop continues until stopSwitch or detaching removes it.
            postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public XlxVoiceVerticalTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // getDimension returns pixels, which is why the factory sets the size with
        // COMPLEX_UNIT_PX; 0 means no android:textSize was given, and the TextView keeps its
        // default size.
        float textSize = a.getDimension(0, 0);
        int textColor = a.getColor(1, 0xFFFFFFFF);
        a.recycle();
        // The factory builds every child the switcher creates, so they share the same gravity,
        // single line, color and size.
        setFactory(() -> {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setTextColor(textColor);
            if (textSize > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            return textView;
        });
        // 新文字从下方移入，旧文字向上移出
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    /**
     * 设置轮播列表，从第一条开始轮播。
     */
    public void setTextList(List<? extends CharSequence> list) {
        textList = list;
        currentIndex = 0;
        startSwitch();
    }

    /**
     * 停止轮播，只显示这一条。
     */
    public void setSingleText(CharSequence text) {
        stopSwitch();
        setCurrentText(text);
    }

    /**
     * 恢复列表当前条目，多于一条时开始轮播。
     */
    public void startSwitch() {
        // Clearing first means repeated calls never leave two posts of the runnable queued.
        stopSwitch();
        if (!textList.isEmpty()) {
            setCurrentText(textList.get(currentIndex));
        }
        // With one entry the switcher just shows it; with none it keeps whatever text it already
        // had.
        switching = textList.size() > 1;
        if (switching) {
            postDelayed(switchRunnable, SWITCH_INTERVAL);
        }
    }

    public void stopSwitch() {
        switching = false;
        removeCallbacks(switchRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (switching) {
            removeCallbacks(switchRunnable);
            postDelayed(switchRunnable, SWITCH_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // No text changes run while off the window; the switching flag is kept so the reattach can
        // post again.
        removeCallbacks(switchRunnable);
        super.onDetachedFromWindow();
    }
}
