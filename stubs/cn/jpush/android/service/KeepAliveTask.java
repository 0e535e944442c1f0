// Stand-in for the JPush Android SDK (not served here): after delay seconds asks the push service to
// connect again if it is not connected.
package cn.jpush.android.service;

class KeepAliveTask implements Runnable {

    private final PushService service;
    private final long delaySeconds;

    KeepAliveTask(PushService service, long delaySeconds) {
        this.service = service;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(delaySeconds * 1000L);
        } catch (InterruptedException e) {
            return;
        }
        if (service.handler != null) {
            service.handler.sendEmptyMessage(1011);
        }
    }
}
