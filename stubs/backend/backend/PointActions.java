/*
 * Replaces the app's points server (10006, model/PointModel.java): each user's balance and point
 * records, the earning rules (seed "pointCategories", each naming the app's calls that earn it)
 * applied after those calls succeed, gifts between family members, and the points mall's signed
 * auto-login parameters (seed "pointMall"). Every change of a balance makes a points notice.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class PointActions {

    private final Store store;

    PointActions(Store store) {
        this.store = store;
    }

    /** Awards the rules that name a successful action: type 1 once, 2 once a day, 3 every time. */
    void award(Store.User me, String action, JsonObject reply) {
        JsonObject d = reply.has("data") ? reply.getAsJsonObject("data") : null;
        if (me == null && d != null && d.has("userId")) {
            me = store.users.get(d.get("userId").getAsString()); // login: the user is in the reply
        }
        if (me == null || reply.get("code").getAsInt() != 200) {
            return;
        }
        for (JsonElement e : store.seedList("pointCategories")) {
            JsonObject rule = e.getAsJsonObject();
            if (!rule.getAsJsonArray("actions").contains(new JsonPrimitive(action))) {
                continue;
            }
            String title = rule.get("categoryTitle").getAsString();
            int type = rule.get("type").getAsInt();
            boolean earned = false;
            for (JsonObject r : me.pointRecords) {
                earned |= title.equals(r.get("categoryTitle").getAsString())
                        && (type == 1 || type == 2 && r.get("recordTime").getAsString().startsWith(Store.today()));
            }
            if (!earned) {
                change(me, rule.get("pointNumber").getAsInt(), title, rule.get("iconUrl").getAsString(),
                        rule.get("description").getAsString());
            }
        }
    }

    /** Adds n (negative to take) to u's balance with a record and a points notice. */
    private void change(Store.User u, int n, String title, String iconUrl, String remark) {
        u.points += n;
        JsonObject r = new JsonObject();
        r.addProperty("pointRecordId", store.newId());
        r.addProperty("categoryTitle", title);
        r.addProperty("iconUrl", iconUrl);
        // PointHistoryAdapter signs the amount itself: "+" for type 1, "-" for the others
        r.addProperty("pointNumber", Math.abs(n));
        r.addProperty("type", n >= 0 ? 1 : 2);
        r.addProperty("recordTime", Store.now());
        r.addProperty("remark", remark);
        u.pointRecords.add(r);
        store.notice(u, 2, "积分变动", title + "：" + remark,
                (n >= 0 ? "您获得了" : "您使用了") + Math.abs(n) + "积分，现有积分" + u.points + "。");
    }

    private static String name(Store.User viewer, Store.User u) {
        Store.Link l = viewer.family.get(u.userId);
        return l != null && l.alias != null && !l.alias.isEmpty() ? l.alias : u.nickName;
    }

    /** The caller's balance and the family's, most points first, each under the caller's alias. */
    JsonObject getFamilyMemberPointList(Store.User me) {
        List<Store.User> members = store.meAndFamily(me);
        members.remove(0);
        members.sort((a, b) -> b.points - a.points);
        JsonArray list = new JsonArray();
        for (Store.User u : members) {
            JsonObject o = new JsonObject();
            o.addProperty("memberUserId", u.userId);
            o.addProperty("nickname", u.nickName);
            o.addProperty("alias", me.family.get(u.userId).alias == null ? "" : me.family.get(u.userId).alias);
            o.addProperty("pointNumber", u.points);
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("myPointNumber", me.points);
        d.add("memberPointList", list);
        return Actions.ok(d);
    }

    JsonObject givePoint(Store.User me, JsonObject p) {
        long n = Actions.needNum(p, "pointNumber");
        String id = Actions.need(p, "familyMemberUserId");
        Store.User to = store.users.get(id);
        if (to == null || !me.family.containsKey(id)) {
            throw new Actions.Fail(400, "该用户不是您的家庭成员");
        }
        if (n <= 0 || n > me.points) {
            throw new Actions.Fail(400, "您赠送的积分值必须大于0且小于您所拥有的积分哦！");
        }
        change(me, (int) -n, "赠送积分", "", "赠送给" + name(me, to));
        change(to, (int) n, "获赠积分", "", name(to, me) + "赠送");
        return Actions.ok(null);
    }

    /** The caller's records, newest first, a page before lastPointRecordId when it is sent. */
    JsonObject getMyPointRecordList(Store.User me, JsonObject p) {
        long last = Actions.str(p, "lastPointRecordId") == null ? Long.MAX_VALUE : Actions.needNum(p, "lastPointRecordId");
        JsonArray list = new JsonArray();
        for (int i = me.pointRecords.size() - 1; i >= 0 && list.size() < Actions.PAGE; i--) {
            if (me.pointRecords.get(i).get("pointRecordId").getAsLong() < last) {
                list.add(me.pointRecords.get(i));
            }
        }
        return Actions.ok(Actions.data("pointRecordList", list));
    }

    JsonObject getPointCategoryList() {
        return Actions.ok(Actions.data("pointCategoryList", store.seedList("pointCategories")));
    }

    /** The mall's auto-login parameters, signed as the mall checks them: md5 of the values by key, secret included. */
    JsonObject getDuibaInfo(Store.User me, JsonObject p) {
        JsonObject mall = store.seed.getAsJsonObject("pointMall");
        Map<String, String> m = new TreeMap<>();
        m.put("uid", me.userId);
        m.put("credits", String.valueOf(me.points));
        m.put("appKey", mall.get("appKey").getAsString());
        m.put("appSecret", mall.get("appSecret").getAsString());
        m.put("timestamp", String.valueOf(System.currentTimeMillis()));
        if (Actions.str(p, "redirect") != null) {
            m.put("redirect", Actions.str(p, "redirect"));
        }
        StringBuilder sb = new StringBuilder();
        for (String v : m.values()) {
            sb.append(v);
        }
        m.remove("appSecret");
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            m.put("sign", String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return Actions.ok(BackendServer.GSON.toJsonTree(m).getAsJsonObject());
    }
}
