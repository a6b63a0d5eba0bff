/*
 * Gives points to a family member. dispatchRequest first lets GlobalController process the message
 * and then routes WHAT_SENDPOINT_GIVE to handleGive. handleGive calls PointModel.givePoint with a
 * callback built by rebuildSimpleCallbackHandler.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.PointModel;

public class SendPointController extends GlobalController {
    PointModel pointModel;

    public SendPointController(Context context, Handler handler) {
        super(context, handler);
        pointModel = new PointModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        // The parent runs for every message before the local switch, so whatever it does for this
        // code happens before handleGive.
        super.dispatchRequest(msg);
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What){
            case WHAT_SENDPOINT_GIVE:
                handleGive(messageEntity);
                break;

        }
    }
    void handleGive(MessageEntity messageEntity){
        // parseInt over toString accepts an Integer or numeric String such as "20"; a missing key
        // throws NullPointerException and non-numeric text throws NumberFormatException.
        int pointNumber = Integer.parseInt(messageEntity.Params.get("pointNumber").toString());
        String userId = (String)messageEntity.Params.get("familyMemberUserId");
        OnAsyncCallbackListener<Object[]> callback = rebuildSimpleCallbackHandler(messageEntity);
        pointModel.givePoint(pointNumber, userId, callback);
    }
}
