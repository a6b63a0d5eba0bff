// Stand-in for the Alipay SDK payment task (the SDK is not available to this build).
// Payment is not rebuilt: pay() answers with a failed, unpaid result string. Only a test may set
// resultStatus to "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The status pay() answers: "4000" (payment failed) unless a test sets it. */
    public static String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};memo={payment service not available};result={}";
    }
}
