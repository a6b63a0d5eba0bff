/*
 * Handles invite requests. GlobalController's dispatch runs first for every message, then a
 * WHAT_HOME_INVITEOTHER message is unpacked into alias, message text, phone number and
 * relationship code and forwarded to FamilyModel.invite with the inherited generic reply listener.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.FamilyModel;
import com.belrilio.youjiankang.model.SystemModel;

public class InviteOthersController extends GlobalController
{
    SystemModel systemModel;
    FamilyModel familyModel;

    public InviteOthersController(Context context, Handler responseHandler)
    {
        super(context, responseHandler);
        this.systemModel = new SystemModel(context);
        this.familyModel = new FamilyModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg)
    {
        // Every message reaches the parent dispatch before this switch, so a code handled in both
        // places would be processed twice.
        super.dispatchRequest(msg);

        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What)
        {
            case WHAT_HOME_INVITEOTHER:
                invite(messageEntity);
                break;
        }
    }

    public void invite(MessageEntity messageEntity)
    {
        final String alias=(String) messageEntity.Params.get("alias");
        final String message=(String) messageEntity.Params.get("message");
        final String phoneNumber=(String) messageEntity.Params.get("phoneNumber");
        // relationshipCode must be a boxed Integer, or the cast throws. The three strings are
        // forwarded even when null.
        final int relationshipCode=(int) messageEntity.Params.get("relationshipCode");

        OnAsyncCallbackListener<Object[]> listener = rebuildSimpleCallbackHandler(messageEntity);
        familyModel.invite(alias, message, phoneNumber, relationshipCode, listener);
    }
}
