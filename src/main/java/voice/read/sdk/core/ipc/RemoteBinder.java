/*
 * Sends the host process's config and ad slot to a remote process over a Binder. The client wraps
 * the service's IBinder and calls syncConfig; Stub, in the service process, reads the two strings
 * in the same order and installs them on that process's AdLoader singleton. SYNC_CONFIG is the
 * only code Stub handles itself.
 */
package voice.read.sdk.core.ipc;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;

import advert.AdLoader;
import app.voice.net.HttpServiceFactory;

/**
 * 远程服务的通信接口：客户端经 transact 调用，服务端 Stub 在远程进程中执行
 */
public class RemoteBinder {
    /**
     * First user transaction code; both sides compare against it.
     */
    public static final int SYNC_CONFIG = IBinder.FIRST_CALL_TRANSACTION;
    public final IBinder binder;

    public RemoteBinder(IBinder binder) {
        this.binder = binder;
    }

    // 把宿主进程的配置和广告位同步给远程进程
    public void syncConfig(String config, String adSlot) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeString(config);
            data.writeString(adSlot);
            // One-way with a null reply parcel: the call returns without waiting for the remote
            // side, and errors raised there are not passed back to the caller.
            binder.transact(SYNC_CONFIG, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled in finally, so the pooled parcel is returned even if transact throws.
            data.recycle();
        }
    }

    public static class Stub extends Binder {
        public final Context context;

        public Stub(Context context) {
            this.context = context;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != SYNC_CONFIG) {
                // Unknown codes go to Binder's default handling, which also answers the system
                // transactions.
                return super.onTransact(code, data, reply, flags);
            }
            // 远程进程的 AdLoader 使用同步来的配置，其请求带上同样的公共参数
            Gson gson = HttpServiceFactory.InstanceHolder.instance.gson;
            AdLoader loader = AdLoader.InstanceHolder.instance;
            // Reads must follow the write order in syncConfig: config first, then ad slot.
            loader.config = gson.fromJson(data.readString(), VoiceConfig.class);
            loader.adSlot = gson.fromJson(data.readString(), AdSlot.class);
            // Stored as the application context rather than the context the Stub was built with.
            loader.context = context.getApplicationContext();
            return true;
        }
    }
}
