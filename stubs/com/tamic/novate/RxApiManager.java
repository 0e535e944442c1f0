// Stand-in for the Novate library (com.tamic.novate, not served here): subscriptions kept under a
// tag so a screen can cancel them.
package com.tamic.novate;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class RxApiManager {

    private static RxApiManager instance;
    private Map<Object, Subscription> subscriptions = new HashMap<>();

    public static synchronized RxApiManager get() {
        if (instance == null) {
            instance = new RxApiManager();
        }
        return instance;
    }

    public synchronized void add(Object tag, Subscription subscription) {
        subscriptions.put(tag, subscription);
    }

    public synchronized void cancel(Object tag) {
        Subscription subscription = subscriptions.remove(tag);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
