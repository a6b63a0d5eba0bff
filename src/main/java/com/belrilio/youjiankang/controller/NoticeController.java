/*
 * Handles three notice requests through SystemModel: fetching a page of notices, marking one
 * notice as read and checking the red-dot indicator. dispatchRequest converts the Message to a
 * MessageEntity, picks the method by its What code and ignores unknown codes. Each method starts
 * an asynchronous model call. It then maps the returned Object array (status, message, payload)
 * into a RequestResult, which it passes to handleResponse together with the original
 * MessageEntity.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.NoticeItem;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.SystemModel;

import java.util.List;

public class NoticeController extends BaseController {
    SystemModel systemModel;
    public NoticeController(Context context, Handler responseHandler) {
        super(context, responseHandler);
        systemModel = new SystemModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What) {
            case WHAT_NOTICE_LIST:
                getNoticeList(messageEntity);
                break;
            case WHAT_READ_NOTICE:
                readNotice(messageEntity);
                break;
            case WHAT_NOTICE_RED_DOT:
                checkNoticeRedPoint(messageEntity);
                break;
            default:
                break;
        }
    }

    public void getNoticeList(final MessageEntity messageEntity) {
        // Params must hold a Long under lastRecordId; a missing key throws NullPointerException on
        // unboxing, and an Integer value throws ClassCastException.
        long lastRecordId = (long) messageEntity.Params.get("lastRecordId");
        systemModel.getNoticeList(lastRecordId, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] data) {
                int statusCode = (int) data[0];
                String msg = (String) data[1];
                List<NoticeItem> noticeItems = (List<NoticeItem>) data[2];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;
                // Only exactly 200 counts as logical success; other statuses still set
                // RequestSuccess because the request itself completed and returned a status.
                if (statusCode == 200){
                    result.LogicSuccess = true;
                    result.Data = noticeItems;
                }else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity,result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Only the error code reaches the result; msg is dropped.
                RequestResult result = new RequestResult(errorCode);
                handleResponse(messageEntity,result);
            }
        });
    }

    public void readNotice(final MessageEntity messageEntity) {
        // Same Long requirement as lastRecordId. The variable is final so the success callback can
        // hand the id back as the result data.
        final long messageId = (long) messageEntity.Params.get("messageId");
        systemModel.readNotice(messageId, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] data) {
                int statusCode = (int) data[0];
                String msg = (String) data[1];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;
                if (statusCode == 200){
                    result.LogicSuccess = true;
                    // The server payload is not used here; the receiver gets back the id it sent,
                    // e.g. 42 in and 42 out on a 200 status.
                    result.Data = messageId;
                }else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity,result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                RequestResult result = new RequestResult(errorCode);
                handleResponse(messageEntity,result);
            }
        });
    }

    public void checkNoticeRedPoint(final MessageEntity messageEntity) {
        systemModel.checkNoticeRedPoint(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] data) {
                int statusCode = (int) data[0];
                String msg = (String) data[1];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;
                if (statusCode == 200){
                    result.LogicSuccess = true;
                    // data[2] is passed through without a cast, so its type is whatever
                    // SystemModel.checkNoticeRedPoint places there.
                    result.Data = data[2];
                }else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(messageEntity,result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                RequestResult result = new RequestResult(errorCode);
                handleResponse(messageEntity,result);
            }
        });
    }

}
