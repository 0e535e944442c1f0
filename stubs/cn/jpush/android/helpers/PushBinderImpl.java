// Stand-in for the JPush Android SDK (not served here): the binder the push service returns from onBind.
package cn.jpush.android.helpers;

import cn.jpush.android.PushBinder;
import cn.jpush.android.service.PushService;

public class PushBinderImpl extends PushBinder {

    private final PushService service;

    public PushBinderImpl(PushService service) {
        this.service = service;
    }

    @Override
    public boolean isConnected() {
        return PushService.isConnected();
    }
}
