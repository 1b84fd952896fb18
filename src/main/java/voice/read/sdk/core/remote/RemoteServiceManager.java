/*
 * Tracks the binder of the remote service. isEnabled checks whether the host declares that
 * service. Connection, when passed to a bind call, wraps the IBinder it is given, stores it in
 * remoteBinder and runs its ServiceTask with it at once. The field is cleared when the task throws
 * or the service disconnects, so a null remoteBinder means there is no usable connection.
 */
package voice.read.sdk.core.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meltara.speech.voicereadsdk.internal.remote.QuaroFenRemoteService;

import advert.AdLoader;
import voice.read.sdk.core.ipc.RemoteBinder;

/**
 * 远程服务连接管理：缓存已连接的 binder，连接成功后执行任务
 */
public class RemoteServiceManager {
    public RemoteBinder remoteBinder;

    // 宿主清单中声明了远程服务时才启用
    public boolean isEnabled() {
        Context context = AdLoader.InstanceHolder.instance.getContext();
        try {
            // getServiceInfo throws for a component the manifest does not declare; any exception
            // is read as disabled.
            context.getPackageManager().getServiceInfo(new ComponentName(context, QuaroFenRemoteService.class), 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public class Connection implements ServiceConnection {
        public final ServiceTask task;

        public Connection(ServiceTask task) {
            this.task = task;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assigned before the task runs, so the failure path below can clear it again.
            remoteBinder = new RemoteBinder(service);
            try {
                task.run(remoteBinder);
            } catch (Exception e) {
                // binder 不可用时丢弃，下次展示重新连接
                remoteBinder = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteBinder = null;
        }
    }

    public static class Holder {
        public static final RemoteServiceManager instance = new RemoteServiceManager();
    }
}
