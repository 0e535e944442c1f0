// Stand-in for the JPush Android SDK (not served here): the ids of the push notifications shown, oldest first.
package cn.jpush.android.helpers;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class NotificationIdQueue {

    private static final ConcurrentLinkedQueue<Integer> ids = new ConcurrentLinkedQueue<Integer>();

    private NotificationIdQueue() {
    }

    public static void add(int id) {
        ids.offer(id);
    }

    public static boolean contains(int id) {
        return ids.contains(id);
    }

    public static int size() {
        return ids.size();
    }

    /**
     * Takes the oldest id; 0 when there is none.
     */
    public static int poll() {
        Integer id = ids.poll();
        return id == null ? 0 : id;
    }

    public static void clear() {
        ids.clear();
    }
}
