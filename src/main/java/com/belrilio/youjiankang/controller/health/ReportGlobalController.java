/*
 * Routes health report requests, which arrive as Android Messages, to HealthModel or SystemModel.
 * Each asynchronous reply becomes a RequestResult, handed to handleResponse along with the
 * original MessageEntity. dispatchRequest calls GlobalController first, then switches on the
 * request code; the subclasses in this package call this method first and add their own cases.
 * Handlers that need the payload build an inline callback that reads the status code at index 0 of
 * the reply array, the message at 1 and, on code 200, the data at 2; the rest take their callback
 * from rebuildSimpleCallbackHandler. Parameters are read from Params by key with direct casts, so
 * each key must hold the expected boxed type.
 */
package com.belrilio.youjiankang.controller.health;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.controller.GlobalController;
import com.belrilio.youjiankang.domain.remote.PhotoReportInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.HealthModel;
import com.belrilio.youjiankang.model.SystemModel;

/**
 * 体检报告
 */

public class ReportGlobalController extends GlobalController {

    /**
     * Both models are created once per controller and shared by every handler here and by
     * subclasses that do not declare their own healthModel field.
     */
    public ReportGlobalController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        healthModel = new HealthModel(context);
        systemModel = new SystemModel(context);
    }

    HealthModel healthModel;
    SystemModel systemModel;

    @Override
    protected void dispatchRequest(Message msg) {
        // The parent dispatcher gets the message first; any case it handles runs before this
        // switch.
        super.dispatchRequest(msg);
        final MessageEntity messageEntity = MessageEntity.convertFrom(msg);

        switch (messageEntity.What) {
            case WHAT_HEALTH_GETREPORTLIST://获取体检报告列表
                handleGetReportList(messageEntity);
                break;
            case WHAT_HEALTH_GETPHOTOREPORTLIST://获取影像报告列表
                handleGetPhotoReportList(messageEntity);
                break;
            case WHAT_HEALTH_GETREPORTINFOBYID:
                handleGetReportInfo(messageEntity);
                break;
            case WHAT_HEALTH_GETPHOTOREPORTINFOBYID:
                handleGetPhotoReportInfo(messageEntity);
                break;
            case WHAT_HEALTH_DELETEHEALTHARCHIVE:
                handleDeleteHealthArchive(messageEntity);
                break;
            case WHAT_HEALTH_SETARCHIVESECRET:
                handleSetArchiveSecret(messageEntity);
                break;
            case WHAT_HEALTH_SENDSMSCODE_FORUNREADREPORT:
                handleSendSmsCodeForUnreadReport(messageEntity);
                break;
            case WHAT_HEALTH_GETHEALTHREPORTBYCODE:
                handleGetHealthReportByCode(messageEntity);
                break;
            case WHAT_HEALTH_ADD_REPORT_BY_CID:
                handleAddReportByCID(messageEntity);
                break;
            case COMPANY_LOGO_LIST:
                handleGetLogoList(messageEntity);
                break;
            // Unknown codes are ignored here so subclasses can handle them after calling this
            // method.
            default:
                break;
        }

    }

    private void handleAddReportByCID(final MessageEntity messageEntity) {
        String reportId = (String) messageEntity.Params.get("reportId");
        String familyMemberUserId = (String) messageEntity.Params.get("familyMemberUserId");
        // healthCompanyCode is cast straight to Integer, so the caller must store an Integer; a
        // String such as "12" throws ClassCastException, and a missing value throws
        // NullPointerException on unboxing.
        int healthCompanyCode = (Integer) messageEntity.Params.get("healthCompanyCode");
        String password = (String) messageEntity.Params.get("password");


        // The reply is handled by the callback rebuildSimpleCallbackHandler builds for this
        // message, not by an inline listener.
        OnAsyncCallbackListener<Object[]> onAsyncResponseHandler = rebuildSimpleCallbackHandler(messageEntity);
        healthModel.addReportByCID(reportId, familyMemberUserId, healthCompanyCode, password, onAsyncResponseHandler);
    }

    private void handleGetHealthReportByCode(final MessageEntity messageEntity) {

        // healthArchiveId must be stored as a Long: an Integer value throws ClassCastException and
        // a null value throws NullPointerException on unboxing. The same rule holds in every
        // handler below that reads this key.
        long healthArchiveId = (Long) messageEntity.Params.get("healthArchiveId");
        String code = (String) messageEntity.Params.get("code");

        OnAsyncCallbackListener<Object[]> onAsyncResponseHandler = rebuildSimpleCallbackHandler(messageEntity);
        healthModel.getHealthReportByCode(healthArchiveId, code, onAsyncResponseHandler);
    }

    private void handleSendSmsCodeForUnreadReport(final MessageEntity messageEntity) {
        long healthArchiveId = (Long) messageEntity.Params.get("healthArchiveId");

        OnAsyncCallbackListener<Object[]> onAsyncResponseHandler = rebuildSimpleCallbackHandler(messageEntity);
        healthModel.sendSmsCodeForUnreadReport(healthArchiveId, onAsyncResponseHandler);
    }

    void handleGetReportList(final MessageEntity messageEntity) {

        OnAsyncCallbackListener<Object[]> callbackListener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                final RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                int code = (Integer) rd[0];
                String msg = (String) rd[1];

                result.StatusCode = code;
                // Only code 200 counts as a logical success; rd[2] is then stored as Data without
                // a cast, so its type is whatever the model returned.
                if (code == 200) {
                    result.LogicSuccess = true;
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

        // familyMemberUserId is required here, unlike in ReportController: a null value makes
        // toString throw NullPointerException before any request is sent.
        String familyMemberUserId = messageEntity.Params.get("familyMemberUserId").toString();
        healthModel.getHealthReportList(familyMemberUserId, callbackListener);
    }

    void handleGetPhotoReportList(final MessageEntity messageEntity) {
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
        // Same rule as for the report list: the member id must be present.
        String familyMemberUserId = messageEntity.Params.get("familyMemberUserId").toString();
        // Photo report lists come from getHealthPhotoCaseList, and the callback above handles
        // their reply the same way as the report list.
        healthModel.getHealthPhotoCaseList(familyMemberUserId, callbackListener);
    }

    void handleGetReportInfo(final MessageEntity messageEntity) {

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


        // The archive id must be a boxed Long, as in the other archive handlers.
        long healthArchiveId = (Long) messageEntity.Params.get("healthArchiveId");
        healthModel.getHealthReportById(healthArchiveId, callbackListener);
    }

    void handleGetPhotoReportInfo(final MessageEntity messageEntity) {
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
                    // The payload is cast to PhotoReportInfo, so a reply of another type throws
                    // ClassCastException inside onSuccess, before handleResponse is reached.
                    PhotoReportInfo photoReportInfo = (PhotoReportInfo) rd[2];
                    result.Data = photoReportInfo;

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
        long healthArchiveId = (Long) messageEntity.Params.get("healthArchiveId");
        healthModel.getPhotoCaseById(healthArchiveId, callbackListener);
    }

    void handleDeleteHealthArchive(final MessageEntity messageEntity) {
        long healthArchiveId = (Long) messageEntity.Params.get("healthArchiveId");

        OnAsyncCallbackListener<Object[]> onAsyncResponseHandler = rebuildSimpleCallbackHandler(messageEntity);
        healthModel.deleteHealthArchive(healthArchiveId, onAsyncResponseHandler);
    }

    void handleSetArchiveSecret(final MessageEntity messageEntity) {
        long healthArchiveId = (Long) messageEntity.Params.get("healthArchiveId");
        // isSecret is read as an Integer flag and passed on unchanged; it must be stored as
        // Integer, not Boolean.
        int isSecret = (Integer) messageEntity.Params.get("isSecret");

        OnAsyncCallbackListener<Object[]> onAsyncResponseHandler = rebuildSimpleCallbackHandler(messageEntity);
        healthModel.setArchiveSecret(healthArchiveId, isSecret, onAsyncResponseHandler);
    }
    /**
     * The only handler here that reads no parameters and calls systemModel instead of healthModel.
     */
    private void handleGetLogoList(final MessageEntity messageEntity){

        OnAsyncCallbackListener<Object[]> callbackListener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                final RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                int code = (Integer) resultData[0];
                String msg = (String) resultData[1];

                result.StatusCode = code;
                if (code == 200) {
                    result.LogicSuccess = true;
                    // Data is the raw third reply element, as in the report list handlers.
                    result.Data = resultData[2];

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

        systemModel.getCheckCompanyLogoList(callbackListener);
    }

}
