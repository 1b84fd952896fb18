/*
 * An ApiCallback that ignores both results and errors.
 */
package app.voice.net;

/**
 * 接口回调
 */
public class NoOpApiCallback<T> extends ApiCallback<T> {

    @Override
    public void onSuccess(T result) {
    }
}
