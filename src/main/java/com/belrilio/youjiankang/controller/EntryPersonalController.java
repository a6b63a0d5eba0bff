/*
 * Turns a profile-submit message into a server update of the user's profile. handleSubmit reads
 * the edited UserInfo and an optional local portrait path from the message parameters. With a
 * portrait it uploads the image first, stores the returned address in the UserInfo and then calls
 * submit; without one it calls submit at once. submit sends the UserInfo through
 * AccountModel.confirm and, on status 200, makes it the shared current user and saves it locally.
 * Each branch, including upload and parse failures, ends in one handleResponse call for the
 * original message.
 */
package com.belrilio.youjiankang.controller;

import com.belrilio.youjiankang.framework.BaseApplication;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.UserInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.model.AccountModel;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.util.upyun.utils.UpYunUtils;
import com.belrilio.youjiankang.util.upyun.listener.UpCompleteListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：个人档案相关接口
 */
public class EntryPersonalController extends BaseController {

    Context context;
    AccountModel accountModel;

    public EntryPersonalController(Context context, Handler responseHandler)
    {
        super(context, responseHandler);

        this.context = context;
        accountModel = new AccountModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg)
    {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What)
        {

            case WHAT_ENTRYPERSONAL_SUBMIT:
                handleSubmit(messageEntity);
                break;
        }
    }



    /**
     * Precondition: Params holds "tempUserInfo" as a UserInfo, while "tempPortrait" is optional
     * and a blank path skips the upload entirely.
     */
    void handleSubmit(final MessageEntity messageEntity)
    {
        final UserInfo tempUserInfo=(UserInfo)messageEntity.Params.get("tempUserInfo");
        String tempPortrait = (String)messageEntity.Params.get("tempPortrait");
        if(!StringUtil.isTrimEmpty(tempPortrait))
        {
            // 先上传头像，成功后再提交资料
            UpYunUtils.upLoadSingImg(new File(tempPortrait), (byte) 1, new UpCompleteListener() {
                @Override
                public void onComplete(boolean b, String s) {
                    // A failed upload and an unparseable upload reply are both reported with a
                    // freshly constructed RequestResult on which this code sets nothing, and the
                    // profile is not submitted.
                    if(b){
                        try{
                            JSONObject jsonObject=new JSONObject(s);
                            // The upload reply's "url" field is appended to the image host (the server setting), so the
                            // submitted profile already carries the new head image address.
                            tempUserInfo.headImgUrl=BaseApplication.server("http://head.image.example/")+jsonObject.getString("url");
                            submit(tempUserInfo,messageEntity);
                        }
                        catch (JSONException e){
                            RequestResult result = new RequestResult();
                            handleResponse(messageEntity, result);
                        }

                    }else{
                        RequestResult result = new RequestResult();
                        handleResponse(messageEntity, result);
                    }
                }
            }, null);
        }
        else
        {
            submit(tempUserInfo,messageEntity);
        }
    }

    /**
     * Shared by both branches of handleSubmit; the parameters are final so the anonymous callback
     * below can capture them and use them after this method has returned.
     */
    void submit(final UserInfo tempUserInfo, final MessageEntity messageEntity){
        accountModel.confirm(tempUserInfo, new OnAsyncCallbackListener<Object[]>() {
            @Override
            public void onSuccess(Object[] resultData) {
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;

                // resultData is read by position: index 0 holds the status code and index 1 the
                // server's description.
                int statusCode = (Integer)resultData[0];
                String description = (String)resultData[1];
                result.StatusCode = statusCode;
                // Only a 200 makes the submitted UserInfo the current user and saves it with
                // localize; any other code leaves the stored user untouched and forwards the
                // server description instead.
                if(statusCode == 200) {
                    result.LogicSuccess = true;
                    UserInfoManager.shareInstance().setUserInfo(tempUserInfo);
                    UserInfoManager.shareInstance().localize();
                }else {
                    result.LogicSuccess = false;
                    result.Description = description;
                }

                handleResponse(messageEntity,result);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                // Transport errors pass only the error code into the result; errMsg is not
                // forwarded.
                RequestResult result = new RequestResult(errorCode);
                handleResponse(messageEntity,result);
            }
        });
    }

}
