/*
 * Animator step that rolls a TextView from 0 up to the activity's formatted reward count, prefixed
 * with "+" and shown with as many decimals as that string has.
 */
package com.voice.sdk.core.steps;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.widget.TextView;

import app.animation.AnimatorPlayback;
import c.n.a.a.speech.listeners.AdLandingActivity;

/**
 * 奖励数从 0 滚动到页面奖励的数量（800 ms），小数位数与格式化后的数量一致，例如 "0.50" 按两位小数滚动。
 */
public class CountAnimStep extends AnimatorPlayback {

    public final AdLandingActivity activity;
    public final TextView countView;

    public CountAnimStep(AdLandingActivity activity, TextView countView) {
        this.activity = activity;
        this.countView = countView;
    }

    @Override
    public Animator onCreateAnimator() {
        String count = activity.adReward.getFormatRewardCount();
        int dot = count.indexOf('.');
        // Decimal places come from the text after the dot: "12.5" gives "+%.1f", and "3" with no
        // dot gives "+%.0f".
        String format = "+%." + (dot < 0 ? 0 : count.length() - dot - 1) + "f";
        // The target is parsed from the same string, so it must be a plain number.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, Float.parseFloat(count));
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame reformats the current value, so "12.5" shows "+0.0" first and "+12.5"
                // at the end.
                countView.setText(String.format(format, (float) animation.getAnimatedValue()));
            }
        });
        return animator;
    }
}
