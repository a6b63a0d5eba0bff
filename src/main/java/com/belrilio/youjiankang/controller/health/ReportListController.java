/*
 * Adds one request kind to ReportGlobalController: looking up the explanation of a report term by
 * name through HealthModel. dispatchRequest lets the parent handle its cases first, then sends
 * this code to handleGetItemExplain. That handler's callback turns the Object[] reply into a
 * RequestResult for handleResponse.
 */
package com.belrilio.youjiankang.controller.health;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.ReportItemExplain;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.HealthModel;

/**
 * 体检记录
 */

public class ReportListController extends ReportGlobalController {
    /**
     * As in ReportController, this class declares its own healthModel field that hides the
     * parent's, so handleGetItemExplain uses the instance made here.
     */
    public ReportListController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        healthModel = new HealthModel(context);
    }

    HealthModel healthModel;

    @Override
    protected void dispatchRequest(Message msg) {
        super.dispatchRequest(msg);
        final MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        switch (messageEntity.What) {
            case WHAT_HEALTH_GETREPORTItemExplain:
                handleGetItemExplain(messageEntity);
                break;
        }

    }

    void handleGetItemExplain(final MessageEntity messageEntity) {

        // termName is passed to the model as stored, null if the key is absent.
        String termName = (String) messageEntity.Params.get("termName");


        OnAsyncCallbackListener<Object[]> onAsyncResponseHandler = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {

                int code = (Integer) rd[0];
                String msg = (String) rd[1];

                final RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                result.StatusCode = code;

                if (code == 200) {

                    // On code 200 the third reply element must be a ReportItemExplain; it is
                    // stored as Data without wrapping.
                    ReportItemExplain reportInfo = (ReportItemExplain) rd[2];
                    result.LogicSuccess = true;
                    result.Data = reportInfo;


                } else
                {
                    result.LogicSuccess = false;
                    result.Description = msg;

                }

                handleResponse(messageEntity, result);

            }

            @Override
            public void onError(int code, String msg) {
                // Only the error code reaches the result; the msg text is not kept.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        };
        healthModel.getTermExplainByName(termName, onAsyncResponseHandler);

    }

}
