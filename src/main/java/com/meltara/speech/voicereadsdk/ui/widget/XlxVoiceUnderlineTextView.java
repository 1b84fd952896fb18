/*
 * A TextView that decorates each laid-out line, either with an underline band drawn before the
 * text so the glyphs sit on top, or with a strikethrough drawn after it. Colour, height, offset
 * and mode come from attributes read once in the constructor. onDraw picks UnderlineDrawer or
 * StrikeThroughDrawer, and drawLines walks the Layout's lines, passing each line's baseline, left
 * and right x, and bounds.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import app.quarofen.textdraw.StrikeThroughDrawer;
import app.quarofen.textdraw.UnderlineDrawer;
import app.voice.R;

/**
 * 逐行画下划线（文字下层的色带）或斜删除线（文字上层）的 TextView。
 * 属性见 values/xlx_voice_widgets.xml：线色、线高、线偏移、是否删除线。
 */
public class XlxVoiceUnderlineTextView extends TextView {

    /**
     * Both paints take the configured line colour; only the strike paint gets a 1dp stroke width.
     */
    public final Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strikePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int lineHeight;
    // 0 时用 paddingTop 作偏移
    public int lineOffset;
    public boolean strikeThrough;
    public final Rect textBound = new Rect();

    public XlxVoiceUnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XlxVoiceUnderlineTextView);
        // Used when the attribute is absent; the alpha byte 0x80 makes it half transparent.
        int lineColor = a.getColor(R.styleable.XlxVoiceUnderlineTextView_xlx_voice_lineColor, 0x80FFE034);
        // Defaults to 4dp in pixels.
        lineHeight = a.getDimensionPixelSize(R.styleable.XlxVoiceUnderlineTextView_xlx_voice_lineHeight,
                (int) (4 * getResources().getDisplayMetrics().density));
        lineOffset = a.getDimensionPixelSize(R.styleable.XlxVoiceUnderlineTextView_xlx_voice_lineOffset, 0);
        strikeThrough = a.getBoolean(R.styleable.XlxVoiceUnderlineTextView_xlx_voice_strikeThrough, false);
        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        a.recycle();
        underlinePaint.setColor(lineColor);
        strikePaint.setColor(lineColor);
        strikePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: an underline painted before super.onDraw lies under the glyphs, and a
        // strikethrough painted after lies over them.
        if (!strikeThrough) {
            drawLines(new UnderlineDrawer(this, canvas));
        }
        super.onDraw(canvas);
        if (strikeThrough) {
            drawLines(new StrikeThroughDrawer(this, canvas));
        }
    }

    /**
     * 每行交给 drawer：基线位置、行首行尾横坐标和该行的边界。
     */
    public void drawLines(LineDrawer drawer) {
        Layout layout = getLayout();
        for (int i = 0; i < layout.getLineCount(); i++) {
            // getLineBounds fills the shared textBound with the line's rectangle and returns its
            // baseline; the same Rect is reused for every line, so a drawer must not keep it.
            int baseline = layout.getLineBounds(i, textBound);
            drawer.draw(baseline, layout.getLineLeft(i), layout.getLineRight(i), textBound);
        }
    }

    public interface LineDrawer {
        void draw(int baseline, float lineLeft, float lineRight, Rect textBound);
    }
}
