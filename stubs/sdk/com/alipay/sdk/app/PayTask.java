// Stand-in for the Alipay SDK payment task (the SDK is not available to this build).
// Payment is not rebuilt: pay() answers with a failed, unpaid result string.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={payment service not available};result={}";
    }
}
