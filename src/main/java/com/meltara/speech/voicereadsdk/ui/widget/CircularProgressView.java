/*
 * Draws a ring: a translucent full track plus a yellow arc that starts at the top and runs
 * clockwise in proportion to progress. Both paints use a 3dp stroke, the arc has round caps, and
 * the ring is inset by the view's padding.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：浅色底环上从顶部顺时针画出 progress/100 的圆弧。
 */
public class CircularProgressView extends View {

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();
    /**
     * Not clamped; a value of 100 or more makes a sweep of 360 or more, which drawArc draws as a
     * full ring.
     */
    public int progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3dp turned into pixels, so on a density-3 screen the stroke is 9px.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFE034"));
    }

    /**
     * 0 到 100。
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the padded area instead of
        // clipping it at the edges.
        float half = trackPaint.getStrokeWidth() / 2;
        arcRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(arcRect, trackPaint);
        // A start angle of -90 is 12 o'clock; progress 25 gives a 90-degree sweep that ends at 3
        // o'clock.
        canvas.drawArc(arcRect, -90, 360f * progress / 100, false, progressPaint);
    }
}
