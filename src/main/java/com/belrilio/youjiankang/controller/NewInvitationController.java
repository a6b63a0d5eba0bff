/*
 * Turns two invitation-list requests into FamilyModel calls and reports each outcome through
 * handleResponse. dispatchRequest unpacks the Message into a MessageEntity. It routes
 * WHAT_NEWINVITATION_LIST to getMyInviteList and WHAT_MY_INVITATION_LIST to getInvitationIsend,
 * and ignores other codes. Both methods read the same three-slot Object array from the model
 * callback: slot 0 is an int status, slot 1 a message string and slot 2 the list. A status of 200
 * marks logical success with the list as data. Any other status first clears the shared
 * FamilyManager instance and then reports the message as Description.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.InviteEntity;
import com.belrilio.youjiankang.domain.remote.MyInviteItem;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.model.FamilyModel;

import java.util.List;

public class NewInvitationController extends BaseController{
    /**
     * Built once from the constructor's context; both request methods call it, each with its own
     * anonymous callback bound to its MessageEntity.
     */
    FamilyModel familyModel;
    public NewInvitationController(Context context, Handler responseHandler) {

        super(context, responseHandler);
        familyModel = new FamilyModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_NEWINVITATION_LIST:
                getMyInviteList(messageEntity);
                break;
            case WHAT_MY_INVITATION_LIST:
                getInvitationIsend(messageEntity);
                break;
            default:
                break;
        }

    }

    public void getMyInviteList(final MessageEntity messageEntity){

        familyModel.getMyInviteList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] data) {
                // Unboxing needs data[0] to be an Integer, or this throws before any response is
                // sent; the list cast is unchecked, so a wrong element type only fails where the
                // list is read.
                int statusCode = (int) data[0];
                String msg = (String) data[1];
                List<InviteEntity> inviteEntities = (List<InviteEntity>) data[2];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = inviteEntities;
                } else {
                    // On any non-200 status the FamilyManager singleton is cleared before
                    // handleResponse runs, so whatever handleResponse triggers already sees the
                    // cleared state.
                    FamilyManager.shareInstance().clear();
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int errorCode, String message) {
                // Transport failure: the result is built from the error code alone, and the
                // message text is not copied into it.
                RequestResult result = new RequestResult(errorCode);
                handleResponse(messageEntity, result);
            }
        });
    }
    /**
     * Same status mapping as getMyInviteList, including the FamilyManager clear on non-200, but
     * the list comes from getMyInviteOthersList and holds MyInviteItem entries.
     */
    public void getInvitationIsend(final MessageEntity messageEntity){
        familyModel.getMyInviteOthersList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] data) {
                int statusCode = (int) data[0];
                String msg = (String) data[1];
                List<MyInviteItem> inviteEntities = (List<MyInviteItem>) data[2];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = inviteEntities;
                } else {
                    FamilyManager.shareInstance().clear();
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int errorCode, String message) {
                RequestResult result = new RequestResult(errorCode);
                handleResponse(messageEntity, result);
            }
        });
    }

}
