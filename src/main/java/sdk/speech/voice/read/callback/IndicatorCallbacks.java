package sdk.speech.voice.read.callback;

/**
 * 页码指示器的回调类型。
 */
public interface IndicatorCallbacks {

    /**
     * 指示器的宿主（PageIndicatorPresenter），交给 PageController 持有。
     */
    interface IndicatorListener {
    }
}
