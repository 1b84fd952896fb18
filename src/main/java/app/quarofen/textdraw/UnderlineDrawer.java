/*
 * Draws a filled underline bar, lineHeight thick, under one line of text in the view's underline
 * paint.
 */
package app.quarofen.textdraw;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceUnderlineTextView;

public class UnderlineDrawer implements XlxVoiceUnderlineTextView.LineDrawer {
    public final XlxVoiceUnderlineTextView view;
    public final Canvas canvas;

    public UnderlineDrawer(XlxVoiceUnderlineTextView view, Canvas canvas) {
        this.view = view;
        this.canvas = canvas;
    }

    @Override
    public void draw(int baseline, float lineLeft, float lineRight, Rect textBound) {
        // This writes into the caller's textBound, so the passed Rect's bottom changes. With
        // baseline 40 and lineHeight 6 the top is 38. A zero lineOffset then adds the top padding,
        // so a padding of 4 gives a bar from 42 to 48.
        textBound.bottom = (int) (baseline - view.lineHeight * 1f / 3);
        textBound.bottom += view.lineOffset == 0 ? view.getPaddingTop() : view.lineOffset;
        canvas.drawRect(lineLeft + view.getPaddingLeft(), textBound.bottom,
                lineRight + view.getPaddingLeft(),
                textBound.bottom + view.lineHeight, view.underlinePaint);
    }
}
