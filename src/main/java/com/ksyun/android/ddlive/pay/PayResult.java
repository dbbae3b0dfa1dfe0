package com.ksyun.android.ddlive.pay;

import java.util.Map;

/**
 * Result of an Alipay payV2 call, read from its map: "resultStatus" (e.g. 9000 success,
 * 6001 cancelled), "result" (the signed reply to verify on the server) and "memo".
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map (no reply from the pay task) leaves all three values null.
        if (rawResult == null) {
            return;
        }
        // Keys other than the three are ignored. A missing key leaves its value null. Values stay
        // strings, e.g. "9000".
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if ("resultStatus".equals(key)) {
                resultStatus = entry.getValue();
            } else if ("result".equals(key)) {
                result = entry.getValue();
            } else if ("memo".equals(key)) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        // The output includes the signed result, so logging it writes that reply out.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
