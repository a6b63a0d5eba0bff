/*
 * Replaces the app's backend data store (the servers behind model/BaseModel.java): users, tokens,
 * SMS codes, family links, missions, step records and feed cards, all held in memory, plus the
 * operator catalogue read from the seed file /seed.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Store {

    /** A user; the non-transient fields are exactly what the app reads as UserInfo. */
    static final class User {
        String registerTime;
        String nickName;
        String phoneNumber;
        long userSn;
        String headImgUrl;
        int cityDictionaryCode;
        int sex = 1;
        String birthday;
        boolean hasMarried;
        boolean hasGivenBirth;
        float height;
        float weight;
        float waistline;
        boolean isSmoking;
        boolean isDrinking;
        int jobDictionaryCode;
        int idCardCertificateStatus = 1;
        String userId;

        transient String lastParamCustomerName;
        /** Real-name certification as sent: idCard, userName, idCardImage1..3. */
        transient JsonObject certification;
        transient String lastParamPhoneNumber;
        /** Family links of this user, keyed by the member's userId. */
        transient Map<String, Link> family = new LinkedHashMap<>();
        transient List<Mission> missions = new ArrayList<>();
        /** Daily step records keyed by "yyyy-MM-dd". */
        transient TreeMap<String, Walk> walks = new TreeMap<>();
        /** Blood pressure / sugar records: objects with at least "createTime". */
        transient List<JsonObject> bpRecords = new ArrayList<>();
        transient List<JsonObject> bsRecords = new ArrayList<>();
        /** Health archives: objects with "archiveType" (1 report, 2 photo), "healthArchiveId", "createTime". */
        transient List<JsonObject> archives = new ArrayList<>();
        /**
         * Check plans: CheckPlanItem objects ("checkPlanId", "createDate", "status", "checkContent")
         * with the plan's "sex", "risk", "checkGroupList", "specialCheckGroupList" and linked
         * archives "healthArchiveList" (PlanActions).
         */
        transient List<JsonObject> plans = new ArrayList<>();
        /** Group-checkup and plan-package bookings: BespeakItem objects. */
        transient List<JsonObject> vidBookings = new ArrayList<>();
        transient List<JsonObject> packageBookings = new ArrayList<>();
        /** Unread system messages ("messageId", "categoryCode", "sourceId", "read"). */
        transient List<JsonObject> messages = new ArrayList<>();
        /** Notices (NoticeItem objects, "status" 0 new). */
        transient List<JsonObject> notices = new ArrayList<>();
        /** Points balance and records (PointRecord objects, oldest first). */
        transient int points;
        transient List<JsonObject> pointRecords = new ArrayList<>();
        /** New likes/comments by others on this user's cards: {"cardId", "userId"}. */
        transient List<JsonObject> newInteractions = new ArrayList<>();
        /** The consultation chat (ConsultChat objects, ascending healthChatId) and the assigned doctor. */
        transient List<JsonObject> chats = new ArrayList<>();
        transient JsonObject doctor;
    }

    /** One side of a family link, as the owner sees the member. */
    static final class Link {
        long familyMemberId;
        String alias;
        int relationshipDictionaryCode;
    }

    static final class Mission {
        long missionId;
        String createMissionUserId;
        String missionTitle;
        int missionType;
        int targetCount;
        int actualCount;
        int isActive;
        int dingCount;
        String assignerId;
        String missionResult;
        transient String ownerId;
    }

    /** A daily step record (StepInfo). */
    static final class Walk {
        long missionWalkingRecordId;
        String recordDate;
        int stepCount;
        int maxStepCount;
        int minStepCount;
        int calorie;
        int distance;
        int targetStepCount;
        String createTime;
    }

    static final class Card {
        long cardId;
        String ownerId;
        int cardType;
        int isSecret;
        String createTime;
        JsonObject content;
        List<String> likes = new ArrayList<>();
        List<JsonObject> comments = new ArrayList<>();
    }

    /**
     * A check order (order.OrderInfo's fields), made by 10010/createCheckOrder and kept in
     * Store.orders. status: 0 cancelled, 1 unpaid, 2 paid, 3 refunding, 4 refunded, 5 refused;
     * bespeakStatus as OrderInfo.CHECK_*. Booking (BespeakActions) reads the paid ones by
     * checkUserName + checkUserIdCard and sets bespeakStatus and checkPlanPackageBespeakId.
     */
    static final class Order {
        long checkOrderId;
        String orderTime;
        int status;
        String checkExpireDate;
        long checkPlanId;
        long checkPlanPackageId;
        long checkPlanPackageBespeakId;
        int bespeakStatus;
        String checkUserName;
        String checkUserIdCard;
        String packageName;
        float packagePrice;
        float discount;
        float orderPrice;
        float paymentPrice;
        String refundReason;
        long checkOrderInvoiceId;
        String invoiceTitle;
        String invoiceName;
        String invoiceAddress;
        String invoicePhoneNumber;
        transient String ownerId;
    }

    private static final long CODE_TTL_MS = 10 * 60 * 1000L;

    final JsonObject seed;
    /** The server's own URL without the trailing slash, e.g. http://127.0.0.1:8080. */
    final String baseUrl;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> usersByPhone = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<Long, Mission> missions = new HashMap<>();
    /** Feed cards in creation order (ascending cardId). */
    final List<Card> cards = new ArrayList<>();
    /** Group check-up orders looked up by name and ID card, by vid: BespeakInfo objects with ownerUserId. */
    final Map<String, JsonObject> vids = new LinkedHashMap<>();
    /** Package bookings by checkOrderId: CheckPlanBespeakInfo objects with ownerUserId. */
    final Map<Long, JsonObject> packageBespeaks = new LinkedHashMap<>();
    /** Check orders of all users in creation order. */
    final List<Order> orders = new ArrayList<>();
    /**
     * Billing: Alipay is not rebuilt and its stand-in answers unpaid, so orders stay unpaid. Only
     * a test sets this (BackendServer.alipayPays), and then prePay marks the order paid, as
     * Alipay's notice to the merchant would after a payment.
     */
    boolean alipayPays;
    private final Map<String, String> lastCode = new HashMap<>();
    private final Map<String, Long> codeExpiry = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;
    private long nextSn = 100000;

    Store(String serverUrl) {
        String text = readResource("/seed.json");
        baseUrl = serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        seed = JsonParser.parseString(text.replace("{server}", baseUrl)).getAsJsonObject();
    }

    private static String readResource(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("resource " + name + " not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    long newId() {
        return ++nextId;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---- SMS codes and tokens ----

    String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        lastCode.put(phone, code);
        codeExpiry.put(phone, System.currentTimeMillis() + CODE_TTL_MS);
        return code;
    }

    String lastCode(String phone) {
        return lastCode.get(phone);
    }

    /** True when code is the last one issued for phone and still valid; a match uses it up. */
    boolean useCode(String phone, String code) {
        Long expiry = codeExpiry.get(phone);
        if (expiry == null || expiry < System.currentTimeMillis() || code == null
                || !code.equals(lastCode.get(phone))) {
            return false;
        }
        codeExpiry.remove(phone);
        return true;
    }

    String newToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        tokens.put(sb.toString(), u.userId);
        return sb.toString();
    }

    User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    // ---- users and missions ----

    User createUser(String phone) {
        User u = new User();
        u.userSn = ++nextSn;
        u.userId = String.valueOf(7000000000L + u.userSn);
        u.phoneNumber = phone;
        u.nickName = phone.length() >= 4 ? phone.substring(phone.length() - 4) : phone;
        u.headImgUrl = seed.get("defaultHeadImgUrl").getAsString();
        u.registerTime = now();
        for (JsonElement e : seed.getAsJsonArray("missionKinds")) {
            JsonObject k = e.getAsJsonObject();
            Mission m = new Mission();
            m.missionId = newId();
            m.missionType = k.get("missionType").getAsInt();
            m.missionTitle = k.get("missionTitle").getAsString();
            m.targetCount = k.get("targetCount").getAsInt();
            m.isActive = k.get("isActive").getAsInt();
            m.createMissionUserId = u.userId;
            m.assignerId = u.userId;
            m.missionResult = "";
            m.ownerId = u.userId;
            u.missions.add(m);
            missions.put(m.missionId, m);
        }
        users.put(u.userId, u);
        usersByPhone.put(phone, u);
        // Articles the operator publishes to each feed come as the user's own share cards (type 8).
        for (JsonElement e : seedList("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("inFeed") && a.get("inFeed").getAsBoolean()) {
                JsonObject c = new JsonObject();
                c.add("articleId", a.get("homeArticleId"));
                c.add("content", a.get("title"));
                c.add("summary", a.get("summary"));
                c.add("thumbImgUrl", a.get("thumbnailUrl"));
                c.add("landingPageUrl", a.get("url"));
                addCard(u, 8, 1, u.registerTime, c);
            }
        }
        return u;
    }

    static Mission mission(User u, int type) {
        for (Mission m : u.missions) {
            if (m.missionType == type) {
                return m;
            }
        }
        return null;
    }

    /** Today's progress: the step count, or the number of today's blood pressure / sugar records. */
    static int actualCount(User u, Mission m) {
        String day = today();
        if (m.missionType == 1) {
            Walk w = u.walks.get(day);
            return w == null ? 0 : w.stepCount;
        }
        List<JsonObject> records = m.missionType == 2 ? u.bpRecords : m.missionType == 3 ? u.bsRecords : null;
        int n = 0;
        if (records != null) {
            for (JsonObject r : records) {
                if (r.has("createTime") && r.get("createTime").getAsString().startsWith(day)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The user's missions with actualCount filled in for today. */
    static List<Mission> missionsWithProgress(User u) {
        for (Mission m : u.missions) {
            m.actualCount = actualCount(u, m);
        }
        return u.missions;
    }

    /** The user and his family members, the user first. */
    List<User> meAndFamily(User me) {
        List<User> list = new ArrayList<>();
        list.add(me);
        for (String id : me.family.keySet()) {
            User m = users.get(id);
            if (m != null) {
                list.add(m);
            }
        }
        return list;
    }

    Card addCard(User owner, int cardType, int isSecret, String createTime, JsonObject content) {
        Card c = new Card();
        c.cardId = newId();
        c.ownerId = owner.userId;
        c.cardType = cardType;
        c.isSecret = isSecret;
        c.createTime = createTime;
        c.content = content;
        cards.add(c);
        return c;
    }

    /**
     * Adds a notice (NoticeItem; type 1 answer, 2 points change, 3 certification) for u, with the
     * unread message (category 8 + type) that lights the notice badge.
     */
    JsonObject notice(User u, int type, String title, String referContent, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("messageId", newId());
        n.addProperty("type", type);
        n.addProperty("createDate", now());
        n.addProperty("status", 0);
        n.addProperty("title", title);
        n.addProperty("referContent", referContent);
        n.addProperty("content", content);
        u.notices.add(n);
        message(u, 8 + type, String.valueOf(n.get("messageId").getAsLong()));
        return n;
    }

    /** Adds an unread system message (YJKMessage) of the category for u. */
    void message(User u, int categoryCode, String sourceId) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", newId());
        m.addProperty("categoryCode", categoryCode);
        m.addProperty("sourceId", sourceId);
        m.addProperty("read", false);
        u.messages.add(m);
    }

    JsonArray seedList(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }
}
