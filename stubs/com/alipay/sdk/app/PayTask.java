// Stand-in for Alipay's PayTask. No payment service is reachable here, so every payment ends
// unpaid: resultStatus 6001 (cancelled by the user) with an empty result and memo. Only a test's
// own call (setAnswerPaid) makes it answer paid: 9000 with the signed order as the result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String STATUS_CANCELLED = "6001";
    public static final String STATUS_PAID = "9000";

    private static volatile boolean sAnswerPaid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Blocks like the real call; answers the unpaid result map. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sAnswerPaid ? STATUS_PAID : STATUS_CANCELLED);
        result.put("result", sAnswerPaid ? orderInfo : "");
        result.put("memo", "");
        return result;
    }

    /** Whether the following payments are answered paid; for tests only. */
    public static void setAnswerPaid(boolean paid) {
        sAnswerPaid = paid;
    }
}
