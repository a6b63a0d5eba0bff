/*
 * Routes blood-sugar detail requests from a message-based controller to the task model, and turns
 * each asynchronous reply into a RequestResult passed back through handleResponse. dispatchRequest
 * lets the parent class dispatch first, then converts the message. It sends the ding code to
 * handelDing and the four record-list codes to one shared list handler. The list handler reads
 * optional parameters, with -1 meaning absent, and picks one of four getBloodSugarRecordList
 * overloads from the ones that are present.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.BloodSugarRecordInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;

import java.util.List;

public class BloodSugarDetailController extends TaskGlobalController {
    public BloodSugarDetailController(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected void dispatchRequest(Message message) {
        super.dispatchRequest(message);

        MessageEntity msgEn = MessageEntity.convertFrom(message);

        // All four list codes share handleGetList and the code itself is not passed on, so any
        // difference between them comes only from the Params the caller put in the message.
        switch (msgEn.What) {
            case WHAT_HOME_DING:
                handelDing(msgEn);
                break;
            case WHAT_BLOODSUGAR_GETBLOODRECORDLIST_EMPTY:
            case WHAT_BLOODSUGAR_GETBLOODRECORDLIST_2HOUR:
            case WHAT_BLOODSUGAR_GETBLOODRECORDLIST:
            case WHAT_BLOODSUGAR_GETBLOODRECORDLIST_RANDOM:
                handleGetList(msgEn);
                break;
            default:
                break;
        }
    }

    private void handelDing(final MessageEntity msgEn) {
        // The cast needs a boxed Long under "missionId". An Integer or a missing key throws here,
        // before any request is sent.
        long missionId = (long) msgEn.Params.get("missionId");
        // The reply goes through the listener built by rebuildSimpleCallbackHandler, not an inline
        // one like in handleGetList.
        OnAsyncCallbackListener<Object[]> listener = rebuildSimpleCallbackHandler(msgEn);
        taskModel.ding(missionId,listener);
    }


     void handleGetList(final MessageEntity msgEn) {
        //region params
        long missionBloodSugarRecordId = -1;
        int recordDirection = -1;
        // familyMemberUserId is the one required parameter: calling toString on a missing key
        // throws a NullPointerException.
        final String familyMemberUserId = msgEn.Params.get("familyMemberUserId").toString();
        int type = -1;

        // Unboxing casts from Object only work when the caller stored a Long (or an Integer for
        // the int fields). A present key with another boxed type throws ClassCastException.
        if (msgEn.Params.containsKey("missionBloodSugarRecordId"))
            missionBloodSugarRecordId = (long) msgEn.Params.get(
                    "missionBloodSugarRecordId");

        if (msgEn.Params.containsKey("recordDirection"))
            recordDirection = (int) msgEn.Params.get("recordDirection");

        if (msgEn.Params.containsKey("type"))
            type = (int) msgEn.Params.get("type");

        //endregion

        OnAsyncCallbackListener<Object[]> listener = new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] rd) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                // rd holds the status code, then the message, then the record list on 200. The
                // list is read only in the 200 branch, so other codes need just two entries.
                int code = (int) rd[0];
                String msg = (String) rd[1];
                result.StatusCode = code;

                if (code == 200) {
                    result.LogicSuccess = true;
                    List<BloodSugarRecordInfo> bloodSugarRecordInfoList = (List<BloodSugarRecordInfo>) rd[2];
                    result.Data = bloodSugarRecordInfoList;
                } else {
                    result.LogicSuccess = false;
                    result.Description = msg;
                }
                handleResponse(msgEn, result);
            }

            @Override
            public void onError(int c, String m) {
                // A failure before any server answer keeps only the code, through the
                // RequestResult(int) constructor.
                RequestResult result = new RequestResult(c);
                handleResponse(msgEn, result);
            }
        };

        // Example: Params with only familyMemberUserId "u1" and type 2 call the overload taking
        // the user id and type. Adding missionBloodSugarRecordId 10 and recordDirection 1 moves
        // the call to the branch below, which also passes the id and direction.
        if (missionBloodSugarRecordId == -1) {
            if (type == -1) {
                taskModel.getBloodSugarRecordList(familyMemberUserId, listener);
            } else {
                taskModel.getBloodSugarRecordList(familyMemberUserId,type,
                        listener);
            }
        } else  {
            if (recordDirection != -1) {
                if (type == -1) {
                    taskModel.getBloodSugarRecordList(familyMemberUserId,
                            missionBloodSugarRecordId,recordDirection,
                            listener);
                } else {
                    taskModel.getBloodSugarRecordList(familyMemberUserId,
                            missionBloodSugarRecordId,recordDirection,type,
                           listener);
                }
            }
        }
    }


}
