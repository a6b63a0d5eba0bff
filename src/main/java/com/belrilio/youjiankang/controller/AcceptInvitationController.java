/*
 * Handles the accept-invitation request. dispatchRequest runs on the base class's worker thread,
 * picks out WHAT_ACCEPTINVITATION_ACCEPT and passes the invite id, relationship code and alias to
 * FamilyModel.acceptInvite. The result returns to the caller's handler through the base class's
 * simple callback.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.FamilyModel;

public class AcceptInvitationController extends GlobalController {

    FamilyModel familyModel;

    /**
     * Instantiates a new Accept invitation controller.
     *
     * @param context the context
     * @param handler the handler
     */
    public AcceptInvitationController(Context context, Handler handler) {
        super(context, handler);
        familyModel = new FamilyModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {

        // Lets GlobalController see every message before the switch below checks this class's own
        // code.
        super.dispatchRequest(msg);

        BaseController.MessageEntity messageEntity = BaseController.MessageEntity.convertFrom(msg);

        switch (messageEntity.What) {

            case WHAT_ACCEPTINVITATION_ACCEPT://接受邀请
                handleAcceptInvitationAction(messageEntity);
                break;
        }
    }

    private void handleAcceptInvitationAction(BaseController.MessageEntity messageEntity) {
        // The caller must supply a String alias, a Long inviteId and an Integer relationshipCode.
        // Other boxed types fail these casts with ClassCastException, and a missing number key
        // fails the unboxing with NullPointerException.
        String alias = (String) messageEntity.Params.get("alias");
        long inviteId = (long) messageEntity.Params.get("inviteId");
        int relationshipCode = (int) messageEntity.Params.get("relationshipCode");

        OnAsyncCallbackListener<Object[]> callbackListener = rebuildSimpleCallbackHandler(messageEntity);
        familyModel.acceptInvite(inviteId, relationshipCode, alias, callbackListener);
    }
}
