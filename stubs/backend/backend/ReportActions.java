/*
 * Replaces the backend's health archive actions (model/HealthModel.java, server 10005: exam
 * reports and photo reports) and the institutions' logo list (10007/getCheckCompanyLogoList).
 * Exam reports come from the seed's "externalReports", which stand in for the institutions' own
 * systems: adding one copies it into the user's archives. Photo reports are what the app uploaded.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ReportActions {

    private final Store store;
    private final Actions actions;
    /** Viewing codes for secret archives, by "healthArchiveId/requesting userId". */
    private final Map<String, String> viewCodes = new HashMap<>();

    ReportActions(Store store, Actions actions) {
        this.store = store;
        this.actions = actions;
    }

    // ---- archives ----

    /** The archive with that id in anyone's archives, or null. */
    private JsonObject find(long id) {
        for (Store.User u : store.users.values()) {
            for (JsonObject a : u.archives) {
                if (a.get("healthArchiveId").getAsLong() == id) {
                    return a;
                }
            }
        }
        return null;
    }

    private static boolean authorized(Store.User me, JsonObject a) {
        return a.get("ownerUserId").getAsString().equals(me.userId)
                || a.get("isSecret").getAsInt() == 0 || a.getAsJsonArray("authorized").contains(new JsonPrimitive(me.userId));
    }

    /** The archive of that type the caller may see (his own or a family member's); 400 when it is gone. */
    private JsonObject visible(Store.User me, JsonObject p, int type) {
        JsonObject a = find(Actions.needNum(p, "healthArchiveId"));
        if (a == null || a.get("archiveType").getAsInt() != type || !(a.get("ownerUserId").getAsString().equals(me.userId)
                || me.family.containsKey(a.get("ownerUserId").getAsString()))) {
            throw new Actions.Fail(400, type == 1 ? "该体检报告已被删除" : "该影像报告已被删除");
        }
        return a;
    }

    private JsonObject readable(Store.User me, JsonObject p, int type) {
        JsonObject a = visible(me, p, type);
        if (!authorized(me, a)) {
            throw new Actions.Fail(403, "这是一份私密报告，需要验证后才能查看");
        }
        return a;
    }

    private JsonObject newArchive(Store.User owner, Store.User me, int type, String date, String company, int isSecret) {
        JsonObject a = new JsonObject();
        a.addProperty("archiveType", type);
        a.addProperty("healthArchiveId", store.newId());
        a.addProperty("createTime", Store.now());
        a.addProperty("ownerUserId", owner.userId);
        a.addProperty("uploaderUserId", me.userId);
        a.addProperty("healthCheckDate", date);
        a.addProperty("healthCompanyName", company);
        a.addProperty("isSecret", isSecret);
        a.addProperty("isOwnerRead", owner == me ? 1 : 0);
        a.add("authorized", new JsonArray());
        owner.archives.add(a);
        JsonObject card = new JsonObject();
        card.addProperty("healthArchiveId", a.get("healthArchiveId").getAsLong());
        card.addProperty("content", (type == 1 ? "添加了一份体检报告：" : "上传了一份影像报告：") + company);
        card.addProperty("type", type);
        card.addProperty("thumbImgUrl", store.baseUrl + "/img/report" + type + ".png");
        store.addCard(owner, 2, isSecret, a.get("createTime").getAsString(), card);
        return a;
    }

    /** Copies the institutions' reports into the owner's archives, each once; 400 when none matched. */
    private JsonObject addReports(Store.User me, Store.User owner, List<JsonObject> found, String notFound) {
        if (found.isEmpty()) {
            throw new Actions.Fail(400, notFound);
        }
        for (JsonObject r : found) {
            boolean added = false;
            for (JsonObject a : owner.archives) {
                added |= a.has("reportId") && a.get("reportId").getAsString().equals(r.get("reportId").getAsString())
                        && a.get("healthCompanyDictionaryCode").getAsLong() == r.get("healthCompanyCode").getAsLong();
            }
            if (!added) {
                JsonObject a = newArchive(owner, me, 1, r.get("healthCheckDate").getAsString(),
                        company(r.get("healthCompanyCode").getAsInt()), 0);
                a.addProperty("healthCompanyDictionaryCode", r.get("healthCompanyCode").getAsLong());
                a.addProperty("reportId", r.get("reportId").getAsString());
                a.addProperty("customerName", r.get("customerName").getAsString());
                a.addProperty("reportType", r.get("reportType").getAsString());
                a.addProperty("healthReportContent", BackendServer.GSON.toJson(r.get("content")));
            }
        }
        return Actions.ok(null);
    }

    private String company(int code) {
        for (JsonElement e : store.seed.getAsJsonObject("dictionaries").getAsJsonArray("2")) {
            if (e.getAsJsonObject().get("code").getAsInt() == code) {
                return e.getAsJsonObject().get("content").getAsString();
            }
        }
        return "";
    }

    private List<JsonObject> externalReports(String key, String value, boolean cardInstitution) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.seedList("externalReports")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get(key).getAsString().equalsIgnoreCase(value) && (r.get("healthCompanyCode").getAsInt() == 20001) == cardInstitution) {
                list.add(r);
            }
        }
        return list;
    }

    // ---- actions ----

    /** addReportList: the owner's reports at the ordinary institutions, by his phone and the name given. */
    JsonObject addReportList(Store.User me, JsonObject p) {
        Store.User owner = actions.target(me, p);
        String name = Actions.need(p, "customerName");
        List<JsonObject> found = externalReports("phone", owner.phoneNumber, false);
        for (int i = found.size() - 1; i >= 0; i--) {
            if (!found.get(i).get("customerName").getAsString().equals(name)) {
                found.remove(i);
            }
        }
        if (!found.isEmpty()) {
            owner.lastParamCustomerName = name;
            owner.lastParamPhoneNumber = owner.phoneNumber;
        }
        return addReports(me, owner, found, "未查询到" + name + "（手机 " + owner.phoneNumber + "）的体检报告，请确认姓名和手机号与体检时登记的一致");
    }

    /** addReportByCID: one report of the card institution (20001), by exam number and password. */
    JsonObject addReportByCID(Store.User me, JsonObject p) {
        Store.User owner = actions.target(me, p);
        String password = Actions.need(p, "password");
        List<JsonObject> found = externalReports("reportId", Actions.need(p, "reportId"), true);
        if (!found.isEmpty() && !found.get(0).get("password").getAsString().equals(password)) {
            found.clear();
        }
        return addReports(me, owner, found, "体检号或密码错误，未查询到体检报告");
    }

    /** getHealthReportListByIdCard: what the institutions hold for an ID number; nothing is added. */
    JsonObject getHealthReportListByIdCard(JsonObject p) {
        String idCard = Actions.need(p, "idCardNumber");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.seedList("externalReports")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("idCard").getAsString().equalsIgnoreCase(idCard)) {
                JsonObject o = new JsonObject();
                o.addProperty("healthCompanyName", company(r.get("healthCompanyCode").getAsInt()));
                o.addProperty("healthCheckDate", r.get("healthCheckDate").getAsString());
                list.add(o);
            }
        }
        return Actions.ok(Actions.data("reportList", list));
    }

    /** The target's archives of a type, newest first, with what the caller may do with each. */
    private JsonArray archiveList(Store.User me, JsonObject p, int type) {
        Store.User u = actions.target(me, p);
        JsonArray list = new JsonArray();
        for (int i = u.archives.size() - 1; i >= 0; i--) {
            JsonObject a = u.archives.get(i);
            if (a.get("archiveType").getAsInt() != type) {
                continue;
            }
            JsonObject o = a.deepCopy();
            o.remove("healthReportContent");
            o.remove("authorized");
            boolean owner = u == me;
            o.addProperty("canDelete", owner || a.get("uploaderUserId").getAsString().equals(me.userId));
            o.addProperty("canSecret", owner);
            o.addProperty("isAuthorized", authorized(me, a) ? 1 : 0);
            list.add(o);
        }
        return list;
    }

    JsonObject getHealthReportList(Store.User me, JsonObject p) {
        Store.User u = actions.target(me, p);
        JsonObject d = Actions.data("reportList", archiveList(me, p, 1));
        d.addProperty("lastParamCustomerName", u.lastParamCustomerName);
        d.addProperty("lastParamPhoneNumber", u.lastParamPhoneNumber);
        return Actions.ok(d);
    }

    JsonObject getHealthPhotoCaseList(Store.User me, JsonObject p) {
        return Actions.ok(Actions.data("photoCaseList", archiveList(me, p, 2)));
    }

    JsonObject getHealthReportById(Store.User me, JsonObject p) {
        JsonObject a = readable(me, p, 1);
        if (a.get("ownerUserId").getAsString().equals(me.userId)) {
            a.addProperty("isOwnerRead", 1);
        }
        JsonObject o = a.deepCopy();
        o.remove("authorized");
        return Actions.ok(o);
    }

    JsonObject getPhotoCaseById(Store.User me, JsonObject p) {
        JsonObject o = readable(me, p, 2).deepCopy();
        o.remove("authorized");
        return Actions.ok(o);
    }

    /** uploadPhotoCase: a photo archive of the uploaded pictures (comma-joined paths). */
    JsonObject uploadPhotoCase(Store.User me, JsonObject p) {
        Store.User owner = actions.target(me, p);
        String photos = Actions.need(p, "casePhotoList");
        int isSecret = Actions.str(p, "isSecret") == null ? 0 : (int) Actions.needNum(p, "isSecret");
        JsonObject a = newArchive(owner, me, 2, Actions.need(p, "healthCheckDate"), Actions.need(p, "healthCompanyName"), isSecret);
        a.addProperty("casePhotoList", photos);
        a.addProperty("caseType", Actions.str(p, "caseType"));
        a.addProperty("caseContent", Actions.str(p, "caseContent"));
        JsonObject d = new JsonObject();
        d.addProperty("healthArchiveId", a.get("healthArchiveId").getAsLong());
        return Actions.ok(d);
    }

    /** deleteHealthArchive: by its owner or uploader; its feed card and plan links go with it. */
    JsonObject deleteHealthArchive(Store.User me, JsonObject p) {
        JsonObject a = find(Actions.needNum(p, "healthArchiveId"));
        if (a == null || !(a.get("ownerUserId").getAsString().equals(me.userId) || a.get("uploaderUserId").getAsString().equals(me.userId))) {
            throw new Actions.Fail(400, "该报告已被删除或您无权删除");
        }
        Store.User owner = store.users.get(a.get("ownerUserId").getAsString());
        owner.archives.remove(a);
        JsonElement id = a.get("healthArchiveId");
        for (int i = store.cards.size() - 1; i >= 0; i--) {
            Store.Card c = store.cards.get(i);
            if (c.cardType == 2 && id.equals(c.content.get("healthArchiveId"))) {
                store.cards.remove(i);
            }
        }
        for (JsonObject plan : owner.plans) {
            JsonArray linked = plan.has("healthArchiveList") ? plan.getAsJsonArray("healthArchiveList") : new JsonArray();
            for (int i = linked.size() - 1; i >= 0; i--) {
                if (id.equals(linked.get(i).getAsJsonObject().get("healthArchiveId"))) {
                    linked.remove(i);
                }
            }
        }
        return Actions.ok(null);
    }

    /** setArchiveSecret: the owner hides an archive (and its card) from the family, or shows it again. */
    JsonObject setArchiveSecret(Store.User me, JsonObject p) {
        JsonObject a = find(Actions.needNum(p, "healthArchiveId"));
        long secret = Actions.needNum(p, "isSecret");
        if (a == null || !a.get("ownerUserId").getAsString().equals(me.userId) || (secret != 0 && secret != 1)) {
            throw new Actions.Fail(400, "只有报告本人可以设置隐私");
        }
        a.addProperty("isSecret", secret);
        for (Store.Card c : store.cards) {
            if (c.cardType == 2 && a.get("healthArchiveId").equals(c.content.get("healthArchiveId"))) {
                c.isSecret = (int) secret;
            }
        }
        return Actions.ok(null);
    }

    /** sendSmsCodeForUnreadReport: a code for the caller to see a secret archive, sent to its owner. */
    JsonObject sendSmsCodeForUnreadReport(Store.User me, JsonObject p) {
        JsonObject a = find(Actions.needNum(p, "healthArchiveId"));
        if (a == null || !me.family.containsKey(a.get("ownerUserId").getAsString())) {
            throw new Actions.Fail(400, "该报告已被删除");
        }
        String phone = store.users.get(a.get("ownerUserId").getAsString()).phoneNumber;
        String code = store.issueCode(phone);
        viewCodes.put(a.get("healthArchiveId").getAsLong() + "/" + me.userId, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return Actions.ok(null);
    }

    /** getHealthReportByCode: the owner's code lets the caller see the secret archive from now on. */
    JsonObject getHealthReportByCode(Store.User me, JsonObject p) {
        long id = Actions.needNum(p, "healthArchiveId");
        JsonObject a = find(id);
        String code = viewCodes.get(id + "/" + me.userId);
        if (a == null || code == null || !code.equals(Actions.str(p, "code"))) {
            throw new Actions.Fail(400, "验证码错误");
        }
        viewCodes.remove(id + "/" + me.userId);
        a.getAsJsonArray("authorized").add(me.userId);
        return Actions.ok(null);
    }

    /** getTermExplainByName: the seed glossary's entry for a check index. */
    JsonObject getTermExplainByName(JsonObject p) {
        String name = Actions.need(p, "termName");
        for (JsonElement e : store.seedList("termExplains")) {
            if (e.getAsJsonObject().get("itemName").getAsString().equals(name)) {
                return Actions.ok(e.getAsJsonObject());
            }
        }
        throw new Actions.Fail(400, "暂无" + name + "的解读");
    }

    /** getCheckCompanyLogoList: one logo per institution of the dictionary. */
    JsonObject getCheckCompanyLogoList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonObject("dictionaries").getAsJsonArray("2")) {
            JsonObject o = new JsonObject();
            int code = e.getAsJsonObject().get("code").getAsInt();
            o.addProperty("checkCompanyDictionaryCode", code);
            o.addProperty("checkCompanyLogoUrl", store.baseUrl + "/img/logo" + code + ".png");
            list.add(o);
        }
        return Actions.ok(Actions.data("checkCompanyLogoList", list));
    }
}
