/*
 * Adds no handling of its own: every message goes unchanged to BusinessController's dispatch.
 */
package com.belrilio.youjiankang.controller.Order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class NewOrderController extends BusinessController {

    public NewOrderController(Context context, Handler messageHandler) {
        super(context, messageHandler);

    }

    @Override
    protected void dispatchRequest(Message message) {
        super.dispatchRequest(message);
    }
}
