/*
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask (the Alipay SDK and its service are not served
 * here; payment is not rebuilt). It always answers as if the user cancelled: resultStatus 6001, so
 * nothing is ever paid. Only a test's own call to setResultForTest may set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> resultForTest;

    public PayTask(Activity activity) {
    }

    /** for tests only: the answer the next payments give; null goes back to cancelled */
    public static void setResultForTest(Map<String, String> result) {
        resultForTest = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        if (resultForTest != null) {
            return new HashMap<>(resultForTest);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
