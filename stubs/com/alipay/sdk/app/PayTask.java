// Stand-in for the Alipay SDK (not served here), a billing stand-in: it always answers unpaid.
// No Alipay app or server can be reached, so every payment ends with resultStatus 6002 (network
// error), in the "resultStatus={..};memo={..};result={..}" form the app's PayResult parses.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * orderInfo is the signed order string from the app's server; showLoading asks for a progress
     * screen. Blocks like the real call, so callers run it off the main thread.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6002};memo={Alipay cannot be reached, not paid};result={}";
    }
}
