/*
 * Adds the check-item trend request to ReportGlobalController. dispatchRequest lets the parent run
 * first, then for this one code asks HealthModel for the item transform list and forwards the
 * reply through handleResponse as a RequestResult.
 */
package com.belrilio.youjiankang.controller.health;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;

public class ReportTrendController extends ReportGlobalController {
    public ReportTrendController(Context context, Handler responseHandler) {
        super(context, responseHandler);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        super.dispatchRequest(msg);
        final MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        // The switch reads msg.what directly rather than messageEntity.What, unlike the sibling
        // controllers; the entity is still built because the handler needs it for handleResponse.
        switch (msg.what) {
            case WHAT_HEALTH_ITEM_TRANSFORM:
                handleHealthCheckItemTransform(messageEntity);
                break;
            default:
                break;
        }
    }

    /**
     * No parameters are read; the request depends only on the code.
     */
    private void handleHealthCheckItemTransform(final MessageEntity messageEntity) {

        OnAsyncCallbackListener<Object[]> callbackListener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                final RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                int code = (Integer) rd[0];
                String msg = (String) rd[1];

                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    // On code 200 the raw third element becomes Data; other codes leave Data unset
                    // and copy msg into Description.
                    result.Data = rd[2];

                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int c, String m) {
                final RequestResult result = new RequestResult(c);
                handleResponse(messageEntity, result);
            }
        };

        // This class declares no healthModel field, so the call uses the instance created in
        // ReportGlobalController's constructor.
        healthModel.getHealthCheckItemTransformList(callbackListener);

    }
}
