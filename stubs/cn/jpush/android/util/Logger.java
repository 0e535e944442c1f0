// Stand-in for the JPush Android SDK's logger (not served here). The tag/message forms write to the
// Android log; the callers' argument-less forms carry no message, so they have nothing to write.
package cn.jpush.android.util;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void verbose() {
    }

    public static void debug() {
    }

    public static void info() {
    }

    public static void warn() {
    }

    public static void warning() {
    }

    public static void error() {
    }

    public static void exception() {
    }
}
