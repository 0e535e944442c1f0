/*
 * Handles broadcasts for a LocationCollector along two paths. With forceRun set and permissions
 * granted, it acts only while locateState is 2. One action schedules the handler's message 5 to
 * end the cycle. Another action, while a scan is pending, marks the collector as locating when an
 * int extra equals 2. Otherwise, an extra of 3 plus a started wifi scan stores the wifi array,
 * unregisters the collector's receiver, and calls locate unless forceRun is set.
 */
package cn.jpush.android.cell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.Logger;

final class WifiScanReceiver extends BroadcastReceiver {
    /**
     * Slots 0 and 1 are compared with the intent action, and slot 2 is the key of the int extra
     * read in onReceive.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        String encoded = "";
        int index = 0;
        int state = -1;
        String[] decoded = new String[3];

        label:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;

            // strings of length 0 or 1 are decoded once before the bound is checked
            do {
                int keyIndex = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (keyIndex != 0 ? (keyIndex != 1 ? (keyIndex != 2 ? (keyIndex != 3 ? 12 : 10) : 104) : 114) : 97));
                ++pos;
            } while (pos < length);

            String value = (new String(chars)).intern();
            // Starting at state -1, the default branch fills slot 0 and case 0 fills slot 1. Case
            // 1 fills slot 2 and exits, filling all three slots in order.
            switch (state) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    state = 1;
                    index = 2;
                    break;
                case 1:
                    decoded[index] = value;
                    break label;
                default:
                    decoded[index] = value;
                    encoded = "";
                    state = 0;
                    index = 1;
            }
        }

        strings = decoded;
    }

    /**
     * Set only by the constructor; onReceive reads and writes its flags, handler, receiver and
     * wifi fields.
     */
    final LocationCollector scanner;

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean forceRun = this.scanner.forceRun;
        boolean scanStarted = false;
        if (forceRun) {
            LocationCollector collector = this.scanner;
            if (collector.hasPermissions(collector.context)) {
                // In any other state the forced path returns at once and never reaches the scan
                // path below.
                if (this.scanner.locateState != 2) {
                    return;
                }

                String action = intent.getAction();
                if (strings[1].equals(action)) {
                    // Any pending message 5 is removed first so only one stays queued. For
                    // example, a last update 3000 ms ago sends it now, while 5000 ms ago delays it
                    // by 4000 ms.
                    this.scanner.handler.removeMessages(5);
                    if (System.currentTimeMillis() - this.scanner.lastUpdate <= 4000L) {
                        this.scanner.handler.sendEmptyMessage(5);
                        return;
                    }

                    this.scanner.handler.sendEmptyMessageDelayed(5, 4000L);
                } else {
                    if (!this.scanner.pendingScan) {
                        return;
                    }

                    String wifiAction = intent.getAction();
                    if (!strings[0].equals(wifiAction)) {
                        return;
                    }

                    // A missing extra reads as 4, so it never matches 2 here or 3 below.
                    if (intent.getIntExtra(strings[2], 4) == 2) {
                        this.scanner.locating = true;
                        this.scanner.setWifiScanning(false);
                        Logger.debug();
                    }
                }
                return;
            }
        }

        if (intent.getIntExtra(strings[2], 4) == 3) {
            WifiManager manager = this.scanner.wifiScanner.getWifiManager();
            // A null WifiManager leaves scanStarted false, so only a scan that startScan reports
            // as started leads to collection.
            if (manager != null ? manager.startScan() : scanStarted) {
                try {
                    this.scanner.wifiArray = this.scanner.wifiScanner.collectWifi();
                    // Any exception from reading wifi, unregistering or locating is printed and
                    // the method returns.
                    this.scanner.context.unregisterReceiver(this.scanner.receiver);
                    if (!this.scanner.forceRun) {
                        this.scanner.locate();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    private WifiScanReceiver(LocationCollector scanner) {
        this.scanner = scanner;
    }

    /**
     * The byte argument is ignored; it only gives this package-visible constructor a signature
     * distinct from the private one.
     */
    WifiScanReceiver(LocationCollector scanner, byte unused) {
        this(scanner);
    }
}
