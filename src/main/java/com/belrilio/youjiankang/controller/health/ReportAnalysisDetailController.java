/*
 * Backs the detail screen of one health question with three HealthModel requests, each keyed by a
 * healthQuestionId taken from the message parameters. They fetch the question, fetch one page of
 * its explanations, and post a reply. dispatchRequest turns the Message into a MessageEntity and
 * routes by What, ignoring other codes. The two reads unpack the reply array into a RequestResult
 * by hand, while the reply uses the inherited rebuildSimpleCallbackHandler. Each result goes to
 * the inherited handleResponse with the entity that started it.
 */
package com.belrilio.youjiankang.controller.health;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.domain.remote.HealthQuestionExplain;
import com.belrilio.youjiankang.domain.remote.HealthQuestionSimple;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.HealthModel;

import java.util.List;

public class ReportAnalysisDetailController extends BaseController {

    /**
     * Package-private and created once per instance with the controller's context.
     */
    HealthModel healthModel;

    public ReportAnalysisDetailController (Context context, Handler responseHandler) {
        super(context, responseHandler);
        healthModel = new HealthModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {

            case WHAT_HEALTH_GETQUESTIONDETAIL:
                handleGetHealthQuestion(messageEntity);
                break;

            case WHAT_HEALTH_GETQUESTIONEXPLAINLIST:
                handleGetHealthExplainList(messageEntity);
                break;

            case WHAT_HEALTH_REPLYANSWER:
                handleReplyHealthAnswer(messageEntity);
                break;
        }
    }

    void handleGetHealthQuestion(final MessageEntity messageEntity) {

        // The id must be stored as a Long; null or another boxed type throws here, before any
        // request is made.
        long healthQuestionId = (Long)messageEntity.Params.get("healthQuestionId");

        OnAsyncCallbackListener callbackListener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] arr) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                // Reply layout shared by these callbacks: status code, then message, then payload.
                int code = (int) arr[0];
                String msg = (String) arr[1];

                result.StatusCode = code;

                if (code == 200) {
                    result.LogicSuccess = true;
                    // On status 200 the payload must be a HealthQuestionSimple, otherwise this
                    // throws ClassCastException.
                    HealthQuestionSimple healthQuestionSimple = (HealthQuestionSimple)arr[2];
                    result.Data = healthQuestionSimple;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                // Failures keep only the code; the message is dropped.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        };
        healthModel.getHealthQuestion(healthQuestionId, callbackListener);

    }

    void handleGetHealthExplainList(final MessageEntity messageEntity) {

        long healthQuestionId = (Long)messageEntity.Params.get("healthQuestionId");
        // The page number must be an Integer; unboxing a missing value throws
        // NullPointerException.
        int pageNumber = (Integer)messageEntity.Params.get("pageNumber") ;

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
                    // This cast checks only the List type; element types are not verified until
                    // they are used.
                    List<HealthQuestionExplain> healthQuestionExplainList = (List<HealthQuestionExplain>)arr[2];
                    result.Data = healthQuestionExplainList;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int code, String msg) {
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        };
        healthModel.getHealthExplainList(healthQuestionId, pageNumber, callbackListener);
    }

    void handleReplyHealthAnswer(final MessageEntity messageEntity) {

        long healthQuestionId = (Long)messageEntity.Params.get("healthQuestionId");
        // toString accepts any value type, but a missing content key throws NullPointerException.
        String content = messageEntity.Params.get("content").toString();

        // A reply needs no payload mapping, so the simple handler built from this entity reports
        // the outcome.
        OnAsyncCallbackListener<Object[]> callbackListener = rebuildSimpleCallbackHandler(messageEntity);

        healthModel.replyHealthAnswer(healthQuestionId, content, callbackListener);
    }

}
