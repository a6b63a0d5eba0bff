/*
 * Wraps the health server's actions as asynchronous calls. Each public method packs its arguments
 * into a string-keyed map, hands it with HEALTH_SERVER and an action name to one of the base
 * class's post methods, and receives the JSON reply in an anonymous listener. Most listeners read
 * code and msg, deserialize part of data with Gson (using TypeToken for lists), and pass an
 * Object[] of {code, msg, payload} to the caller's onSuccess; errors from the base class go
 * straight to the caller's onError. Parse failures are swallowed, so onSuccess still fires with
 * whatever defaults were left. Several write-only actions leave the reply handling to
 * rebuildSimpleCallbackHandler, and this class keeps no fields of its own between calls.
 */
package com.belrilio.youjiankang.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrilio.youjiankang.domain.remote.Article;
import com.belrilio.youjiankang.domain.remote.Banner;
import com.belrilio.youjiankang.domain.remote.CheckItemTransform;
import com.belrilio.youjiankang.domain.remote.FamilyTaskInfo;
import com.belrilio.youjiankang.domain.remote.HealthCardList;
import com.belrilio.youjiankang.domain.remote.HealthQuestion;
import com.belrilio.youjiankang.domain.remote.HealthQuestionExplain;
import com.belrilio.youjiankang.domain.remote.HealthQuestionSimple;
import com.belrilio.youjiankang.domain.remote.PersonalPhotoReport;
import com.belrilio.youjiankang.domain.remote.PersonalReport;
import com.belrilio.youjiankang.domain.remote.PhotoReportInfo;
import com.belrilio.youjiankang.domain.remote.ReportInfo;
import com.belrilio.youjiankang.domain.remote.ReportItemExplain;
import com.belrilio.youjiankang.domain.remote.RiskAssessment;
import com.belrilio.youjiankang.domain.remote.SimpleReportItem;
import com.belrilio.youjiankang.domain.remote.bespeak.BespeakItem;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanGuide;
import com.belrilio.youjiankang.domain.remote.consult.ConsultChat;
import com.belrilio.youjiankang.domain.remote.consult.MyDoctorInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends BaseModel for httpPost, httpPostWithoutToken, httpPostEmpty,
 * rebuildSimpleCallbackHandler and HEALTH_SERVER, which this class only calls and never overrides.
 */
public class HealthModel extends BaseModel {
    public HealthModel(Context context) {
    }
    //region 健康报告
    public void getReport(int healthCompanyCode, String reportId, String password, OnAsyncCallbackListener<Object[]> callbackListener) {
        // Looks up a report without a family member. healthCompanyCode goes out as its decimal
        // text, so 305 is sent as "305", whereas addReportByCID puts the same key as an Integer.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("healthCompanyCode", String.valueOf(healthCompanyCode));
        params.put("reportId", reportId);
        params.put("password", password);
        getReport(params, callbackListener);
    }
    /**
     * Same request as the overload above plus familyMemberUserId. Both overloads feed the
     * package-private getReport(Map, ...) worker, so reply parsing lives in one place.
     */
    public void getReport(String familyMemberUserId, int healthCompanyCode, String reportId, String password, OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("healthCompanyCode", String.valueOf(healthCompanyCode));
        params.put("reportId", reportId);
        params.put("password", password);
        getReport(params, callbackListener);
    }

    /**
     * Posts to the addReportList action. familyMemberUserId is added only when TextUtils.isEmpty
     * finds it non-empty, so null and "" both leave the key out entirely, while customerName is
     * always put, even when null.
     */
    public void getReportByName(String familyMemberUserId, String customerName, OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        if(!TextUtils.isEmpty(familyMemberUserId)){
            params.put("familyMemberUserId", familyMemberUserId);
        }
        params.put("customerName", customerName);
        getReportByName(params, callbackListener);
    }

    /**
     * Package-private worker shared by both getReport overloads. It posts the prepared map to the
     * getReport action and turns the reply into {code, msg, ReportInfo}.
     */
    void getReport(Map<String, Object> params, final OnAsyncCallbackListener<Object[]> callbackListener) {
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {

                // These defaults survive any failure below. A reply whose code parses but whose
                // data is missing yields {code, msg, null}, and a reply with no code at all yields
                // {-1, "", null}.
                int code = -1;
                String msg = "";
                ReportInfo reportInfo = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject dataJson = jsonData.getJSONObject("data");
                    // healthReportContent is read as text from inside data and parsed on its own
                    // into ReportInfo.HealthReportContent. If that key is absent, getString throws
                    // before reportInfo is assigned, so the caller gets null rather than a report
                    // without content.
                    String healthReportContentJson = dataJson.getString("healthReportContent");
                    ReportInfo.HealthReportContent healthReportContent = new Gson().fromJson(healthReportContentJson,ReportInfo.HealthReportContent.class);
                    // The whole data object is then parsed again as ReportInfo.
                    // healthReportContentObject can only be set once Gson has built reportInfo, so
                    // the attach step must stay after this parse.
                    String reportInfoJson = jsonData.getString("data");
                    reportInfo = new Gson().fromJson(reportInfoJson, ReportInfo.class);
                    reportInfo.healthReportContentObject = healthReportContent;
                } catch (Exception ex) {
                }

                // onSuccess is called even when parsing failed, so callers must check code and a
                // null third element. onError is reached only through the base class calling this
                // listener's onError.
                Object[] array = new Object[]{code, msg, reportInfo};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };
        httpPost(HEALTH_SERVER, "getReport", params, onAsyncCallbackListener);
    }

    /**
     * Package-private worker for getReportByName. The reply's data is ignored and only {code, msg}
     * is forwarded, a two-element array unlike the three-element arrays used elsewhere here.
     */
    void getReportByName(Map<String, Object> params, final OnAsyncCallbackListener<Object[]> callbackListener) {
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {

                int code = -1;
                String msg = "";
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                } catch (Exception ex) {
                }

                Object[] array = new Object[]{code, msg};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };
        httpPost(HEALTH_SERVER, "addReportList", params, onAsyncCallbackListener);
    }
    /**
     * 获取指定家庭成员的健康报告单列表
     */
    public void getHealthReportList(String familyMemberUserId, final OnAsyncCallbackListener callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        // familyMemberUserId is put even when null or empty, since HashMap accepts null values and
        // nothing here filters it.
        params.put("familyMemberUserId", familyMemberUserId);
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                PersonalReport personalReport = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    // data is taken as text and mapped to one PersonalReport object rather than a
                    // list. If data is not an object, Gson throws and the payload stays null.
                    String dataJson = jsonData.getString("data");
                    personalReport = new Gson().fromJson(dataJson, PersonalReport.class);
                } catch (Exception ex) {
                }
                Object[] array = new Object[]{code, msg, personalReport};
                callbackListener.onSuccess(array);
            }
            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };
        httpPost(HEALTH_SERVER, "getHealthReportList", params, onAsyncCallbackListener);
    }

    /**
     * Searches by ID card number through the getHealthReportListByIdCard action. The list is read
     * from data.reportList.
     */
    public void getSimpleReportByIDCard(String idCardNumber, final OnAsyncCallbackListener callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("idCardNumber", idCardNumber);
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<SimpleReportItem> simpleReportItemList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String infoString = jsonData.getJSONObject("data").getString("reportList");
                    // The anonymous TypeToken subclass keeps the element type at run time. A plain
                    // List.class would make Gson build untyped maps instead of SimpleReportItem
                    // objects.
                    Type listType = new TypeToken<List<SimpleReportItem>>() {
                    }.getType();
                    simpleReportItemList = (List<SimpleReportItem>) new Gson().fromJson(infoString, listType);
                } catch (Exception ex) {
                }
                Object[] array = new Object[]{code, msg, simpleReportItemList};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };
        httpPost(HEALTH_SERVER, "getHealthReportListByIdCard", params, onAsyncCallbackListener);
    }

    /**
     * healthArchiveId is put as a boxed Long rather than text, so its wire form is decided by
     * httpPost.
     */
    public void getHealthReportById(long healthArchiveId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("healthArchiveId", healthArchiveId);
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                ReportInfo reportInfo = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    // Uses the same two-pass parse as getReport(Map, ...): content first, then the
                    // whole data object, then the attach step.
                    JSONObject dataJson = jsonData.getJSONObject("data");
                    String healthReportContentJson = dataJson.getString("healthReportContent");
                    ReportInfo.HealthReportContent healthReportContent = new Gson().fromJson(healthReportContentJson,ReportInfo.HealthReportContent.class);
                    String reportInfoJson = jsonData.getString("data");
                    reportInfo = new Gson().fromJson(reportInfoJson, ReportInfo.class);
                    reportInfo.healthReportContentObject = healthReportContent;
                } catch (Exception ex) {
                    // Any failure in the chain above leaves the caller a null report, together
                    // with whatever code and msg were read before the failure.
                    reportInfo = null;
                }

                Object[] array = new Object[]{code, msg, reportInfo};
                callbackListener.onSuccess(array);
            }
            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };
        httpPost(HEALTH_SERVER, "getHealthReportById", params, onAsyncCallbackListener);
    }

    /**
     * Lists photo cases for one family member from data.photoCaseList. familyMemberUserId is
     * always sent here, unlike getReportByName, which drops an empty one.
     */
    public void getHealthPhotoCaseList(String familyMemberUserId, final OnAsyncCallbackListener callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("familyMemberUserId", familyMemberUserId);
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<PersonalPhotoReport> reportList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String infoString = jsonData.getJSONObject("data").getString("photoCaseList");
                    Type listType = new TypeToken<List<PersonalPhotoReport>>() {
                    }.getType();
                    reportList = (List<PersonalPhotoReport>) new Gson().fromJson(infoString, listType);
                } catch (Exception ex) {
                }
                Object[] array = new Object[]{code, msg, reportList};
                callbackListener.onSuccess(array);
            }
            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };
        httpPost(HEALTH_SERVER, "getHealthPhotoCaseList", params, onAsyncCallbackListener);
    }

    /**
     * Maps the whole data object straight to PhotoReportInfo, without the separate content pass
     * that ReportInfo needs.
     */
    public void getPhotoCaseById(long healthArchiveId, final OnAsyncCallbackListener callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("healthArchiveId", healthArchiveId);
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                PhotoReportInfo reportInfo = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String reportInfoJson = jsonData.getString("data");
                    reportInfo = new Gson().fromJson(reportInfoJson, PhotoReportInfo.class);
                } catch (Exception ex) {
                }
                Object[] array = new Object[]{code, msg, reportInfo};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        };
        httpPost(HEALTH_SERVER, "getPhotoCaseById", params, onAsyncCallbackListener);
    }

    /**
     * Uses the httpPost overload that takes no parameter map, so the request carries only what the
     * base class adds.
     */
    public void getHealthQuestionList(final OnAsyncCallbackListener callbackListener) {
        httpPost(HEALTH_SERVER, "getHealthQuestionList", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<HealthQuestion> reportList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    // If data or healthQuestionList is missing, the list stays null rather than
                    // empty, so callers must handle null apart from an empty list.
                    String infoString = jsonData.getJSONObject("data").getString("healthQuestionList");
                    Type listType = new TypeToken<List<HealthQuestion>>() {
                    }.getType();
                    reportList = (List<HealthQuestion>) new Gson().fromJson(infoString, listType);
                } catch (Exception ex) {
                }
                Object[] array = new Object[]{code, msg, reportList};
                callbackListener.onSuccess(array);
            }
            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * Reply handling is delegated to rebuildSimpleCallbackHandler from the base class. The array
     * shape the caller receives is therefore set there, not in this file; the same holds for every
     * method that calls it.
     */
    public void deleteHealthQuestion(long healthQuestionId, final OnAsyncCallbackListener callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("healthQuestionId", healthQuestionId);
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = rebuildSimpleCallbackHandler(callbackListener);
        httpPost(HEALTH_SERVER, "deleteHealthQuestion", params, onAsyncCallbackListener);
    }

    /**
     * Maps the whole data object to a single HealthQuestionSimple, which is null on any failure.
     */
    public void getHealthQuestion(long healthQuestionId, final OnAsyncCallbackListener callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("healthQuestionId", healthQuestionId);
        httpPost(HEALTH_SERVER, "getHealthQuestion", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                HealthQuestionSimple healthQuestionSimple = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String infoString = jsonData.getString("data");
                    healthQuestionSimple = new Gson().fromJson(infoString, HealthQuestionSimple.class);
                } catch (Exception ex) {
                }
                Object[] array = new Object[]{code, msg, healthQuestionSimple};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * pageNumber is forwarded as given. No range check happens here, so a zero or negative page
     * reaches the server unchanged.
     */
    public void getHealthExplainList(long healthQuestionId, int pageNumber, final OnAsyncCallbackListener callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("healthQuestionId", healthQuestionId);
        params.put("pageNumber", pageNumber);
        httpPost(HEALTH_SERVER, "getHealthExplainList", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<HealthQuestionExplain> reportList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String infoString = jsonData.getJSONObject("data").getString("healthExplainList");
                    Type listType = new TypeToken<List<HealthQuestionExplain>>() {
                    }.getType();
                    reportList = (List<HealthQuestionExplain>) new Gson().fromJson(infoString, listType);
                } catch (Exception ex) {
                }
                Object[] array = new Object[]{code, msg, reportList};
                callbackListener.onSuccess(array);
            }
            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * healthQuestionId and content are put as received, with no emptiness check, and the reply
     * goes through the shared simple handler.
     */
    public void replyHealthAnswer(long healthQuestionId, String content, final OnAsyncCallbackListener callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("healthQuestionId", healthQuestionId);
        params.put("content", content);
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = rebuildSimpleCallbackHandler(callbackListener);
        httpPost(HEALTH_SERVER, "replyHealthAnswer", params, onAsyncCallbackListener);
    }

    /**
     * photoList is flattened with commas: ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg", and an empty
     * list becomes "". The list is iterated, so it must not be null, and an entry containing a
     * comma cannot be told apart after joining.
     */
    public void askHealthQuestion(long healthArchiveId, String familyMemberUserId, String content, List<String> photoList, final OnAsyncCallbackListener callbackListener) {
        String photoString = TextUtils.join(",", photoList);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("healthArchiveId", healthArchiveId);
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("content", content);
        params.put("photoList", photoString);
        askHealthQuestion(params, callbackListener);
    }

    /**
     * Same as the overload above but without healthArchiveId, so that key is absent from the map
     * rather than sent as zero.
     */
    public void askHealthQuestion(String familyMemberUserId, String content, List<String> photoList, final OnAsyncCallbackListener callbackListener) {
        String photoString = TextUtils.join(",", photoList);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("content", content);
        params.put("photoList", photoString);
        askHealthQuestion(params, callbackListener);
    }

    /**
     * Both overloads funnel into this public entry. Callers may also pass their own map, whose
     * keys and values go out unchecked.
     */
    public void askHealthQuestion(Map<String, Object> params, final OnAsyncCallbackListener callbackListener) {
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = rebuildSimpleCallbackHandler(callbackListener);
        httpPost(HEALTH_SERVER, "askHealthQuestion", params, onAsyncCallbackListener);
    }

    /**
     * Only the archive id is sent, and the outcome comes back through the simple handler.
     */
    public void deleteHealthArchive(long healthArchiveId, final OnAsyncCallbackListener callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("healthArchiveId", healthArchiveId);
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = rebuildSimpleCallbackHandler(callbackListener);
        httpPost(HEALTH_SERVER, "deleteHealthArchive", params, onAsyncCallbackListener);
    }

    /**
     * isSecret is sent as the raw int given; no conversion to a boolean or range check happens
     * here.
     */
    public void setArchiveSecret(long healthArchiveId, int isSecret, final OnAsyncCallbackListener callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("healthArchiveId", healthArchiveId);
        params.put("isSecret", isSecret);
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = rebuildSimpleCallbackHandler(callbackListener);
        httpPost(HEALTH_SERVER, "setArchiveSecret", params, onAsyncCallbackListener);
    }

    /**
     * Photos are comma-joined as in askHealthQuestion. caseContent is always the empty string and
     * caseType always 1, so callers cannot set either.
     */
    public void uploadPhotoCase(String familyMemberUserId, List<String> photoList, String healthCheckDate, String healthCompanyName, int isSecret, final OnAsyncCallbackListener callbackListener) {
        String casePhotoList = TextUtils.join(",", photoList);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("caseContent", "");
        params.put("casePhotoList", casePhotoList);
        params.put("caseType", 1);
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("healthCheckDate", healthCheckDate);
        params.put("healthCompanyName", healthCompanyName);
        params.put("isSecret", isSecret);
        httpPost(HEALTH_SERVER, "uploadPhotoCase", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                // 0 is the failure marker: it is the default and is set again in the catch. A
                // reply lacking data.healthArchiveId therefore yields {code, msg, 0L}, with the id
                // boxed as a Long in the array.
                long healthArchiveId = 0;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    healthArchiveId = jsonData.getJSONObject("data").getLong("healthArchiveId");
                } catch (Exception ex) {
                    healthArchiveId = 0;
                }
                Object[] array = new Object[]{code, msg, healthArchiveId};
                callbackListener.onSuccess(array);
            }
            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * Looks up a term explanation by name and maps the whole data object to ReportItemExplain,
     * which is null on failure.
     */
    public void getTermExplainByName(String termName, final OnAsyncCallbackListener callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("termName", termName);
        httpPost(HEALTH_SERVER, "getTermExplainByName", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {

                int code = -1;
                String msg = "";
                ReportItemExplain reportItemExplain = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String dataJson = jsonData.getString("data");
                    reportItemExplain = new Gson().fromJson(dataJson, ReportItemExplain.class);
                } catch (Exception ex) {
                }
                Object[] array = new Object[]{code, msg, reportItemExplain};
                callbackListener.onSuccess(array);
            }
            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * Sends only the archive id. The listener is typed for Object[] but is passed to the same
     * simple handler as the untyped ones.
     */
    public void sendSmsCodeForUnreadReport(long healthArchiveId, final OnAsyncCallbackListener<Object[]> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("healthArchiveId", healthArchiveId);
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = rebuildSimpleCallbackHandler(listener);
        httpPost(HEALTH_SERVER, "sendSmsCodeForUnreadReport", params, onAsyncCallbackListener);
    }

    /**
     * The parameter named code goes out under the request key "code". It is unrelated to the code
     * field read from replies elsewhere in this class.
     */
    public void getHealthReportByCode(long healthArchiveId, String code, final OnAsyncCallbackListener<Object[]> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("healthArchiveId", healthArchiveId);
        params.put("code", code);
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = rebuildSimpleCallbackHandler(listener);
        httpPost(HEALTH_SERVER, "getHealthReportByCode", params, onAsyncCallbackListener);
    }


    /**
     * Unlike the other calls here, this uses httpPostWithoutToken and always sends type 2. The
     * list is read from data.assessmentList.
     */
    public void getRiskAssessmentList(final OnAsyncCallbackListener callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 2);
        httpPostWithoutToken(HEALTH_SERVER, "getAssessmentList", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<RiskAssessment> riskAssessments = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String dataJson = jsonData.getJSONObject("data").getString("assessmentList");
                    Type type = new TypeToken<List<RiskAssessment>>() {
                    }.getType();
                    riskAssessments = (List<RiskAssessment>) new Gson().fromJson(dataJson, type);
                } catch (Exception ex) {
                }
                Object[] array = new Object[]{code, msg, riskAssessments};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }
    /**
     * healthCompanyCode is put as an Integer here, while both getReport overloads send the same
     * key as a String.
     */
    public void addReportByCID(String reportId, String familyMemberUserId, int healthCompanyCode, String password, final OnAsyncCallbackListener<Object[]> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("reportId", reportId);
        params.put("familyMemberUserId", familyMemberUserId);
        params.put("healthCompanyCode", healthCompanyCode);
        params.put("password", password);
        OnAsyncCallbackListener<JSONObject> onAsyncCallbackListener = rebuildSimpleCallbackHandler(listener);
        httpPost(HEALTH_SERVER, "addReportByCID", params, onAsyncCallbackListener);
    }
    //endregion 健康报告

    //region 小雅

    public void healthAsk(String content, int contentType, long tag, final OnAsyncCallbackListener<Object[]> listener) {

        // content, contentType and tag are forwarded unchanged, and no emptiness check is made on
        // content.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("content", content);
        params.put("contentType", contentType);
        params.put("tag", tag);
        httpPost(HEALTH_SERVER, "healthAsk", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                // -1 marks an id that could not be read, so the third element is -1L when data or
                // healthChatId is missing. uploadPhotoCase uses 0 for the same purpose.
                long healthChatId = -1;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject dataJson = jsonData.getJSONObject("data");
                    healthChatId = dataJson.getLong("healthChatId");
                } catch (Exception ex) {
                    ex.getMessage();
                }
                Object[] array = new Object[]{code, msg, healthChatId};
                listener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }
        });

    }

    /**
     * dataDirection and lastHealthChatId are forwarded unchanged. The list from healthChatList is
     * returned raw, without the content conversion that getHealthMessageList applies to the same
     * key.
     */
    public void getHealthChatList(int dataDirection, long lastHealthChatId, final OnAsyncCallbackListener callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("dataDirection", dataDirection);
        params.put("lastHealthChatId", lastHealthChatId);
        httpPost(HEALTH_SERVER, "getHealthChatList", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<ConsultChat> consultChatList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String infoString = jsonData.getJSONObject("data").getString("healthChatList");
                    Type listType = new TypeToken<List<ConsultChat>>() {
                    }.getType();
                    consultChatList = new Gson().fromJson(infoString, listType);
                } catch (Exception ex) {
                }
                Object[] array = new Object[]{code, msg, consultChatList};
                callbackListener.onSuccess(array);
            }
            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * Calls the getMyDoctorInfo action with no parameter map.
     */
    public void getDocInfo(final OnAsyncCallbackListener callbackListener) {
        httpPost(HEALTH_SERVER, "getMyDoctorInfo", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                MyDoctorInfo myDoctorInfo = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String infoString = jsonData.getString("data");
                    myDoctorInfo = new Gson().fromJson(infoString, MyDoctorInfo.class);
                    // A reply whose data parses but has no doctorId becomes null. The caller then
                    // gets the same null payload as for a parse failure and cannot tell the two
                    // apart by the payload alone.
                    if (myDoctorInfo.doctorId == null) {
                        myDoctorInfo = null;
                    }
                } catch (Exception ex) {
                }

                Object[] array = new Object[]{code, msg, myDoctorInfo};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * starNumber, comment and tag are sent without range or emptiness checks. The reply is read as
     * in healthAsk, returning data.healthChatId, or -1 when it cannot be read.
     */
    public void evaluateHealthChat(final int starNumber, final String comment, final long tag, final OnAsyncCallbackListener onAsyncCallbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("starNumber", starNumber);
        params.put("comment", comment);
        params.put("tag", tag);
        OnAsyncCallbackListener<JSONObject> onCallbackListener = new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                long healthChatId = -1;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject dataJson = jsonData.getJSONObject("data");
                    healthChatId = dataJson.getLong("healthChatId");
                } catch (Exception ex) {

                }
                Object[] array = new Object[]{code, msg, healthChatId};
                onAsyncCallbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                onAsyncCallbackListener.onError(code, msg);
            }
        };

        httpPost(HEALTH_SERVER, "evaluateHealthChat", params, onCallbackListener);
    }

    /**
     * needEvaluation stays -1 when it cannot be read, so a caller cannot tell a missing flag from
     * a server value of -1.
     */
    public void checkNeedEvaluation(final OnAsyncCallbackListener callbackListener) {
        httpPost(HEALTH_SERVER, "checkNeedEvaluation", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                int needEvaluation = -1;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject dataJson = jsonData.getJSONObject("data");
                    needEvaluation = dataJson.getInt("needEvaluation");
                } catch (Exception ex) {

                }
                Object[] array = new Object[]{code, msg, needEvaluation};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    /**
     * Same shape as checkNeedEvaluation, reading data.needHint with -1 as the default when it
     * cannot be read.
     */
    public void checkNeedHint(final OnAsyncCallbackListener callbackListener) {
        httpPost(HEALTH_SERVER, "checkNeedHint", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                int needHint = -1;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject dataJson = jsonData.getJSONObject("data");
                    needHint = dataJson.getInt("needHint");
                } catch (Exception ex) {

                }
                Object[] array = new Object[]{code, msg, needHint};
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }

    //endregion 小雅

    //region 首页
    public void getHomePageData(final OnAsyncCallbackListener<Object[]> callbackListener){
        // The five lists are declared without initial values. Java's definite-assignment rule is
        // met because the catch assigns all of them, so every path reaches the map puts.
        httpPost(HEALTH_SERVER, "getHomePageData", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<Banner> bannerList;
                List<BespeakItem> bespeakList;
                List<CheckPlanGuide> checkPlanList;
                List<Article> homeArticleList;
                List<FamilyTaskInfo.TaskInfo> missionList;
                Map<String, Object> resultMap =new HashMap<>();
                // Failure is all or nothing: if any one key, for example missionList, is missing,
                // the catch replaces all five lists with empty ones and discards the banners and
                // other lists already parsed.
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    JSONObject dataJson = jsonData.getJSONObject("data");
                    String bannerListStr = dataJson.getString("bannerList");
                    Type bannerListT = new TypeToken<List<Banner>>() {
                    }.getType();
                    bannerList = new Gson().fromJson(bannerListStr,bannerListT);
                    String bespeakListStr = dataJson.getString("bespeakList");
                    Type bespeakListT = new TypeToken<List<BespeakItem>>() {
                    }.getType();
                    bespeakList = new Gson().fromJson(bespeakListStr,bespeakListT);
                    String checkPlanStr = dataJson.getString("checkPlanList");
                    Type checkPlanListT = new TypeToken<List<CheckPlanGuide>>(){}.getType();
                    checkPlanList = new Gson().fromJson(checkPlanStr,checkPlanListT);
                    String articleStr = dataJson.getString("homeArticleList");
                    Type articleT = new TypeToken<List<Article>>(){}.getType();
                    homeArticleList = new Gson().fromJson(articleStr,articleT);
                    String missionStr = dataJson.getString("missionList");
                    Type missionListT = new TypeToken<List<FamilyTaskInfo.TaskInfo>>(){}.getType();
                    missionList = new Gson().fromJson(missionStr,missionListT);
                } catch (Exception ex) {
                    bannerList = new ArrayList<>();
                    bespeakList = new ArrayList<>();
                    checkPlanList = new ArrayList<>();
                    homeArticleList = new ArrayList<>();
                    missionList = new ArrayList<>();
                }
                // The map keys repeat the reply's keys, and all five entries are always present in
                // the map handed to the caller.
                resultMap.put("bannerList",bannerList);
                resultMap.put("bespeakList",bespeakList);
                resultMap.put("checkPlanList",checkPlanList);
                resultMap.put("homeArticleList",homeArticleList);
                resultMap.put("missionList",missionList);
                Object[] array = new Object[]{code, msg,resultMap };
                callbackListener.onSuccess(array);
            }

            @Override
            public void onError(int code, String msg) {
               callbackListener.onError(code,msg);
            }
        });
    }
    /**
     * Maps the whole data object to a single HealthCardList, which is null on any failure.
     */
    public void getHealthCardList(final OnAsyncCallbackListener<Object[]> callbackListener) {
        httpPost(HEALTH_SERVER, "getHealthCardList", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                HealthCardList list = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String dataJson = jsonData.getString("data");

                    list = new Gson().fromJson(dataJson, HealthCardList.class);
                } catch (Exception ex) {
                }
                Object[] array = new Object[]{code, msg,list };
                callbackListener.onSuccess(array);

            }

            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });

    }

    /**
     * Reads the same healthChatList key as getHealthChatList, but from the getHealthMessageList
     * action, and passes the result through convertPicLinkConsultList before returning it.
     */
    public void getHealthMessageList(int dataDirection, long lastHealthChatId, final OnAsyncCallbackListener<Object[]> callbackListener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("dataDirection", dataDirection);
        params.put("lastHealthChatId", lastHealthChatId);
        httpPost(HEALTH_SERVER, "getHealthMessageList", params, new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<ConsultChat> consultChatList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String infoString = jsonData.getJSONObject("data").getString("healthChatList");
                    Type listType = new TypeToken<List<ConsultChat>>() {
                    }.getType();
                    consultChatList = new Gson().fromJson(infoString, listType);
                } catch (Exception ex) {
                }
                // Because convertPicLinkConsultList turns null into an empty list, this caller
                // never receives null as the third element, even when parsing failed.
                Object[] array = new Object[]{code, msg, convertPicLinkConsultList(consultChatList)};
                callbackListener.onSuccess(array);
            }
            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }
    // 把每条消息的 content 解析为图文链接对象；列表为空时返回空列表
    private List<ConsultChat> convertPicLinkConsultList(List<ConsultChat> consultChatList){
        if(consultChatList==null){
            consultChatList = new ArrayList<>();
        }else {
            // Items are changed in place and the same list instance is returned. Each item's
            // content string is parsed separately, so one unparseable item gets a null
            // contentObject while the rest are still converted.
            for (ConsultChat consultChat : consultChatList){
                try {
                    consultChat.contentObject = new Gson().fromJson(consultChat.content,ConsultChat.PicLinkContent.class);
                }catch (Exception e){
                    consultChat.contentObject = null;
                }
            }
        }

        return consultChatList;
    }
    /**
     * Uses httpPostEmpty from the base class and reads data.checkItemTransformList. The list stays
     * null on any failure, with no empty-list fallback.
     */
    public void getHealthCheckItemTransformList(final OnAsyncCallbackListener<Object[]> callbackListener){
        httpPostEmpty(HEALTH_SERVER, "getHealthCheckItemTransformList", new OnAsyncCallbackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonData) {
                int code = -1;
                String msg = "";
                List<CheckItemTransform> itemTransformList = null;
                try {
                    code = jsonData.getInt("code");
                    msg = jsonData.getString("msg");
                    String infoString = jsonData.getJSONObject("data").getString("checkItemTransformList");
                    Type listType = new TypeToken<List<CheckItemTransform>>() {
                    }.getType();
                    itemTransformList = new Gson().fromJson(infoString, listType);
                } catch (Exception ex) {
                }
                Object[] array = new Object[]{code, msg, itemTransformList};
                callbackListener.onSuccess(array);
            }
            @Override
            public void onError(int code, String msg) {
                callbackListener.onError(code, msg);
            }
        });
    }
    //endregion
}
