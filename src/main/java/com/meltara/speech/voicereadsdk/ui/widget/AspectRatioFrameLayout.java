/*
 * A FrameLayout whose height follows its width. When aspectRatio is above 0, measuring fixes the
 * width exactly and sets the height to width divided by the ratio; otherwise the children measure
 * as a normal FrameLayout.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 按宽高比定高的 FrameLayout：宽度取测量值，高度 = 宽度 / aspectRatio；比例为 0 时按普通 FrameLayout 测量。
 */
public class AspectRatioFrameLayout extends FrameLayout {

    public float aspectRatio;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        // Asks for a new layout only when the value actually changes.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 at ratio 1.5 gives height 720; width 1000 at ratio 3 gives 333,
            // since the int cast drops the fraction.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), View.MeasureSpec.EXACTLY);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
