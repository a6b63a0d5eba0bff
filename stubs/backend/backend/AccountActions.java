/*
 * Replaces the backend's account actions of the "account and me" area (server 10001: third-party
 * sign-in and binding, changing the phone number, real-name certification; 10007: notices and
 * feedback). Third-party accounts are kept per platform type and id; every reply is computed from
 * what earlier calls stored.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Actions.Fail;
import static backend.Actions.data;
import static backend.Actions.need;
import static backend.Actions.needNum;
import static backend.Actions.ok;
import static backend.Actions.str;

final class AccountActions {

    private final Store store;
    private final Actions actions;
    /** Third-party accounts: "type/openID" (1 QQ, 2 WeChat, 3 Weibo) to the bound userId. */
    private final Map<String, String> thirdParty = new HashMap<>();
    /** Feedback as sent: content, phoneNumber, qqNumber, userId. */
    private final List<JsonObject> feedback = new ArrayList<>();

    AccountActions(Store store, Actions actions) {
        this.store = store;
        this.actions = actions;
    }

    private static String account(JsonObject p) {
        long type = needNum(p, "type");
        if (type < 1 || type > 3) {
            throw new Fail(400, "不支持的登录方式");
        }
        return type + "/" + need(p, "openID");
    }

    JsonObject thirdPartyLogin(JsonObject p) {
        Store.User u = store.users.get(thirdParty.get(account(p)));
        if (u == null) {
            return ok(data("token", new JsonPrimitive("")));
        }
        return ok(actions.loginData(u));
    }

    /** Checks the code, finds or makes the phone's user, binds the account to it and logs in. */
    JsonObject thirdPartyLoginBindPhone2(JsonObject p) {
        String account = account(p);
        boolean isNew = !store.usersByPhone.containsKey(str(p, "phoneNumber"));
        Store.User u = actions.loginUser(p);
        bind(u, account);
        String nickName = str(p, "nickName");
        String headImgUrl = str(p, "headImgUrl");
        if (isNew && nickName != null && !nickName.trim().isEmpty()) {
            u.nickName = nickName.trim();
        }
        if (isNew && headImgUrl != null && !headImgUrl.trim().isEmpty()) {
            u.headImgUrl = headImgUrl.trim();
        }
        return ok(actions.loginData(u));
    }

    private void bind(Store.User u, String account) {
        String owner = thirdParty.get(account);
        if (owner != null && !owner.equals(u.userId)) {
            throw new Fail(400, "该账号已绑定其他手机号");
        }
        String type = account.substring(0, 2);
        for (Map.Entry<String, String> e : new ArrayList<>(thirdParty.entrySet())) {
            if (e.getValue().equals(u.userId) && e.getKey().startsWith(type)) {
                thirdParty.remove(e.getKey());
            }
        }
        thirdParty.put(account, u.userId);
    }

    JsonObject bindThirdPartyLogin(Store.User me, JsonObject p) {
        bind(me, account(p));
        return ok(data("userInfo", BackendServer.GSON.toJsonTree(me)));
    }

    private boolean bound(Store.User me, int type) {
        for (Map.Entry<String, String> e : thirdParty.entrySet()) {
            if (e.getValue().equals(me.userId) && e.getKey().startsWith(type + "/")) {
                return true;
            }
        }
        return false;
    }

    JsonObject getThirdpartyBindInfo(Store.User me) {
        JsonObject d = new JsonObject();
        d.addProperty("isQQBinded", bound(me, 1));
        d.addProperty("isWeixinBinded", bound(me, 2));
        d.addProperty("isWeiboBinded", bound(me, 3));
        return ok(d);
    }

    /** Keeps the certification of the person (me or a family member) and puts it under review. */
    JsonObject uploadMyIdCard(Store.User me, JsonObject p) {
        Store.User u = actions.target(me, p);
        JsonObject c = new JsonObject();
        c.addProperty("idCard", need(p, "idCard"));
        c.addProperty("userName", need(p, "userName"));
        for (int i = 1; i <= 3; i++) {
            c.addProperty("idCardImage" + i, need(p, "idCardImage" + i));
        }
        u.certification = c;
        u.idCardCertificateStatus = 2;
        store.notice(u, 3, "实名认证", "实名认证资料", "您提交的实名认证资料（" + c.get("userName").getAsString()
                + "）正在审核中，审核结果将通过消息通知您。");
        return ok(null);
    }

    /** The new number, if no other user has it. */
    private String newPhone(Store.User me, JsonObject p) {
        String phone = need(p, "phoneNumber");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(400, "手机号码格式不正确");
        }
        Store.User owner = store.usersByPhone.get(phone);
        if (owner != null && owner != me) {
            throw new Fail(400, "该手机号已被其他账号使用");
        }
        return phone;
    }

    JsonObject sendSmsForChangePhoneNumber(Store.User me, JsonObject p) {
        String phone = newPhone(me, p);
        System.out.println("SMS code for " + phone + ": " + store.issueCode(phone));
        return ok(null);
    }

    JsonObject changePhoneNumber(Store.User me, JsonObject p) {
        String phone = newPhone(me, p);
        if (!store.useCode(phone, str(p, "identifyingCode"))) {
            throw new Fail(400, "验证码错误或已过期");
        }
        store.usersByPhone.remove(me.phoneNumber);
        me.phoneNumber = phone;
        store.usersByPhone.put(phone, me);
        return ok(null);
    }

    // ---- 10007 notices and feedback ----

    /** The caller's notices, newest first, a page before lastRecordId; the notice badge's messages are seen. */
    JsonObject getNoticeList(Store.User me, JsonObject p) {
        long last = str(p, "lastRecordId") == null ? Long.MAX_VALUE : needNum(p, "lastRecordId");
        JsonArray list = new JsonArray();
        for (int i = me.notices.size() - 1; i >= 0 && list.size() < Actions.PAGE; i--) {
            if (me.notices.get(i).get("messageId").getAsLong() < last) {
                list.add(me.notices.get(i));
            }
        }
        for (JsonObject m : me.messages) {
            if (m.get("categoryCode").getAsInt() >= 9 && m.get("categoryCode").getAsInt() <= 11) {
                m.addProperty("read", true);
            }
        }
        return ok(data("noticeList", list));
    }

    JsonObject setNoticeRead(Store.User me, JsonObject p) {
        long id = needNum(p, "messageId");
        for (JsonObject n : me.notices) {
            if (n.get("messageId").getAsLong() == id) {
                n.addProperty("status", 1);
                return ok(null);
            }
        }
        throw new Fail(400, "消息不存在");
    }

    /** Keeps the feedback and answers it with a notice (type 1) that quotes it. */
    JsonObject addFeedback(Store.User me, JsonObject p) {
        JsonObject f = new JsonObject();
        f.addProperty("content", need(p, "content"));
        f.addProperty("phoneNumber", str(p, "phoneNumber"));
        f.addProperty("qqNumber", str(p, "qqNumber"));
        f.addProperty("userId", me.userId);
        feedback.add(f);
        store.notice(me, 1, "意见反馈回复", f.get("content").getAsString(), "感谢您的反馈，我们已收到并会尽快处理。");
        return ok(null);
    }
}
