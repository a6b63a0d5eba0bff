/*
 * Loads the list of risk assessments from HealthModel on WHAT_GET_RISK_ASSESSMENT_LIST and reports
 * a RequestResult through handleResponse. The model callback supplies status, message and list in
 * slots 0 to 2 of an Object array. A 200 status marks logical success, and transport errors
 * produce a result from the error code alone.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.RiskAssessment;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.HealthModel;

import java.util.List;

public class RiskAssessmentController extends BaseController {
    HealthModel healthModel;

    public RiskAssessmentController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        healthModel = new HealthModel(context);
    }


    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_GET_RISK_ASSESSMENT_LIST:
                getRiskAssessmentList(messageEntity);
                break;

        }
    }

    private void getRiskAssessmentList(final MessageEntity messageEntity){
        healthModel.getRiskAssessmentList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] data) {
                int statusCode = (int) data[0];
                String msg = (String) data[1];
                // Unchecked cast; RiskAssessment element types are only checked when the list is
                // read.
                List<RiskAssessment> riskAssessments = (List<RiskAssessment>) data[2];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;
                // Data is set before the status check, so a non-200 result still carries whatever
                // list the model returned, alongside msg in Description.
                result.Data = riskAssessments;
                if (statusCode == 200){
                    result.LogicSuccess = true;
                    // Success here also carries the server message in Description, so the receiver
                    // gets msg on both branches.
                    result.Description = msg;
                    result.Data = riskAssessments;
                }else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity,result);
            }

            @Override
            public void onError(int errorCode, String message) {
                // Only errorCode is kept; the message text is dropped.
                RequestResult result = new RequestResult(errorCode);
                handleResponse(messageEntity,result);
            }
        });
    }


}
