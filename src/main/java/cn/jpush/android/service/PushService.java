/*
 * Runs a long-lived Android background service that holds one push connection open. A
 * ConnectionTask runs on a single-thread executor, and its callbacks enter through the static
 * handle* methods, which update the shared static `connected` flag and the retry counters. They
 * also post or cancel delayed handler messages: 1005 before a heartbeat, 1022 after one, 1011 for
 * a reconnect. onStartCommand sends each intent to a branch by comparing its action against
 * entries of the `strings` table. onCreate must run first, because it builds the handler, the
 * binder and the settings that every later path uses.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import cn.jpush.android.JPushSettings;
import cn.jpush.android.PushBinder;
import cn.jpush.android.resources;
import cn.jpush.android.api.CommandHandler;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.ErrorReporter;
import cn.jpush.android.helpers.NotificationIdQueue;
import cn.jpush.android.helpers.PushBinderImpl;
import cn.jpush.android.helpers.RequestSender;
import cn.jpush.android.util.DataCleaner;
import cn.jpush.android.util.DeviceInfoReporter;
import cn.jpush.android.util.LocationReporter;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StatsReporter;
import cn.jpush.android.util.StringUtil;
import cn.jpush.android.util.TaskUtil;
import cn.jpush.protocol.common.request.JsonRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {
    /**
     * Table of 77 entries filled once by the static initializer. Every log tag, intent action and
     * extras key used below is read from it by index, so reordering entries changes which action a
     * branch answers.
     */
    static final String[] strings;
    /**
     * Id of the thread that ran onCreate, recorded there on each service creation.
     */
    public static long mainThreadId = 0;
    /**
     * Starts true. onCreate sets it false when resource setup or the config check fails, and
     * onStartCommand then skips all action handling.
     */
    private boolean initialized = true;
    /**
     * Number of disconnects since the last successful connect. scheduleReconnect uses it as the
     * exponent of the backoff delay, and handleConnected resets it to 0.
     */
    int retryCount = 0;
    /**
     * Consecutive heartbeat timeouts. It is reset on connect, login and disconnect, and
     * isRetryExceeded reports true once it passes 1.
     */
    int failCount = 0;
    /**
     * Wall-clock time of the last successful login. sendHeartbeat uses it to space unforced
     * heartbeats at least 30 s apart.
     */
    long lastConnectTime = 0;
    /**
     * The task started by the most recent startConnection call. Close calls go to this instance
     * only.
     */
    ConnectionTask connection;
    ExecutorService executor;
    ServiceHandler handler;
    RequestSender requestSender;
    /**
     * Passed with the two flags below to ErrorReporter.reportState after each login. All three are
     * set in the static initializer.
     */
    public static String cachedTag;
    public static boolean tagFlag = false;
    public static boolean tagFlagAlt = false;
    /**
     * Created in onCreate and returned by onBind, so a bind before onCreate would receive null.
     */
    private PushBinder binder = null;
    /**
     * Static, so it is shared by every instance and read by the static helpers. It is true only
     * between handleConnected and the next handleDisconnected.
     */
    static boolean connected = false;

    /**
     * Each call starts a fresh thread running KeepAliveTask. onCreate passes delay 0 and every
     * login passes 3600.
     */
    private void startKeepAlive(long delay) {
        Logger.debug();
        new Thread(new KeepAliveTask(this, delay)).start();
    }

    /**
     * Called when the connection reports success. It sets the shared flag and zeroes both
     * counters, so the next backoff starts again from 3 s. It broadcasts state a and queues
     * message 1005 to fire after 15 s.
     */
    static void handleConnected(PushService service, long handle) {
        Logger.d(strings[1], new StringBuilder(strings[58]).append(handle).toString());
        connected = true;
        service.retryCount = 0;
        service.failCount = 0;
        ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionState.a);
        service.handler.sendEmptyMessageDelayed(1005, 15000L);
    }

    /**
     * Only logs the handle and the result code; no state changes.
     */
    static void logLoginResult(PushService service, long handle, int code) {
        Logger.d(strings[1], new StringBuilder(strings[61]).append(handle).append(strings[62]).append(code).toString());
    }

    /**
     * Delegates to shutdownExecutor; the service argument is not used.
     */
    static void stopExecutor(PushService service, ExecutorService executor) {
        shutdownExecutor(executor);
    }

    /**
     * Sends one heartbeat on the current handle. When not forced, it acts only if at least 30 s
     * have passed since the last login. For example, with lastConnectTime 20 s ago the call only
     * logs, and at 35 s it proceeds.
     */
    static void sendHeartbeat(PushService service, boolean force) {
        // heartbeats are spaced at least 30 seconds apart unless forced
        if (force || System.currentTimeMillis() - service.lastConnectTime >= 30000L) {
            Logger.d(strings[1], strings[74]);
            // A pending 1005 is cancelled before the send check, so a heartbeat skipped here for a
            // busy or disconnected link leaves no 1005 queued.
            service.handler.removeMessages(1005);
            // No heartbeat goes out while the connection task reports busy or before
            // handleConnected has run.
            if (!ConnectionTask.busy.get() && connected) {
                Long uid = JPushSettings.getUid();
                int sid = JPushSettings.getSid();
                long heartbeatValue = JPushSettings.getHeartbeatValue();
                short imLoginFlag = ConnectingHelper.getIMLoginFlag();
                new StringBuilder(strings[75]).append(heartbeatValue).append(strings[76]).append(imLoginFlag);
                Logger.debug();
                PushProtocol.HbJPush(ConnectionTask.connectionHandle.get(), uid, sid, heartbeatValue, imLoginFlag);
                // Message 1022 is posted 10 s after the heartbeat, and only if none is pending, so
                // repeated heartbeats never stack it. handleLoggedIn cancels it.
                if (!service.handler.hasMessages(1022)) {
                    service.handler.sendEmptyMessageDelayed(1022, 10000L);
                }
                return;
            }
        }
        Logger.verbose();
    }

    /**
     * Shuts the service down after logging. The finally block always runs, even when logging
     * throws.
     */
    private void handleConnectionError(final String reason, final String detail) {
        try {
            StringBuilder builder = new StringBuilder(strings[60]).append(detail);
            Logger.debug();
            if (StringUtil.isEmpty(reason) || StringUtil.isEmpty(detail)) {
                String.format(strings[59], reason, detail);
                Logger.error();
            }
        } catch (Exception e) {
            // the service is shut down below in any case
        } finally {
            // Pending 1005 is dropped so no heartbeat fires against a connection that is about to
            // close.
            if (this.handler.hasMessages(1005)) {
                Logger.verbose();
                this.handler.removeMessages(1005);
            }
            // State b is broadcast before the connection closes and stopSelf ends the service.
            ConnectingHelper.sendConnectionChanged(getApplicationContext(), ConnectionState.b);
            if (this.connection == null) {
                Logger.warn();
            } else {
                this.connection.close();
            }
            stopSelf();
        }
    }

    /**
     * Stops the executor in two stages. First an orderly shutdown with a 100 ms wait, then
     * shutdownNow with another 100 ms wait. The caller therefore blocks for about 200 ms at most;
     * a null executor returns at once.
     */
    private static void shutdownExecutor(ExecutorService executor) {
        Logger.verbose();
        if (executor == null) {
            return;
        }
        executor.shutdown();
        try {
            if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
                if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
                    Logger.verbose();
                }
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Logger.verbose();
            Thread.currentThread().interrupt();
        }
        Logger.verbose();
    }

    public static boolean isConnected() {
        return connected;
    }

    /**
     * Decides whether to open a connection. The three cases are: a handle exists but is not yet
     * connected (an attempt is in progress), no connection or too many heartbeat failures, and a
     * healthy connection.
     */
    final void connectIfNeeded() {
        String tag = strings[1];
        String message = strings[7];
        Logger.v(tag, message);
        // An attempt already holds a handle, so starting another would create a second parallel
        // connection.
        if (isRegisteredAndDisconnected()) {
            tag = strings[1];
            message = strings[5];
            Logger.d(tag, message);
        } else if (!connected || isRetryExceeded()) {
            // Queued reconnect (1011) and heartbeat (1005) messages are cleared first. Otherwise a
            // delayed reconnect could start a second connection right after this one.
            this.handler.removeMessages(1011);
            this.handler.removeMessages(1005);
            startConnection();
        } else {
            tag = strings[1];
            message = strings[6];
            Logger.d(tag, message);
        }
    }

    /**
     * Handles a lost connection. It returns early, without counting a retry, when the handle is
     * already 0 and the stored login state is positive.
     */
    static void handleDisconnected(PushService service, long handle) {
        Logger.d(strings[1], new StringBuilder(strings[8]).append(handle).toString());
        connected = false;
        boolean loggedIn = JPushSettings.getLoginState(service.getApplicationContext()) > 0;
        if (ConnectionTask.connectionHandle.get() == 0L && loggedIn) {
            Logger.debug();
            return;
        }
        // Resets the heartbeat failures, broadcasts state b and stops the executor. It schedules a
        // reconnect only while the network is up.
        service.failCount = 0;
        ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionState.b);
        shutdownExecutor(service.executor);
        if (TaskUtil.isNetworkConnected(service.getApplicationContext())) {
            service.scheduleReconnect();
        }
        // The counter is raised after scheduling, so the first disconnect still waits 2^0 × 3000 =
        // 3000 ms and leaves retryCount at 1.
        service.retryCount++;
    }

    /**
     * Synchronized so two callers cannot each build an executor and connection at the same moment.
     * Without network it only logs.
     */
    private synchronized void startConnection() {
        StringBuilder builder = new StringBuilder(strings[64]);
        builder.append(Process.myPid());
        Logger.d(strings[1], builder.toString());
        if (TaskUtil.isNetworkConnected(getApplicationContext())) {
            // A still-running executor from an earlier attempt is shut down before its field is
            // overwritten.
            if (!(this.executor == null || this.executor.isShutdown())) {
                Logger.debug();
                shutdownExecutor(this.executor);
            }
            this.executor = Executors.newSingleThreadExecutor();
            // The new task receives the handler, so its results come back as handler messages on
            // the service side.
            this.connection = new ConnectionTask(getApplicationContext(), this.handler, false);
            this.executor.execute(this.connection);
        } else {
            Logger.i(strings[1], strings[63]);
        }
    }

    /**
     * Called when a heartbeat gets no answer; failCount rises first. For example, the first
     * timeout while connected makes failCount 1 and re-posts 1005 after 5 s. The second makes it
     * 2, so isRetryExceeded is true and the connection is closed and a reconnect scheduled.
     */
    static void handleHeartbeatTimeout(PushService service) {
        service.failCount++;
        Logger.d(strings[1], new StringBuilder(strings[4]).append(service.failCount).toString());
        Logger.v(strings[1], strings[0]);
        ServiceHandler handler;
        long delay;
        // An attempt already holds a handle but is not connected yet, so only the heartbeat is
        // retried, with the longer 10 s delay.
        if (isRegisteredAndDisconnected()) {
            Logger.d(strings[1], strings[2]);
            handler = service.handler;
            delay = 10000L;
        } else {
            if (!connected || service.isRetryExceeded()) {
                ConnectionTask connection = service.connection;
                if (connection != null) {
                    connection.close();
                }
                service.scheduleReconnect();
                return;
            }
            Logger.d(strings[1], strings[3]);
            handler = service.handler;
            delay = 5000L;
        }
        handler.sendEmptyMessageDelayed(1005, delay);
    }

    /**
     * Runs once login succeeds on a handle. Callbacks for any handle other than the current one
     * are ignored, so a late reply from a replaced connection cannot reset state.
     */
    static void handleLoggedIn(PushService service, long handle) {
        Logger.d(strings[1], new StringBuilder(strings[57]).append(handle).toString());
        if (handle != ConnectionTask.connectionHandle.get()) {
            Logger.debug();
            return;
        }
        if (service.handler.hasMessages(1022)) {
            service.handler.removeMessages(1022);
        }
        // Recording the login time makes sendHeartbeat skip unforced heartbeats for the next 30 s.
        service.lastConnectTime = System.currentTimeMillis();
        service.failCount = 0;
        LocalNotificationManager.getInstance(service.getApplicationContext()).onConnected(service.getApplicationContext());
        // Each report below runs only when its own settings check says it is due, so a login does
        // not resend data that is still current.
        if (JPushSettings.isDeviceInfoReportDue()) {
            DeviceInfoReporter.report(service.getApplicationContext());
        }
        if (JPushSettings.isLocationReportDue()) {
            LocationReporter.report(service.getApplicationContext());
        }
        if (JPushSettings.isReportEnabled(service.getApplicationContext()) && JPushSettings.isReportDue()) {
            ErrorReporter.reportState(service.getApplicationContext(), true, cachedTag, tagFlagAlt, tagFlag);
        }
        if (JPushSettings.hasPendingError()) {
            ErrorReporter.reportError(service.getApplicationContext(), (String) null);
        }
        if (JPushSettings.isStatsReportDue(service.getApplicationContext())) {
            StatsReporter.report(service.getApplicationContext());
        }
        // With keep-alive on, every successful login starts another KeepAliveTask thread with
        // delay 3600.
        if (resources.keepAliveEnabled) {
            service.startKeepAlive(3600L);
        }
    }

    /**
     * Posts message 1011 after a backoff delay. It does nothing when push is stopped, the network
     * is down or the register path stopped the service.
     */
    final void scheduleReconnect() {
        StringBuilder builder = new StringBuilder(strings[67]);
        builder.append(this.retryCount);
        Logger.d(strings[1], builder.toString());
        if (!ServiceInterface.isPushStopped(getApplicationContext()) && TaskUtil.isNetworkConnected(getApplicationContext()) && !ConnectingHelper.isServiceStopedByRegister()) {
            int networkType = TaskUtil.getNetworkType(getApplicationContext());
            // exponential backoff, capped at half the heartbeat interval
            int delay = (int) (Math.pow(2.0d, this.retryCount) * 3.0d * 1000.0d);
            // The heartbeat interval is in seconds: an interval of 280 caps the delay at 140000
            // ms, so retryCount 6 (192000 ms) waits 140000 ms.
            int maxDelay = (JPushSettings.getHeartbeatInterval() * 1000) / 2;
            if (delay > maxDelay) {
                delay = maxDelay;
            }
            // From the fifth retry onward, a reconnect is scheduled only on Wi-Fi; other networks
            // just log.
            if (this.retryCount >= 5 && networkType != ConnectivityManager.TYPE_WIFI) {
                Logger.debug();
            } else if (this.handler.hasMessages(1011)) {
                Logger.debug();
            } else {
                builder = new StringBuilder(strings[66]);
                builder.append(delay);
                Logger.d(strings[1], builder.toString());
                this.handler.sendEmptyMessageDelayed(1011, delay);
            }
        }
    }

    /**
     * True from the second consecutive heartbeat failure (failCount 2 or more).
     */
    final boolean isRetryExceeded() {
        return this.failCount > 1;
    }

    /**
     * True when the connection task holds a nonzero handle but the shared flag is false.
     */
    static boolean isRegisteredAndDisconnected() {
        return ConnectionTask.connectionHandle.get() != 0 && !connected;
    }

    public IBinder onBind(Intent intent) {
        Logger.debug();
        return this.binder;
    }

    /**
     * Sets up the service. The binder, main thread id and handler are created before anything
     * else, because every later callback and intent path relies on them.
     */
    public void onCreate() {
        Logger.info();
        StringBuilder builder = new StringBuilder(strings[73]);
        builder.append(Thread.currentThread().getId());
        Logger.verbose();
        resources.serviceRunning = true;
        this.binder = new PushBinderImpl(this);
        mainThreadId = Thread.currentThread().getId();
        super.onCreate();
        this.handler = new ServiceHandler(this);
        String tag = strings[1];
        String message = strings[72];
        Logger.d(tag, message);
        // The config check runs only when resource setup succeeds; a failure in either one marks
        // the service uninitialized.
        if (resources.initialize(getApplicationContext())) {
            this.initialized = TaskUtil.isServiceConfigValid(getApplicationContext());
            if (this.initialized) {
                Context applicationContext = getApplicationContext();
                String storedAppKey = JPushSettings.getStoredAppKey();
                // Stored data is wiped only when a stored app key exists, differs from strings[70]
                // and differs from the current key, ignoring case. An empty stored key is left
                // alone.
                if (!(StringUtil.isEmpty(storedAppKey) || strings[70].equals(storedAppKey) || resources.appKey.equalsIgnoreCase(storedAppKey))) {
                    tag = strings[68];
                    message = strings[69];
                    Logger.d(tag, message);
                    JPushSettings.clearStoredData();
                    DataCleaner.clean(applicationContext);
                }
                // Receivers are registered only for a valid config, and onDestroy unregisters
                // them.
                TaskUtil.registerReceivers(getApplicationContext());
            } else {
                tag = strings[1];
                message = strings[71];
                Logger.w(tag, message);
            }
        } else {
            this.initialized = false;
        }
        // The started flag is set on every path, including the uninitialized one.
        ServiceInterface.setServiceStarted(getApplicationContext(), true);
        if (resources.keepAliveEnabled) {
            startKeepAlive(0);
        }
    }

    /**
     * Tears the service down. All queued handler messages and callbacks are removed first, so no
     * delayed heartbeat or reconnect runs after destruction.
     */
    public void onDestroy() {
        super.onDestroy();
        StringBuilder builder = new StringBuilder(strings[65]);
        builder.append(Process.myPid());
        Logger.debug();
        resources.serviceRunning = false;
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        TaskUtil.unregisterReceivers(getApplicationContext());
        // The connection is closed only when a handle is live; a task that never got a handle is
        // left to the executor shutdown.
        if (!(this.connection == null || ConnectionTask.connectionHandle.get() == 0)) {
            this.connection.close();
        }
        if (!(this.executor == null || this.executor.isShutdown())) {
            shutdownExecutor(this.executor);
        }
    }

    /**
     * Dispatches the intent by action. Every path returns 1 (START_STICKY), so the system may
     * restart the service with a null intent. That case leaves action and extras null and returns
     * without dispatching.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tag = strings[1];
        StringBuilder builder = new StringBuilder(strings[10]).append(intent);
        builder = builder.append(strings[28]).append(resources.startMode);
        builder.append(strings[30]).append(ConnectionTask.connectionHandle.get());
        Logger.d(tag, builder.toString());
        if (this.initialized) {
            String action = null;
            Bundle extras;
            if (intent != null) {
                action = intent.getAction();
                extras = intent.getExtras();
            } else {
                extras = null;
            }
            if (extras != null) {
                builder = new StringBuilder(strings[39]);
                builder = builder.append(extras.toString());
                Logger.verbose();
            }
            // Dispatch needs both an action and extras. An intent missing either one falls through
            // to the final return.
            if (!(action == null || extras == null)) {
                tag = strings[1];
                builder = new StringBuilder(strings[23]);
                builder = builder.append(action);
                Logger.d(tag, builder.toString());
                // Forwards a raw byte payload on the current handle. Payloads missing or shorter
                // than 24 bytes are only logged as errors.
                if (strings[18].equals(action)) {
                    byte[] byteArray = extras.getByteArray(strings[46]);
                    if (byteArray == null || byteArray.length < 24) {
                        tag = strings[1];
                        String message = strings[44];
                        Logger.e(tag, message);
                    } else {
                        PushProtocol.IMProtocol(ConnectionTask.connectionHandle.get(), byteArray, 0);
                    }
                } else if (strings[37].equals(action)) {
                    // A wake lock is held across this branch so the heartbeat or connect step can
                    // run before the device sleeps.
                    TaskUtil.acquireWakeLock(this);
                    if (ConnectionTask.connectionHandle.get() != 0) {
                        int delay = extras.getInt(strings[52], 0);
                        // When the extras string is present, a nonzero delay replaces any pending
                        // 1005 and 1004 with one 1004 after that many ms. A zero delay sends 1005
                        // now, unless a 1004 is already waiting.
                        if (!StringUtil.isEmpty(extras.getString(strings[21]))) {
                            if (delay != 0) {
                                this.handler.removeMessages(1005);
                                this.handler.removeMessages(1004);
                                this.handler.sendEmptyMessageDelayed(1004, delay);
                            } else {
                                this.handler.removeMessages(1005);
                                if (!this.handler.hasMessages(1004)) {
                                    this.handler.sendEmptyMessage(1005);
                                }
                            }
                        } else {
                            this.handler.sendEmptyMessage(1005);
                        }
                    } else {
                        // With no handle, a heartbeat is pointless, so this branch tries to
                        // connect instead.
                        connectIfNeeded();
                    }
                    TaskUtil.releaseWakeLock();
                } else if (strings[14].equals(action)) {
                    TaskUtil.acquireWakeLock(this);
                    String state = extras.getString(strings[15]);
                    if (StringUtil.isEmpty(state)) {
                        Logger.debug();
                    } else if (state.equals(ConnectionState.a.name())) {
                        Logger.debug();
                        if (ConnectionTask.connectionHandle.get() == 0) {
                            connectIfNeeded();
                        } else {
                            this.handler.sendEmptyMessage(1006);
                        }
                    } else {
                        state.equals(ConnectionState.b.name());
                        Logger.debug();
                    }
                    TaskUtil.releaseWakeLock();
                } else if (strings[51].equals(action)) {
                    // Sets push state 0 and starts a connection only if none holds a handle.
                    JPushSettings.setPushState(getApplicationContext(), 0);
                    if (ConnectionTask.connectionHandle.get() == 0) {
                        startConnection();
                    } else {
                        Logger.debug();
                    }
                } else if (strings[22].equals(action)) {
                    // Sets push state 1 and then ends the service through handleConnectionError.
                    JPushSettings.setPushState(getApplicationContext(), 1);
                    handleConnectionError(extras.getString(strings[38]), resources.appKey);
                } else if (strings[13].equals(action)) {
                    String command = extras.getString(strings[36]);
                    String value = extras.getString(strings[17]);
                    // Only the command equal to strings[35] triggers an action. Other non-empty
                    // commands are logged as warnings.
                    if (command != null) {
                        builder = new StringBuilder(strings[32]).append(command).append(strings[45]).append(value);
                        Logger.verbose();
                        if (StringUtil.isEmpty(command)) {
                            Logger.verbose();
                        } else if (command.equals(strings[35])) {
                            CommandHandler.getInstance().execute(getApplicationContext());
                        } else {
                            Logger.warn();
                        }
                    }
                } else if (strings[27].equals(action)) {
                    if (extras.getInt(strings[53], -1) != -1) {
                        Logger.debug();
                    }
                } else if (strings[24].equals(action)) {
                    // A connection is started first if no handle exists. startConnection only
                    // queues the task on the executor, so the request below is sent right away
                    // without waiting for it.
                    if (ConnectionTask.connectionHandle.get() == 0) {
                        startConnection();
                    }
                    String firstValue = extras.getString(strings[19]);
                    String secondValue = extras.getString(strings[43]);
                    long requestId = extras.getLong(strings[42], 0);
                    // Builds a JSON object from whichever of the two string extras are present. It
                    // sends nothing when both are absent, and the request id defaults to 0 when
                    // missing.
                    if (firstValue != null || secondValue != null) {
                        this.requestSender = RequestSender.getInstance(getApplicationContext(), this.handler);
                        JSONObject json = new JSONObject();
                        try {
                            if (firstValue != null) {
                                json.put(strings[19], firstValue);
                            }
                            if (secondValue != null) {
                                json.put(strings[43], secondValue);
                            }
                            String content = json.toString();
                            JsonRequest request = new JsonRequest(requestId, resources.appKey, content);
                            this.requestSender.send(request, 20000);
                        } catch (JSONException e) {
                            builder = new StringBuilder(strings[50]).append(e.getMessage());
                            Logger.warn();
                        }
                    }
                } else if (strings[29].equals(action)) {
                    // Same effect as the strings[51] branch: push state 0, then connect only when
                    // no handle exists.
                    JPushSettings.setPushState(getApplicationContext(), 0);
                    if (ConnectionTask.connectionHandle.get() == 0) {
                        startConnection();
                    } else {
                        Logger.debug();
                    }
                } else if (strings[9].equals(action) || strings[25].equals(action)) {
                    return 1;
                } else if (strings[47].equals(action)) {
                    // A missing command key reads as 0, which matches no case below, so nothing
                    // changes.
                    int command = extras.getInt(strings[34]);
                    builder = new StringBuilder(strings[12]).append(command);
                    Logger.verbose();
                    switch (command) {
                        case 1:
                            JPushSettings.setPushTime(getApplicationContext(), extras.getString(strings[26]), extras.getString(strings[49]));
                            break;
                        case 2:
                            int maxCount = extras.getInt(strings[11]);
                            int currentCount = NotificationIdQueue.size();
                            // Shrinking the limit cancels the oldest excess notifications first.
                            // For example, limit 3 with 5 queued ids cancels 2.
                            if (maxCount < currentCount) {
                                int excess = currentCount - maxCount;
                                builder = new StringBuilder(strings[16]).append(excess);
                                Logger.verbose();
                                NotificationHelper.cancelOldest(getApplicationContext(), excess);
                            }
                            JPushSettings.setMaxNotificationCount(getApplicationContext(), maxCount);
                            break;
                        case 3:
                            JPushSettings.setSilenceTime(getApplicationContext(), extras.getString(strings[56]));
                            break;
                        case 4:
                            JPushSettings.setExtraSetting(getApplicationContext(), extras.getString(strings[31]));
                            break;
                        case 5:
                            JPushSettings.setEnabled(getApplicationContext(), extras.getBoolean(strings[33]));
                            break;
                        case 6:
                            JPushLocalNotification notification = (JPushLocalNotification) extras.getSerializable(strings[48]);
                            LocalNotificationManager.getInstance(getApplicationContext()).add(getApplicationContext(), notification);
                            break;
                        case 7:
                            LocalNotificationManager.getInstance(getApplicationContext()).remove(getApplicationContext(), extras.getLong(strings[55]));
                            break;
                        case 8:
                            LocalNotificationManager.getInstance(getApplicationContext()).clear(getApplicationContext());
                            break;
                        case 9:
                            int notificationId = extras.getInt(strings[41]);
                            // Records a new notification id once. If the queue then exceeds the
                            // limit, the oldest id is polled and cancelled unless it is 0. For
                            // example, with limit 5 and 5 ids queued, a new id makes 6 and the
                            // oldest is cancelled.
                            if (!NotificationIdQueue.contains(notificationId)) {
                                NotificationIdQueue.add(notificationId);
                            }
                            if (NotificationIdQueue.size() > JPushSettings.getMaxNotificationCount(getApplicationContext())) {
                                int oldestId = NotificationIdQueue.poll();
                                if (oldestId != 0) {
                                    NotificationHelper.cancel(getApplicationContext(), oldestId);
                                    break;
                                }
                            }
                            break;
                        case 10:
                            NotificationHelper.cancelAll(getApplicationContext());
                            break;
                        case 11:
                            ErrorReporter.reportError(getApplicationContext(), extras.getString(strings[40]));
                            break;
                    }
                } else {
                    builder = new StringBuilder(strings[20]);
                    builder = builder.append(action);
                    Logger.warn();
                }
                return 1;
            }
        } else {
            // Initialization failed, so no intent is handled; message 1003 is posted 100 ms later
            // instead.
            Logger.d(strings[1], strings[54]);
            this.handler.sendEmptyMessageDelayed(1003, 100);
            return 1;
        }
        return 1;
    }

    public boolean onUnbind(Intent intent) {
        Logger.error();
        return super.onUnbind(intent);
    }

    // decodes the string table
    static {
        // Fills the 77 entries in order, one per pass of the outer loop. Each character is XORed
        // with a key chosen by its position modulo 5: 10, 10, 29, 58, 69. For example, position 8
        // gives 8 % 5 = 3, so key 58.
        String[] strs = new String[77];
        String s = "";
        int i = -1;
        outer:
        while (true) {
            char[] cs = s.toCharArray();
            int com = 0;
            // the first character is decoded even when the string has fewer than two characters
            do {
                char cc = cs[com];
                char cv;
                switch (com % 5) {
                    case 0:
                    case 1:
                        cv = 10;
                        break;
                    case 2:
                        cv = 29;
                        break;
                    case 3:
                        cv = 58;
                        break;
                    default:
                        cv = 69;
                        break;
                }
                cs[com] = (char) (cc ^ cv);
                com++;
            } while (com < cs.length);
            // Interning makes equal entries share one String instance across the class.
            String st = new String(cs).intern();
            // Each case stores the decoded text in slot i + 1, advances i and loads the next
            // source string. The counter therefore walks slots 0 through 76 exactly once.
            switch (i) {
                case -1:
                    strs[0] = st;
                    i = 0;
                    s = "";
                    continue outer;
                case 0:
                    strs[1] = st;
                    i = 1;
                    s = "";
                    continue outer;
                case 1:
                    strs[2] = st;
                    i = 2;
                    s = "";
                    continue outer;
                case 2:
                    strs[3] = st;
                    i = 3;
                    s = "";
                    continue outer;
                case 3:
                    strs[4] = st;
                    i = 4;
                    s = "";
                    continue outer;
                case 4:
                    strs[5] = st;
                    i = 5;
                    s = "";
                    continue outer;
                case 5:
                    strs[6] = st;
                    i = 6;
                    s = "";
                    continue outer;
                case 6:
                    strs[7] = st;
                    i = 7;
                    s = "";
                    continue outer;
                case 7:
                    strs[8] = st;
                    i = 8;
                    s = "";
                    continue outer;
                case 8:
                    strs[9] = st;
                    i = 9;
                    s = "";
                    continue outer;
                case 9:
                    strs[10] = st;
                    i = 10;
                    s = "";
                    continue outer;
                case 10:
                    strs[11] = st;
                    i = 11;
                    s = "";
                    continue outer;
                case 11:
                    strs[12] = st;
                    i = 12;
                    s = "";
                    continue outer;
                case 12:
                    strs[13] = st;
                    i = 13;
                    s = "";
                    continue outer;
                case 13:
                    strs[14] = st;
                    i = 14;
                    s = "";
                    continue outer;
                case 14:
                    strs[15] = st;
                    i = 15;
                    s = "";
                    continue outer;
                case 15:
                    strs[16] = st;
                    i = 16;
                    s = "";
                    continue outer;
                case 16:
                    strs[17] = st;
                    i = 17;
                    s = "";
                    continue outer;
                case 17:
                    strs[18] = st;
                    i = 18;
                    s = "";
                    continue outer;
                case 18:
                    strs[19] = st;
                    i = 19;
                    s = "";
                    continue outer;
                case 19:
                    strs[20] = st;
                    i = 20;
                    s = "";
                    continue outer;
                case 20:
                    strs[21] = st;
                    i = 21;
                    s = "";
                    continue outer;
                case 21:
                    strs[22] = st;
                    i = 22;
                    s = "";
                    continue outer;
                case 22:
                    strs[23] = st;
                    i = 23;
                    s = "";
                    continue outer;
                case 23:
                    strs[24] = st;
                    i = 24;
                    s = "";
                    continue outer;
                case 24:
                    strs[25] = st;
                    i = 25;
                    s = "";
                    continue outer;
                case 25:
                    strs[26] = st;
                    i = 26;
                    s = "";
                    continue outer;
                case 26:
                    strs[27] = st;
                    i = 27;
                    s = "";
                    continue outer;
                case 27:
                    strs[28] = st;
                    i = 28;
                    s = "";
                    continue outer;
                case 28:
                    strs[29] = st;
                    i = 29;
                    s = "";
                    continue outer;
                case 29:
                    strs[30] = st;
                    i = 30;
                    s = "";
                    continue outer;
                case 30:
                    strs[31] = st;
                    i = 31;
                    s = "";
                    continue outer;
                case 31:
                    strs[32] = st;
                    i = 32;
                    s = "";
                    continue outer;
                case 32:
                    strs[33] = st;
                    i = 33;
                    s = "";
                    continue outer;
                case 33:
                    strs[34] = st;
                    i = 34;
                    s = "";
                    continue outer;
                case 34:
                    strs[35] = st;
                    i = 35;
                    s = "";
                    continue outer;
                case 35:
                    strs[36] = st;
                    i = 36;
                    s = "";
                    continue outer;
                case 36:
                    strs[37] = st;
                    i = 37;
                    s = "";
                    continue outer;
                case 37:
                    strs[38] = st;
                    i = 38;
                    s = "";
                    continue outer;
                case 38:
                    strs[39] = st;
                    i = 39;
                    s = "";
                    continue outer;
                case 39:
                    strs[40] = st;
                    i = 40;
                    s = "";
                    continue outer;
                case 40:
                    strs[41] = st;
                    i = 41;
                    s = "";
                    continue outer;
                case 41:
                    strs[42] = st;
                    i = 42;
                    s = "";
                    continue outer;
                case 42:
                    strs[43] = st;
                    i = 43;
                    s = "";
                    continue outer;
                case 43:
                    strs[44] = st;
                    i = 44;
                    s = "";
                    continue outer;
                case 44:
                    strs[45] = st;
                    i = 45;
                    s = "";
                    continue outer;
                case 45:
                    strs[46] = st;
                    i = 46;
                    s = "";
                    continue outer;
                case 46:
                    strs[47] = st;
                    i = 47;
                    s = "";
                    continue outer;
                case 47:
                    strs[48] = st;
                    i = 48;
                    s = "";
                    continue outer;
                case 48:
                    strs[49] = st;
                    i = 49;
                    s = "";
                    continue outer;
                case 49:
                    strs[50] = st;
                    i = 50;
                    s = "";
                    continue outer;
                case 50:
                    strs[51] = st;
                    i = 51;
                    s = "";
                    continue outer;
                case 51:
                    strs[52] = st;
                    i = 52;
                    s = "";
                    continue outer;
                case 52:
                    strs[53] = st;
                    i = 53;
                    s = "";
                    continue outer;
                case 53:
                    strs[54] = st;
                    i = 54;
                    s = "";
                    continue outer;
                case 54:
                    strs[55] = st;
                    i = 55;
                    s = "";
                    continue outer;
                case 55:
                    strs[56] = st;
                    i = 56;
                    s = "";
                    continue outer;
                case 56:
                    strs[57] = st;
                    i = 57;
                    s = "";
                    continue outer;
                case 57:
                    strs[58] = st;
                    i = 58;
                    s = "";
                    continue outer;
                case 58:
                    strs[59] = st;
                    i = 59;
                    s = "";
                    continue outer;
                case 59:
                    strs[60] = st;
                    i = 60;
                    s = "";
                    continue outer;
                case 60:
                    strs[61] = st;
                    i = 61;
                    s = "";
                    continue outer;
                case 61:
                    strs[62] = st;
                    i = 62;
                    s = "";
                    continue outer;
                case 62:
                    strs[63] = st;
                    i = 63;
                    s = "";
                    continue outer;
                case 63:
                    strs[64] = st;
                    i = 64;
                    s = "";
                    continue outer;
                case 64:
                    strs[65] = st;
                    i = 65;
                    s = "";
                    continue outer;
                case 65:
                    strs[66] = st;
                    i = 66;
                    s = "";
                    continue outer;
                case 66:
                    strs[67] = st;
                    i = 67;
                    s = "";
                    continue outer;
                case 67:
                    strs[68] = st;
                    i = 68;
                    s = "";
                    continue outer;
                case 68:
                    strs[69] = st;
                    i = 69;
                    s = "";
                    continue outer;
                case 69:
                    strs[70] = st;
                    i = 70;
                    s = "";
                    continue outer;
                case 70:
                    strs[71] = st;
                    i = 71;
                    s = "";
                    continue outer;
                case 71:
                    strs[72] = st;
                    i = 72;
                    s = "";
                    continue outer;
                case 72:
                    strs[73] = st;
                    i = 73;
                    s = "";
                    continue outer;
                case 73:
                    strs[74] = st;
                    i = 74;
                    s = "";
                    continue outer;
                case 74:
                    strs[75] = st;
                    i = 75;
                    s = "";
                    continue outer;
                case 75:
                    // The last slot, 76, leaves the loop instead of continuing.
                    strs[76] = st;
                    break outer;
            }
        }
        // The table is published only after every slot is filled, and the shared flag starts
        // false.
        strings = strs;
        connected = false;
        // The cached tag is derived from its own string with the same five-key cycle as the table.
        char[] cs2 = "".toCharArray();
        int len2 = 0;
        do {
            char cc = cs2[len2];
            char cv;
            switch (len2 % 5) {
                case 0:
                case 1:
                    cv = 10;
                    break;
                case 2:
                    cv = 29;
                    break;
                case 3:
                    cv = 58;
                    break;
                default:
                    cv = 69;
                    break;
            }
            cs2[len2] = (char) (cc ^ cv);
            len2++;
        } while (len2 < cs2.length);
        cachedTag = new String(cs2).intern();
        tagFlag = false;
        tagFlagAlt = false;
    }
}
