/*
 * Replaces the backend's check-plan, package and order actions (model/CheckModel.java plan calls,
 * model/BusinessModel.java, SystemModel.getShowCheckCenterList) and the part of the plan
 * questionnaire page (CheckDesignActivity's H5 page) that makes the plan. A plan is made from the
 * questionnaire's answers and the seed's check groups; its package is the seed package for the
 * member's sex, and the plan's items that the package lacks are offered singly. Orders (Store.orders)
 * are made, paid, cancelled, refunded and invoiced by the app's calls.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.Actions.data;
import static backend.Actions.need;
import static backend.Actions.needNum;
import static backend.Actions.ok;

/**
 * Builds a plan from the questionnaire query. Age is taken from the birthday's year alone, BMI
 * from height in centimetres and weight, and these, with sex and marriage, filter the seed check
 * groups; groups with an explain field go to the special list. A member may have only one ongoing
 * plan (status 0). Its package is recomputed from the seed on each call, and createCheckOrder
 * accepts a package id only if it equals one offered for an ongoing plan. Orders go from unpaid
 * (1) to cancelled (0) or paid (2), and from paid to refunding (3); the price is always the
 * package's.
 */
final class PlanActions {

    private final Store store;
    private final Actions actions;

    PlanActions(Store store, Actions actions) {
        this.store = store;
        this.actions = actions;
    }

    // ---- plans (10009) ----

    /**
     * The questionnaire page's answer (GET /ne/index.html with CheckDesignActivity's query): makes
     * a plan for the member from the answers and returns its id, or throws Fail.
     */
    long design(Map<String, String> q) {
        Store.User me = store.userByToken(q.get("tk"));
        if (me == null) {
            throw new Actions.Fail(600, "请重新登录");
        }
        JsonObject who = new JsonObject();
        who.addProperty("familyMemberUserId", q.get("ownerid"));
        Store.User owner = actions.target(me, who);
        if (ongoing(owner) != null) {
            throw new Actions.Fail(400, "已有进行中的体检计划");
        }
        int sex = "0".equals(q.get("sex")) ? 0 : 1;
        String birthday = q.get("birthday") == null ? "" : q.get("birthday");
        int age = birthday.matches("\\d{4}.*") ? Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)) : 0;
        double height = number(q.get("height")) / 100;
        // For example, height 170 and weight 72 give 1.7 m and 72 / 2.89 ≈ 24.9, which is at least
        // 24, so the plan gets the risk text.
        double bmi = height > 0 ? number(q.get("weight")) / (height * height) : 0;
        boolean married = "1".equals(q.get("hasmarried"));

        JsonArray groups = new JsonArray();
        JsonArray special = new JsonArray();
        StringBuilder content = new StringBuilder();
        for (JsonElement e : store.seedList("checkGroups")) {
            JsonObject g = e.getAsJsonObject();
            if ((g.has("sex") && g.get("sex").getAsInt() != sex) || (g.has("minAge") && age < g.get("minAge").getAsInt())
                    || (g.has("minBmi") && bmi < g.get("minBmi").getAsDouble()) || (g.has("married") && !married)) {
                continue;
            }
            (g.has("explain") ? special : groups).add(g.deepCopy());
            content.append(content.length() == 0 ? "" : "、").append(g.get("checkGroupName").getAsString());
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("checkPlanId", store.newId());
        plan.addProperty("createDate", Store.now());
        plan.addProperty("status", 0);
        plan.addProperty("checkContent", content.toString());
        plan.addProperty("sex", sex);
        plan.addProperty("risk", bmi >= 24 ? String.format(Locale.US, "体重指数 %.1f，高于正常范围（18.5-24），血压、血糖和血脂异常的风险较高。", bmi) : "");
        plan.add("checkGroupList", groups);
        plan.add("specialCheckGroupList", special);
        plan.add("healthArchiveList", new JsonArray());
        owner.plans.add(plan);
        JsonObject card = new JsonObject();
        card.addProperty("checkPlanId", plan.get("checkPlanId").getAsLong());
        card.addProperty("planDate", plan.get("createDate").getAsString());
        card.addProperty("content", content.toString());
        store.addCard(owner, 11, 0, Store.now(), card);
        return plan.get("checkPlanId").getAsLong();
    }

    private static double number(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ongoing(Store.User u) {
        for (JsonObject p : u.plans) {
            if (p.get("status").getAsInt() == 0) {
                return p;
            }
        }
        return null;
    }

    /** The plan of the caller or a family member with this id, and its owner at [1]. */
    private Object[] plan(Store.User me, long id) {
        for (Store.User u : store.meAndFamily(me)) {
            for (JsonObject p : u.plans) {
                if (p.get("checkPlanId").getAsLong() == id) {
                    return new Object[]{p, u};
                }
            }
        }
        throw new Actions.Fail(400, "体检计划不存在");
    }

    JsonObject getCheckPlanAvaliableList(Store.User me) {
        JsonArray list = new JsonArray();
        for (Store.User u : store.meAndFamily(me)) {
            if (u != me && ongoing(u) == null) {
                JsonObject m = new JsonObject();
                Store.Link l = me.family.get(u.userId);
                m.addProperty("userId", u.userId);
                m.addProperty("alias", l.alias == null ? "" : l.alias);
                m.addProperty("nickname", u.nickName);
                m.addProperty("headImgUrl", u.headImgUrl);
                list.add(m);
            }
        }
        JsonObject d = data("availableMemberList", list);
        d.addProperty("myselfIsAvailable", ongoing(me) == null ? 1 : 0);
        return ok(d);
    }

    /** All of a member's plans, newest first. */
    JsonObject getUserCheckPlanList(Store.User me, JsonObject p) {
        Store.User u = actions.target(me, p);
        JsonArray list = new JsonArray();
        for (int i = u.plans.size() - 1; i >= 0; i--) {
            JsonObject o = u.plans.get(i).deepCopy();
            o.addProperty("userId", u.userId);
            list.add(o);
        }
        return ok(data("checkPlanList", list));
    }

    JsonObject getHealthPlanInfo2(Store.User me, JsonObject p) {
        Object[] found = plan(me, needNum(p, "checkPlanId"));
        JsonObject plan = (JsonObject) found[0];
        Store.User owner = (Store.User) found[1];
        Store.Link l = me.family.get(owner.userId);
        JsonObject d = new JsonObject();
        d.addProperty("ownerUserId", owner.userId);
        d.addProperty("ownerDisplayName", l != null && l.alias != null && !l.alias.isEmpty() ? l.alias : owner.nickName);
        d.addProperty("ownerHeadImgUrl", owner.headImgUrl);
        d.addProperty("planDate", plan.get("createDate").getAsString());
        d.addProperty("status", plan.get("status").getAsInt());
        d.addProperty("risk", plan.get("risk").getAsString());
        d.add("checkGroupList", plan.get("checkGroupList"));
        d.add("specialCheckGroupList", plan.get("specialCheckGroupList"));
        d.add("healthArchiveList", plan.get("healthArchiveList"));
        return ok(d);
    }

    /** The seed package for the plan's sex, with the plan's items it lacks as single items. */
    JsonObject getCheckPlanPackage(Store.User me, JsonObject p) {
        return ok(planPackage((JsonObject) plan(me, needNum(p, "checkPlanId"))[0]));
    }

    private JsonObject planPackage(JsonObject plan) {
        JsonObject pkg = null;
        for (JsonElement e : store.seedList("checkPackages")) {
            if (e.getAsJsonObject().get("sex").getAsInt() == plan.get("sex").getAsInt()) {
                // If several seed packages match the sex, the last one wins.
                pkg = e.getAsJsonObject().deepCopy();
            }
        }
        if (pkg == null) {
            throw new Actions.Fail(400, "暂无适合的体检套餐");
        }
        Set<Long> codes = new HashSet<>();
        for (JsonElement c : pkg.remove("checkItemCodes").getAsJsonArray()) {
            codes.add(c.getAsLong());
        }
        JsonArray items = new JsonArray();
        JsonArray single = new JsonArray();
        for (JsonElement e : store.seedList("checkGroups")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("checkItemList")) {
                JsonObject item = i.getAsJsonObject();
                if (codes.contains(item.get("checkItemCode").getAsLong())) {
                    JsonObject o = new JsonObject();
                    o.add("checkItemName", item.get("checkItemName"));
                    o.add("explain", item.get("explain"));
                    JsonArray names = new JsonArray();
                    for (JsonElement x : item.getAsJsonArray("checkIndexList")) {
                        names.add(x.getAsJsonObject().get("checkIndexName"));
                    }
                    o.add("checkIndexNameList", names);
                    items.add(o);
                }
            }
        }
        for (String key : new String[]{"checkGroupList", "specialCheckGroupList"}) {
            for (JsonElement g : plan.getAsJsonArray(key)) {
                for (JsonElement i : g.getAsJsonObject().getAsJsonArray("checkItemList")) {
                    if (!codes.contains(i.getAsJsonObject().get("checkItemCode").getAsLong())) {
                        single.add(i.getAsJsonObject().get("checkItemName"));
                    }
                }
            }
        }
        pkg.remove("sex");
        pkg.add("checkItemList", items);
        pkg.add("singleCheckItemNameList", single);
        return pkg;
    }

    /** status 1 completes the plan with the owner's chosen archives, 2 cancels it. */
    JsonObject changeCheckPlanStatus(Store.User me, JsonObject p) {
        Object[] found = plan(me, needNum(p, "checkPlanId"));
        JsonObject plan = (JsonObject) found[0];
        Store.User owner = (Store.User) found[1];
        long status = needNum(p, "status");
        if (plan.get("status").getAsInt() != 0) {
            throw new Actions.Fail(400, "该体检计划已结束");
        }
        JsonArray linked = new JsonArray();
        if (status == 1) {
            JsonArray sent = p.has("healthArchiveIdList") && p.get("healthArchiveIdList").isJsonArray()
                    ? p.getAsJsonArray("healthArchiveIdList") : new JsonArray();
            for (JsonElement id : sent) {
                JsonObject archive = null;
                for (JsonObject a : owner.archives) {
                    // Archive ids are compared as strings, and the last archive with that id wins.
                    archive = a.get("healthArchiveId").getAsString().equals(id.getAsString()) ? a : archive;
                }
                if (archive == null) {
                    throw new Actions.Fail(400, "体检报告不存在");
                }
                linked.add(archive);
            }
            if (linked.size() == 0) {
                throw new Actions.Fail(400, "请选择体检计划对应的体检报告");
            }
        } else if (status != 2) {
            throw new Actions.Fail(400, "status 只能是 1 或 2");
        }
        plan.addProperty("status", status);
        plan.add("healthArchiveList", linked);
        return ok(null);
    }

    // ---- packages' centres (10007) ----

    JsonObject getShowCheckCenterList() {
        return ok(data("areaList", store.seedList("checkCenterAreas")));
    }

    // ---- orders (10010) ----

    JsonObject createCheckOrder(Store.User me, JsonObject p) {
        long packageId = needNum(p, "checkPlanPackageId");
        String name = need(p, "checkUserName");
        String idCard = need(p, "checkUserIdCard");
        // The package is the one offered for an ongoing plan of the caller or a family member.
        JsonObject plan = null;
        JsonObject pkg = null;
        for (Store.User u : store.meAndFamily(me)) {
            JsonObject o = ongoing(u);
            JsonObject offered = o == null ? null : planPackage(o);
            if (offered != null && offered.get("packageId").getAsLong() == packageId) {
                plan = o;
                pkg = offered;
            }
        }
        if (pkg == null) {
            throw new Actions.Fail(400, "套餐不存在");
        }
        // The price is the package's, whatever the app sent.
        float price = Float.parseFloat(pkg.get("preferentialPrice").getAsString());
        Store.Order o = new Store.Order();
        o.checkOrderId = store.newId();
        o.ownerId = me.userId;
        o.orderTime = Store.now();
        Calendar expire = Calendar.getInstance();
        expire.add(Calendar.YEAR, 1);
        o.checkExpireDate = new SimpleDateFormat("yyyy-MM-dd").format(expire.getTime());
        o.status = 1;
        o.checkPlanId = plan.get("checkPlanId").getAsLong();
        o.checkPlanPackageId = packageId;
        o.packageName = pkg.get("packageName").getAsString();
        o.packagePrice = price;
        o.orderPrice = price;
        o.paymentPrice = price;
        o.checkUserName = name;
        o.checkUserIdCard = idCard;
        store.orders.add(o);
        JsonObject d = new JsonObject();
        d.addProperty("checkOrderId", o.checkOrderId);
        return ok(d);
    }

    private Store.Order order(Store.User me, JsonObject p) {
        long id = needNum(p, "checkOrderId");
        for (Store.Order o : store.orders) {
            if (o.checkOrderId == id && o.ownerId.equals(me.userId)) {
                return o;
            }
        }
        throw new Actions.Fail(400, "订单不存在");
    }

    /**
     * Alipay's order string for an unpaid order. Alipay is not rebuilt: the order stays unpaid
     * unless a test has made the stand-in pay (Store.alipayPays), as Alipay's notice would.
     */
    JsonObject prePay(Store.User me, JsonObject p) {
        Store.Order o = order(me, p);
        if (o.status != 1) {
            throw new Actions.Fail(400, "订单不是待付款状态");
        }
        if (needNum(p, "paymentMethod") != 1) {
            throw new Actions.Fail(400, "暂不支持该支付方式");
        }
        // The payment string holds only the trade number, subject and fee, with no signature. The
        // order becomes paid (2) at once only when store.alipayPays is set; otherwise it stays
        // unpaid.
        String params = String.format(Locale.US, "out_trade_no=\"%d\"&subject=\"%s\"&total_fee=\"%.2f\"",
                o.checkOrderId, o.packageName, o.paymentPrice);
        if (store.alipayPays) {
            o.status = 2;
        }
        return ok(data("payParams", new JsonPrimitive(params)));
    }

    JsonObject getMyCheckOrderList(Store.User me) {
        JsonArray list = new JsonArray();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            if (store.orders.get(i).ownerId.equals(me.userId)) {
                list.add(BackendServer.GSON.toJsonTree(store.orders.get(i)));
            }
        }
        return ok(data("checkOrderList", list));
    }

    JsonObject getCheckOrderDetails(Store.User me, JsonObject p) {
        return ok(BackendServer.GSON.toJsonTree(order(me, p)).getAsJsonObject());
    }

    JsonObject cancelCheckOrder(Store.User me, JsonObject p) {
        Store.Order o = order(me, p);
        if (o.status != 1) {
            throw new Actions.Fail(400, "只有待付款的订单可以取消");
        }
        o.status = 0;
        return ok(null);
    }

    /** A paid order not yet examined goes to refunding (3); its booking, if any, is given up (6). */
    JsonObject requestCheckOrderRefund(Store.User me, JsonObject p) {
        Store.Order o = order(me, p);
        if (o.status != 2 || !(o.bespeakStatus == 0 || o.bespeakStatus == 3 || o.bespeakStatus == 4)) {
            throw new Actions.Fail(400, "该订单不能申请退款");
        }
        o.refundReason = need(p, "refundReason");
        o.status = 3;
        if (o.bespeakStatus != 0) {
            o.bespeakStatus = 6;
        }
        return ok(null);
    }

    JsonObject requestCheckOrderInvoice(Store.User me, JsonObject p) {
        Store.Order o = order(me, p);
        if (o.status != 2 || o.checkOrderInvoiceId != 0) {
            throw new Actions.Fail(400, "该订单不能申请发票");
        }
        o.invoiceTitle = need(p, "title");
        o.invoiceName = need(p, "name");
        o.invoicePhoneNumber = need(p, "phoneNumber");
        o.invoiceAddress = need(p, "address");
        o.checkOrderInvoiceId = store.newId();
        JsonObject d = new JsonObject();
        d.addProperty("checkOrderInvoiceId", o.checkOrderInvoiceId);
        return ok(d);
    }
}
