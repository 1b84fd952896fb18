/*
 * Lifecycle observer for the slow-download tip. On ON_DESTROY it unregisters the tip controller
 * from the download controller and cancels its pending tip, so no tip fires after the page is
 * gone. It ignores every other event and must be added to the page's lifecycle by its caller.
 */
package com.meltara.speech.voicereadsdk.ui.activity.landing.multiple;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.download.DownloadController;
import app.landing.ui.DelayedTipController;

/**
 * 把下载慢提示挂到页面生命周期：页面销毁时移除监听并取消待显示的提示
 */
public class AssistLifecycleSlowDownload implements LifecycleEventObserver {

    public final DownloadController downloadController;
    public final DelayedTipController tipController;

    public AssistLifecycleSlowDownload(DownloadController downloadController, DelayedTipController tipController) {
        this.downloadController = downloadController;
        this.tipController = tipController;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            downloadController.removeListener(tipController);
            tipController.cancelPendingTask();
        }
    }
}
