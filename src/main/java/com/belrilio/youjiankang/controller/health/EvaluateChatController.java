/*
 * Submits a rating for a health chat. dispatchRequest passes the message to
 * ReportGlobalController, then routes WHAT_HEALTH_EVALUATE_DOC to handleEvaluateDoc. That method
 * reads the star count, comment and tag from the entity's Params and calls evaluateHealthChat on
 * this controller's own HealthModel. The reply array is mapped into a RequestResult, with status
 * 200 meaning logic success, and handed to handleResponse for the same entity.
 */
package com.belrilio.youjiankang.controller.health;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.HealthModel;

public class EvaluateChatController extends ReportGlobalController {
    /**
     * Created once per controller in the constructor, using the same Context.
     */
    private HealthModel healthModel;
    public EvaluateChatController(Context context, Handler responseHandler) {
        super(context,responseHandler);
        this.healthModel = new HealthModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        super.dispatchRequest(msg);

        final MessageEntity entity = MessageEntity.convertFrom (msg);

        switch(entity.What){
            //评价医生
            case WHAT_HEALTH_EVALUATE_DOC:
                handleEvaluateDoc(entity);
                break;
            default:
                break;
        }
    }
    /**
     *  评价医生
     */
    private void handleEvaluateDoc(final MessageEntity entity) {
        // starNumber and tag are unboxed from Integer and Long, so both must be set in Params;
        // otherwise a NullPointerException is thrown before any request is sent.
        int starNumber = (int) entity.Params.get("starNumber");
        String comment = (String) entity.Params.get("comment");
        long tag = (long) entity.Params.get("tag");

        OnAsyncCallbackListener onAsyncCallbackListener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int statusCode = (int)rd[0];
                String msg = (String)rd[1];
                result.StatusCode = statusCode;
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
                // A transport failure keeps only the status code; msg is not used.
                RequestResult result = new RequestResult(statusCode);
                handleResponse(entity, result);
            }
        };
        healthModel.evaluateHealthChat(starNumber,comment,tag,onAsyncCallbackListener);
    }
}
