/*
 * Replaces the task server's record actions (10003, called from model/TaskModel.java): blood
 * pressure and blood sugar records kept per user in upload order, their paged lists, a member's
 * missions, and the reminder ("ding") a family member sends about a mission.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Actions.Fail;
import static backend.Actions.PAGE;
import static backend.Actions.data;
import static backend.Actions.need;
import static backend.Actions.needNum;
import static backend.Actions.num;
import static backend.Actions.ok;
import static backend.Actions.str;

final class TaskActions {
    private final Store store;
    private final Actions actions;

    TaskActions(Store store, Actions actions) {
        this.store = store;
        this.actions = actions;
    }

    JsonObject getUserMissionList(Store.User me, JsonObject p) {
        return ok(data("missionList", BackendServer.GSON.toJsonTree(Store.missionsWithProgress(actions.target(me, p)))));
    }

    JsonObject uploadBloodPresureRecord(Store.User me, JsonObject p) {
        long sbp = needNum(p, "SBPValue");
        long dbp = needNum(p, "DBPValue");
        if (sbp < 40 || sbp > 240 || dbp < 40 || dbp > 240 || sbp <= dbp) {
            throw new Fail(400, "收缩压必须大于舒张压，请检查你的数据是否有误");
        }
        JsonObject r = record(me, 2, me.bpRecords, "missionBloodPressureRecordId");
        r.addProperty("sbpvalue", sbp);
        r.addProperty("dbpvalue", dbp);
        JsonObject c = card(me, 2, r, "BPRecordId", "missionBloodPressureRecordId");
        c.addProperty("SBPNumber", sbp);
        c.addProperty("DBPNumber", dbp);
        c.addProperty("heartrate", 0);
        return ok(data("missionBloodPressureRecordId", r.get("missionBloodPressureRecordId")));
    }

    JsonObject uploadBloodSugarRecode(Store.User me, JsonObject p) {
        long type = needNum(p, "type");
        float value = Float.parseFloat(need(p, "bloodSugarValue"));
        if ((type != 0 && type != 3 && type != 4) || value < 2.8f || value > 30f) {
            throw new Fail(400, "血糖录入范围应在2.8--30mmol/L之间");
        }
        JsonObject r = record(me, 3, me.bsRecords, "missionBloodSugarRecordId");
        r.addProperty("bloodSugarValue", value);
        r.addProperty("type", type);
        JsonObject c = card(me, 3, r, "BGRecordId", "missionBloodSugarRecordId");
        c.addProperty("BGNumber", value);
        c.addProperty("BGType", type);
        return ok(data("missionBloodSugarRecordId", r.get("missionBloodSugarRecordId")));
    }

    /** Appends today's next record of the mission type, numbered within the day (at most 10 a day). */
    private JsonObject record(Store.User me, int missionType, List<JsonObject> records, String idKey) {
        Store.Mission m = Store.mission(me, missionType);
        int index = Store.actualCount(me, m) + 1;
        if (index > 10) {
            throw new Fail(400, "一天最多记录10次数据");
        }
        JsonObject r = new JsonObject();
        r.addProperty(idKey, store.newId());
        r.addProperty("createTime", Store.now());
        r.addProperty("indexOfDay", index);
        r.addProperty("targetCount", m.targetCount);
        records.add(r);
        return r;
    }

    /** The record's feed card (type 6 blood pressure, 7 blood sugar) with the day's progress. */
    private JsonObject card(Store.User me, int missionType, JsonObject r, String cardKey, String idKey) {
        JsonObject c = new JsonObject();
        c.addProperty("missionId", Store.mission(me, missionType).missionId);
        c.add(cardKey, r.get(idKey));
        c.addProperty("progress", r.get("indexOfDay").getAsInt() + "/" + r.get("targetCount").getAsInt());
        store.addCard(me, missionType + 4, 0, r.get("createTime").getAsString(), c);
        return c;
    }

    JsonObject getBloodPressureRecordList(Store.User me, JsonObject p) {
        return ok(data("bloodPressureRecordList", page(actions.target(me, p).bpRecords, p, "missionBloodPressureRecordId", null)));
    }

    JsonObject getBloodSugarRecordList(Store.User me, JsonObject p) {
        return ok(data("bloodSugarRecordList", page(actions.target(me, p).bsRecords, p, "missionBloodSugarRecordId", str(p, "type"))));
    }

    /**
     * A page of records, oldest first: the latest without an anchor; with one, direction 1 the
     * records after it, 2 those before it, 0 a window around it.
     */
    private static JsonArray page(List<JsonObject> records, JsonObject p, String idKey, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : records) {
            if (type == null || r.get("type").getAsString().equals(type)) {
                list.add(r);
            }
        }
        int from = Math.max(0, list.size() - PAGE);
        int to = list.size();
        String anchor = str(p, idKey);
        if (anchor != null) {
            long id = num(idKey, anchor);
            long dir = str(p, "recordDirection") == null ? 0 : needNum(p, "recordDirection");
            int at = 0;
            while (at < list.size() && list.get(at).get(idKey).getAsLong() < id) {
                at++;
            }
            boolean found = at < list.size() && list.get(at).get(idKey).getAsLong() == id;
            if (dir == 1) {
                from = found ? at + 1 : at;
                to = Math.min(list.size(), from + PAGE);
            } else if (dir == 2) {
                to = at;
                from = Math.max(0, to - PAGE);
            } else {
                from = Math.max(0, at - PAGE / 2);
                to = Math.min(list.size(), at + PAGE / 2);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject r : list.subList(from, to)) {
            page.add(r);
        }
        return page;
    }

    /** Counts the reminder on the member's mission and leaves the member a notice of it. */
    JsonObject ding(Store.User me, JsonObject p) {
        Store.Mission m = store.missions.get(needNum(p, "missionId"));
        if (m == null || m.ownerId.equals(me.userId) || !me.family.containsKey(m.ownerId)) {
            throw new Fail(400, "只能叮咛家庭成员的任务");
        }
        Store.User owner = store.users.get(m.ownerId);
        m.dingCount++;
        String alias = owner.family.containsKey(me.userId) && owner.family.get(me.userId).alias != null
                && !owner.family.get(me.userId).alias.isEmpty() ? owner.family.get(me.userId).alias : me.nickName;
        store.notice(owner, 4, "叮咛", m.missionTitle, alias + "提醒您完成今天的任务：" + m.missionTitle);
        return ok(null);
    }
}
