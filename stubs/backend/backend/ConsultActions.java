/*
 * Replaces the backend's consultation actions (server 10005, HealthModel's 小雅 region): the chat
 * with the user's assigned doctor, its rating and the health messages. Each user's chat is kept in
 * Store.User.chats; the doctors, their duty hours and the health messages are seed data. No doctor
 * works here: the assigned doctor acknowledges the first question of each consultation.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static backend.Actions.PAGE;
import static backend.Actions.data;
import static backend.Actions.need;
import static backend.Actions.needNum;
import static backend.Actions.ok;
import static backend.Actions.str;

/**
 * Keeps each user's consultation in memory. healthAsk appends the user's message to
 * Store.User.chats. On the user's first question it assigns a seed doctor, taking the next one in
 * the seed list according to how many users already have a doctor. When no doctor reply has come
 * since the last rating, it also adds a fixed acknowledgement as the doctor's reply. A rating
 * (chatType 4) clears that state, so checkNeedEvaluation and evaluateHealthChat rely on replies
 * and ratings being recorded in order. Both chat lists are paged by id through page.
 */
final class ConsultActions {

    private static final String[] KINDS = {"问题", "体检报告", "病历", "图片"};

    private final Store store;

    ConsultActions(Store store) {
        this.store = store;
    }

    private static JsonObject chat(long id, int chatType, int contentType, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("healthChatId", id);
        c.addProperty("chatTime", Store.now());
        c.addProperty("chatType", chatType);
        c.addProperty("contentType", contentType);
        c.addProperty("content", content);
        return c;
    }

    /** True when the doctor has replied since the last rating (chatType 4). */
    private static boolean repliedSinceRating(Store.User me) {
        boolean replied = false;
        for (JsonObject c : me.chats) {
            int type = c.get("chatType").getAsInt();
            replied = type == 4 ? false : replied || type == 1;
        }
        return replied;
    }

    JsonObject getMyDoctorInfo(Store.User me) {
        return ok(me.doctor == null ? null : me.doctor.deepCopy());
    }

    JsonObject checkNeedHint() {
        JsonObject duty = store.seed.getAsJsonObject("dutyHours");
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        JsonObject d = new JsonObject();
        d.addProperty("needHint", hour < duty.get("from").getAsInt() || hour >= duty.get("to").getAsInt() ? 1 : 0);
        return ok(d);
    }

    JsonObject checkNeedEvaluation(Store.User me) {
        JsonObject d = new JsonObject();
        d.addProperty("needEvaluation", repliedSinceRating(me) ? 1 : 0);
        return ok(d);
    }

    JsonObject healthAsk(Store.User me, JsonObject p) {
        int contentType = (int) needNum(p, "contentType");
        if (contentType < 0 || contentType > 3) {
            throw new Actions.Fail(400, "不支持的消息类型");
        }
        String content = need(p, "content");
        if (contentType == 1 || contentType == 2) {
            content = withArchive(me, content, contentType).toString();
        }
        boolean first = !repliedSinceRating(me);
        JsonObject c = chat(store.newId(), 0, contentType, content);
        me.chats.add(c);
        if (me.doctor == null) {
            JsonArray doctors = store.seedList("doctors");
            int assigned = 0;
            for (Store.User u : store.users.values()) {
                assigned += u.doctor == null ? 0 : 1;
            }
            me.doctor = doctors.get(assigned % doctors.size()).getAsJsonObject();
        }
        if (first) {
            // This fixed acknowledgement is the only doctor reply (chatType 1) that this code ever
            // adds to a chat.
            JsonObject reply = chat(store.newId(), 1, 0, "您好，我是" + me.doctor.get("doctorName").getAsString()
                    + "，已收到您的" + KINDS[contentType] + "，会尽快为您解答。");
            reply.addProperty("doctorId", me.doctor.get("doctorId").getAsInt());
            reply.addProperty("doctorHeadImgUrl", me.doctor.get("headImgUrl").getAsString());
            me.chats.add(reply);
        }
        return ok(data("healthChatId", c.get("healthChatId")));
    }

    /** A report (1) or photo report (2) message {archiveId, selectedItems|photoList} with the archive's date and institution. */
    private JsonObject withArchive(Store.User me, String content, int contentType) {
        JsonObject c = JsonParser.parseString(content).getAsJsonObject();
        long id = c.get("archiveId").getAsLong();
        for (Store.User u : store.meAndFamily(me)) {
            for (JsonObject a : u.archives) {
                if (a.get("healthArchiveId").getAsLong() == id && a.get("archiveType").getAsInt() == contentType) {
                    JsonObject r = new JsonObject();
                    r.addProperty("archiveId", id);
                    r.add("checkDate", a.get("healthCheckDate"));
                    r.add("healthCompanyName", a.get("healthCompanyName"));
                    String list = contentType == 1 ? "selectedItems" : "photoList";
                    r.add(list, c.get(list));
                    return r;
                }
            }
        }
        throw new Actions.Fail(400, contentType == 1 ? "该体检报告已被删除" : "该影像报告已被删除");
    }

    /** A page of the chat, oldest first: the newest one, or the one older (direction 0) or newer than the id. */
    JsonObject getHealthChatList(Store.User me, JsonObject p) {
        return ok(data("healthChatList", page(me.chats, needNum(p, "lastHealthChatId"), (int) needNum(p, "dataDirection"))));
    }

    JsonObject evaluateHealthChat(Store.User me, JsonObject p) {
        long stars = needNum(p, "starNumber");
        String comment = need(p, "comment");
        if (stars < 0 || stars > 5) {
            throw new Actions.Fail(400, "评分只能是 0 到 5 星");
        }
        if (!repliedSinceRating(me)) {
            throw new Actions.Fail(400, "医生还没有回复，暂时无需评价");
        }
        JsonObject c = chat(store.newId(), 4, 0, "谢谢你的评价，我们会做得更好");
        c.addProperty("starNumber", stars);
        c.addProperty("comment", comment);
        me.chats.add(c);
        return ok(data("healthChatId", c.get("healthChatId")));
    }

    /** The seeded health messages as pic-link chats: newest page (-1), older (0) or newer (1) than the id. */
    JsonObject getHealthMessageList(JsonObject p) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.seedList("healthMessages")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject link = new JsonObject();
            link.add("content", m.get("content"));
            link.add("imageUrl", m.get("imageUrl"));
            link.add("url", m.get("url"));
            JsonObject c = chat(m.get("healthChatId").getAsLong(), 1, 4, link.toString());
            c.add("chatTime", m.get("chatTime"));
            all.add(c);
        }
        long dir = needNum(p, "dataDirection");
        return ok(data("healthChatList", page(all, dir == -1 ? 0 : needNum(p, "lastHealthChatId"), (int) dir)));
    }

    /** Rows in id order: with id 0 the newest page, else the page just older (direction 0) or newer (1) than id. */
    private static JsonArray page(List<JsonObject> rows, long id, int direction) {
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject r : rows) {
            long rid = r.get("healthChatId").getAsLong();
            if (id == 0 || (direction == 1 ? rid > id : rid < id)) {
                picked.add(r);
            }
        }
        int from = id != 0 && direction == 1 ? 0 : Math.max(0, picked.size() - PAGE);
        JsonArray out = new JsonArray();
        for (JsonObject r : picked.subList(from, Math.min(picked.size(), from + PAGE))) {
            out.add(r);
        }
        return out;
    }
}
