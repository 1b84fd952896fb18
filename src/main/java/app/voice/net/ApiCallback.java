/*
 * Turns Retrofit results wrapped in HttpResponse into two outcomes. A body with code 200 passes
 * its data to onSuccess. Any other body code, an HTTP error status or a transport failure reaches
 * onError as an ApiException.
 */
package app.voice.net;

import app.report.LogReporter;
import app.util.CollectionUtil;
import app.util.LogUtil;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 接口回调
 */
public abstract class ApiCallback<T> implements Callback<HttpResponse<T>> {

    public abstract void onSuccess(T result);

    @Override
    public void onFailure(Call<HttpResponse<T>> call, Throwable t) {
        onError(new ApiException(VoiceConstant.NET_ERROR_CODE, VoiceConstant.NET_ERROR_MSG, t));
        LogUtil.error(t);
        // Only non-IO throwables are reported with their stack trace; IO failures such as timeouts
        // are logged only.
        if (!(t instanceof IOException)) {
            LogReporter.report(10, CollectionUtil.getStackTraceString(t), "");
        }
    }

    @Override
    public void onResponse(Call<HttpResponse<T>> call, Response<HttpResponse<T>> response) {
        if (response.isSuccessful()) {
            HttpResponse<T> entity = response.body();
            if (entity.getCode() == 200) {
                onSuccess(entity.getData());
            } else {
                onError(new ApiException(entity.getCode(), entity.getMsg()));
            }
        } else {
            onError(new ApiException(response.code(), response.message()));
        }
    }

    /**
     * This does nothing by default, so a subclass that does not override it drops errors.
     */
    public void onError(ApiException e){}
}
