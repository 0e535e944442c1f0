// Stand-in for the JPush Android SDK's protocol calls (not served here). They write to the connection to
// the push server; there never is one here, so nothing is sent and each call answers -1.
package cn.jpush.android.service;

import cn.jpush.android.util.Logger;

final class PushProtocol {

    private PushProtocol() {
    }

    static int HbJPush(long handle, Long uid, int sid, long heartbeatValue, short imLoginFlag) {
        Logger.d("JPush", "heartbeat not sent, no connection " + handle);
        return -1;
    }

    static int IMProtocol(long handle, byte[] data, int offset) {
        Logger.d("JPush", "message not sent, no connection " + handle);
        return -1;
    }
}
