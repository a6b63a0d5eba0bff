/*
 * Replaces the app's backend HTTP servers (model/BaseModel.java posts to them) and the image
 * storage's form upload API (UpYun) on one loopback server. Transport as BaseModel builds it:
 * POST /{serverCode}/{action} with a JSON body of URL-encoded string leaves, an MD5 "sign" and,
 * for most actions, a "token". Uploads: POST /{bucket} multipart with policy, signature, file;
 * stored files are served back by GET /{path}. State lives in memory (Store), actions in Actions.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the app's backend actions and image form uploads from memory on a loopback HTTP server
 * with four daemon threads. handle sends POST /{digits}/{action} to api, which parses the JSON
 * body, checks the MD5 sign, URL-decodes every string leaf, looks up the token's user and calls
 * Actions.handle while holding the store's monitor. POST /{bucket} goes to upload, which keeps the
 * file in the files map under that map's own lock. GET serves those files, generated PNGs, the
 * questionnaire redirect and article or card pages.
 */
public final class BackendServer {

    /** The secret BaseModel appends before hashing. */
    static final String APP_SECRET = "YOUR_APP_SECRET";

    /** Signed actions sent without a token (httpPostWithoutToken). */
    private static final Set<String> NO_TOKEN = new HashSet<>(Arrays.asList(
            "getIdentifyingCode", "login", "login2", "thirdPartyLogin", "thirdPartyLoginBindPhone2", "checkUpdate",
            "getShowCheckCenterList", "getAssessmentList"));
    /** Actions sent with an empty body: no sign, no token (httpPostEmpty). */
    private static final Set<String> EMPTY_BODY = new HashSet<>(Arrays.asList(
            "getHealthCheckItemTransformList", "getCheckCompanyLogoList"));

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Actions actions;
    /** Uploaded files by path (without leading slash). */
    private final Map<String, byte[]> files = new HashMap<>();
    private long uploadSeq;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(url());
        actions = new Actions(store);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for the phone, or null. */
    public String codeFor(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer s = start(port);
        System.out.println("Backend running at " + s.url());
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] parts = path.substring(1).split("/");
            if ("POST".equals(ex.getRequestMethod()) && parts.length == 2 && parts[0].matches("\\d+")) {
                JsonObject reply = api(Integer.parseInt(parts[0]), parts[1], readBody(ex));
                System.out.println("POST " + parts[0] + "/" + parts[1] + " -> " + reply.get("code"));
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(ex.getRequestMethod()) && parts.length == 1) {
                upload(ex, parts[0]);
            } else if ("GET".equals(ex.getRequestMethod())) {
                get(ex, path.substring(1));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(int serverCode, String action, byte[] body) {
        JsonObject params = new JsonObject();
        if (!EMPTY_BODY.contains(action)) {
            JsonObject raw;
            try {
                raw = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                return Actions.fail(400, "bad request body");
            }
            if (!signOk(raw)) {
                return Actions.fail(400, "sign error");
            }
            params = decode(raw).getAsJsonObject();
        }
        synchronized (store) {
            Store.User me = null;
            if (!NO_TOKEN.contains(action) && !EMPTY_BODY.contains(action)) {
                me = store.userByToken(params.has("token") ? params.get("token").getAsString() : null);
                if (me == null) {
                    return Actions.fail(600, "请重新登录");
                }
            }
            try {
                return actions.handle(serverCode, action, me, params);
            } catch (Actions.Fail f) {
                return Actions.fail(f.code, f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Actions.fail(500, "server error: " + e);
            }
        }
    }

    /** MD5 of the compact JSON without "sign" (key order as sent) plus the secret. */
    static boolean signOk(JsonObject raw) {
        JsonElement sign = raw.remove("sign");
        if (sign == null || !sign.isJsonPrimitive()) {
            return false;
        }
        return md5(GSON.toJson(raw) + APP_SECRET).equalsIgnoreCase(sign.getAsString());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Form-decodes every string leaf, in objects and lists alike. */
    static JsonElement decode(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), decode(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(decode(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            try {
                return new JsonPrimitive(URLDecoder.decode(e.getAsString(), "UTF-8"));
            } catch (Exception x) {
                return e;
            }
        }
        return e;
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    // ---- form upload and static files ----

    private void upload(HttpExchange ex, String bucket) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (bm == null || !bm.find()) {
            uploadError(ex, 400, "multipart/form-data expected");
            return;
        }
        Map<String, byte[]> form = multipart(readBody(ex), bm.group(1));
        byte[] policyField = form.get("policy");
        byte[] file = form.get("file");
        // The signature only has to be present and non-empty and is never checked against the
        // policy in this stub, unlike UpYun's form API, which rejects a signature that does not
        // match.
        if (policyField == null || form.get("signature") == null || form.get("signature").length == 0 || file == null) {
            uploadError(ex, 400, "policy, signature and file are required");
            return;
        }
        JsonObject policy;
        try {
            policy = JsonParser.parseString(new String(Base64.getDecoder().decode(
                    new String(policyField, StandardCharsets.US_ASCII).trim()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            uploadError(ex, 400, "policy is not base64 JSON");
            return;
        }
        if (!policy.has("save-key") || (policy.has("bucket") && !bucket.equals(policy.get("bucket").getAsString()))) {
            uploadError(ex, 400, "policy needs save-key and this bucket");
            return;
        }
        if (policy.has("expiration") && policy.get("expiration").getAsLong() < System.currentTimeMillis() / 1000) {
            uploadError(ex, 401, "policy expired");
            return;
        }
        byte[] name = form.get("file.filename");
        String key;
        synchronized (files) {
            key = saveKey(policy.get("save-key").getAsString(), name == null ? "" : new String(name, StandardCharsets.UTF_8));
            files.put(key, file);
        }
        System.out.println("UPLOAD " + bucket + " -> " + key + " (" + file.length + " bytes)");
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        r.addProperty("message", "ok");
        r.addProperty("url", key);
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    private static void uploadError(HttpExchange ex, int code, String message) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        send(ex, code, "application/json; charset=UTF-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    /** Fills the save-key's placeholders; the result is unique and has no leading slash. */
    private String saveKey(String pattern, String fileName) {
        String uid = Long.toString(System.currentTimeMillis(), 36) + (++uploadSeq);
        int dot = fileName.lastIndexOf('.');
        String suffix = dot >= 0 ? fileName.substring(dot + 1) : "";
        String[] date = new SimpleDateFormat("yyyy MM dd HH mm ss").format(new Date()).split(" ");
        Matcher m = Pattern.compile("\\{([^}]*)\\}").matcher(pattern);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String p = m.group(1);
            String v = p.equals("year") ? date[0] : p.equals("mon") ? date[1] : p.equals("day") ? date[2]
                    : p.equals("hour") ? date[3] : p.equals("min") ? date[4] : p.equals("sec") ? date[5]
                    : p.equals("filename") ? (dot >= 0 ? fileName.substring(0, dot) : fileName)
                    : p.equals("suffix") ? suffix : p.equals(".suffix") ? (suffix.isEmpty() ? "" : "." + suffix)
                    : uid;
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        m.appendTail(sb);
        String key = sb.toString().replaceAll("^/+", "");
        if (key.isEmpty() || files.containsKey(key)) {
            key = uid + "/" + key;
        }
        return key;
    }

    /** Splits a multipart body into fields; a file part's name goes under "<field>.filename". */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> form = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[^e]name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                form.put(name.group(1), Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (fn.find()) {
                    form.put(name.group(1) + ".filename", fn.group(1).getBytes(StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Uploaded files, generated catalogue images (img/*.png) and pages (article/{id}.html, card/{id}.html). */
    private void get(HttpExchange ex, String path) throws IOException {
        byte[] data;
        synchronized (files) {
            data = files.get(path);
            if (data == null && path.indexOf('!') > 0) {
                data = files.get(path.substring(0, path.indexOf('!')));
            }
        }
        if (data != null) {
            String type = URLConnection.guessContentTypeFromName(path);
            send(ex, 200, type == null ? "application/octet-stream" : type, data);
        } else if (path.matches("img/[\\w.-]+\\.png")) {
            send(ex, 200, "image/png", png(path));
        } else if (path.equals("ne/index.html")) {
            design(ex);
        } else if (path.equals("ne/result.html")) {
            send(ex, 200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>体检定制</title></head><body><p>体检计划已生成</p></body></html>".getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("(article|card)/\\d+\\.html")) {
            String page;
            synchronized (store) {
                page = actions.page(path.substring(0, path.indexOf('/')), Long.parseLong(path.replaceAll("\\D", "")));
            }
            if (page == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The plan questionnaire page's answer (CheckDesignActivity loads ne/index.html with the token,
     * member and answers in the query): the plan is made and the page moves on to
     * ne/result.html?checkPlanId=N, the address the app's WebViewClient waits for.
     */
    private void design(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        long id;
        try {
            synchronized (store) {
                id = actions.plans.design(q);
            }
        } catch (Actions.Fail f) {
            send(ex, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><body><p>" + f.getMessage() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Location", url() + "ne/result.html?checkPlanId=" + id);
        send(ex, 302, "text/plain", new byte[0]);
    }

    /** Tests only (billing): whether Alipay's stand-in counts as paying, see Store.alipayPays. */
    public void alipayPays(boolean pays) {
        synchronized (store) {
            store.alipayPays = pays;
        }
    }

    /** A small one-colour PNG whose colour follows from its name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0x7f7f7f | 0x404040));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
