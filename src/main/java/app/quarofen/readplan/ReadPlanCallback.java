/*
 * Completes the request for a plan's cannot-read data. On success it closes the loading dialog,
 * stores the response on the request's plan and then hands the read plan to the request's
 * callback. On error it closes the dialog and shows the error message in a toast, without calling
 * the callback.
 */
package app.quarofen.readplan;

import app.util.ToastUtil;

import app.voice.net.ApiCallback;
import app.voice.net.ApiException;

import com.meltara.speech.voicereadsdk.bean.resp.GetCantReadData;
import com.meltara.speech.voicereadsdk.bean.resp.landing.ReadPlanData;
import com.meltara.speech.voicereadsdk.ui.fragment.ReadPaperListFragment;

public class ReadPlanCallback extends ApiCallback {
    public final ReadPaperListFragment.CantReadRequest owner;
    public final ReadPlanData.ReadPlan readPlan;

    public ReadPlanCallback(ReadPaperListFragment.CantReadRequest owner, ReadPlanData.ReadPlan readPlan) {
        this.owner = owner;
        this.readPlan = readPlan;
    }

    @Override
    public void onSuccess(Object result) {
        GetCantReadData data = (GetCantReadData) result;
        owner.fragment.dismissLoadingDialog();
        // The data is stored before the callback runs, so the receiver can already read it from
        // the plan.
        owner.plan.setGetCantReadData(data);
        owner.callback.onReceiveValue(readPlan);
    }

    @Override
    public void onError(ApiException e) {
        owner.fragment.dismissLoadingDialog();
        ToastUtil.show(e.message, false);
    }
}
