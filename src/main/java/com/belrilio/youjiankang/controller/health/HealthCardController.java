/*
 * Fetches the health card list. dispatchRequest turns the message into a MessageEntity and, for
 * WHAT_HEALTH_CARD_LIST, calls healthModel.getHealthCardList with a listener that maps the reply
 * into a RequestResult for handleResponse. It extends BaseController directly and does not call
 * the superclass dispatchRequest.
 */
package com.belrilio.youjiankang.controller.health;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.HealthModel;

public class HealthCardController extends BaseController {
    /**
     * Package-private field, created in the constructor with the controller's Context.
     */
    HealthModel healthModel;
    public HealthCardController(Context context, Handler handler) {
        super(context,handler);
        healthModel=new HealthModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        final MessageEntity entity = MessageEntity.convertFrom(msg);
        switch (entity.What){
            case WHAT_HEALTH_CARD_LIST:
                handleHealthCardList(entity);
                break;
            default:
                break;
        }
    }

    void handleHealthCardList(final MessageEntity entity){
        OnAsyncCallbackListener listener=new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                // arr holds the status code at 0, the server description at 1 and the payload at
                // 2. Only status 200 counts as logic success and exposes arr[2] as Data.
                int statusCode=(int)arr[0];
                String description=(String)arr[1];
                RequestResult result =new RequestResult();
                result.RequestSuccess =true;
                result.StatusCode=statusCode;
                if(statusCode==200){
                    result.LogicSuccess=true;
                    result.Data=arr[2];
                }else{
                    result.LogicSuccess =false;
                    result.Description=description;
                }
                handleResponse(entity,result);
            }

            @Override
            public void onError(int statusCode, String description) {
                // Failures carry only the status code into the result; the description argument is
                // not used.
                RequestResult result=new RequestResult(statusCode);
                handleResponse(entity,result);
            }
        };
        healthModel.getHealthCardList(listener);
    }

}
