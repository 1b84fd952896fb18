/*
 * Serializes the current AdLoader config and ad slot to JSON with the shared Gson and sends them
 * through the binder. A RemoteException from the call is caught by Connection, which then drops
 * the binder.
 */
package voice.read.sdk.core.remote;

import android.os.RemoteException;

import com.google.gson.Gson;

import advert.AdLoader;
import app.voice.net.HttpServiceFactory;
import voice.read.sdk.core.ipc.RemoteBinder;

/**
 * 经远程服务的 binder 把当前配置和广告位同步到远程进程
 */
public class ServiceTask {

    public ServiceTask(RemoteServiceManager manager) {
    }

    public void run(RemoteBinder binder) throws RemoteException {
        AdLoader loader = AdLoader.InstanceHolder.instance;
        Gson gson = HttpServiceFactory.InstanceHolder.instance.gson;
        binder.syncConfig(gson.toJson(loader.config), gson.toJson(loader.getAdSlot()));
    }
}
