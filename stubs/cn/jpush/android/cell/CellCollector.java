// Stand-in for the JPush Android SDK (not served here): the mobile network cells the device sees.
package cn.jpush.android.cell;

import android.content.Context;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class CellCollector {

    private final Context context;

    CellCollector(Context context) {
        this.context = context;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private List<CellInfo> cells() {
        TelephonyManager telephony = telephony();
        List<CellInfo> cells = null;
        try {
            cells = telephony == null ? null : telephony.getAllCellInfo();
        } catch (SecurityException e) {
            // no location permission: no cells
        }
        return cells == null ? new ArrayList<CellInfo>() : cells;
    }

    boolean isGsm() {
        TelephonyManager telephony = telephony();
        return telephony != null && telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM;
    }

    /**
     * GSM cells as {cid, lac, level}; null when there is none.
     */
    JSONArray collectCells() {
        JSONArray array = new JSONArray();
        try {
            for (CellInfo info : cells()) {
                if (info instanceof CellInfoGsm) {
                    CellIdentityGsm identity = ((CellInfoGsm) info).getCellIdentity();
                    JSONObject cell = new JSONObject();
                    cell.put("cid", identity.getCid());
                    cell.put("lac", identity.getLac());
                    cell.put("level", ((CellInfoGsm) info).getCellSignalStrength().getLevel());
                    array.put(cell);
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return array.length() == 0 ? null : array;
    }

    /** the signal level of the serving cell, 0 to 4; 0 without one */
    int getSignalLevel() {
        for (CellInfo info : cells()) {
            if (info.isRegistered()) {
                return info.getCellSignalStrength().getLevel();
            }
        }
        return 0;
    }

    /**
     * The GSM cells as pairs: cell id, then signal level; the serving cell first.
     */
    int[] getNeighborCids() {
        List<Integer> values = new ArrayList<Integer>();
        for (CellInfo info : cells()) {
            if (info instanceof CellInfoGsm) {
                int cid = ((CellInfoGsm) info).getCellIdentity().getCid();
                int level = ((CellInfoGsm) info).getCellSignalStrength().getLevel();
                if (info.isRegistered()) {
                    values.add(0, level);
                    values.add(0, cid);
                } else {
                    values.add(cid);
                    values.add(level);
                }
            }
        }
        int[] cids = new int[values.size()];
        for (int i = 0; i < cids.length; i++) {
            cids[i] = values.get(i);
        }
        return cids;
    }

    /** the serving CDMA base station's id; -1 without one */
    int getBaseStationId() {
        for (CellInfo info : cells()) {
            if (info instanceof CellInfoCdma && info.isRegistered()) {
                CellIdentityCdma identity = ((CellInfoCdma) info).getCellIdentity();
                return identity.getBasestationId();
            }
        }
        return -1;
    }
}
