/*
 * Lifecycle observer that calls dismissNotification on ON_RESUME and on ON_DESTROY. The reward
 * reminder is therefore cleared each time the user comes back to the page and when the page ends.
 * Other events are ignored.
 */
package com.meltara.speech.voicereadsdk.ui.activity.landing.multiple;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.landing.ui.NotificationHelper;

/**
 * 把奖励领取提醒挂到页面生命周期：回到页面或页面销毁时，清除待发送和已发送的提醒
 */
public class AssistNotifyRewardHelper implements LifecycleEventObserver {

    public final NotificationHelper helper;

    public AssistNotifyRewardHelper(NotificationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_DESTROY) {
            helper.dismissNotification();
        }
    }
}
