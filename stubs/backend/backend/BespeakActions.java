/*
 * Replaces the backend's booking actions (model/CheckModel.java, server 10009): group check-up
 * orders ("vid"), which the seed's "bespeak.groupOrders" hold by the person's name and ID card and
 * which are booked at a check unit. Cities, units, products, add-ons and each unit's daily capacity
 * are seed data; the bookings and their states are made by the app's calls. A unit that confirms
 * at once ("confirmsAtOnce") books as 4 (booked), any other as 3 (booking in progress).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class BespeakActions {

    /** How many days ahead, from tomorrow on, a unit takes bookings. */
    private static final int DAYS_AHEAD = 60;
    /** The keys a vid's state takes from its order; the rest are the booking's and go on a new booking. */
    private static final Set<String> ORDER_KEYS = new HashSet<>(Arrays.asList("vid", "orderName", "orderBeginDate",
            "orderEndDate", "customerName", "idCardNumber", "bespeakStatus", "ownerUserId"));

    private final Store store;
    private final JsonObject seed;

    BespeakActions(Store store) {
        this.store = store;
        seed = store.seed.getAsJsonObject("bespeak");
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- group check-up orders (vid) ----

    /** The seeded orders of that name and ID card; the caller holds them from now on. */
    JsonObject loginByIDCard(Store.User me, JsonObject p) {
        String name = Actions.need(p, "customerName");
        String idCard = Actions.need(p, "idCardNo");
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("groupOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("customerName").getAsString().equals(name) && o.get("idCardNo").getAsString().equalsIgnoreCase(idCard)) {
                JsonObject b = store.vids.get(o.get("vid").getAsString());
                if (b == null) {
                    b = new JsonObject();
                    for (String key : new String[]{"vid", "orderName", "orderBeginDate", "orderEndDate", "customerName"}) {
                        b.add(key, o.get(key));
                    }
                    b.add("idCardNumber", o.get("idCardNo"));
                    b.addProperty("bespeakStatus", 0);
                    b.addProperty("ownerUserId", me.userId);
                    store.vids.put(o.get("vid").getAsString(), b);
                }
                if (!me.vidBookings.contains(b)) {
                    me.vidBookings.add(b);
                }
                list.add(b);
            }
        }
        return Actions.ok(Actions.data("vidList", list));
    }

    /** The caller's vid state; 400 when he has not looked it up. */
    private static JsonObject owned(Store.User me, String vid) {
        for (JsonObject b : me.vidBookings) {
            if (b.get("vid").getAsString().equals(vid)) {
                return b;
            }
        }
        throw new Actions.Fail(400, "没有找到该体检单");
    }

    private JsonObject order(Store.User me, JsonObject p) {
        return find("groupOrders", "vid", owned(me, Actions.need(p, "vid")).get("vid").getAsString());
    }

    /** A unit the order can be done at; 400 for any other. */
    private JsonObject unit(JsonObject order, String code) {
        if (!order.getAsJsonArray("checkUnitCodes").contains(new com.google.gson.JsonPrimitive(code))) {
            throw new Actions.Fail(400, "该体检单不能在此体检中心预约");
        }
        return find("checkUnits", "code", code);
    }

    JsonObject getBespeakCityList(Store.User me, JsonObject p) {
        JsonArray units = order(me, p).getAsJsonArray("checkUnitCodes");
        JsonArray list = new JsonArray();
        for (JsonElement city : seed.getAsJsonArray("cities")) {
            for (JsonElement code : units) {
                if (find("checkUnits", "code", code.getAsString()).get("cityCode").equals(city.getAsJsonObject().get("code"))) {
                    list.add(city);
                    break;
                }
            }
        }
        return Actions.ok(Actions.data("cityList", list));
    }

    JsonObject getCheckUnitsByCityCode(Store.User me, JsonObject p) {
        String city = Actions.need(p, "cityCode");
        JsonArray list = new JsonArray();
        for (JsonElement code : order(me, p).getAsJsonArray("checkUnitCodes")) {
            JsonObject u = find("checkUnits", "code", code.getAsString());
            if (u.get("cityCode").getAsString().equals(city)) {
                list.add(u);
            }
        }
        return Actions.ok(Actions.data("checkUnitList", list));
    }

    JsonObject getCheckProductList(Store.User me, JsonObject p) {
        JsonObject u = unit(order(me, p), Actions.need(p, "checkUnitCode"));
        return Actions.ok(Actions.data("checkProductList", u.get("checkProductList")));
    }

    JsonObject getAdditionItemList(Store.User me, JsonObject p) {
        JsonObject u = unit(order(me, p), Actions.need(p, "checkUnitCode"));
        String product = Actions.need(p, "checkProductCode");
        for (JsonElement e : u.getAsJsonArray("checkProductList")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(product)) {
                return Actions.ok(Actions.data("additionItemList", e.getAsJsonObject().get("additionItemList")));
            }
        }
        throw new Actions.Fail(400, "该体检中心没有此体检产品");
    }

    JsonObject getCheckUnitSchedule(Store.User me, JsonObject p) {
        JsonObject u = unit(order(me, p), Actions.need(p, "checkUnitCode"));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> day : schedule(u.get("dailyCapacity").getAsInt(), "checkUnitCode",
                u.get("code").getAsString(), store.vids.values()).entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("date", day.getKey());
            d.addProperty("count", day.getValue());
            list.add(d);
        }
        return Actions.ok(Actions.data("dayList", list));
    }

    /** Free places per day ("yyyyMMdd"), tomorrow on: the capacity less the bookings (status 3 or 4) there. */
    static Map<String, Integer> schedule(int capacity, String placeKey, String place, Iterable<JsonObject> bookings) {
        Map<String, Integer> days = new LinkedHashMap<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < DAYS_AHEAD; i++) {
            c.add(Calendar.DATE, 1);
            days.put(f.format(c.getTime()), capacity);
        }
        for (JsonObject b : bookings) {
            int status = b.get("bespeakStatus").getAsInt();
            String day = b.has("bespeakDate") ? b.get("bespeakDate").getAsString() : "";
            if ((status == 3 || status == 4) && b.has(placeKey) && b.get(placeKey).getAsString().equals(place)
                    && days.containsKey(day)) {
                days.put(day, days.get(day) - 1);
            }
        }
        return days;
    }

    /** Books the vid (again, after a cancel) at the unit, product, add-ons and day the app chose. */
    JsonObject saveBespeakInfo(Store.User me, JsonObject p) {
        if (!p.has("bespeakInfo") || !p.get("bespeakInfo").isJsonObject()) {
            throw new Actions.Fail(400, "缺少参数 bespeakInfo");
        }
        JsonObject info = p.getAsJsonObject("bespeakInfo");
        JsonObject b = owned(me, Actions.need(info, "vid"));
        int status = b.get("bespeakStatus").getAsInt();
        if (status != 0 && status != 5) {
            throw new Actions.Fail(400, "该体检单已预约");
        }
        JsonObject u = unit(find("groupOrders", "vid", b.get("vid").getAsString()), Actions.need(info, "checkUnitCode"));
        String day = Actions.need(info, "bespeakDate");
        Integer free = schedule(u.get("dailyCapacity").getAsInt(), "checkUnitCode", u.get("code").getAsString(),
                store.vids.values()).get(day);
        if (free == null || free <= 0) {
            throw new Actions.Fail(400, "该日期不可预约，请选择其他日期");
        }
        b.entrySet().removeIf(e -> !ORDER_KEYS.contains(e.getKey()));
        for (Map.Entry<String, JsonElement> e : info.entrySet()) {
            if (!ORDER_KEYS.contains(e.getKey()) && !e.getKey().equals("type")) {
                b.add(e.getKey(), e.getValue());
            }
        }
        for (String key : new String[]{"code", "name", "address", "phoneNumber", "workTime"}) {
            b.add("checkUnit" + Character.toUpperCase(key.charAt(0)) + key.substring(1), u.get(key));
        }
        b.addProperty("bespeakStatus", u.get("confirmsAtOnce").getAsBoolean() ? 4 : 3);
        JsonObject card = new JsonObject();
        for (String key : new String[]{"checkUnitName", "checkProductName", "vid", "bespeakDate"}) {
            card.add(key, b.get(key));
        }
        store.addCard(me, 12, 0, Store.now(), card);
        store.message(me, 8, b.get("vid").getAsString());
        return Actions.ok(null);
    }

    JsonObject getBespeakInfo(Store.User me, JsonObject p) {
        return Actions.ok(Actions.data("bespeakInfo", owned(me, Actions.need(p, "vid"))));
    }

    JsonObject cancelBespeakGroupPackage(Store.User me, JsonObject p) {
        JsonObject b = owned(me, Actions.need(p, "vid"));
        int status = b.get("bespeakStatus").getAsInt();
        if (status != 3 && status != 4) {
            throw new Actions.Fail(400, "该预约不能取消");
        }
        b.addProperty("bespeakStatus", 5);
        return Actions.ok(null);
    }

    JsonObject getMyBespeakList(Store.User me) {
        JsonArray list = new JsonArray();
        for (JsonObject b : me.vidBookings) {
            list.add(b);
        }
        return Actions.ok(Actions.data("myBespeakList", list));
    }
}
