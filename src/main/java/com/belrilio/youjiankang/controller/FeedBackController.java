/*
 * Handles the feedback request: content, phone number and QQ number are read from the message
 * parameters and passed to SystemModel.addFeedback, whose reply goes back through a callback built
 * by the base controller.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.SystemModel;

public class FeedBackController extends BaseController{

    SystemModel systemModel;

    public FeedBackController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        systemModel = new SystemModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {

        BaseController.MessageEntity messageEntity = BaseController.MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {

            case WHAT_FEEDBACK: {
                String content = (String) messageEntity.Params.get("content");
                String phoneNumber = (String) messageEntity.Params.get("phoneNumber");
                String qqNumber = (String) messageEntity.Params.get("qqNumber");

                // The listener is built from this message entity by the base controller, so no
                // RequestResult is assembled in this class.
                OnAsyncCallbackListener<Object[]> listener = rebuildSimpleCallbackHandler(messageEntity);
                systemModel.addFeedback(content,phoneNumber,qqNumber,listener);
            }
            break;
        }
    }


}
