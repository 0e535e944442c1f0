// Stand-in for the JPush Android SDK (not served here): what a client bound to the push service can ask it.
package cn.jpush.android;

import android.os.Binder;

public abstract class PushBinder extends Binder {

    public abstract boolean isConnected();
}
