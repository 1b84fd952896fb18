/*
 * Bound service that hands each binding client a new RemoteBinder.Stub created with this service.
 */
package com.meltara.speech.voicereadsdk.internal.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import voice.read.sdk.core.ipc.RemoteBinder;

/**
 * 运行在 :remote 进程的服务，接收宿主进程同步来的配置
 */
public class QuaroFenRemoteService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new RemoteBinder.Stub(this);
    }
}
