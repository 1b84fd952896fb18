/*
 * A heart-burst effect: each addLove call adds a 28dp heart in a random colour at the bottom
 * centre. The heart rises to the top edge, drifts sideways, grows from 60% to full size and fades
 * out over 2 seconds, then is removed from the layout.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

import app.voice.R;

/**
 * 点赞飘心：每次 addLove 在底部中间加一颗随机颜色的心，向上飘起、左右漂移并淡出，结束后移除。
 */
public class XlxVoiceLoveLayout extends FrameLayout {

    public static final int[] COLORS = {Color.parseColor("#FF4D6A"), Color.parseColor("#FFB800"),
            Color.parseColor("#3CC8FF"), Color.parseColor("#8F6BFF")};
    public final Random random = new Random();

    public XlxVoiceLoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLove() {
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.xlx_voice_love_heart);
        // Each heart gets one of the four colours, picked uniformly.
        heart.setColorFilter(COLORS[random.nextInt(COLORS.length)]);
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // A negative translation moves the heart up; with a height of 600px and an 84px heart it
        // rises 516px, so its top reaches the layout's top edge.
        float rise = -(getHeight() - size);
        // The drift falls in [-width/4, width/4); at width 800 it lies between -200 and just under
        // 200.
        float drift = (random.nextFloat() - 0.5f) * getWidth() / 2;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(heart, "translationY", 0, rise),
                ObjectAnimator.ofFloat(heart, "translationX", 0, drift),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(heart, "scaleX", 0.6f, 1f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.6f, 1f));
        set.setDuration(2000);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each finished heart keeps repeated taps from piling up invisible views.
                removeView(heart);
            }
        });
        set.start();
    }
}
