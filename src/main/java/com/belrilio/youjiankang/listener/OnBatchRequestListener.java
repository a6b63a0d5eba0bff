package com.belrilio.youjiankang.listener;

import com.belrilio.youjiankang.controller.BaseController;

/**
 * Listener of util.BatchRequest.
 */
public interface OnBatchRequestListener {
    /**
     * Called by request() before the queued requests are sent.
     */
    void beforeRequest();

    /**
     * Called once, after the reply of every queued request has been pushed.
     */
    void endRequest();

    /**
     * Called for each reply of the batch that is pushed, before endRequest.
     */
    void receiveNotify(BaseController.MessageEntity messageEntity);
}
