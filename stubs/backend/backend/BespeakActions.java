/*
 * Replaces the backend's booking actions (model/CheckModel.java, server 10009): group check-up
 * orders ("vid"), which the seed's "bespeak.groupOrders" hold by the person's name and ID card and
 * which are booked at a check unit; and paid package orders (Store.orders, found by the checked
 * person's name and ID card), booked at one of the centres of the seed's "checkCenterAreas".
 * Cities, units, centres, products, add-ons and each place's daily capacity are seed data; the
 * bookings and their states are made by the app's calls. A place that confirms at once
 * ("confirmsAtOnce") books as 4 (booked), any other as 3 (booking in progress).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs booking actions over two kinds of record. Group orders are keyed by vid and copied from the
 * seed into store.vids the first time a caller looks them up. Paid package orders are kept in
 * store.packageBespeaks by order id. Both kinds are booked through schedule, which counts each
 * place's free slots per day. A day is refused when it has no free slot left. A package order
 * already booked can be moved to another day without its own booking counting against it. Every
 * successful booking adds a card and a message for the caller.
 */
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
        return dayList(schedule(u.get("dailyCapacity").getAsInt(), "checkUnitCode", u.get("code").getAsString(),
                store.vids.values()));
    }

    private static JsonObject dayList(Map<String, Integer> schedule) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Integer> day : schedule.entrySet()) {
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
        cancel(b);
        return Actions.ok(null);
    }

    /** A booking in progress or booked (3 or 4) becomes cancelled (5); its place is free again. */
    private static void cancel(JsonObject b) {
        int status = b.get("bespeakStatus").getAsInt();
        if (status != 3 && status != 4) {
            throw new Actions.Fail(400, "该预约不能取消");
        }
        b.addProperty("bespeakStatus", 5);
    }

    private static JsonObject list(String key, List<JsonObject> bookings) {
        JsonArray list = new JsonArray();
        for (JsonObject b : bookings) {
            list.add(b);
        }
        return Actions.ok(Actions.data(key, list));
    }

    JsonObject getMyBespeakList(Store.User me) {
        return list("myBespeakList", me.vidBookings);
    }

    // ---- paid package orders ----

    /** The paid order of the package for that person; 400 when there is none. */
    private Store.Order paidOrder(long packageId, String name, String idCard) {
        for (Store.Order o : store.orders) {
            if (o.status == 2 && o.checkPlanPackageId == packageId && o.checkUserName.equals(name)
                    && o.checkUserIdCard.equalsIgnoreCase(idCard)) {
                return o;
            }
        }
        throw new Actions.Fail(400, "没有找到已付款的套餐订单");
    }

    /** The person the order is for: the owner of its plan (the caller or a family member). */
    private Store.User person(Store.Order o) {
        for (Store.User u : store.users.values()) {
            for (JsonObject plan : u.plans) {
                if (plan.get("checkPlanId").getAsLong() == o.checkPlanId) {
                    return u;
                }
            }
        }
        return store.users.get(o.ownerId);
    }

    /** The order's person as a booking sees him: name, ID card, sex (the package's), married, phone. */
    private JsonObject checkedPerson(Store.Order o) {
        Store.User u = person(o);
        JsonObject b = new JsonObject();
        b.addProperty("checkPlanPackageId", o.checkPlanPackageId);
        b.addProperty("packageName", o.packageName);
        b.addProperty("checkUserName", o.checkUserName);
        b.addProperty("checkUserIdCard", o.checkUserIdCard);
        for (JsonElement pkg : store.seedList("checkPackages")) {
            if (pkg.getAsJsonObject().get("packageId").getAsLong() == o.checkPlanPackageId) {
                b.add("sex", pkg.getAsJsonObject().get("sex"));
            }
        }
        b.addProperty("marryState", u.hasMarried ? 1 : 2);
        b.addProperty("phoneNumber", u.phoneNumber);
        return b;
    }

    /** The paid orders of that name and ID card, as bookable items. */
    JsonObject getForMeCheckOrderList(JsonObject p) {
        String name = Actions.need(p, "customerName");
        String idCard = Actions.need(p, "idCardNo");
        JsonArray list = new JsonArray();
        for (Store.Order o : store.orders) {
            if (o.status == 2 && o.checkUserName.equals(name) && o.checkUserIdCard.equalsIgnoreCase(idCard)) {
                JsonObject b = checkedPerson(o);
                b.addProperty("bespeakStatus", o.bespeakStatus);
                b.addProperty("orderBeginDate", o.orderTime.substring(0, 10));
                b.addProperty("orderEndDate", o.checkExpireDate);
                list.add(b);
            }
        }
        return Actions.ok(Actions.data("checkPlanPackageList", list));
    }

    /** The centres of the seed's areas, as the booking's places. */
    private JsonArray cityCenters() {
        JsonArray cities = new JsonArray();
        for (JsonElement area : store.seedList("checkCenterAreas")) {
            for (JsonElement c : area.getAsJsonObject().getAsJsonArray("cityList")) {
                JsonObject city = new JsonObject();
                city.add("cityName", c.getAsJsonObject().get("cityName"));
                city.add("firstChar", c.getAsJsonObject().get("firstChar"));
                JsonArray centers = new JsonArray();
                for (JsonElement e : c.getAsJsonObject().getAsJsonArray("centerList")) {
                    JsonObject center = e.getAsJsonObject().deepCopy();
                    center.add("name", center.remove("centerName"));
                    centers.add(center);
                }
                city.add("checkCenterList", centers);
                cities.add(city);
            }
        }
        return cities;
    }

    private JsonObject center(long code) {
        for (JsonElement city : cityCenters()) {
            for (JsonElement c : city.getAsJsonObject().getAsJsonArray("checkCenterList")) {
                if (c.getAsJsonObject().get("commCheckCenterCode").getAsLong() == code) {
                    return c.getAsJsonObject();
                }
            }
        }
        throw new Actions.Fail(400, "体检中心不存在");
    }

    JsonObject getCheckPlanPackageCenterList(JsonObject p) {
        Actions.needNum(p, "checkPlanPackageId");
        return Actions.ok(Actions.data("cityList", cityCenters()));
    }

    JsonObject getMNCheckCenterSchedule(JsonObject p) {
        Actions.needNum(p, "checkPlanPackageId");
        JsonObject c = center(Actions.needNum(p, "commCheckCenterCode"));
        return dayList(schedule(c.get("dailyCapacity").getAsInt(), "commCheckCenterCode",
                c.get("commCheckCenterCode").getAsString(), store.packageBespeaks.values()));
    }

    /** Books the paid package at the centre and day, or moves a booking to another day. */
    JsonObject bespeakCheckPlanPackage(Store.User me, JsonObject p) {
        Store.Order o = paidOrder(Actions.needNum(p, "checkPlanPackageId"), Actions.need(p, "checkUserName"),
                Actions.need(p, "checkUserIdCard"));
        if (o.bespeakStatus != 0 && o.bespeakStatus != 3 && o.bespeakStatus != 4 && o.bespeakStatus != 5) {
            throw new Actions.Fail(400, "该套餐不能预约");
        }
        JsonObject c = center(Actions.needNum(p, "commCheckCenterCode"));
        String day = Actions.need(p, "bespeakDate");
        JsonObject b = store.packageBespeaks.get(o.checkOrderId);
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject x : store.packageBespeaks.values()) {
            if (x != b) {
                others.add(x);
            }
        }
        Integer free = schedule(c.get("dailyCapacity").getAsInt(), "commCheckCenterCode",
                c.get("commCheckCenterCode").getAsString(), others).get(day);
        if (free == null || free <= 0) {
            throw new Actions.Fail(400, "该日期不可预约，请选择其他日期");
        }
        if (b == null) {
            b = new JsonObject();
            store.packageBespeaks.put(o.checkOrderId, b);
            me.packageBookings.add(b);
            b.addProperty("ownerUserId", me.userId);
            b.addProperty("checkOrderId", o.checkOrderId);
        }
        for (Map.Entry<String, JsonElement> e : checkedPerson(o).entrySet()) {
            b.add(e.getKey(), e.getValue());
        }
        b.addProperty("checkPlanId", o.checkPlanId);
        b.addProperty("packagePrice", o.packagePrice);
        b.addProperty("phoneNumber", Actions.need(p, "phoneNumber"));
        for (String key : new String[]{"name", "address", "phoneNumber", "workTime"}) {
            b.add("checkCenter" + Character.toUpperCase(key.charAt(0)) + key.substring(1), c.get(key));
        }
        b.add("commCheckCenterCode", c.get("commCheckCenterCode"));
        b.addProperty("bespeakDate", day);
        o.bespeakStatus = c.get("confirmsAtOnce").getAsBoolean() ? 4 : 3;
        b.addProperty("bespeakStatus", o.bespeakStatus);
        JsonObject card = new JsonObject();
        card.add("checkUnitName", b.get("checkCenterName"));
        card.addProperty("checkPlanPackageId", String.valueOf(o.checkPlanPackageId));
        card.addProperty("checkProductName", o.packageName);
        card.addProperty("bespeakDate", day);
        store.addCard(me, 13, 0, Store.now(), card);
        store.message(me, 8, String.valueOf(o.checkPlanPackageId));
        return Actions.ok(null);
    }

    /** The caller's latest booking of the package; 400 when he has none. */
    private static JsonObject packageBooking(Store.User me, JsonObject p) {
        long id = Actions.needNum(p, "checkPlanPackageId");
        for (int i = me.packageBookings.size() - 1; i >= 0; i--) {
            if (me.packageBookings.get(i).get("checkPlanPackageId").getAsLong() == id) {
                return me.packageBookings.get(i);
            }
        }
        throw new Actions.Fail(400, "没有找到该套餐的预约");
    }

    /** The booking with the package's items (the seed package's check items). */
    JsonObject getCheckPlanPackageBespeakDetails(Store.User me, JsonObject p) {
        JsonObject b = packageBooking(me, p).deepCopy();
        JsonArray items = new JsonArray();
        for (JsonElement pkg : store.seedList("checkPackages")) {
            if (pkg.getAsJsonObject().get("packageId").getAsLong() == b.get("checkPlanPackageId").getAsLong()) {
                for (JsonElement g : store.seedList("checkGroups")) {
                    for (JsonElement i : g.getAsJsonObject().getAsJsonArray("checkItemList")) {
                        if (pkg.getAsJsonObject().getAsJsonArray("checkItemCodes").contains(i.getAsJsonObject().get("checkItemCode"))) {
                            items.add(i.getAsJsonObject().get("checkItemName"));
                        }
                    }
                }
            }
        }
        b.add("packageItemList", items);
        return Actions.ok(b);
    }

    JsonObject cancelBespeakCheckPlanPackage(Store.User me, JsonObject p) {
        JsonObject b = packageBooking(me, p);
        cancel(b);
        for (Store.Order o : store.orders) {
            if (o.checkOrderId == b.get("checkOrderId").getAsLong()) {
                o.bespeakStatus = 5;
            }
        }
        return Actions.ok(null);
    }

    JsonObject getMyCheckPlanPackageBespeakList(Store.User me) {
        return list("bespeakList", me.packageBookings);
    }
}
