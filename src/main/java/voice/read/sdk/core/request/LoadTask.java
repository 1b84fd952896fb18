/*
 * Runs the login request synchronously on the executor thread and posts the outcome to the main
 * handler. It calls onResponse with the call and response, or onFailure with the call and the
 * exception. The loader's RequestHelper builds the request from the ad slot.
 */
package voice.read.sdk.core.request;

import android.content.Context;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;

import advert.LoginCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 子线程中同步登录，结果切回主线程交给 LoginCallback
 */
public class LoadTask implements Runnable {
    public final ThreadHelper helper;
    public final AdSlot adSlot;
    public final LoginCallback loginCallback;

    public LoadTask(ThreadHelper helper, Context context, AdSlot adSlot, LoginCallback loginCallback) {
        this.helper = helper;
        this.adSlot = adSlot;
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        Call<HttpResponse<LoginResult>> call = loginCallback.loader.requestHelper.login(adSlot);
        try {
            // Blocks this executor thread; the executor has a single thread, so later tasks wait
            // until the call returns.
            Response<HttpResponse<LoginResult>> response = call.execute();
            // With Retrofit's execute, an HTTP error status still arrives here as a Response, so
            // it reaches onResponse, not onFailure.
            helper.handler.post(() -> loginCallback.onResponse(call, response));
        } catch (Exception e) {
            // Catches Exception, so runtime errors raised while sending also reach onFailure, on
            // the main thread.
            helper.handler.post(() -> loginCallback.onFailure(call, e));
        }
    }
}
