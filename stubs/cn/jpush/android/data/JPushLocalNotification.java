// Stand-in for the JPush Android SDK (not served here): a notification the app schedules on the device
// itself, shown at broadcastTime.
package cn.jpush.android.data;

import java.io.Serializable;

public class JPushLocalNotification implements Serializable {

    public long notificationId;
    public String title;
    public String content;
    /** when to show it, in milliseconds since the epoch */
    public long broadcastTime;
}
