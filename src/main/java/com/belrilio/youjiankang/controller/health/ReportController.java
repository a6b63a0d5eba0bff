/*
 * Handles report lookup requests that arrive as Android Messages. dispatchRequest first lets
 * ReportGlobalController try its own cases, then routes three more request kinds to HealthModel:
 * by report id and password, by customer name, and by ID card number. Each handler reads its
 * parameters from MessageEntity.Params and builds an OnAsyncCallbackListener that turns the
 * model's Object[] reply into a RequestResult. It then passes that result to handleResponse with
 * the original message entity. The reply array holds the status code at index 0, a message at 1
 * and, on code 200, the payload at 2.
 */
package com.belrilio.youjiankang.controller.health;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.domain.remote.SimpleReportItem;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.HealthModel;
import com.belrilio.youjiankang.util.StringUtil;

import java.util.List;

/**
 * 检查解读
 */

public class ReportController extends ReportGlobalController {
    /**
     * The constructor sets this class's own healthModel field, which hides the parent's field of
     * the same name; the handlers below use this instance, while inherited handlers use the one
     * the parent constructor created.
     */
    public ReportController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        healthModel = new HealthModel(context);
    }

    HealthModel healthModel;

    @Override
    protected void dispatchRequest(Message msg) {
        // Calling the parent first means a message is offered to ReportGlobalController's cases
        // before the ones here.
        super.dispatchRequest(msg);
        final MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        // Request codes not listed here are left alone at this level.
        switch (messageEntity.What) {
            case WHAT_HEALTH_GETREPORT:
                handleConfirm(messageEntity);
                break;
            case WHAT_HEALTH_GETREPORTBYNAME://通过姓名获取体检报告
                handleConfirmByName(messageEntity);
                break;
            case WHAT_HEALTH_GETREPORTBYIDCARD://通过身份证号获取体检报告

                handlerConfirmByIDCard(messageEntity);
                break;

        }

    }

    void handleConfirm(final MessageEntity messageEntity) {

        // Going through toString lets the value be stored either as a number or as a digit string,
        // e.g. 12 or "12" both give 12; a non-numeric string makes Integer.parseInt throw
        // NumberFormatException, and a null value makes toString throw NullPointerException.
        int healthCompanyCode = Integer.parseInt(messageEntity.Params.get("healthCompanyCode").toString());
        String reportId = (String) messageEntity.Params.get("reportId");
        String password = (String) messageEntity.Params.get("password");


        OnAsyncCallbackListener<Object[]> onAsyncResponseHandler = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {

                int code = (Integer) rd[0];
                String msg = (String) rd[1];

                final RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                // StatusCode is filled for every reply that arrives, so callers can read the
                // server code even when LogicSuccess is false.
                result.StatusCode = code;

                if (code == 200) {

                    // The payload at index 2 is read only on code 200, so other replies may leave
                    // it out.
                    ReportInfo reportInfo = (ReportInfo) rd[2];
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
                // On a request failure only the error code goes into the result; the msg text is
                // not passed on.
                RequestResult result = new RequestResult(code);
                handleResponse(messageEntity, result);
            }
        };

        String familyMemberUserId = null;
        // familyMemberUserId is optional: without the key it stays null.
        if(messageEntity.Params.containsKey("familyMemberUserId"))
            familyMemberUserId = (String) messageEntity.Params.get("familyMemberUserId");

        // When the member id is null or StringUtil.isTrimEmpty reports it empty, the overload
        // without a member id is called; otherwise the report is fetched for that family member.
        if(StringUtil.isTrimEmpty(familyMemberUserId)){
            healthModel.getReport(healthCompanyCode,reportId,password,onAsyncResponseHandler);
        } else {
            healthModel.getReport(familyMemberUserId,healthCompanyCode,reportId,password,onAsyncResponseHandler);
        }
    }
    void handleConfirmByName(final MessageEntity messageEntity) {

        String customerName = (String) messageEntity.Params.get("customerName");

        OnAsyncCallbackListener<Object[]> onAsyncResponseHandler = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                int code = (Integer) rd[0];
                String msg = (String) rd[1];

                final RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                result.StatusCode = code;

                // Unlike handleConfirm, a 200 reply here sets no Data, so callers learn only
                // success or failure plus Description.
                if (code == 200) {

                    result.LogicSuccess = true;

                } else
                {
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

        String familyMemberUserId = null;
        if(messageEntity.Params.containsKey("familyMemberUserId"))
            familyMemberUserId = (String) messageEntity.Params.get("familyMemberUserId");

        // The member id is passed through as is, null when the key is absent, with no branch on
        // it.
        healthModel.getReportByName(familyMemberUserId, customerName, onAsyncResponseHandler);
    }
    void handlerConfirmByIDCard(final MessageEntity messageEntity) {
        String idCardNumber = (String) messageEntity.Params.get("idCardNumber");

        OnAsyncCallbackListener<Object[]> onAsyncResponseHandler_simple = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                int code = (Integer) rd[0];
                String msg = (String) rd[1];

                final RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                result.StatusCode = code;

                if (code == 200) {

                    // The unchecked cast relies on the model putting a List of SimpleReportItem at
                    // index 2.
                    List<SimpleReportItem> reportInfo = (List<SimpleReportItem>) rd[2];
                    result.LogicSuccess = true;
                    // The list is wrapped in a one-element array, so receivers must read element 0
                    // of Data to reach it.
                    result.Data = new Object[]{reportInfo};

                } else
                {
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

        healthModel.getSimpleReportByIDCard(idCardNumber, onAsyncResponseHandler_simple);
    }

}
