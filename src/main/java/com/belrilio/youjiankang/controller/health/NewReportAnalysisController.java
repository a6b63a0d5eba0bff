/*
 * Creates a health question about a report. The message first goes through ReportGlobalController;
 * then WHAT_HEALTH_CREATEQUESTION reaches handleAskHealthQuestion, which picks one of two
 * askHealthQuestion overloads on its HealthModel.
 */
package com.belrilio.youjiankang.controller.health;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.HealthModel;

import java.util.List;

public class NewReportAnalysisController extends ReportGlobalController {
    HealthModel healthModel;
    public NewReportAnalysisController(Context context,Handler responseHandler) {
        super(context,responseHandler);
        healthModel = new HealthModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg) {
        super.dispatchRequest(msg);

        final MessageEntity entity = MessageEntity.convertFrom (msg);

        switch(entity.What){
            case WHAT_HEALTH_CREATEQUESTION:
                handleAskHealthQuestion(entity);
                break;
        }
    }
    void handleAskHealthQuestion(MessageEntity entity){
        // toString is called on these values, so familyMemberUserId and content may be of any type
        // but must be present; a missing key throws NullPointerException.
        String familyMemberUserId=entity.Params.get("familyMemberUserId").toString();
        String content=entity.Params.get("content").toString();
        List<String> photoList=(List<String>)entity.Params.get("photoList");
        // Reply handling is delegated to rebuildSimpleCallbackHandler instead of an inline
        // listener.
        OnAsyncCallbackListener<Object[]> listener=rebuildSimpleCallbackHandler(entity);
        // If Params contains healthArchiveId, the question is tied to that archive; without the
        // key, the overload that takes no archive id is used.
        if(entity.Params.containsKey("healthArchiveId")) {
            long healthArchiveId = (long) entity.Params.get("healthArchiveId");
            healthModel.askHealthQuestion(healthArchiveId, familyMemberUserId, content, photoList, listener);
        }else {
            healthModel.askHealthQuestion(familyMemberUserId, content, photoList,listener);
        }
    }
}
