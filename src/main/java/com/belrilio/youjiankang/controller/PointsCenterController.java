/*
 * Fetches the family members' point information from PointModel when a
 * WHAT_POINTSCENTER_GETMEMBERPOINTLIST message arrives. It wraps the single MemberPointInfo
 * payload in a RequestResult for handleResponse. Non-200 statuses report the server message, and
 * transport errors report only the code.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.MemberPointInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.PointModel;

/**
 * 积分
 */
public class PointsCenterController extends BaseController {

    /**
     * Built in the constructor from the controller's context and used only by handleGetPointList.
     */
    PointModel pointModel;

    public PointsCenterController(Context context, Handler handler){
        super(context, handler);
        pointModel = new PointModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        // Only WHAT_POINTSCENTER_GETMEMBERPOINTLIST is acted on; other codes fall through with no
        // request and no response.
        MessageEntity msgEntity = MessageEntity.convertFrom(msg);
        switch (msgEntity.What){
            case WHAT_POINTSCENTER_GETMEMBERPOINTLIST:
                handleGetPointList(msgEntity);
                break;
        }
    }


    void handleGetPointList(final MessageEntity msgEntity){
        pointModel.getFamilyMemberPointList(new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] data) {
                int statusCode = (int) data[0];
                String msg = (String) data[1];
                // data[2] is a single MemberPointInfo object, not a list; a different type there
                // throws ClassCastException inside the callback.
                MemberPointInfo memberPointInfo = (MemberPointInfo) data[2];

                RequestResult requestResult = new RequestResult();
                requestResult.RequestSuccess = true;
                requestResult.StatusCode = statusCode;
                // A 200 status attaches the point info; any other status leaves Data unset and
                // reports msg as Description.
                if (statusCode == 200 ){
                    requestResult.LogicSuccess = true;
                    requestResult.Data = memberPointInfo;
                }else {
                    requestResult.LogicSuccess = false;
                    requestResult.Description = msg;
                }
                handleResponse(msgEntity,requestResult);
            }

            @Override
            public void onError(int errorCode, String message) {
                // Transport failure: only the error code is recorded.
                RequestResult requestResult = new RequestResult(errorCode);
                handleResponse(msgEntity,requestResult);
            }
        });
    }
}
