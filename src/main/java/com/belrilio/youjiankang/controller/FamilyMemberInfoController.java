/*
 * Adds no behaviour of its own: construction forwards the context and response handler to
 * ReportGlobalController, whose request handling it inherits.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;

import com.belrilio.youjiankang.controller.health.ReportGlobalController;

public class FamilyMemberInfoController extends ReportGlobalController {

    public FamilyMemberInfoController(Context context, Handler responseHandler) {
        super(context, responseHandler);
    }
}
