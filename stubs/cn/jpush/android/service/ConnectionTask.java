// Stand-in for the JPush Android SDK (not served here): connects the push service to the push server.
// That server can't be reached, so every attempt ends disconnected and the handle stays 0.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

class ConnectionTask implements Runnable {

    /** sent to the service's handler with the handle as obj when a connection ends */
    static final int MSG_DISCONNECTED = 7302;

    static final AtomicBoolean busy = new AtomicBoolean(false);
    /** the open connection's handle, 0 without one */
    static final AtomicLong connectionHandle = new AtomicLong(0L);

    private final Context context;
    private final Handler handler;
    private final boolean restart;

    ConnectionTask(Context context, Handler handler, boolean restart) {
        this.context = context;
        this.handler = handler;
        this.restart = restart;
    }

    @Override
    public void run() {
        busy.set(true);
        try {
            Logger.d("JPush", "push server unreachable, not connected");
            handler.sendMessage(handler.obtainMessage(MSG_DISCONNECTED, Long.valueOf(connectionHandle.get())));
        } finally {
            busy.set(false);
        }
    }

    void close() {
        connectionHandle.set(0L);
    }
}
