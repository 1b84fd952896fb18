/*
 * Shows the delayed download tip once DelayedTipController's timer fires. The controller's tip
 * view is made visible when one is set; otherwise tipText is shown as a toast.
 */
package app.landing.ui;

import android.view.View;

import app.util.ToastUtil;

public class TipShowRunnable implements Runnable {

    public final DelayedTipController controller;

    public TipShowRunnable(DelayedTipController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // 如果有指定提示view，则显示这个view
        if (controller.tipView != null) {
            controller.tipView.setVisibility(View.VISIBLE);
        } else {
            // 未指定提示view，则用toast显示提示
            ToastUtil.show(controller.tipText, false);
        }
    }
}
