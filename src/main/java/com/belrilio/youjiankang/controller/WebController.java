/*
 * Forwards a tracking event from a web page to SystemModel. dispatchRequest handles only the
 * web-track code. track reads the event fields and sends them with the base class's generic reply
 * handler.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.SystemModel;

public class WebController extends BaseController {
    SystemModel systemModel;

    public WebController(Context context, Handler responseHandler) {
        super(context, responseHandler);

        systemModel = new SystemModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        int what = messageEntity.What;

        switch (what) {
            case WHAT_WEB_TRACK:
                // Any other What code is ignored here.
                track(messageEntity);
                break;
        }
    }

    private void track(final MessageEntity messageEntity) {
        // The casts require eventCode to be boxed as an Integer and userSn as a Long. An Integer
        // userSn, or a missing key for either value, makes these lines throw.
        int eventCode = (int) messageEntity.Params.get("eventCode");
        String title = (String) messageEntity.Params.get("title");
        String trackTime = (String) messageEntity.Params.get("trackTime");
        String uniqueId = (String) messageEntity.Params.get("uniqueId");
        long userSn = (long) messageEntity.Params.get("userSn");

        // 回调参数设置
        OnAsyncCallbackListener<Object[]> listener = this.rebuildSimpleCallbackHandler(messageEntity);
        // The string fields are passed as read, and any of them may be null if its key was absent.
        systemModel.track(eventCode, title, trackTime, uniqueId, userSn, listener);
    }
}
