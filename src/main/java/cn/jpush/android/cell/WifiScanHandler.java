/*
 * Runs a timed collection cycle on a Handler that reads and updates a shared LocationCollector.
 * Message 1 clears the kept cell array and falls into message 2, which reads cells and re-sends
 * itself every 600 ms while locateState is 2. Message 5 ends that cycle: it cancels the pending
 * messages, sets state 3, and hands the kept cell array and a fresh wifi array to the collector.
 * Message 10 runs while locateState is 1 and no wifi scan is running. It compares the current
 * cells with the stored ones, then re-arms, logs, or calls onCellChecked.
 */
package cn.jpush.android.cell;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class WifiScanHandler extends Handler {
    /**
     * Filled once by the static block below; slots 0 to 5 are used as log text and log prefixes in
     * handleMessage.
     */
    private static final String[] strings;

    /**
     * Score of the kept cell array; message 1 resets it to Float.MIN_VALUE, the smallest positive
     * float, so the first non-null read of a cycle always beats it.
     */
    private float bestScore;
    /**
     * Cell array kept for the current cycle; it stays null until a read returns non-null, and
     * message 5 passes it on only when it is set.
     */
    private JSONArray lastResults;
    /**
     * handleMessage dereferences this collector before anything else, so it must be assigned
     * before any message is delivered.
     */
    LocationCollector scanner;

    // Decodes the obfuscated string table
    static {
        String encoded = "";
        int index = 0;
        int state = -1;
        String[] decoded = new String[6];

        label:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;

            // strings of length 0 or 1 are decoded once before the bound is checked
            do {
                int keyIndex = pos % 5;
                chars[pos] = (char) (chars[pos] ^ (keyIndex != 0 ? (keyIndex != 1 ? (keyIndex != 2 ? (keyIndex != 3 ? 58 : 102) : 72) : 81) : 69));
                ++pos;
            } while (pos < length);

            String value = (new String(chars)).intern();
            // State starts at -1, so the default branch fills slot 0 first. Each case then stores
            // into the slot index points to and advances both values. Case 4 fills slot 5 and
            // leaves the loop, so all six slots are filled in order.
            switch (state) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    state = 1;
                    index = 2;
                    break;
                case 1:
                    decoded[index] = value;
                    encoded = "";
                    state = 2;
                    index = 3;
                    break;
                case 2:
                    decoded[index] = value;
                    encoded = "";
                    state = 3;
                    index = 4;
                    break;
                case 3:
                    decoded[index] = value;
                    encoded = "";
                    state = 4;
                    index = 5;
                    break;
                case 4:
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

    @Override
    public final void handleMessage(Message message) {
        // A handler that the collector has replaced ignores its queued messages instead of acting
        // on stale state.
        if (this.scanner.handler != this) {
            return;
        }

        switch (message.what) {
            case 1:
                this.lastResults = null;
                this.bestScore = Float.MIN_VALUE;
                // fall through
            case 2:
                // Polling only continues in state 2; once message 5 changes the state, the next
                // message 2 does nothing and stops the chain.
                if (this.scanner.locateState == 2) {
                    JSONArray cells = this.scanner.cellCollector.collectCells();
                    this.scanner.cellCollector.getSignalLevel();
                    // The score is fixed, so only the first non-null array of a cycle is kept. For
                    // example, reads of null, A and B keep A, because the third comparison is
                    // equal and not greater.
                    if (cells != null && 1.0653532E09F > this.bestScore) {
                        this.lastResults = cells;
                        this.bestScore = 1.0653532E09F;
                    }

                    this.sendEmptyMessageDelayed(2, 600L);
                }
                break;
            case 5:
                if (this.scanner.locateState == 2) {
                    // Pending polls and cell checks are cancelled and the state leaves 2 before
                    // results are handed over, so a second message 5 in the same cycle is a no-op.
                    this.removeMessages(2);
                    this.removeMessages(10);
                    this.scanner.setState(3);
                    if (this.scanner.cellCollector.isGsm()) {
                        this.scanner.cellCollector.getNeighborCids();
                    }

                    JSONArray[] results = new JSONArray[2];
                    results[0] = lastResults;
                    // With wifi disabled, results[1] stays null and setWifiArray is skipped.
                    if (this.scanner.wifiScanner.isEnabled()) {
                        results[1] = this.scanner.wifiScanner.collectWifi();
                    }

                    if (this.lastResults != null) {
                        new StringBuilder(strings[5]).append(this.lastResults.toString());
                        Logger.verbose();
                        this.scanner.setCellCache(this.lastResults);
                    }

                    if (results[1] != null) {
                        new StringBuilder(strings[4]).append(results[1].toString());
                        Logger.verbose();
                        this.scanner.setWifiArray(results[1]);
                    }

                    this.scanner.log(strings[1]);
                }
                break;
            case 10:
                if (this.scanner.locateState == 1 && !this.scanner.wifiScanning) {
                    if (!this.scanner.cellCollector.isGsm()) {
                        // On a non-GSM network, a changed base station re-arms message 10 after
                        // timeoutMillis and skips onCellChecked; an unchanged one falls through to
                        // onCellChecked.
                        if (this.scanner.state != this.scanner.cellCollector.getBaseStationId()) {
                            this.sendEmptyMessageDelayed(10, LocationCollector.timeoutMillis);
                            return;
                        }
                    } else {
                        // Without stored GSM cells the check ends with no reschedule and no
                        // onCellChecked call.
                        if (this.scanner.cellIds == null || this.scanner.cellIds.length == 0) {
                            return;
                        }

                        int[] neighborCids = this.scanner.cellCollector.getNeighborCids();
                        if (neighborCids.length != 0) {
                            // A matching first entry is followed by a set comparison and a return
                            // without onCellChecked. A different first entry is logged and then
                            // reaches onCellChecked.
                            if (this.scanner.cellIds[0] == neighborCids[0]) {
                                // Compare every second entry of the old and the new cell lists
                                List<Integer> oldCids = new ArrayList<>(this.scanner.cellIds.length / 2);
                                List<Integer> newCids = new ArrayList<>(neighborCids.length / 2);
                                int length = this.scanner.cellIds.length;
                                // Only even positions are compared. For example, old
                                // {10,a,20,b,30,c} gives [10,20,30] and new {10,x,50,y,60,z} gives
                                // [10,50,60].
                                for (int n = 0; n < length; n += 2) {
                                    oldCids.add(Integer.valueOf(this.scanner.cellIds[n]));
                                }

                                for (int n = 0; n < neighborCids.length; n += 2) {
                                    newCids.add(Integer.valueOf(neighborCids[n]));
                                }

                                int common = 0;
                                // Each old entry found anywhere in the new list counts once, using
                                // Integer.equals; duplicates in the old list are counted again.
                                for (Integer cid : oldCids) {
                                    if (newCids.contains(cid)) {
                                        common++;
                                    }
                                }

                                int removed = oldCids.size() - common;
                                int added = newCids.size() - common;
                                // Logged only when changes outnumber shared cells. In the example,
                                // common is 1, removed is 2 and added is 2, and 4 > 1 logs. Old
                                // [10,20,30] against new [10,20,40] gives 2 > 2, so nothing is
                                // logged.
                                if (removed + added > common) {
                                    StringBuilder builder = new StringBuilder(removed).append(strings[0]).append(added)
                                            .append(strings[2]).append(common);
                                    this.scanner.log(builder.toString());
                                }
                                return;
                            }

                            this.scanner.log(strings[3]);
                        }
                    }

                    this.scanner.onCellChecked();
                }
                break;
            default:
                break;
        }
    }
}
