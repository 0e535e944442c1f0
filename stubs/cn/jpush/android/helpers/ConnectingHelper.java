// Stand-in for the JPush Android SDK (not served here): the push connection's state as the app sees it.
package cn.jpush.android.helpers;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.ConnectionState;

public final class ConnectingHelper {

    /** set from the push server's registration reply, which never comes here */
    private static short imLoginFlag = 0;
    private static boolean serviceStoppedByRegister = false;

    private ConnectingHelper() {
    }

    /**
     * Tells the app's push receiver that the connection came up (a) or went down (b).
     */
    public static void sendConnectionChanged(Context context, ConnectionState state) {
        Intent intent = new Intent(JPushInterface.ACTION_CONNECTION_CHANGE);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, state == ConnectionState.a);
        context.sendBroadcast(intent);
    }

    public static short getIMLoginFlag() {
        return imLoginFlag;
    }

    public static boolean isServiceStopedByRegister() {
        return serviceStoppedByRegister;
    }
}
