// Stand-in for the JPush Android SDK (not served here): the wifi networks around the device.
package cn.jpush.android.cell;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WifiCollector {

    private final Context context;

    WifiCollector(Context context) {
        this.context = context;
    }

    WifiManager getWifiManager() {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    boolean isEnabled() {
        WifiManager manager = getWifiManager();
        return manager != null && manager.isWifiEnabled();
    }

    /**
     * The last scan's networks as {mac, ssid, level}; null when there is none.
     */
    JSONArray collectWifi() {
        WifiManager manager = getWifiManager();
        if (manager == null) {
            return null;
        }
        java.util.List<ScanResult> results = manager.getScanResults();
        if (results == null || results.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        try {
            for (ScanResult result : results) {
                JSONObject wifi = new JSONObject();
                wifi.put("mac", result.BSSID);
                wifi.put("ssid", result.SSID);
                wifi.put("level", result.level);
                array.put(wifi);
            }
        } catch (JSONException e) {
            return null;
        }
        return array;
    }
}
