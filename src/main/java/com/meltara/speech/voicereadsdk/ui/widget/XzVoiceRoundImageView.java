/*
 * Rounds the image's corners by clipping its drawing to a rounded-rectangle outline whose radius
 * comes from android:radius, or 8dp when that attribute is absent.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * 圆角 ImageView，圆角半径取布局里的 android:radius（默认 8dp），按轮廓裁剪。
 */
public class XzVoiceRoundImageView extends ImageView {

    public float radius;

    public XzVoiceRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.radius});
        // getDimension returns pixels; the default multiplies 8 by the display density to turn 8dp
        // into pixels.
        radius = a.getDimension(0, 8 * getResources().getDisplayMetrics().density);
        a.recycle();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Width and height are read each time the outline is computed, so the rounding
                // follows the view's current size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
