// Stand-in for the JPush Android SDK (not served here): collects the cells and wifi networks around the
// device for the push server's location report. locateState: 1 watching for cell changes, 2 locating,
// 3 done. The report itself would go to the push server, which can't be reached, so the results are
// only kept here.
package cn.jpush.android.cell;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import org.json.JSONArray;

final class LocationCollector {

    /** how long to wait between cell change checks */
    static long timeoutMillis = 60000L;

    final Context context;
    final Handler handler;
    final WifiCollector wifiScanner;
    final CellCollector cellCollector;
    final BroadcastReceiver receiver;

    /** true: locate now, whatever the cells do */
    boolean forceRun;
    int locateState = 1;
    /** the base station the last check saw (CDMA) */
    int state;
    int[] cellIds;
    long lastUpdate;
    boolean pendingScan;
    boolean locating;
    boolean wifiScanning;
    JSONArray wifiArray;
    JSONArray cellCache;

    LocationCollector(Context context) {
        this.context = context.getApplicationContext();
        WifiScanHandler scanHandler = new WifiScanHandler();
        scanHandler.scanner = this;
        this.handler = scanHandler;
        this.wifiScanner = new WifiCollector(this.context);
        this.cellCollector = new CellCollector(this.context);
        this.receiver = new WifiScanReceiver(this, (byte) 0);
    }

    boolean hasPermissions(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    void setWifiScanning(boolean scanning) {
        this.wifiScanning = scanning;
    }

    void setState(int locateState) {
        this.locateState = locateState;
    }

    void setCellCache(JSONArray cells) {
        this.cellCache = cells;
    }

    void setWifiArray(JSONArray wifi) {
        this.wifiArray = wifi;
    }

    void log(String message) {
        Log.d("JPush", message);
    }

    /**
     * Starts a round: cells are sampled until the wifi scan ends it (message 5).
     */
    void locate() {
        setState(2);
        lastUpdate = System.currentTimeMillis();
        pendingScan = true;
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        handler.sendEmptyMessage(1);
        WifiManager manager = wifiScanner.getWifiManager();
        setWifiScanning(manager != null && manager.startScan());
        if (!wifiScanning) {
            handler.sendEmptyMessageDelayed(5, 4000L);
        }
    }

    /**
     * The cells changed since the last round: remember them and locate again.
     */
    void onCellChecked() {
        cellIds = cellCollector.getNeighborCids();
        state = cellCollector.getBaseStationId();
        locate();
    }
}
