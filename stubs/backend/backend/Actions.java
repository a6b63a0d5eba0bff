/*
 * Replaces the app's backend actions (called from model/*.java), grouped by server code:
 * 10001 account, 10002 family, 10003 task, 10004 card, 10005 health, 10006 points, 10007 system,
 * 10009 check. After each successful action, PointActions awards the point rules that name it.
 * Every reply is computed from the state in Store, which the app's earlier calls built, and from
 * the seed catalogue. The actions of each job area are in a class of their own beside this one
 * (constructed here with the Store); the switch below dispatches to them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;

/**
 * handle runs one request in a fixed order: dispatch maps the joined "server/action" key to a
 * local method or to one of the area classes, and only then is the finished reply, whatever its
 * code, passed to PointActions.award; an unknown key yields a 404 reply rather than an exception.
 * Replies are built with fail, ok and data, so each one has "code" and "msg", and an ok reply
 * always carries a "data" object, empty when given null. The parameter helpers (str, need, num,
 * needNum, target) throw Fail with code 400 for missing, blank, non-numeric or non-family input,
 * which ends the action at that point, so any state changed before the throw stays changed.
 * Handlers change the Store's User, Mission and Card objects in place: a step upload keeps the
 * larger count for each day, recomputes the max and min over all stored days, and stepCard creates
 * or updates that day's type-5 card. page renders a seeded article or a feed card as HTML-escaped
 * text, or returns null for an unknown id.
 */
final class Actions {

    /** A business failure: answered as {"code":code,"msg":message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** UserInfo fields saveMyUserInfo may change; userId, userSn, phoneNumber and the rest stay. */
    private static final Set<String> EDITABLE = new HashSet<>(Arrays.asList(
            "nickName", "headImgUrl", "sex", "birthday", "height", "weight", "waistline", "hasMarried",
            "hasGivenBirth", "isSmoking", "isDrinking", "jobDictionaryCode", "cityDictionaryCode"));
    static final int PAGE = 20;

    private final Store store;
    private final AccountActions account;
    private final FamilyActions family;
    private final ReportActions reports;
    private final TaskActions tasks;
    private final BespeakActions bespeak;
    private final PointActions points;
    final PlanActions plans;
    private final ConsultActions consult;

    Actions(Store store) {
        this.store = store;
        account = new AccountActions(store, this);
        family = new FamilyActions(store, this);
        reports = new ReportActions(store, this);
        tasks = new TaskActions(store, this);
        bespeak = new BespeakActions(store);
        points = new PointActions(store);
        plans = new PlanActions(store, this);
        consult = new ConsultActions(store);
    }

    static JsonObject fail(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    static JsonObject ok(JsonObject data) {
        JsonObject r = fail(200, "success");
        r.add("data", data == null ? new JsonObject() : data);
        return r;
    }

    static JsonObject data(String key, JsonElement value) {
        JsonObject d = new JsonObject();
        d.add(key, value);
        return d;
    }

    JsonObject handle(int server, String action, Store.User me, JsonObject p) {
        JsonObject reply = dispatch(server, action, me, p);
        points.award(me, server + "/" + action, reply);
        return reply;
    }

    private JsonObject dispatch(int server, String action, Store.User me, JsonObject p) {
        switch (server + "/" + action) {
            case "10001/getIdentifyingCode": return getIdentifyingCode(p);
            case "10001/login":
            case "10001/login2": return login(p);
            case "10001/getMyUserInfo": return ok(data("userInfo", BackendServer.GSON.toJsonTree(me)));
            case "10001/saveMyUserInfo": return saveMyUserInfo(me, p);
            case "10001/thirdPartyLogin": return account.thirdPartyLogin(p);
            case "10001/thirdPartyLoginBindPhone2": return account.thirdPartyLoginBindPhone2(p);
            case "10001/bindThirdPartyLogin": return account.bindThirdPartyLogin(me, p);
            case "10001/getThirdpartyBindInfo": return account.getThirdpartyBindInfo(me);
            case "10001/uploadMyIdCard": return account.uploadMyIdCard(me, p);
            case "10001/sendSmsForChangePhoneNumber": return account.sendSmsForChangePhoneNumber(me, p);
            case "10001/changePhoneNumber": return account.changePhoneNumber(me, p);
            case "10002/getMyFamilyMemberList": return getMyFamilyMemberList(me);
            case "10002/invite": return family.invite(me, p);
            case "10002/getMyInviteList": return family.getMyInviteList(me);
            case "10002/getMyInviteOthersList": return family.getMyInviteOthersList(me);
            case "10002/acceptInvite": return family.acceptInvite(me, p);
            case "10002/updateMemberInfo": return family.updateMemberInfo(me, p);
            case "10002/dismiss": return family.dismiss(me, p);
            case "10003/getMyMissionList":
                return ok(data("missionList", BackendServer.GSON.toJsonTree(Store.missionsWithProgress(me))));
            case "10003/getMissionInfo": return getMissionInfo(me, p);
            case "10003/saveMission": return saveMission(me, p);
            case "10003/uploadWalkingRecordList": return uploadWalkingRecordList(me, p);
            case "10003/getWalkingRecordList": return getWalkingRecordList(me, p);
            case "10003/getUserMissionList": return tasks.getUserMissionList(me, p);
            case "10003/uploadBloodPresureRecord": return tasks.uploadBloodPresureRecord(me, p);
            case "10003/uploadBloodSugarRecode": return tasks.uploadBloodSugarRecode(me, p);
            case "10003/getBloodPressureRecordList": return tasks.getBloodPressureRecordList(me, p);
            case "10003/getBloodSugarRecordList": return tasks.getBloodSugarRecordList(me, p);
            case "10003/ding": return tasks.ding(me, p);
            case "10004/getHomeArticleList": return ok(data("homeArticleList", store.seedList("articles")));
            case "10004/getBannerList": return ok(data("bannerList", store.seedList("banners")));
            case "10004/getAllMemberCardList": return getAllMemberCardList(me, p);
            case "10004/getNewCommentsCount": return getNewCommentsCount(me);
            case "10004/addUGCCard": return addUGCCard(me, p);
            case "10004/likeTheCard": return family.likeTheCard(me, p);
            case "10004/commentTheCard": return family.commentTheCard(me, p);
            case "10004/deleteTheCard": return family.deleteTheCard(me, p);
            case "10004/getMyNewCommentCardList": return family.getMyNewCommentCardList(me);
            case "10005/getHealthCardList": return getHealthCardList(me);
            case "10005/addReportList": return reports.addReportList(me, p);
            case "10005/addReportByCID": return reports.addReportByCID(me, p);
            case "10005/getHealthReportListByIdCard": return reports.getHealthReportListByIdCard(p);
            case "10005/getHealthReportList": return reports.getHealthReportList(me, p);
            case "10005/getHealthPhotoCaseList": return reports.getHealthPhotoCaseList(me, p);
            case "10005/getHealthReportById": return reports.getHealthReportById(me, p);
            case "10005/getPhotoCaseById": return reports.getPhotoCaseById(me, p);
            case "10005/uploadPhotoCase": return reports.uploadPhotoCase(me, p);
            case "10005/deleteHealthArchive": return reports.deleteHealthArchive(me, p);
            case "10005/setArchiveSecret": return reports.setArchiveSecret(me, p);
            case "10005/sendSmsCodeForUnreadReport": return reports.sendSmsCodeForUnreadReport(me, p);
            case "10005/getHealthReportByCode": return reports.getHealthReportByCode(me, p);
            case "10005/getTermExplainByName": return reports.getTermExplainByName(p);
            case "10005/getHealthCheckItemTransformList":
                return ok(data("checkItemTransformList", store.seedList("checkItemTransforms")));
            case "10006/getFamilyMemberPointList": return points.getFamilyMemberPointList(me);
            case "10006/givePoint": return points.givePoint(me, p);
            case "10006/getMyPointRecordList": return points.getMyPointRecordList(me, p);
            case "10006/getPointCategoryList": return points.getPointCategoryList();
            case "10006/getDuibaInfo": return points.getDuibaInfo(me, p);
            case "10005/getMyDoctorInfo": return consult.getMyDoctorInfo(me);
            case "10005/checkNeedHint": return consult.checkNeedHint();
            case "10005/checkNeedEvaluation": return consult.checkNeedEvaluation(me);
            case "10005/healthAsk": return consult.healthAsk(me, p);
            case "10005/getHealthChatList": return consult.getHealthChatList(me, p);
            case "10005/evaluateHealthChat": return consult.evaluateHealthChat(me, p);
            case "10005/getHealthMessageList": return consult.getHealthMessageList(p);
            case "10007/getUnreadMessageList": return getUnreadMessageList(me);
            case "10007/checkNoticeRedPoint": return checkNoticeRedPoint(me);
            case "10007/checkUpdate": return checkUpdate(p);
            case "10007/track": return ok(null);
            case "10007/getDictionaryList": return getDictionaryList(p);
            case "10007/getNoticeList": return account.getNoticeList(me, p);
            case "10007/setNoticeRead": return account.setNoticeRead(me, p);
            case "10007/addFeedback": return account.addFeedback(me, p);
            case "10007/getCheckCompanyLogoList": return reports.getCheckCompanyLogoList();
            case "10007/getShowCheckCenterList": return plans.getShowCheckCenterList();
            case "10009/getCheckPlanList": return getCheckPlanList(me);
            case "10009/getCheckPlanAvaliableList": return plans.getCheckPlanAvaliableList(me);
            case "10009/getUserCheckPlanList": return plans.getUserCheckPlanList(me, p);
            case "10009/getHealthPlanInfo2": return plans.getHealthPlanInfo2(me, p);
            case "10009/getCheckPlanPackage": return plans.getCheckPlanPackage(me, p);
            case "10009/changeCheckPlanStatus": return plans.changeCheckPlanStatus(me, p);
            case "10009/getBespeakList": return ok(data("bespeakList", upcoming(me.vidBookings)));
            case "10009/getCheckPlanPackageBespeakList": return ok(data("bespeakList", upcoming(me.packageBookings)));
            case "10009/loginByIDCard": return bespeak.loginByIDCard(me, p);
            case "10009/getBespeakCityList": return bespeak.getBespeakCityList(me, p);
            case "10009/getCheckUnitsByCityCode": return bespeak.getCheckUnitsByCityCode(me, p);
            case "10009/getCheckProductList": return bespeak.getCheckProductList(me, p);
            case "10009/getAdditionItemList": return bespeak.getAdditionItemList(me, p);
            case "10009/getCheckUnitSchedule": return bespeak.getCheckUnitSchedule(me, p);
            case "10009/saveBespeakInfo": return bespeak.saveBespeakInfo(me, p);
            case "10009/getBespeakInfo": return bespeak.getBespeakInfo(me, p);
            case "10009/cancelBespeakGroupPackage": return bespeak.cancelBespeakGroupPackage(me, p);
            case "10009/getMyBespeakList": return bespeak.getMyBespeakList(me);
            case "10009/getForMeCheckOrderList": return bespeak.getForMeCheckOrderList(p);
            case "10009/getCheckPlanPackageCenterList": return bespeak.getCheckPlanPackageCenterList(p);
            case "10009/getMNCheckCenterSchedule": return bespeak.getMNCheckCenterSchedule(p);
            case "10009/bespeakCheckPlanPackage": return bespeak.bespeakCheckPlanPackage(me, p);
            case "10009/getCheckPlanPackageBespeakDetails": return bespeak.getCheckPlanPackageBespeakDetails(me, p);
            case "10009/cancelBespeakCheckPlanPackage": return bespeak.cancelBespeakCheckPlanPackage(me, p);
            case "10009/getMyCheckPlanPackageBespeakList": return bespeak.getMyCheckPlanPackageBespeakList(me);
            case "10010/createCheckOrder": return plans.createCheckOrder(me, p);
            case "10010/prePay": return plans.prePay(me, p);
            case "10010/getMyCheckOrderList": return plans.getMyCheckOrderList(me);
            case "10010/getCheckOrderDetails": return plans.getCheckOrderDetails(me, p);
            case "10010/cancelCheckOrder": return plans.cancelCheckOrder(me, p);
            case "10010/requestCheckOrderRefund": return plans.requestCheckOrderRefund(me, p);
            case "10010/requestCheckOrderInvoice": return plans.requestCheckOrderInvoice(me, p);
            default: return fail(404, "unknown action " + server + "/" + action);
        }
    }

    // ---- parameters ----

    static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String need(JsonObject p, String key) {
        String v = str(p, key);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(400, "缺少参数 " + key);
        }
        return v.trim();
    }

    static long num(String key, String v) {
        try {
            return (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数 " + key + " 不是数字");
        }
    }

    static long needNum(JsonObject p, String key) {
        return num(key, need(p, key));
    }

    /** The user a request is about: empty, missing or own id means the caller; others must be family. */
    Store.User target(Store.User me, JsonObject p) {
        String id = str(p, "familyMemberUserId");
        if (id == null || id.trim().isEmpty() || id.equals(me.userId)) {
            return me;
        }
        if (!me.family.containsKey(id) || !store.users.containsKey(id)) {
            throw new Fail(400, "该用户不是您的家庭成员");
        }
        return store.users.get(id);
    }

    // ---- 10001 account ----

    private static String phone(JsonObject p) {
        String phone = need(p, "phoneNumber");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(400, "手机号码格式不正确");
        }
        return phone;
    }

    private JsonObject getIdentifyingCode(JsonObject p) {
        String phone = phone(p);
        String code = store.issueCode(phone);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok(null);
    }

    /** Checks the SMS code, then finds or creates the user of that phone. */
    Store.User loginUser(JsonObject p) {
        String phone = phone(p);
        if (!store.useCode(phone, str(p, "identifyingCode"))) {
            throw new Fail(400, "验证码错误或已过期");
        }
        Store.User u = store.usersByPhone.get(phone);
        return u == null ? store.createUser(phone) : u;
    }

    JsonObject loginData(Store.User u) {
        JsonObject d = new JsonObject();
        d.addProperty("token", store.newToken(u));
        d.addProperty("userSn", u.userSn);
        d.addProperty("phoneNumber", u.phoneNumber);
        d.addProperty("userId", u.userId);
        d.add("userInfo", BackendServer.GSON.toJsonTree(u));
        return d;
    }

    private JsonObject login(JsonObject p) {
        return ok(loginData(loginUser(p)));
    }

    private JsonObject saveMyUserInfo(Store.User me, JsonObject p) {
        if (!p.has("userInfo") || !p.get("userInfo").isJsonObject()) {
            throw new Fail(400, "缺少参数 userInfo");
        }
        for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("userInfo").entrySet()) {
            if (!EDITABLE.contains(e.getKey()) || e.getValue().isJsonNull()) {
                continue;
            }
            String v = e.getValue().getAsString();
            try {
                Field f = Store.User.class.getDeclaredField(e.getKey());
                if (f.getType() == String.class) {
                    f.set(me, v);
                } else if (f.getType() == int.class) {
                    f.setInt(me, (int) num(e.getKey(), v));
                } else if (f.getType() == float.class) {
                    f.setFloat(me, Float.parseFloat(v));
                } else {
                    f.setBoolean(me, "true".equalsIgnoreCase(v) || "1".equals(v));
                }
            } catch (NumberFormatException x) {
                throw new Fail(400, "参数 " + e.getKey() + " 不是数字");
            } catch (ReflectiveOperationException x) {
                throw new IllegalStateException(x);
            }
        }
        return ok(null);
    }

    // ---- 10002 family ----

    private JsonObject getMyFamilyMemberList(Store.User me) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Store.Link> e : me.family.entrySet()) {
            Store.User m = store.users.get(e.getKey());
            if (m == null) {
                continue;
            }
            JsonObject o = BackendServer.GSON.toJsonTree(m).getAsJsonObject();
            o.remove("userId");
            o.remove("userSn");
            o.addProperty("familyMemberId", e.getValue().familyMemberId);
            o.addProperty("familyMemberUserId", m.userId);
            o.addProperty("alias", e.getValue().alias == null ? "" : e.getValue().alias);
            o.addProperty("relationshipDictionaryCode", e.getValue().relationshipDictionaryCode);
            list.add(o);
        }
        return ok(data("familyMemberList", list));
    }

    // ---- 10003 tasks ----

    private Store.Mission visibleMission(Store.User me, JsonObject p) {
        Store.Mission m = store.missions.get(needNum(p, "missionId"));
        if (m == null || !(m.ownerId.equals(me.userId) || me.family.containsKey(m.ownerId))) {
            throw new Fail(400, "任务不存在");
        }
        return m;
    }

    private JsonObject getMissionInfo(Store.User me, JsonObject p) {
        Store.Mission m = visibleMission(me, p);
        JsonObject d = new JsonObject();
        d.addProperty("missionTitle", m.missionTitle);
        d.addProperty("missionType", m.missionType);
        d.addProperty("targetCount", m.targetCount);
        d.addProperty("createMissionUserId", m.createMissionUserId);
        d.addProperty("isActive", m.isActive);
        return ok(d);
    }

    private JsonObject saveMission(Store.User me, JsonObject p) {
        Store.User owner = target(me, p);
        Store.Mission m = visibleMission(me, p);
        if (!m.ownerId.equals(owner.userId)) {
            throw new Fail(400, "任务不属于该用户");
        }
        if (str(p, "isActive") != null) {
            long active = needNum(p, "isActive");
            if (active != 0 && active != 1) {
                throw new Fail(400, "isActive 只能是 0 或 1");
            }
            m.isActive = (int) active;
        } else {
            long target = needNum(p, "targetCount");
            if (target <= 0) {
                throw new Fail(400, "目标必须大于 0");
            }
            m.targetCount = (int) target;
        }
        m.createMissionUserId = me.userId;
        m.assignerId = me.userId;
        if (m.missionType == 1 && owner.walks.containsKey(Store.today())) {
            stepCard(owner, owner.walks.get(Store.today()), null);
        }
        return ok(null);
    }

    private JsonObject uploadWalkingRecordList(Store.User me, JsonObject p) {
        if (!p.has("walkingRecordList") || !p.get("walkingRecordList").isJsonArray()) {
            throw new Fail(400, "缺少参数 walkingRecordList");
        }
        for (JsonElement e : p.getAsJsonArray("walkingRecordList")) {
            JsonObject r = e.getAsJsonObject();
            String date = need(r, "date");
            long steps = needNum(r, "stepCount");
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}.*") || steps < 0) {
                throw new Fail(400, "步数记录格式不正确");
            }
            String day = date.substring(0, 10);
            Store.Walk w = me.walks.get(day);
            if (w == null) {
                w = new Store.Walk();
                w.missionWalkingRecordId = store.newId();
                w.recordDate = day;
                w.createTime = Store.now();
                me.walks.put(day, w);
            }
            // The count is the day's running total: an older, smaller one never lowers it.
            w.stepCount = Math.max(w.stepCount, (int) steps);
            w.distance = (int) Math.round(w.stepCount * 0.7);
            w.calorie = (int) Math.round(w.stepCount * 0.04);
            stepCard(me, w, date.length() >= 16 ? date : null);
        }
        int max = 0;
        int min = Integer.MAX_VALUE;
        for (Store.Walk w : me.walks.values()) {
            max = Math.max(max, w.stepCount);
            min = Math.min(min, w.stepCount);
        }
        for (Store.Walk w : me.walks.values()) {
            w.maxStepCount = max;
            w.minStepCount = min;
        }
        return ok(null);
    }

    /** Sets the day's target from the step mission and keeps the day's step card (type 5) in step. */
    private void stepCard(Store.User u, Store.Walk w, String time) {
        Store.Mission m = Store.mission(u, 1);
        if (m == null) {
            return;
        }
        if (w.recordDate.equals(Store.today()) || w.targetStepCount == 0) {
            w.targetStepCount = m.targetCount;
        }
        Store.Card card = null;
        for (Store.Card c : store.cards) {
            if (c.cardType == 5 && c.ownerId.equals(u.userId) && w.recordDate.equals(c.content.get("recordDate").getAsString())) {
                card = c;
            }
        }
        if (card == null && (m.isActive == 0 || w.stepCount == 0)) {
            return;
        }
        if (card == null) {
            card = store.addCard(u, 5, 0, time != null ? time : Store.now(), new JsonObject());
        } else if (time != null) {
            card.createTime = time;
        }
        card.content.addProperty("missionId", m.missionId);
        card.content.addProperty("walkingRecordId", w.missionWalkingRecordId);
        card.content.addProperty("recordDate", w.recordDate);
        card.content.addProperty("isSetRecord", m.isActive);
        card.content.addProperty("targetStepCount", w.targetStepCount);
        card.content.addProperty("stepCount", w.stepCount);
    }

    private JsonObject getWalkingRecordList(Store.User me, JsonObject p) {
        Store.User u = target(me, p);
        String date = str(p, "recordDate");
        List<Store.Walk> page = new ArrayList<>();
        if (date == null || date.trim().isEmpty()) {
            page.addAll(last(u.walks, PAGE));
        } else {
            date = date.trim();
            long dir = str(p, "recordDirection") == null ? 0 : needNum(p, "recordDirection");
            if (dir == 1) {
                page.addAll(first(u.walks.tailMap(date, false), PAGE));
            } else if (dir == 2) {
                page.addAll(last(u.walks.headMap(date, false), PAGE));
            } else {
                page.addAll(last(u.walks.headMap(date, true), PAGE / 2));
                page.addAll(first(u.walks.tailMap(date, false), PAGE / 2));
            }
        }
        Store.Mission m = Store.mission(u, 1);
        Store.Walk today = u.walks.get(Store.today());
        if (m != null && today != null) {
            today.targetStepCount = m.targetCount;
        }
        return ok(data("walkingRecordList", BackendServer.GSON.toJsonTree(page)));
    }

    private static List<Store.Walk> last(NavigableMap<String, Store.Walk> map, int n) {
        List<Store.Walk> list = new ArrayList<>(map.values());
        return list.subList(Math.max(0, list.size() - n), list.size());
    }

    private static List<Store.Walk> first(NavigableMap<String, Store.Walk> map, int n) {
        List<Store.Walk> list = new ArrayList<>(map.values());
        return list.subList(0, Math.min(n, list.size()));
    }

    // ---- 10004 cards ----

    private String alias(Store.User viewer, String userId) {
        Store.Link l = viewer.family.get(userId);
        return l == null || l.alias == null ? "" : l.alias;
    }

    JsonObject person(Store.User viewer, String userId) {
        Store.User u = store.users.get(userId);
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("headImgUrl", u == null ? "" : u.headImgUrl);
        o.addProperty("nickname", u == null ? "" : u.nickName);
        o.addProperty("alias", alias(viewer, userId));
        return o;
    }

    JsonObject cardJson(Store.Card c, Store.User viewer) {
        JsonObject o = person(viewer, c.ownerId);
        o.remove("userId");
        o.addProperty("cardId", c.cardId);
        o.addProperty("ownerId", c.ownerId);
        o.addProperty("cardType", c.cardType);
        o.addProperty("isSecret", c.isSecret);
        o.addProperty("createTime", c.createTime);
        o.addProperty("cardContent", BackendServer.GSON.toJson(c.content));
        o.addProperty("isMyLike", c.likes.contains(viewer.userId) ? 1 : 0);
        JsonArray likes = new JsonArray();
        for (String id : c.likes) {
            likes.add(person(viewer, id));
        }
        o.add("likeList", likes);
        JsonArray comments = new JsonArray();
        for (JsonObject cm : c.comments) {
            JsonObject x = person(viewer, cm.get("userId").getAsString());
            x.addProperty("commentId", cm.get("commentId").getAsLong());
            x.addProperty("comment", cm.get("comment").getAsString());
            comments.add(x);
        }
        o.add("commentList", comments);
        JsonObject share = new JsonObject();
        Store.User owner = store.users.get(c.ownerId);
        share.addProperty("url", store.baseUrl + "/card/" + c.cardId + ".html");
        share.addProperty("thumbnail", owner == null ? "" : owner.headImgUrl);
        share.addProperty("title", (owner == null ? "" : owner.nickName) + "的健康动态");
        o.add("shareInfo", share);
        return o;
    }

    private JsonObject getAllMemberCardList(Store.User me, JsonObject p) {
        long cursor = str(p, "cardId") == null ? Long.MAX_VALUE : needNum(p, "cardId");
        JsonArray list = new JsonArray();
        for (int i = store.cards.size() - 1; i >= 0 && list.size() < PAGE; i--) {
            Store.Card c = store.cards.get(i);
            boolean mine = c.ownerId.equals(me.userId);
            if (c.cardId < cursor && (mine || (me.family.containsKey(c.ownerId) && c.isSecret == 0))) {
                list.add(cardJson(c, me));
            }
        }
        return ok(data("cardList", list));
    }

    private JsonObject getNewCommentsCount(Store.User me) {
        JsonObject d = new JsonObject();
        int n = me.newInteractions.size();
        d.addProperty("count", n);
        d.addProperty("lastFamilyMemberUserId", n == 0 ? "" : me.newInteractions.get(n - 1).get("userId").getAsString());
        return ok(d);
    }

    private JsonObject addUGCCard(Store.User me, JsonObject p) {
        String content = str(p, "content");
        String images = str(p, "imageList");
        if ((content == null || content.trim().isEmpty()) && (images == null || images.trim().isEmpty())) {
            throw new Fail(400, "内容和图片至少要上传一个哦！");
        }
        JsonObject c = new JsonObject();
        c.addProperty("content", content == null ? "" : content);
        c.addProperty("imageList", images == null ? "" : images);
        store.addCard(me, 9, str(p, "isSecret") == null ? 0 : (int) needNum(p, "isSecret"), Store.now(), c);
        return ok(null);
    }

    // ---- 10005 health ----

    private JsonObject getHealthCardList(Store.User me) {
        JsonArray list = new JsonArray();
        for (Store.User u : store.meAndFamily(me)) {
            JsonObject card = new JsonObject();
            card.addProperty("userId", u.userId);
            card.addProperty("bmiInfo", u.height > 0 ? String.format(Locale.US, "%.2f~%.2f",
                    18.5 * u.height * u.height / 10000, 24.9 * u.height * u.height / 10000) : "");
            JsonObject report = latest(u.archives, 1);
            JsonObject photo = latest(u.archives, 2);
            JsonObject exam = null; // the latest exam (by its date): its abnormal line opens it
            for (JsonObject a : u.archives) {
                if (a.get("archiveType").getAsInt() == 1 && (exam == null
                        || a.get("healthCheckDate").getAsString().compareTo(exam.get("healthCheckDate").getAsString()) >= 0)) {
                    exam = a;
                }
            }
            card.addProperty("abnormal", exam == null || (u != me && exam.get("isSecret").getAsInt() == 1) ? "" : abnormal(exam));
            card.addProperty("healthArchiveId", exam == null ? 0 : exam.get("healthArchiveId").getAsLong());
            card.addProperty("reportCount", count(u.archives, 1));
            card.addProperty("reportLastUpdateDate", report == null ? "" : report.get("createTime").getAsString());
            card.addProperty("photoCaseCount", count(u.archives, 2));
            card.addProperty("photoCaseLastUpdateDate", photo == null ? "" : photo.get("createTime").getAsString());
            JsonObject plan = null;
            for (JsonObject pl : u.plans) {
                if (pl.get("status").getAsInt() == 0) {
                    plan = pl;
                }
            }
            card.addProperty("checkPlanId", plan == null ? 0 : plan.get("checkPlanId").getAsLong());
            card.addProperty("checkPlanContent", plan == null ? "" : plan.get("checkContent").getAsString());
            card.addProperty("checkPlanLastUpdateDate", plan == null ? "" : plan.get("createDate").getAsString());
            card.addProperty("lastParamCustomerName", u.lastParamCustomerName == null ? "" : u.lastParamCustomerName);
            card.addProperty("lastParamPhoneNumber", u.lastParamPhoneNumber == null ? "" : u.lastParamPhoneNumber);
            card.add("missionList", BackendServer.GSON.toJsonTree(Store.missionsWithProgress(u)));
            list.add(card);
        }
        return ok(data("healthCardList", list));
    }

    private static JsonObject latest(List<JsonObject> archives, int type) {
        JsonObject r = null;
        for (JsonObject a : archives) {
            if (a.get("archiveType").getAsInt() == type) {
                r = a;
            }
        }
        return r;
    }

    /** The exam report's abnormal indexes (flags other than 0 and 1, as the app counts them) as one line; "" when all are normal. */
    private static String abnormal(JsonObject exam) {
        List<String> names = new ArrayList<>();
        JsonObject content = BackendServer.GSON.fromJson(exam.get("healthReportContent").getAsString(), JsonObject.class);
        for (JsonElement item : content.getAsJsonArray("checkItems")) {
            for (JsonElement r : item.getAsJsonObject().getAsJsonArray("checkResults")) {
                int flag = r.getAsJsonObject().get("resultFlagId").getAsInt();
                if (flag != 0 && flag != 1) {
                    names.add(r.getAsJsonObject().get("checkIndexName").getAsString());
                }
            }
        }
        return names.isEmpty() ? "" : "异常：" + String.join("、", names);
    }

    private static int count(List<JsonObject> archives, int type) {
        int n = 0;
        for (JsonObject a : archives) {
            if (a.get("archiveType").getAsInt() == type) {
                n++;
            }
        }
        return n;
    }

    // ---- 10007 system ----

    private JsonObject getUnreadMessageList(Store.User me) {
        Map<Integer, JsonObject> byCategory = new LinkedHashMap<>();
        for (JsonObject m : me.messages) {
            if (m.has("read") && m.get("read").getAsBoolean()) {
                continue;
            }
            int category = m.get("categoryCode").getAsInt();
            JsonObject g = byCategory.get(category);
            int count = g == null ? 0 : g.get("count").getAsInt();
            g = new JsonObject();
            g.addProperty("messageId", m.get("messageId").getAsLong());
            g.addProperty("categoryCode", category);
            g.addProperty("count", count + 1);
            g.addProperty("sourceId", m.has("sourceId") ? m.get("sourceId").getAsString() : "");
            byCategory.put(category, g);
        }
        JsonArray list = new JsonArray();
        for (JsonObject g : byCategory.values()) {
            list.add(g);
        }
        return ok(data("messageList", list));
    }

    private JsonObject checkNoticeRedPoint(Store.User me) {
        int red = 0;
        for (JsonObject n : me.notices) {
            if (n.get("status").getAsInt() == 0) {
                red = 1;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("isRedPoint", red);
        return ok(d);
    }

    /** Compares dotted version strings numerically ("1.10" is newer than "1.9"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return u < v ? -1 : 1;
            }
        }
        return 0;
    }

    private JsonObject checkUpdate(JsonObject p) {
        JsonObject app = store.seed.getAsJsonObject("appVersion");
        String current = str(p, "currentVersion") == null ? "0" : str(p, "currentVersion");
        JsonObject d = new JsonObject();
        d.addProperty("appMarketUrl", app.get("appMarketUrl").getAsString());
        d.addProperty("description", app.get("description").getAsString());
        d.addProperty("needUpdate", compareVersions(current, app.get("minVersion").getAsString()) < 0);
        return ok(d);
    }

    private JsonObject getDictionaryList(JsonObject p) {
        String category = String.valueOf(needNum(p, "category"));
        JsonObject dicts = store.seed.getAsJsonObject("dictionaries");
        return ok(data("categoryCodeList", dicts.has(category) ? dicts.get(category) : new JsonArray()));
    }

    // ---- 10009 check ----

    private JsonObject getCheckPlanList(Store.User me) {
        JsonArray list = new JsonArray();
        for (Store.User u : store.meAndFamily(me)) {
            for (JsonObject plan : u.plans) {
                if (plan.get("status").getAsInt() == 0) {
                    JsonObject o = plan.deepCopy();
                    o.addProperty("userId", u.userId);
                    list.add(o);
                }
            }
        }
        return ok(data("checkPlanList", list));
    }

    /** Bookings in progress or booked (status 3 or 4) whose date is today or later. */
    private static JsonArray upcoming(List<JsonObject> bookings) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JsonArray list = new JsonArray();
        for (JsonObject b : bookings) {
            int status = b.get("bespeakStatus").getAsInt();
            String day = b.has("bespeakDate") ? b.get("bespeakDate").getAsString().replaceAll("\\D", "") : "";
            if ((status == 3 || status == 4) && day.length() >= 8 && day.substring(0, 8).compareTo(today) >= 0) {
                list.add(b);
            }
        }
        return list;
    }

    // ---- pages the server shows itself ----

    /** An HTML page for a seeded article ("article") or a feed card ("card"), or null. */
    String page(String kind, long id) {
        String title = null;
        String text = "";
        if (kind.equals("article")) {
            for (JsonElement e : store.seedList("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("homeArticleId").getAsLong() == id) {
                    title = a.get("title").getAsString();
                    text = a.get("summary").getAsString();
                }
            }
        } else {
            for (Store.Card c : store.cards) {
                if (c.cardId == id) {
                    Store.User owner = store.users.get(c.ownerId);
                    title = (owner == null ? "" : owner.nickName) + "的健康动态";
                    text = c.content.has("content") ? c.content.get("content").getAsString()
                            : c.content.has("stepCount") ? "今日步数 " + c.content.get("stepCount").getAsInt() : "";
                }
            }
        }
        if (title == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
