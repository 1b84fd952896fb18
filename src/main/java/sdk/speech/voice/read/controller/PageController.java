/*
 * Draws one dot per page in a horizontally centered row at mid-height, coloring the selected
 * page's dot differently.
 */
package sdk.speech.voice.read.controller;

import android.graphics.Canvas;
import android.graphics.Paint;

import sdk.speech.voice.read.callback.IndicatorCallbacks;
import sdk.speech.voice.read.data.PageData;
import sdk.speech.voice.read.style.IndicatorStyle;

/**
 * 按样式把页码数据画成一排居中的圆点，当前页用选中色。
 */
public class PageController {

    public final IndicatorStyle style;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageController(IndicatorStyle style, IndicatorCallbacks.IndicatorListener listener) {
        this.style = style;
    }

    public void draw(Canvas canvas, PageData pageData, int width, int height) {
        if (pageData == null) {
            return;
        }
        float step = style.radius * 2 + style.spacing;
        // Centers the row: with radius 4, spacing 8, three pages and width 100, step is 16, the
        // row is 40 wide, and centers land at 34, 50 and 66.
        float x = (width - (pageData.count * step - style.spacing)) / 2 + style.radius;
        for (int i = 0; i < pageData.count; i++) {
            // A selectedPosition outside 0 to count-1 leaves every dot in the unselected color.
            paint.setColor(i == pageData.selectedPosition ? style.selectedColor : style.unselectedColor);
            canvas.drawCircle(x + i * step, height / 2f, style.radius, paint);
        }
    }
}
