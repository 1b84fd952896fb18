/*
 * Holds the indicator's configuration and its PageController, and pushes new page data into the
 * config's draw state, then redraws the host view. The constructor builds the controller from the
 * config's style as it is at that moment, with this presenter as the controller's listener.
 */
package app.quarofen.textdraw.indicator;

import androidx.annotation.Nullable;

import sdk.speech.voice.read.controller.PageController;
import sdk.speech.voice.read.callback.IndicatorCallbacks;
import sdk.speech.voice.read.data.PageData;
import sdk.speech.voice.read.config.IndicatorConfig;
import sdk.speech.voice.read.style.IndicatorStyle;

import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

public class PageIndicatorPresenter implements IndicatorCallbacks.IndicatorListener {

    public IndicatorConfig indicatorConfig;
    /**
     * The host is nullable, and setPageData redraws only when it is set. That method casts the
     * host to PageIndicatorView, so any non-null host must be that view.
     */
    public IndicatorHost indicatorView;
    public PageController pageController;


    public PageIndicatorPresenter(@Nullable IndicatorHost view) {
        this.indicatorView = view;
        this.indicatorConfig = new IndicatorConfig();
        pageController = new PageController(indicatorConfig.getStyle(), this);
    }

    public IndicatorStyle getIndicatorStyle() {
        // A default style is created on first use when the config has none, and later calls return
        // that same object.
        if (indicatorConfig.style == null) {
            indicatorConfig.style = new IndicatorStyle();
        }

        return indicatorConfig.style;
    }

    public void setPageData(@Nullable PageData pageData) {
        indicatorConfig.drawState.pageData = pageData;

        if (indicatorView != null) {
            ((PageIndicatorView) indicatorView).invalidate();
        }
    }

    public interface IndicatorHost {

    }

}
