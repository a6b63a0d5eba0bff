/*
 * Loads pages of health messages. dispatchRequest builds a MessageEntity but switches on the raw
 * Message's what field. For WHAT_GET_HEALTH_MSG_LIST it reads the paging parameters and calls
 * healthModel.getHealthMessageList. The listener turns the reply array into a RequestResult and
 * passes it to handleResponse for the same entity.
 */
package com.belrilio.youjiankang.controller.health;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.HealthModel;

public class HealthMessageController extends BaseController {
    private HealthModel healthModel;

    public HealthMessageController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        healthModel = new HealthModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {

        final MessageEntity entity = MessageEntity.convertFrom (msg);

        switch(msg.what){
            case WHAT_GET_HEALTH_MSG_LIST:
                handleGetHealthMsgList(entity);
                break;
            default:
                break;
        }
    }

    /**
     * dataDirection and lastHealthChatId are the same paging pair that ConsultController uses for
     * the chat list. Both must be present as Integer and Long, because the unboxing casts throw
     * NullPointerException on a missing key.
     */
    private void handleGetHealthMsgList(final MessageEntity entity) {
        int dataDirection = (int)entity.Params.get("dataDirection");
        long lastHealthChatId = (long)entity.Params.get("lastHealthChatId");

        OnAsyncCallbackListener<Object[]> callbackListener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int statusCode = (int)rd[0];
                String msg = (String)rd[1];
                result.StatusCode = statusCode;
                // Status 200 marks logic success and forwards rd[2] unchanged; any other status
                // carries the server message as Description.
                if (statusCode == 200) {
                    result.LogicSuccess = true;
                    result.Data = rd[2];
                }
                else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }

                handleResponse(entity, result);
            }

            @Override
            public void onError(int statusCode, String msg) {
                RequestResult result = new RequestResult(statusCode);
                handleResponse(entity, result);
            }
        };

        healthModel.getHealthMessageList(dataDirection, lastHealthChatId, callbackListener);
    }
}
