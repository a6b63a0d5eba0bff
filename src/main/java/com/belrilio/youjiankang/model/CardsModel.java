/*
 * Wraps the card endpoints of CARD_SERVER behind asynchronous calls to the inherited httpPost: the
 * card feed, likes, comments, posting and deleting cards, new-comment counts, home articles and
 * banners. Each query passes an anonymous handler that reads code and msg from the reply and
 * parses the data payload with Gson. It then hands the caller an Object array whose first two
 * slots are code and msg, followed by the parsed result. Write-only calls instead wrap the
 * caller's listener through rebuildSimpleCallbackHandler. Both card-feed queries share
 * convertJsonToCardList, and parsing failures are swallowed and still reported through onSuccess.
 */
package com.belrilio.youjiankang.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrilio.youjiankang.domain.remote.Article;
import com.belrilio.youjiankang.domain.remote.Banner;
import com.belrilio.youjiankang.domain.remote.card.CardBaseEntity;
import com.belrilio.youjiankang.domain.remote.card.CardBespeakEntity;
import com.belrilio.youjiankang.domain.remote.card.CardBloodPressureEntity;
import com.belrilio.youjiankang.domain.remote.card.CardBloodSugarEntity;
import com.belrilio.youjiankang.domain.remote.card.CardComment;
import com.belrilio.youjiankang.domain.remote.card.CardInviteInfoEntity;
import com.belrilio.youjiankang.domain.remote.card.CardLike;
import com.belrilio.youjiankang.domain.remote.card.CardPackageBespeakEntity;
import com.belrilio.youjiankang.domain.remote.card.CardPlanEntity;
import com.belrilio.youjiankang.domain.remote.card.CardReportAnswerEntity;
import com.belrilio.youjiankang.domain.remote.card.CardReportUploadEntity;
import com.belrilio.youjiankang.domain.remote.card.CardShareEntity;
import com.belrilio.youjiankang.domain.remote.card.CardStepRecordEntity;
import com.belrilio.youjiankang.domain.remote.card.CardSystemEntity;
import com.belrilio.youjiankang.domain.remote.card.CardUGCEntity;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardsModel extends BaseModel {
    public CardsModel(Context context) {
    }

    /**
     * Loads the card feed. A cardId of 0 or less sends no cardId at all, so the server gets an
     * empty parameter map; any positive id is sent as given. The caller receives {code, msg,
     * List<CardBaseEntity>} through onSuccess.
     */
    public void getCardList(long cardId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        if (cardId > 0) {
            params.put("cardId", cardId);
        }
        httpPost(CARD_SERVER, "getAllMemberCardList", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                // The defaults -1 and "" survive only if reading code or msg fails. Because the
                // reads run in order, a failure inside convertJsonToCardList still leaves the real
                // code and msg in place.
                int code = -1;
                String msg = "";
                List<CardBaseEntity> cardBaseEntityList;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    cardBaseEntityList = convertJsonToCardList(jsonData);
                } catch (Exception ex) {
                    cardBaseEntityList = new ArrayList<>();
                }

                // Callers index this array by position, so the slot order {code, msg, list} must
                // stay the same across all the card-list queries.
                Object[] array = new Object[3];
                array[0] = code;
                array[1] = msg;
                array[2] = cardBaseEntityList;
                // onSuccess is called even when parsing failed, so callers must inspect array[0],
                // which is -1 when no code was read, rather than rely on onError.
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * Sends a like or unlike for one card, with isLike passed through unchanged as an int. The
     * reply's data.likeList is parsed and delivered as {code, msg, List<CardLike>}.
     */
    public void likeTheCard(long cardId, int isLike, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("isLike", isLike);
        httpPost(CARD_SERVER, "likeTheCard", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                // Starts as an empty list, so a reply without data or likeList still yields a
                // non-null list in slot 2.
                List<CardLike> cardLikes = new ArrayList<>();
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject jsonObj = jsonData.getJSONObject("data");
                    // The list is read as text and parsed by Gson. The TypeToken keeps the
                    // CardLike element type that List<CardLike> loses at runtime through erasure.
                    String likeString = jsonObj.getString("likeList");

                    Type type = new TypeToken<List<CardLike>>() {
                    }.getType();
                    Gson gson = new Gson();
                    cardLikes = gson.fromJson(likeString, type);
                } catch (Exception ex) {

                }

                Object[] array = new Object[3];
                array[0] = code;
                array[1] = msg;
                array[2] = cardLikes;
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * Posts a comment on one card. The reply's data.commentList is parsed and delivered as {code,
     * msg, List<CardComment>}, with an empty list when the reply cannot be read.
     */
    public void commentTheCard(long cardId, String comment, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        params.put("comment", comment);
        httpPost(CARD_SERVER, "commentTheCard", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<CardComment> cardComments = new ArrayList<>();
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject jsonObj = jsonData.getJSONObject("data");
                    String commentListString = jsonObj.getString("commentList");

                    Type type = new TypeToken<List<CardComment>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Same TypeToken parse as in likeTheCard, here producing CardComment elements.
                    cardComments = gson.fromJson(commentListString, type);

                } catch (Exception ex) {

                }

                Object[] array = new Object[3];
                array[0] = code;
                array[1] = msg;
                array[2] = cardComments;
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * Creates a user-posted card. imageList goes out as a single string exactly as the caller
     * built it, and isSecret as an int. The reply is handled by the inherited
     * rebuildSimpleCallbackHandler, so no card data is parsed here.
     */
    public void addUGCCard(int isSecret, String content, String imageList, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("isSecret", isSecret);
        params.put("content", content);
        params.put("imageList", imageList);
        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);
        httpPost(CARD_SERVER, "addUGCCard", params, handler);
    }

    /**
     * Deletes one card by id. Like addUGCCard, it returns only what rebuildSimpleCallbackHandler
     * makes of the reply.
     */
    public void deleteTheCard(long cardId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", cardId);
        OnAsyncCallbackListener<JSONObject> handler = rebuildSimpleCallbackHandler(callbackListener);
        httpPost(CARD_SERVER, "deleteTheCard", params, handler);
    }

    /**
     * Fetches a new-comment count and the user id from lastFamilyMemberUserId. The result array
     * has four slots, {code, msg, count, lastUserId}, unlike the three-slot arrays of the other
     * queries.
     */
    public void getNewCommentsCount(final OnAsyncCallbackListener<Object[]> callbackListener) {
        OnAsyncCallbackListener<JSONObject> handler = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                // count stays -1 and lastUserId stays "" when data, count or
                // lastFamilyMemberUserId is missing. This lets -1 mark an unreadable count,
                // distinct from a real 0.
                int count = -1;
                String lastUserId = "";
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject jsonObj = jsonData.getJSONObject("data");
                    count = jsonObj.getInt("count");
                    lastUserId = jsonObj.getString("lastFamilyMemberUserId");
                } catch (Exception ex) {

                }

                Object[] array = new Object[4];
                array[0] = code;
                array[1] = msg;
                array[2] = count;
                array[3] = lastUserId;
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };

        // Uses the httpPost overload without a parameter map, since this request carries no
        // arguments.
        httpPost(CARD_SERVER, "getNewCommentsCount", handler);
    }

    /**
     * Fetches a card list from the getMyNewCommentCardList endpoint and parses it exactly like
     * getCardList, delivering {code, msg, List<CardBaseEntity>}. The listener is a raw type, so
     * callers get no compile-time check on the Object[] they receive.
     */
    public void getMyNewCommentCardList(final OnAsyncCallbackListener callbackListener) {
        httpPost(CARD_SERVER, "getMyNewCommentCardList", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<CardBaseEntity> cardBaseEntityList;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    cardBaseEntityList = convertJsonToCardList(jsonData);
                } catch (Exception ex) {
                    cardBaseEntityList = new ArrayList<>();
                }

                Object[] array = new Object[3];
                array[0] = code;
                array[1] = msg;
                array[2] = cardBaseEntityList;
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * Turns data.cardList into typed card entities in server order. Each element is matched on its
     * integer cardType and parsed with Gson into that type's entity class. The entity's
     * cardContent is then parsed a second time into the matching content class. A card is kept
     * only when both steps give non-null results, and unknown cardType values are skipped without
     * error. A missing data, cardList or cardType throws JSONException, ending the whole
     * conversion.
     */
    private List<CardBaseEntity> convertJsonToCardList(JSONObject jsonData) throws JSONException {
        JSONObject jsonObj = jsonData.getJSONObject("data");
        JSONArray cardObjects = jsonObj.getJSONArray("cardList");

        List<CardBaseEntity> cardBaseEntityList = new ArrayList<>();
        // len is read once before the loop. Example: three elements, where the second has an
        // unknown cardType and the third has a null cardContent, give a one-item list holding only
        // the first card.
        for (int i = 0, len = cardObjects.length(); i < len; i++) {
            JSONObject cardObject = cardObjects.getJSONObject(i);
            int cardType = cardObject.getInt("cardType");
            switch (cardType) {
                // Every case repeats the same two-stage parse. Supporting a new card type means
                // adding a case with its entity and content classes; otherwise cards of that type
                // silently vanish from the feed.
                case CardBaseEntity.WELCOME_INFO:
                    String cardString = cardObject.toString();
                    CardSystemEntity systemEntity = new Gson().fromJson(cardString, CardSystemEntity.class);
                    // The checks drop a card with no cardContent, or whose content parses to null,
                    // instead of adding it half-filled.
                    if (systemEntity != null && systemEntity.cardContent != null) {
                        systemEntity.cardContentObject = new Gson().fromJson(systemEntity.cardContent, CardSystemEntity.SystemContent.class);
                        if (systemEntity.cardContentObject != null) {
                            cardBaseEntityList.add(systemEntity);
                        }
                    }
                    break;
                case CardBaseEntity.REPORT_UPLOAD:
                    String cardString2 = cardObject.toString();
                    CardReportUploadEntity reportUploadEntity = new Gson().fromJson(cardString2, CardReportUploadEntity.class);
                    if (reportUploadEntity != null && reportUploadEntity.cardContent != null) {
                        reportUploadEntity.cardContentObject = new Gson().fromJson(reportUploadEntity.cardContent, CardReportUploadEntity.ReportUploadContent.class);
                        if (reportUploadEntity.cardContentObject != null) {
                            cardBaseEntityList.add(reportUploadEntity);
                        }
                    }
                    break;
                case CardBaseEntity.INVITE_INFO:
                    String cardString3 = cardObject.toString();
                    CardInviteInfoEntity inviteInfoEntity = new Gson().fromJson(cardString3, CardInviteInfoEntity.class);
                    if (inviteInfoEntity != null && inviteInfoEntity.cardContent != null) {
                        inviteInfoEntity.cardContentObject = new Gson().fromJson(inviteInfoEntity.cardContent, CardInviteInfoEntity.InviteInfoContent.class);
                        if (inviteInfoEntity.cardContentObject != null) {
                            cardBaseEntityList.add(inviteInfoEntity);
                        }
                    }
                    break;
                case CardBaseEntity.REPORT_ANSWER:
                    String cardString4 = cardObject.toString();
                    CardReportAnswerEntity reportAnswerEntity = new Gson().fromJson(cardString4, CardReportAnswerEntity.class);
                    if (reportAnswerEntity != null && reportAnswerEntity.cardContent != null) {
                        reportAnswerEntity.cardContentObject = new Gson().fromJson(reportAnswerEntity.cardContent, CardReportAnswerEntity.ReportAnswerContent.class);
                        if (reportAnswerEntity.cardContentObject != null) {
                            cardBaseEntityList.add(reportAnswerEntity);
                        }
                    }
                    break;
                case CardBaseEntity.STEP_RECORD:

                    String cardString5 = cardObject.toString();
                    CardStepRecordEntity stepRecordEntity = new Gson().fromJson(cardString5, CardStepRecordEntity.class);
                    if (stepRecordEntity != null && stepRecordEntity.cardContent != null) {
                        stepRecordEntity.cardContentObject = new Gson().fromJson(stepRecordEntity.cardContent, CardStepRecordEntity.StepRecordContent.class);
                        if (stepRecordEntity.cardContentObject != null) {
                            cardBaseEntityList.add(stepRecordEntity);
                        }
                    }
                    break;
                case CardBaseEntity.BLOOD_PRESSURE:
                    String cardString6 = cardObject.toString();
                    CardBloodPressureEntity bloodPressureEntity = new Gson().fromJson(cardString6, CardBloodPressureEntity.class);
                    if (bloodPressureEntity != null && bloodPressureEntity.cardContent != null) {
                        bloodPressureEntity.cardContentObject = new Gson().fromJson(bloodPressureEntity.cardContent, CardBloodPressureEntity.BloodPressureContent.class);
                        if (bloodPressureEntity.cardContentObject != null) {
                            cardBaseEntityList.add(bloodPressureEntity);
                        }
                    }
                    break;
                case CardBaseEntity.BLOOD_SUGAR:
                    String cardString7 = cardObject.toString();
                    CardBloodSugarEntity bloodSugarEntity = new Gson().fromJson(cardString7, CardBloodSugarEntity.class);
                    if (bloodSugarEntity != null && bloodSugarEntity.cardContent != null) {
                        bloodSugarEntity.cardContentObject = new Gson().fromJson(bloodSugarEntity.cardContent, CardBloodSugarEntity.BloodSugarContent.class);
                        // blood sugar cards with BGType 1 or 2 are left out
                        if (bloodSugarEntity.cardContentObject != null && bloodSugarEntity.cardContentObject.BGType != 1 && bloodSugarEntity.cardContentObject.BGType != 2) {
                            cardBaseEntityList.add(bloodSugarEntity);
                        }
                    }
                    break;
                case CardBaseEntity.SHARE:
                    String cardString8 = cardObject.toString();
                    CardShareEntity shareEntity = new Gson().fromJson(cardString8, CardShareEntity.class);
                    if (shareEntity != null && shareEntity.cardContent != null) {
                        shareEntity.cardContentObject = new Gson().fromJson(shareEntity.cardContent, CardShareEntity.ShareContent.class);
                        if (shareEntity.cardContentObject != null) {
                            cardBaseEntityList.add(shareEntity);
                        }
                    }
                    break;
                case CardBaseEntity.UGC_INFO:
                    String cardString9 = cardObject.toString();
                    CardUGCEntity ugcEntity = new Gson().fromJson(cardString9, CardUGCEntity.class);
                    if (ugcEntity != null && ugcEntity.cardContent != null) {
                        ugcEntity.cardContentObject = new Gson().fromJson(ugcEntity.cardContent, CardUGCEntity.UGCContent.class);
                        if (ugcEntity.cardContentObject != null) {
                            // imageStringToArray runs on the content before the card is added, so
                            // every UGC entity in the returned list has had it applied.
                            ugcEntity.cardContentObject.imageStringToArray();
                            cardBaseEntityList.add(ugcEntity);
                        }
                    }
                    break;
                case CardBaseEntity.PLAN:
                    String cardString11 = cardObject.toString();
                    CardPlanEntity planEntity = new Gson().fromJson(cardString11, CardPlanEntity.class);
                    if (planEntity != null && planEntity.cardContent != null) {
                        planEntity.cardContentObject = new Gson().fromJson(planEntity.cardContent, CardPlanEntity.PlanContent.class);
                        if (planEntity.cardContentObject != null) {
                            cardBaseEntityList.add(planEntity);
                        }
                    }
                    break;
                case CardBaseEntity.BESPEAK:
                    String cardString12 = cardObject.toString();
                    CardBespeakEntity bespeakEntity = new Gson().fromJson(cardString12, CardBespeakEntity.class);
                    if (bespeakEntity != null && bespeakEntity.cardContent != null) {
                        bespeakEntity.cardContentObject = new Gson().fromJson(bespeakEntity.cardContent, CardBespeakEntity.BespeakContent.class);
                        if (bespeakEntity.cardContentObject != null) {
                            cardBaseEntityList.add(bespeakEntity);
                        }
                    }
                    break;
                case CardBaseEntity.CHECK_PLAN_BESPEAK:
                    String cardString13 = cardObject.toString();
                    CardPackageBespeakEntity packageBespeakEntity = new Gson().fromJson(cardString13, CardPackageBespeakEntity.class);
                    if (packageBespeakEntity != null && packageBespeakEntity.cardContent != null) {
                        packageBespeakEntity.cardContentObject = new Gson().fromJson(packageBespeakEntity.cardContent, CardPackageBespeakEntity.CardPackageBespeakContent.class);
                        if (packageBespeakEntity.cardContentObject != null) {
                            cardBaseEntityList.add(packageBespeakEntity);
                        }
                    }
                    break;
            }
        }
        return cardBaseEntityList;
    }

    /**
     * 获取文章列表
     *
     * @param callbackListener 回调函数
     */
    public void getHomeArticleList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        // Reads data.homeArticleList into a List<Article>. Unlike the card lists, articles stays
        // null when the reply cannot be parsed, so callers must null-check array[2].
        httpPost(CARD_SERVER, "getHomeArticleList", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultData) {
                int code = -1;
                String msg = "";
                List<Article> articles = null;
                try {
                    code = resultData.getInt("code");
                    msg = resultData.getString("msg");
                    JSONObject jsonObj = resultData.getJSONObject("data");
                    String infoString = jsonObj.getString("homeArticleList");

                    Type type = new TypeToken<List<Article>>() {
                    }.getType();
                    Gson gson = new Gson();
                    articles = gson.fromJson(infoString, type);

                } catch (Exception e) {

                }

                Object[] array = new Object[3];
                array[0] = code;
                array[1] = msg;
                array[2] = articles;
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * 获取banner列表
     */
    public void getHomeBannerList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        // Calls the getBannerList endpoint and delivers {code, msg, List<Banner>}. As in
        // getHomeArticleList, a reply without data.bannerList leaves array[2] null rather than
        // empty.
        httpPost(CARD_SERVER, "getBannerList", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resultData) {
                int code = -1;
                String msg = "";
                List<Banner> banners = null;
                try {
                    code = resultData.getInt("code");
                    msg = resultData.getString("msg");
                    JSONObject jsonObj = resultData.getJSONObject("data");
                    String infoString = jsonObj.getString("bannerList");

                    Type type = new TypeToken<List<Banner>>() {
                    }.getType();

                    Gson gson = new Gson();
                    banners = gson.fromJson(infoString, type);

                } catch (Exception e) {

                }

                Object[] array = new Object[3];
                array[0] = code;
                array[1] = msg;
                array[2] = banners;
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }
}
