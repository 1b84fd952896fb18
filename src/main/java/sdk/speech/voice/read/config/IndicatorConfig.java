/*
 * Holds the indicator's drawing style and the page data to draw.
 */
package sdk.speech.voice.read.config;

import sdk.speech.voice.read.data.PageData;
import sdk.speech.voice.read.style.IndicatorStyle;

/**
 * 指示器配置：绘制样式和当前要画的页码数据。
 */
public class IndicatorConfig {

    public IndicatorStyle style = new IndicatorStyle();
    public final DrawState drawState = new DrawState();

    public IndicatorStyle getStyle() {
        return style;
    }

    public static class DrawState {
        /**
         * Null until assigned, and PageController draws nothing while it is null.
         */
        public PageData pageData;
    }
}
