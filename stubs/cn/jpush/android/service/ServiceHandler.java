// Stand-in for the JPush Android SDK (not served here): runs the push service's timed steps (heartbeat,
// heartbeat timeout, reconnect, stop) on the main thread. A download service's handler only carries posts.
package cn.jpush.android.service;

import android.app.Service;
import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {

    private final Service service;

    ServiceHandler(Service service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(service instanceof PushService)) {
            return;
        }
        PushService pushService = (PushService) service;
        switch (msg.what) {
            case 1003:
                // the service could not initialise
                pushService.stopSelf();
                break;
            case 1004:
            case 1006:
                PushService.sendHeartbeat(pushService, true);
                break;
            case 1005:
                PushService.sendHeartbeat(pushService, false);
                break;
            case 1011:
                pushService.connectIfNeeded();
                break;
            case 1022:
                PushService.handleHeartbeatTimeout(pushService);
                break;
            case ConnectionTask.MSG_DISCONNECTED:
                PushService.handleDisconnected(pushService, (Long) msg.obj);
                break;
            default:
                break;
        }
    }
}
