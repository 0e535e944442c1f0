// Stand-in for the JPush Android SDK (not served here): sends requests over the push connection. The push
// server can't be reached, so a request is logged and dropped.
package cn.jpush.android.helpers;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.util.Logger;
import cn.jpush.protocol.common.request.JsonRequest;

public class RequestSender {

    private static RequestSender instance;

    private final Context context;
    private final Handler handler;

    private RequestSender(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static synchronized RequestSender getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new RequestSender(context, handler);
        }
        return instance;
    }

    public void send(JsonRequest request, int timeoutMillis) {
        Logger.d("JPush", "request " + request.requestId + " not sent (push server unreachable)");
    }
}
