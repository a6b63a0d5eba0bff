/*
 * Serves the home screen's requests by routing each incoming Message to account, family, system,
 * task or card model calls, and turns every asynchronous model reply into a RequestResult handed
 * to handleResponse. dispatchRequest unpacks the Message into a MessageEntity and picks a handler
 * by its What code. Each handler reads typed inputs from Params and passes a callback to the
 * model. Replies arrive as an Object array holding the status code at index 0, the description at
 * 1 and any payload after that, and only status 200 counts as logical success. Two handlers also
 * update shared singletons: user info goes into UserInfoManager and the family member list into
 * FamilyManager. The card list is flattened into view items, with a date header placed before the
 * first card of each day.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.domain.remote.FamilyTaskInfo;
import com.belrilio.youjiankang.domain.remote.UpdateInfo;
import com.belrilio.youjiankang.domain.remote.UserInfo;
import com.belrilio.youjiankang.domain.remote.YJKMessage;
import com.belrilio.youjiankang.domain.remote.card.CardBaseEntity;
import com.belrilio.youjiankang.domain.remote.card.CardComment;
import com.belrilio.youjiankang.domain.remote.card.CardLike;
import com.belrilio.youjiankang.domain.view.CardItemViewModel;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.model.AccountModel;
import com.belrilio.youjiankang.model.CardsModel;
import com.belrilio.youjiankang.model.FamilyModel;
import com.belrilio.youjiankang.model.SystemModel;
import com.belrilio.youjiankang.model.TaskModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeController extends BaseController
{
    /**
     * The five models are built once, all with the same context, and reused for every request this
     * controller handles.
     */
    AccountModel accountModel;
    FamilyModel familyModel;
    SystemModel systemModel;
    TaskModel taskModel;
    CardsModel cardsModel;

    public HomeController(Context context, Handler responseHandler)
    {
        super(context, responseHandler);

        this.accountModel = new AccountModel(context);
        this.familyModel = new FamilyModel(context);
        this.systemModel = new SystemModel(context);
        this.taskModel = new TaskModel(context);
        this.cardsModel = new CardsModel(context);
    }

    @Override
    protected void dispatchRequest(Message msg)
    {
        // Codes with no case below fall out of the switch without calling handleResponse, so no
        // reply is sent for them. checkUpdate, getFamilyTasks and ding have no case here and only
        // run when called directly.
        MessageEntity messageEntity = MessageEntity.convertFrom(msg);
        switch (messageEntity.What)
        {
            case WHAT_USERINFO_GETMYUSERINFO:
                getMyUserInfo(messageEntity);
                break;

            case WHAT_HOME_GETFAMILYMEMBER:
                getFamilyMembers(messageEntity);
                break;

            case WHAT_HOME_GETUNREADMESSAGE:
                getUnreadMessage(messageEntity);
                break;

            case WHAT_HOME_GETFAMILYCARDS:
                getFamilyCards(messageEntity);
                break;

            case WHAT_HOME_LIKETHECARD:
                likeTheCard(messageEntity);
                break;

            case WHAT_HOME_COMMENTCARD:
                commentTheCard(messageEntity);
                break;

            case WHAT_HOME_DELETE_CARD:
                deleteTheCard(messageEntity);
                break;

            case WHAT_HOME_NEW_COMMENTS_COUNT:
                getNewCommentsCount(messageEntity);
                break;

            case WHAT_WEB_TRACK:
                track(messageEntity);
                break;
        }
    }

    private void track(MessageEntity messageEntity)
    {
        // Params values are unboxed by plain casts. A missing key throws a NullPointerException,
        // and a value boxed as another type throws a ClassCastException instead of being
        // converted, for example an Integer stored under userSn.
        int eventCode = (int) messageEntity.Params.get("eventCode");
        String title=(String)messageEntity.Params.get("title");
        String trackTime=(String)messageEntity.Params.get("trackTime");
        String uniqueId=(String)messageEntity.Params.get("uniqueId");
        long userSn=(long)messageEntity.Params.get("userSn");

        // The inherited helper builds the reply listener, so this handler shapes no payload of its
        // own.
        OnAsyncCallbackListener<Object[]> listener = rebuildSimpleCallbackHandler(messageEntity);
        systemModel.track(eventCode,title,trackTime,uniqueId,userSn,listener);
    }

    private void getNewCommentsCount(final MessageEntity messageEntity)
    {
        // 获取新评论数
        OnAsyncCallbackListener<Object[]> callbackListener = new OnAsyncCallbackListener<Object[]>()
        {
            @Override
            public void onSuccess(Object[] resultData)
            {
                // Indexes 2 and 3 are cast before the status is checked, so the model must supply
                // all four elements even for a non-200 reply, or an ArrayIndexOutOfBoundsException
                // is thrown.
                int statusCode = (int) resultData[0];
                String description = (String) resultData[1];
                int count=(int)resultData[2];
                String lastUserId=(String) resultData[3];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                if (statusCode == 200)
                {
                    result.LogicSuccess = true;
                    result.Description = description;
                    // On success the receiver gets a two-element array, the count first and then
                    // the last user id, instead of a single value.
                    result.Data =new Object[]{count,lastUserId};
                }
                else
                {
                    result.LogicSuccess = false;
                    result.Description = description;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String description)
            {
                // Transport failures carry only the status code, and the description argument is
                // dropped.
                RequestResult result = new RequestResult(statusCode);

                handleResponse(messageEntity, result);
            }
        };

        cardsModel.getNewCommentsCount(callbackListener);
    }

    private void deleteTheCard(MessageEntity messageEntity)
    {
        // cardId must be stored as a Long. An Integer fails the cast.
        final long cardId = (long) messageEntity.Params.get("cardId");

        OnAsyncCallbackListener<Object[]> callbackListener = rebuildSimpleCallbackHandler(messageEntity);
        cardsModel.deleteTheCard(cardId, callbackListener);
    }

    /**
     * 获取个人资料
     */
    private void getMyUserInfo(final MessageEntity messageEntity)
    {
        // On success the user info is not put into result.Data, so receivers read it from
        // UserInfoManager. That works because the manager is updated before handleResponse runs.
        accountModel.getMyUserInfo(new OnAsyncCallbackListener<Object[]>()
        {
            @Override
            public void onSuccess(Object[] resultData)
            {
                int statusCode = (int) resultData[0];
                String description = (String) resultData[1];
                final UserInfo userInfo = (UserInfo) resultData[2];
                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;
                if (statusCode == 200)
                {
                    result.LogicSuccess = true;

                    if (userInfo != null)
                    {
                        // A userSn of 0 is treated as unset and no push alias is registered.
                        // Otherwise the alias is the decimal string of the number, so 10086
                        // becomes "10086".
                        if (userInfo.userSn != 0)
                        {
                            // 注册推送别名
                            JPushInterface.setAlias(context.getApplicationContext(), String.valueOf(userInfo.userSn), null);
                        }

                        UserInfoManager.shareInstance().setUserInfo(userInfo);
                        // localize runs right after setUserInfo, so the stored copy matches what
                        // the response receiver will see.
                        UserInfoManager.shareInstance().localize();
                    }
                    result.Description = description;
                }
                else
                {
                    result.LogicSuccess = false;
                    result.Description = description;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String description)
            {
                RequestResult result = new RequestResult(statusCode);

                handleResponse(messageEntity, result);
            }
        });
    }

    /**
     * 检查更新
     */
    void checkUpdate(final MessageEntity messageEntity)
    {
        // appType must be a boxed Integer and currentVersion a String.
        int appType = (int) messageEntity.Params.get("appType");
        String currentVersion = (String) messageEntity.Params.get("currentVersion");
        systemModel.checkUpdate(appType, currentVersion, new OnAsyncCallbackListener<Object[]>()
        {
            @Override
            public void onSuccess(Object[] resultData)
            {
                int statusCode = (int) resultData[0];
                String description = (String) resultData[1];
                UpdateInfo updateInfo = (UpdateInfo) resultData[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                if (statusCode == 200)
                {
                    result.LogicSuccess = true;
                    // Here, unlike getMyUserInfo, Description is left unset on success, and the
                    // UpdateInfo is the payload.
                    result.Data = updateInfo;
                }
                else
                {
                    result.LogicSuccess = false;
                    result.Description = description;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String description)
            {
                RequestResult result = new RequestResult(statusCode);

                handleResponse(messageEntity, result);
            }
        });
    }

    void getFamilyMembers(final MessageEntity messageEntity)
    {
        // 获取家庭成员资料
        familyModel.getMyFamilyMemberList(new OnAsyncCallbackListener<Object[]>()
        {
            @Override
            public void onSuccess(Object[] arr)
            {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];
                List<FamilyMember> familyMemberList = (List<FamilyMember>) arr[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                if (statusCode == 200)
                {
                    // The returned list replaces the shared family member list and is persisted
                    // before the response goes out, so receivers can read it from FamilyManager as
                    // well as from Data.
                    FamilyManager.shareInstance().setFamilyMemberList(familyMemberList);
                    FamilyManager.shareInstance().localize();
                    result.LogicSuccess = true;
                    result.Data = arr[2];
                }
                else
                {
                    // A non-200 reply clears the cached family. A transport failure in onError
                    // leaves the cache untouched.
                    FamilyManager.shareInstance().clear();

                    result.LogicSuccess = false;
                    result.Description = description;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String description)
            {
                RequestResult result = new RequestResult(statusCode);

                handleResponse(messageEntity, result);
            }
        });
    }

    void getUnreadMessage(final MessageEntity messageEntity)
    {
        // 获取消息
        systemModel.getUnreadMessageList(new OnAsyncCallbackListener<Object[]>()
        {
            @Override
            public void onSuccess(Object[] arr)
            {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];
                // The list is passed through unchanged and may be null if the model supplies null.
                List<YJKMessage> messageList = (List<YJKMessage>) arr[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;
                if (statusCode == 200)
                {
                    result.LogicSuccess = true;
                    result.Data = messageList;
                }
                else
                {
                    result.LogicSuccess = false;
                    result.Description = description;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String description)
            {
                RequestResult result = new RequestResult(statusCode);

                handleResponse(messageEntity, result);
            }
        });
    }

    void getFamilyTasks(final MessageEntity messageEntity)
    {
        // 获取家庭任务
        taskModel.getMissionList(new OnAsyncCallbackListener<Object[]>()
        {
            @Override
            public void onSuccess(Object[] arr)
            {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                if (statusCode == 200)
                {
                    // Index 2 is read only inside the 200 branch, so failed replies may leave it
                    // out.
                    FamilyTaskInfo familyTaskInfo = (FamilyTaskInfo) arr[2];
                    result.LogicSuccess = true;
                    result.Data = familyTaskInfo;
                }
                else
                {
                    result.LogicSuccess = false;
                    result.Description = description;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String description)
            {
                RequestResult result = new RequestResult(statusCode);

                handleResponse(messageEntity, result);
            }
        });
    }

    void getFamilyCards(final MessageEntity messageEntity)
    {
        // Read as a Long and passed straight to getCardList.
        final long cardId = (long) messageEntity.Params.get("cardId");

        cardsModel.getCardList(cardId, new OnAsyncCallbackListener<Object[]>()
        {
            @Override
            public void onSuccess(Object[] arr)
            {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];
                List<CardBaseEntity> cardBaseEntityList = (List<CardBaseEntity>) arr[2];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                if (statusCode == 200)
                {
                    // Example: cards A and B created on day D and card C on day E, in that order,
                    // become [header D, A, B, header E, C]. A header is added only when its date
                    // is not yet in the list. If the input is not grouped by day, a later card
                    // from D goes under E's header with no second D header. A null entity list
                    // gives an empty list that still counts as success.
                    List<CardItemViewModel> cardItemList = new ArrayList<>();
                    if (cardBaseEntityList != null)
                    {
                        for (CardBaseEntity cardEntity : cardBaseEntityList)
                        {
                            // createTime is expected to be "date time" separated by a space, and
                            // the part before the first space becomes the header identity. A
                            // string with no space is used whole, and a null createTime throws.
                            String date = cardEntity.createTime.split(" ")[0];
                            boolean hasExistDate = isExistCard(date, cardItemList);
                            if (hasExistDate == false)
                            {
                                // The header's display text is a relative label for the last three
                                // days and the raw date otherwise. Its identity stays the raw
                                // date, so deduplication does not depend on the label.
                                String cardDate = convertCardDate(date);
                                CardItemViewModel cardItem = new CardItemViewModel();
                                cardItem.identity = date;
                                cardItem.type = CardBaseEntity.TIME;
                                cardItem.data = cardDate;
                                // The header's time is 23:59 of its day, which is at or after the
                                // minute of any card created that day.
                                cardItem.orderDateTime = convertMaxDate(date);
                                cardItemList.add(cardItem);
                            }
                            // Card items use the card id as identity, while headers use the date
                            // string. Both share one namespace when isExistCard scans the list.
                            String id = String.valueOf(cardEntity.cardId);
                            CardItemViewModel cardItem = new CardItemViewModel();
                            cardItem.identity = id;
                            cardItem.type = cardEntity.cardType;
                            cardItem.data = cardEntity;
                            // If createTime does not parse, the card's order time falls back to
                            // the current time.
                            cardItem.orderDateTime = convertToDate(cardEntity.createTime);
                            cardItem.cardId = cardEntity.cardId;
                            cardItemList.add(cardItem);
                        }
                    }

                    result.LogicSuccess = true;
                    result.Data = cardItemList;
                }
                else
                {
                    result.LogicSuccess = false;
                    result.Description = description;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String description)
            {
                RequestResult result = new RequestResult(statusCode);

                handleResponse(messageEntity, result);
            }
        });
    }

    /**
     * This is a linear scan over every item, cards included, so building the card list takes time
     * quadratic in its length.
     */
    boolean isExistCard(String identity, List<CardItemViewModel> cardItemList)
    {
        for (CardItemViewModel cardItem : cardItemList)
        {
            if (identity.equals(cardItem.identity))
            {
                return true;
            }
        }

        return false;
    }

    void ding(final MessageEntity messageEntity)
    {
        // missionId must be a boxed Long. A successful reply carries no payload, only
        // LogicSuccess.
        final long missionId = (long) messageEntity.Params.get("missionId");

        taskModel.ding(missionId, new OnAsyncCallbackListener<Object[]>()
        {
            @Override
            public void onSuccess(Object[] arr)
            {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                if (statusCode == 200)
                {
                    result.LogicSuccess = true;
                }
                else
                {
                    result.LogicSuccess = false;
                    result.Description = description;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String description)
            {
                RequestResult result = new RequestResult(statusCode);

                handleResponse(messageEntity, result);
            }
        });
    }

    void likeTheCard(final MessageEntity messageEntity)
    {
        final long key = (long) messageEntity.Params.get("cardId");
        // isLike must be a boxed Integer and is forwarded as the like type. On success, Data holds
        // the CardLike list returned by the model.
        final int type = (int) messageEntity.Params.get("isLike");

        cardsModel.likeTheCard(key, type, new OnAsyncCallbackListener<Object[]>()
        {
            @Override
            public void onSuccess(Object[] arr)
            {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                if (statusCode == 200)
                {
                    List<CardLike> cardLikes = (List<CardLike>) arr[2];
                    result.LogicSuccess = true;
                    result.Data = cardLikes;
                }
                else
                {
                    result.LogicSuccess = false;
                    result.Description = description;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String description)
            {
                RequestResult result = new RequestResult(statusCode);

                handleResponse(messageEntity, result);
            }
        });
    }

    void commentTheCard(final MessageEntity messageEntity)
    {
        final long key = (long) messageEntity.Params.get("cardId");
        // toString accepts any non-null value, unlike the casts elsewhere, but a missing comment
        // key throws a NullPointerException.
        final String comment = messageEntity.Params.get("comment").toString();

        cardsModel.commentTheCard(key, comment, new OnAsyncCallbackListener<Object[]>()
        {
            @Override
            public void onSuccess(Object[] arr)
            {
                int statusCode = (int) arr[0];
                String description = (String) arr[1];

                RequestResult result = new RequestResult();
                result.RequestSuccess = true;
                result.StatusCode = statusCode;

                if (statusCode == 200)
                {
                    List<CardComment> cardComments = (List<CardComment>) arr[2];
                    result.LogicSuccess = true;
                    result.Data = cardComments;
                }
                else
                {
                    result.LogicSuccess = false;
                    result.Description = description;
                }

                handleResponse(messageEntity, result);
            }

            @Override
            public void onError(int statusCode, String description)
            {
                RequestResult result = new RequestResult(statusCode);

                handleResponse(messageEntity, result);
            }
        });
    }

    Date convertToDate(String dateString)
    {
        Date date = null;
        try
        {
            // The pattern uses the default locale and time zone. parse(String) reads from the
            // start and ignores trailing text, so "yyyy-MM-dd HH:mm:ss" input parses to the
            // minute.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            date = sdf.parse(dateString);
        }
        catch (Exception e)
        {
            // Any failure, including a null or malformed string, gives the current time instead of
            // null. Callers therefore always get a Date.
            date = new Date();
        }

        return date;
    }

    Date convertMaxDate(String date)
    {
        // The input must be a bare "yyyy-MM-dd" date; otherwise the fallback in convertToDate
        // returns the current time.
        String dateString = date + " 23:59";
        Date result = convertToDate(dateString);

        return result;
    }

    String convertCardDate(String date)
    {
        String result = date;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());//设置日期格式
        // A fresh formatter is created on each call, using the device's default locale and time
        // zone.
        String now = df.format(new Date());// new Date()为获取当前系统时间

        if (result.equals(now))
        {
            result = "今天";
        }
        else
        {
            // One day is 1000 * 60 * 60 * 24 = 86,400,000 ms, and two days is 172,800,000 ms. Both
            // fit in an int, so the product does not overflow before it is widened to long.
            now = df.format(new Date(new Date().getTime() - 1000 * 60 * 60 * 24));
            if (result.equals(now))
            {
                result = "昨天";
            }
            else
            {
                // An input that matches none of the last three days, or is not in the "yyyy-MM-dd"
                // format, is returned unchanged.
                now = df.format(new Date(new Date().getTime() - 1000 * 60 * 60 * 24 * 2));
                if (result.equals(now))
                {
                    result = "前天";
                }
            }
        }

        return result;
    }
}
