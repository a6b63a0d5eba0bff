/*
 * Serves two health-question requests through HealthModel: listing the user's questions and
 * deleting one by id. dispatchRequest converts the Message to a MessageEntity and routes by What,
 * ignoring any other code. The list reply is unpacked by hand into a RequestResult. Deletion uses
 * the inherited rebuildSimpleCallbackHandler. Both results reach the inherited handleResponse with
 * the entity that started them.
 */
package com.belrilio.youjiankang.controller.health;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.domain.remote.HealthQuestion;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.HealthModel;

import java.util.List;

public class ReportAnalysisController extends BaseController {

    /**
     * Package-private, created once per controller with the controller's context.
     */
    HealthModel healthModel;

    public ReportAnalysisController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        healthModel = new HealthModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        final MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        switch (messageEntity.What) {
            case WHAT_HEALTH_GETQUESTIONLIST:
                handleGetList(messageEntity);
                break;
            case WHAT_HEALTH_DELETEQUESTION:
                handleDeleteQuestion(messageEntity);
                break;
        }
    }

    void handleGetList(final MessageEntity messageEntity) {
        OnAsyncCallbackListener callbackListener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                int code = (int) arr[0];
                String msg = (String) arr[1];

                result.StatusCode = code;

                if (code == 200) {
                    result.LogicSuccess = true;
                    // The generic cast checks only that the payload is a List; element types are
                    // not verified until the elements are used.
                    List<HealthQuestion> healthQuestionList = (List<HealthQuestion>)arr[2];
                    result.Data = healthQuestionList;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                // Only the failure code reaches the result.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        };
        healthModel.getHealthQuestionList(callbackListener);
    }

    void handleDeleteQuestion(final MessageEntity messageEntity) {

        // Unboxed from Long: a missing key throws NullPointerException, and an Integer value
        // throws ClassCastException.
        long healthQuestionId = (Long)messageEntity.Params.get("healthQuestionId");

        // Deletion needs no payload mapping, so the shared simple handler built from the same
        // entity reports the outcome.
        OnAsyncCallbackListener<Object[]> listener = rebuildSimpleCallbackHandler(messageEntity);

        healthModel.deleteHealthQuestion(healthQuestionId, listener);
    }


}
