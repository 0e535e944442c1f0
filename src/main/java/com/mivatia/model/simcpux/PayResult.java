package com.mivatia.model.simcpux;

import android.text.TextUtils;

/**
 * The Alipay result string, "resultStatus={9000};memo={...};result={...}", split into its parts.
 * A part that is missing stays null.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            int start = resultParam.indexOf("={");
            int end = resultParam.lastIndexOf("}");
            if (start < 0 || end < start) {
                continue;
            }
            String key = resultParam.substring(0, start);
            String value = resultParam.substring(start + 2, end);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    /**
     * "9000" paid, "8000" being confirmed, "6001" left by the user; anything else failed.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
