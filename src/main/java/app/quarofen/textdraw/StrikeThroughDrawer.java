/*
 * Draws a strike line across one line of text for XlxVoiceUnderlineTextView. It uses the view's
 * strike paint on the canvas it was built with.
 */
package app.quarofen.textdraw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceUnderlineTextView;

public class StrikeThroughDrawer implements XlxVoiceUnderlineTextView.LineDrawer {
    public final XlxVoiceUnderlineTextView view;
    public final Canvas canvas;

    public StrikeThroughDrawer(XlxVoiceUnderlineTextView view, Canvas canvas) {
        this.view = view;
        this.canvas = canvas;
    }

    @Override
    public void draw(int baseline, float lineLeft, float lineRight, Rect textBound) {
        Paint.FontMetrics fontMetrics = view.getPaint().getFontMetrics();
        // ascent is negative, so this is the vertical middle of the glyphs. Ascent -30 and descent
        // 8 give baseline - 11.
        float middleY = baseline + (fontMetrics.ascent + fontMetrics.descent) / 2f;
        // The line runs diagonally. Its left end sits half the text bound's height below the glyph
        // middle and its right end the same distance above, so a bound 20 px tall gives ends at
        // middleY + 10 and middleY - 10. Both x values are shifted by the view's left padding.
        canvas.drawLine(
                lineLeft + view.getPaddingLeft(), middleY + (float) (textBound.bottom - textBound.top) / 2,
                lineRight + view.getPaddingLeft(), middleY - (float) (textBound.bottom - textBound.top) / 2, view.strikePaint);
    }
}
