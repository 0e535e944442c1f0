// Stand-in for the JPush Android SDK (not served here): reports the device's location to the push server. That server
// can't be reached, so there is nowhere to send a report and report() sends nothing.
package cn.jpush.android.util;

import android.content.Context;

public final class LocationReporter {

    private LocationReporter() {
    }

    public static void report(Context context) {
        Logger.d("JPush", "LocationReporter: push server unreachable, nothing reported");
    }
}
