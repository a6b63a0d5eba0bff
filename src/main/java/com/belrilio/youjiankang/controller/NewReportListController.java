/*
 * Adds no handling of its own: dispatchRequest passes every message straight to
 * ReportGlobalController, so its behaviour is the parent's.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.health.ReportGlobalController;

public class NewReportListController extends ReportGlobalController {
    public NewReportListController(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        super.dispatchRequest(msg);
    }
}
