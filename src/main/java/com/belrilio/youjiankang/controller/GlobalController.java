/*
 * Serves dictionary lookups by category, preferring the SystemBaseKeyValueManager cache. On a
 * cache miss SystemModel fetches the list; a 200 reply both fills the cache for that category and
 * becomes the result data, while other codes return the server description. A cache hit is
 * answered at once with the cached list. Each path ends in one handleResponse call for the
 * caller's message.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.SystemKeyValueEntity;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.manager.SystemBaseKeyValueManager;
import com.belrilio.youjiankang.model.SystemModel;

import java.util.List;

/**
 * 功能：全局相关业务
 */
public class GlobalController extends BaseController
{

    public GlobalController(Context context, Handler responseHandler)
    {
        super(context, responseHandler);
        systemModel = new SystemModel(context);
    }

    SystemModel systemModel;

    @Override
    protected void dispatchRequest(Message msg)
    {
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What)
        {
            case WHAT_GLOBAL_GETBASEDICTIONARY:
                categoryCodeList(messageEntity);
                break;
        }

    }

    /**
     * 按分类获取公共字典表，优先使用本地缓存
     * @param messageEntity
     */
    public void categoryCodeList(final MessageEntity messageEntity)
    {
        // The "category" parameter must be present as a boxed Integer; a missing value fails on
        // unboxing with a NullPointerException.
        final int category=(int)messageEntity.Params.get("category");
        List<SystemKeyValueEntity> dataList= SystemBaseKeyValueManager.shareInstance().getData(category);
        // A cached empty list counts as a miss, so an empty category is fetched again on every
        // request.
        if(dataList==null||dataList.isEmpty()){
            systemModel.getDictionaryList(category, new OnAsyncCallbackListener<Object[]>() {
                @Override
                public void onSuccess(Object[] resultData) {

                    int statusCode = (Integer) resultData[0];
                    String description = (String) resultData[1];
                    RequestResult result = new RequestResult();
                    result.RequestSuccess = true;
                    result.StatusCode = statusCode;

                    if (statusCode == 200) {
                        List<SystemKeyValueEntity> relationShipInfos = (List<SystemKeyValueEntity>) resultData[2];
                        // Only a 200 reply is cached; any failure leaves the cache as it was, so
                        // the next request retries the fetch.
                        SystemBaseKeyValueManager.shareInstance().setData(category,relationShipInfos);
                        result.LogicSuccess = true;
                        result.Data = relationShipInfos;
                    }else{
                        result.LogicSuccess = false;
                        result.Description = description;
                    }

                    handleResponse(messageEntity,result);
                }

                @Override
                public void onError(int errorCode, String errMsg) {
                    RequestResult result=new RequestResult(errorCode);
                    handleResponse(messageEntity,result);
                }
            });
        }else{
            // Cache hit: the cached list is returned with both success flags set and no network
            // call is made.
            RequestResult result=new RequestResult(200);
            result.LogicSuccess = true;
            result.RequestSuccess=true;
            result.Data=dataList;
            handleResponse(messageEntity,result);
        }
    }


}
