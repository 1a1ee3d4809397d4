/*
 * Stand-in for the app's own API server, which cannot be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver and Gson, with one endpoint for each method of the app's service
 * interfaces (com.calterel.finance.caption.common.api), state in memory loaded from seed.json.
 * Answers use the ResponseData envelope {"code":200,"msg":...,"data":...}; failures carry another
 * code (400, 401, 403, 404) and a Chinese message. The OCR endpoint answers the bare result.
 * SMS codes are printed to standard output and can be read with smsCode(mobile).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String MOBILE = "1\\d{10}";

    private static HttpServer http;

    // state, rebuilt from the seed on every start
    private static JsonObject seed;
    private static JsonArray users, loans, contracts, tasks, warehouses, drivers;
    private static JsonObject credits, bankCards;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, JsonObject> certifications = new HashMap<>();
    private static final Map<String, JsonObject> contactAuths = new HashMap<>();
    private static final Map<String, JsonArray> businessInfos = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final JsonArray events = new JsonArray();
    private static int sequence = 5000;

    private static final Map<String, Route> routes = new HashMap<>();

    private StandInServer() {
    }

    /** Usage: StandInServer [port [seed.json]] */
    public static void main(String[] args) throws IOException {
        if (args.length > 1) {
            System.setProperty("standin.seed", args[1]);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("[stand-in server] listening on http://127.0.0.1:" + port + "/");
    }

    public static void start(int port) throws IOException {
        stop();
        synchronized (StandInServer.class) {
            load();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", StandInServer::serve);
            http.start();
        }
    }

    /** Waits for a request in hand to be answered: it needs the lock, so that is not held here. */
    public static void stop() {
        HttpServer running;
        synchronized (StandInServer.class) {
            running = http;
            http = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** The usage events the app has reported since the start. */
    public static synchronized JsonArray events() {
        return events.deepCopy();
    }

    /** The last SMS code "sent" to this mobile, or null. */
    public static synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ---------------------------------------------------------------- seed

    private static void load() throws IOException {
        String path = System.getProperty("standin.seed", "stubs/server/seed.json");
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(path).toPath()), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        users = seed.getAsJsonArray("users").deepCopy();
        loans = seed.getAsJsonArray("loans").deepCopy();
        contracts = seed.getAsJsonArray("contracts").deepCopy();
        tasks = seed.getAsJsonArray("tasks").deepCopy();
        warehouses = seed.getAsJsonArray("warehouses").deepCopy();
        drivers = seed.getAsJsonArray("drivers").deepCopy();
        credits = seed.getAsJsonObject("credits").deepCopy();
        bankCards = seed.getAsJsonObject("bankCards").deepCopy();
        tokens.clear();
        smsCodes.clear();
        certifications.clear();
        contactAuths.clear();
        for (Map.Entry<String, JsonElement> held : seed.getAsJsonObject("contactAuths").entrySet()) {
            contactAuths.put(held.getKey(), held.getValue().getAsJsonObject().deepCopy());
        }
        businessInfos.clear();
        files.clear();
        String apk = seed.getAsJsonObject("latestVersion").get("downloadUrl").getAsString();
        files.put(apk.substring(apk.lastIndexOf('/') + 1), ("stand-in apk " + apk).getBytes(StandardCharsets.UTF_8));
        events.asList().clear();
        sequence = 5000;
    }

    // ---------------------------------------------------------------- plumbing

    private interface Route {
        JsonElement handle(Req r) throws Fail;
    }

    private static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Part {
        String filename;
        String contentType;
        byte[] data;
    }

    private static final class Req {
        HttpExchange ex;
        String path;
        String msg = "成功";
        final Map<String, String> params = new HashMap<>();
        JsonObject body = new JsonObject();
        final Map<String, Part> parts = new HashMap<>();

        String str(String key) {
            JsonElement e = body.get(key);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsString();
            }
            return params.get(key);
        }

        String text(String key) {
            String s = str(key);
            return s == null ? "" : s.trim();
        }

        int integer(String key, int def) {
            try {
                return (int) Double.parseDouble(text(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonArray array(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        String host() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
        }

        String token() {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null) {
                return null;
            }
            return auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            synchronized (StandInServer.class) {
                Req r = parse(ex);
                if (r.path.startsWith("files/")) {
                    serveFile(ex, r.path.substring(6));
                    return;
                }
                if (r.path.startsWith("pages/")) {
                    servePage(r);
                    return;
                }
                String key = null;
                for (String p = r.path; key == null && p != null; p = p.contains("/") ? p.substring(p.indexOf('/') + 1) : null) {
                    key = routes.containsKey(ex.getRequestMethod() + " " + p) ? ex.getRequestMethod() + " " + p : null;
                }
                boolean raw = "POST ocr/idcard".equals(key);
                JsonObject out = new JsonObject();
                try {
                    if (key == null) {
                        throw new Fail(404, "接口不存在");
                    }
                    JsonElement data = routes.get(key).handle(r);
                    if (raw) {
                        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    out.addProperty("code", 200);
                    out.addProperty("msg", r.msg);
                    out.add("data", data == null ? JsonNull.INSTANCE : data);
                } catch (Fail f) {
                    out.addProperty("code", f.code);
                    out.addProperty("msg", f.getMessage());
                    out.add("data", JsonNull.INSTANCE);
                    if (raw) {
                        send(ex, 400, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("服务器内部错误: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] bytes = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json") && bytes.length > 0) {
            JsonElement e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                r.body = e.getAsJsonObject();
            } else if (e.isJsonArray()) {
                r.body.add("items", e);
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(bytes, StandardCharsets.UTF_8), r.params);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(bytes, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        // Latin-1 keeps one char per byte, so indexes in the string are indexes in the bytes.
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = s.indexOf(delimiter);
        while (pos >= 0) {
            int headStart = pos + delimiter.length() + 2;
            int next = s.indexOf("\r\n" + delimiter, headStart);
            int headEnd = s.indexOf("\r\n\r\n", headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = s.substring(headStart, headEnd);
            Part part = new Part();
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, next);
            String name = headerValue(head, "name");
            part.filename = headerValue(head, "filename");
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            if (name != null) {
                r.parts.put(name, part);
                if (part.filename == null) {
                    r.params.put(name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String headerValue(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The user this token was given to at login, or null. */
    private static JsonObject userOf(String token) {
        String userId = token == null ? null : tokens.get(token);
        return userId == null ? null : find(users, "userId", userId);
    }

    private static JsonObject user(Req r) throws Fail {
        JsonObject user = userOf(r.token());
        if (user == null) {
            throw new Fail(401, "登录已过期，请重新登录");
        }
        if (!r.text("userId").isEmpty() && !r.text("userId").equals(uid(user))) {
            throw new Fail(403, "无权访问其他用户的数据");
        }
        return user;
    }

    private static String uid(JsonObject user) {
        return user.get("userId").getAsString();
    }

    /** The user's own fleet; a carteamId the app sends must be that one. */
    private static String carteam(Req r, JsonObject user) throws Fail {
        String own = user.get("carteamId").getAsString();
        String asked = r.text("carteamId");
        if (!asked.isEmpty() && !asked.equals(own)) {
            throw new Fail(403, "无权访问该车队的数据");
        }
        return own;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> filter(JsonArray items, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** One page of items: page and size as the app sends them (page counts from 1). */
    private static JsonObject page(List<JsonObject> items, Req r) {
        int page = Math.max(1, r.integer("page", 1));
        int size = Math.max(1, r.integer("size", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("page", page);
        out.addProperty("size", size);
        out.addProperty("totalCount", items.size());
        out.addProperty("total_count", items.size());
        out.add("list", list);
        return out;
    }

    private static String require(Req r, String key, String message) throws Fail {
        String s = r.text(key);
        if (s.isEmpty()) {
            throw new Fail(400, message);
        }
        return s;
    }

    private static String mobile(Req r, String key) throws Fail {
        String s = r.text(key);
        if (!s.matches(MOBILE)) {
            throw new Fail(400, "手机号格式不正确");
        }
        return s;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String nextId(String prefix) {
        return prefix + (++sequence);
    }

    /**
     * Every submitted review takes this one fixed seed value at once, whatever was submitted; no
     * review is carried out.
     */
    private static int review() {
        return seed.get("reviewResult").getAsInt();
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private static String absolute(Req r, String url) {
        return url != null && url.startsWith("/") ? r.host() + url : url;
    }

    // ---------------------------------------------------------------- endpoints

    static {
        // account
        routes.put("POST user/login", r -> {
            JsonObject user = find(users, "mobile", r.text("mobile"));
            if (user == null) {
                throw new Fail(400, "该手机号未注册");
            }
            if (!user.get("password").getAsString().equals(r.text("password"))) {
                throw new Fail(400, "密码错误");
            }
            if (!r.text("userType").isEmpty() && !r.text("userType").equals(user.get("userType").getAsString())) {
                throw new Fail(400, "该账号不是车队长账号");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, uid(user));
            r.msg = "登录成功";
            return obj("token", token, "user", view(user));
        });
        routes.put("POST user/logout", r -> {
            user(r);
            tokens.remove(r.token());
            r.msg = "已退出登录";
            return null;
        });
        routes.put("POST user/sms-code", r -> {
            String mobile = mobile(r, "mobile");
            if ("1".equals(r.text("type")) && find(users, "mobile", mobile) == null) {
                throw new Fail(400, "该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            smsCodes.put(mobile, code);
            System.out.println("[stand-in server] SMS to " + mobile + ": 验证码 " + code);
            r.msg = "验证码已发送";
            return null;
        });
        routes.put("POST user/password/reset", r -> {
            JsonObject user = find(users, "mobile", mobile(r, "mobile"));
            if (user == null) {
                throw new Fail(400, "该手机号未注册");
            }
            String code = smsCodes.get(r.text("mobile"));
            if (code == null || !code.equals(r.text("code"))) {
                throw new Fail(400, "验证码错误或已失效");
            }
            String password = r.text("password");
            if (password.length() < 6 || password.length() > 20) {
                throw new Fail(400, "密码长度应为6-20位");
            }
            if (!password.equals(r.text("confirmPassword"))) {
                throw new Fail(400, "两次输入的密码不一致");
            }
            user.addProperty("password", password);
            smsCodes.remove(r.text("mobile"));
            tokens.values().removeAll(Collections.singleton(uid(user)));
            r.msg = "密码重置成功";
            return null;
        });
        routes.put("GET user/detail", r -> view(user(r)));
        routes.put("GET user/certify-status", r -> {
            JsonObject user = user(r);
            JsonArray items = businessInfo(user);
            int done = 0;
            for (JsonElement item : items) {
                done += item.getAsJsonObject().get("status").getAsInt() == 1 ? 1 : 0;
            }
            return obj("identityAuthStatus", user.get("idAuthed").getAsString(),
                    "marriageStatus", user.get("contactAuthed").getAsString(),
                    "businessInfoFinishedPercent", String.valueOf(items.size() == 0 ? 0 : done * 100 / items.size()),
                    "businessInfoUpdateRequestUrl", r.host() + "/pages/business-info?token=" + r.token());
        });
        routes.put("GET user/credit", r -> {
            JsonObject user = user(r);
            JsonObject credit = credits.has(uid(user)) ? credits.getAsJsonObject(uid(user)).deepCopy() : obj("creditLine", 0, "loanLimit", 0);
            credit.add("account", obj("status", bankCard(user).get("status").getAsInt()));
            return credit;
        });

        // loans
        routes.put("POST loan/apply", r -> {
            JsonObject user = user(r);
            JsonObject credit = credits.getAsJsonObject(uid(user));
            long amount;
            try {
                amount = Long.parseLong(r.text("amount"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (credit == null || amount <= 0) {
                throw new Fail(400, "借款金额不正确");
            }
            if (amount > credit.get("loanLimit").getAsLong()) {
                throw new Fail(400, "借款金额超过可用额度");
            }
            if (!credit.getAsJsonArray("termAllowed").contains(GSON.toJsonTree(r.text("term")))) {
                throw new Fail(400, "借款期限不可选");
            }
            int capitalId = r.integer("capitalId", 0);
            if (capitalId != 1 && capitalId != 2) {
                throw new Fail(400, "资金方不存在");
            }
            credit.addProperty("loanLimit", credit.get("loanLimit").getAsLong() - amount);
            loans.add(obj("id", nextId("L"), "userId", uid(user), "type", "json", "status", 1,
                    "term", Integer.parseInt(r.text("term")), "amount", amount, "applyDate", today()));
            r.msg = "借款申请已提交";
            return obj("capitalId", capitalId, "webPage", capitalId == 2 ? loanPage(r, 1) : null);
        });
        routes.put("POST loan/next-step", r -> {
            user(r);
            int step = r.integer("appStep", 0) + 1;
            if (step < 1 || step > seed.getAsJsonArray("loanPages").size()) {
                throw new Fail(400, "借款流程已完成");
            }
            return obj("capitalId", r.integer("capitalId", 2), "webPage", loanPage(r, step));
        });
        routes.put("GET loan/list", r -> {
            JsonObject user = user(r);
            String status = r.text("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject loan : filter(loans, "userId", uid(user))) {
                if (status.isEmpty() || "0".equals(status) || loan.get("status").getAsString().equals(status)) {
                    list.add(0, loanView(r, loan));
                }
            }
            return page(list, r);
        });
        routes.put("GET loan/detail", r -> {
            JsonObject loan = find(loans, "id", r.text("loanId"));
            if (loan == null || !loan.get("userId").getAsString().equals(uid(user(r)))) {
                throw new Fail(404, "借款记录不存在");
            }
            return loanView(r, loan);
        });
        routes.put("GET app/version/latest", r -> {
            JsonObject version = seed.getAsJsonObject("latestVersion").deepCopy();
            version.addProperty("downloadUrl", absolute(r, version.get("downloadUrl").getAsString()));
            return version;
        });

        // bank card and online-bank report
        routes.put("GET bank-card/detail", r -> bankCard(user(r)));
        routes.put("POST bank-card/bind", r -> {
            JsonObject user = user(r);
            String realName = require(r, "realName", "请输入持卡人姓名");
            JsonObject bank = find(seed.getAsJsonArray("banks"), "code", r.text("bankCode"));
            if (bank == null) {
                throw new Fail(400, "请选择开户银行");
            }
            if (!r.text("bankCardNo").matches("\\d{16,19}")) {
                throw new Fail(400, "银行卡号不正确");
            }
            String mobile = mobile(r, "mobileNo");
            if (user.get("idAuthed").getAsInt() == 1 && !realName.equals(user.get("name").getAsString())) {
                throw new Fail(400, "持卡人姓名与实名信息不一致");
            }
            JsonObject card = obj("status", 1, "realName", realName, "bankCode", bank.get("code").getAsString(),
                    "bankName", bank.get("name").getAsString(), "bankCardNo", r.text("bankCardNo"), "mobileNo", mobile);
            // The card is bound at once with status 1; the number is only checked for 16 to 19
            // digits and no bank confirms it.
            bankCards.add(uid(user), card);
            r.msg = "银行卡绑定成功";
            return card;
        });
        routes.put("GET bank/list", r -> seed.getAsJsonArray("banks"));
        routes.put("GET bank-report/redirect-url", r -> {
            user(r);
            return obj("h5Url", r.host() + "/pages/bank-report?token=" + r.token());
        });
        routes.put("POST bank-report/start", r -> {
            user(r).addProperty("eBankAuthed", 0);
            return obj("h5Url", r.host() + "/pages/bank-report?token=" + r.token());
        });

        // fleet qualification and business info
        routes.put("POST captain/certification", r -> {
            JsonObject user = user(r);
            int type = r.integer("carteamType", 0);
            int carNum = r.integer("carNum", 0);
            if (carNum < 1) {
                throw new Fail(400, "自有车辆数量不正确");
            }
            JsonObject cert = obj("carteamType", type, "status", review(), "carNum", carNum);
            if (type == 1) {
                int regionCode = r.integer("regionCode", 0);
                String regionName = regionName(regionCode);
                if (regionName == null) {
                    throw new Fail(400, "请选择办公地区");
                }
                cert.addProperty("regionCode", regionCode);
                cert.addProperty("regionName", regionName);
                cert.addProperty("address", require(r, "address", "请输入详细地址"));
                if (r.array("businessLicenses").size() == 0) {
                    throw new Fail(400, "请上传营业执照");
                }
                JsonArray images = new JsonArray();
                String[] keys = {"businessLicenses", "roadTransPermits", "placeOfBusinesses", null,
                        "valueAddedTaxTables", "hairstyleDocuments", "picOfPlaceOfBusiness"};
                for (int i = 0; i < keys.length; i++) {
                    for (JsonElement url : keys[i] == null ? new JsonArray() : r.array(keys[i])) {
                        images.add(obj("imageType", i + 1, "imageUrl", url.getAsString()));
                    }
                }
                cert.add("certificationImages", images);
            } else if (type == 2) {
                JsonArray images = new JsonArray();
                for (JsonElement url : r.array("driverLicenses")) {
                    images.add(obj("imageUrl", url.getAsString()));
                }
                if (images.size() == 0) {
                    throw new Fail(400, "请上传行驶证");
                }
                cert.add("driverLicenseImages", images);
            } else {
                throw new Fail(400, "车队类型不正确");
            }
            certifications.put(uid(user), cert);
            user.addProperty("aptitudeAuthed", review());
            r.msg = "资质信息已提交";
            return null;
        });
        routes.put("GET captain/certification", r -> obj("certification", certifications.get(uid(user(r)))));
        routes.put("GET captain/business-info", r -> businessInfo(user(r)));
        routes.put("POST captain/business-info/assign", r -> {
            JsonObject user = user(r);
            String mobile = mobile(r, "mobile");
            for (JsonElement item : businessInfo(user)) {
                if (item.getAsJsonObject().get("status").getAsInt() == 0) {
                    item.getAsJsonObject().addProperty("status", 2);
                }
            }
            // The invitation is only printed to standard output, though the answer says an SMS was
            // sent.
            System.out.println("[stand-in server] SMS to " + mobile + ": " + user.get("name").getAsString()
                    + " 邀请您协助填写车队经营信息");
            r.msg = "短信已发送";
            return null;
        });

        // emergency contacts
        routes.put("GET contact-auth/relationships", r -> seed.getAsJsonArray("maritalStatuses"));
        routes.put("GET contact-auth/detail", r -> contactAuths.get(uid(user(r))));
        routes.put("POST contact-auth/submit", r -> {
            JsonObject user = user(r);
            JsonObject marital = null;
            for (JsonElement e : seed.getAsJsonArray("maritalStatuses")) {
                if (e.getAsJsonObject().getAsJsonObject("maritalStatus").get("code").getAsString().equals(r.text("maritalStatus"))) {
                    marital = e.getAsJsonObject();
                }
            }
            if (marital == null) {
                throw new Fail(400, "请选择婚姻状况");
            }
            JsonArray contacts = r.array("contacts");
            if (contacts.size() != 2) {
                throw new Fail(400, "请填写两位紧急联系人");
            }
            JsonObject grouped = new JsonObject();
            List<String> mobiles = new ArrayList<>(Collections.singletonList(user.get("mobile").getAsString()));
            for (int i = 0; i < 2; i++) {
                JsonObject c = contacts.get(i).getAsJsonObject();
                String group = i == 0 ? "one" : "two";
                String name = c.has("name") ? c.get("name").getAsString().trim() : "";
                String mobile = c.has("mobile") ? c.get("mobile").getAsString().trim() : "";
                JsonObject relation = find(marital.getAsJsonObject("relationships").getAsJsonArray(group), "code",
                        c.has("relationship") ? c.get("relationship").getAsString() : "");
                if (name.isEmpty() || !mobile.matches(MOBILE) || relation == null) {
                    throw new Fail(400, "请完整填写第" + (i + 1) + "位联系人信息");
                }
                if (mobiles.contains(mobile)) {
                    throw new Fail(400, "紧急联系人手机号不能重复");
                }
                mobiles.add(mobile);
                JsonObject images = new JsonObject();
                for (JsonElement image : c.has("images") ? c.getAsJsonArray("images") : new JsonArray()) {
                    images.add(image.getAsJsonObject().get("imageName").getAsString(), image.getAsJsonObject().get("imageUrl"));
                }
                JsonArray one = new JsonArray();
                one.add(obj("name", name, "mobile", mobile, "relationship", relation, "images", images));
                grouped.add(group, one);
            }
            contactAuths.put(uid(user), obj("status", review(), "failCause", null,
                    "maritalStatus", marital.get("maritalStatus"), "contacts", grouped));
            user.addProperty("contactAuthed", review());
            r.msg = "紧急联系人已提交";
            return null;
        });

        // contracts
        routes.put("GET contract/list", r -> {
            String team = carteam(r, user(r));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : filter(contracts, "carteamId", team)) {
                JsonObject item = contractView(c);
                item.addProperty("taskNum", filter(tasks, "contractId", c.get("id").getAsString()).size());
                list.add(0, item);
            }
            return page(list, r);
        });
        routes.put("GET contract/detail", r -> {
            JsonObject c = contract(r, user(r));
            JsonObject detail = contractView(c);
            detail.add("contractImages", c.get("contractImages"));
            JsonArray lines = new JsonArray();
            for (JsonObject t : filter(tasks, "contractId", c.get("id").getAsString())) {
                JsonObject w = find(warehouses, "id", t.get("warehouseId").getAsString());
                lines.add(obj("taskId", t.get("taskId").getAsString(), "taskName", t.get("name").getAsString(),
                        "warehouseName", w == null ? "" : w.get("name").getAsString(),
                        "pointsNum", t.getAsJsonArray("pointsInfo").size()));
            }
            detail.add("tasksInfo", lines);
            return detail;
        });
        routes.put("POST contract/create", r -> {
            String team = carteam(r, user(r));
            JsonObject c = obj("id", nextId("C"), "carteamId", team, "status", 10);
            fillContract(r, c);
            contracts.add(c);
            r.msg = "合同已创建";
            return c.get("id");
        });
        routes.put("POST contract/update", r -> {
            fillContract(r, contract(r, user(r)));
            r.msg = "合同已修改";
            return null;
        });
        routes.put("POST contract/delete", r -> {
            JsonObject c = contract(r, user(r));
            contracts.remove(c);
            for (JsonObject t : filter(tasks, "contractId", c.get("id").getAsString())) {
                tasks.remove(t);
            }
            r.msg = "合同已删除";
            return null;
        });

        // delivery lines (tasks)
        routes.put("POST task/create", r -> {
            JsonObject user = user(r);
            JsonObject c = contract(r, user);
            JsonObject t = obj("taskId", nextId("T"), "contractId", c.get("id").getAsString(), "pointsInfo", new JsonArray());
            fillTask(r, user, t);
            tasks.add(t);
            user.addProperty("madeContracts", 1);
            r.msg = "线路已保存";
            return null;
        });
        routes.put("POST task/update", r -> {
            JsonObject user = user(r);
            fillTask(r, user, task(r, user));
            r.msg = "线路已修改";
            return null;
        });
        routes.put("GET task/detail", r -> {
            JsonObject t = task(r, user(r));
            JsonObject w = find(warehouses, "id", t.get("warehouseId").getAsString());
            JsonObject detail = obj("name", t.get("name").getAsString(), "warehouseId", t.get("warehouseId").getAsInt(),
                    "pointsInfo", t.get("pointsInfo"));
            if (w != null) {
                detail.add("warehouseName", w.get("name"));
                detail.add("warehouseAddress", w.get("address"));
                detail.add("warehouseDetailedAddress", w.get("detailedAddress"));
            }
            return detail;
        });
        routes.put("POST task/delete", r -> {
            tasks.remove(task(r, user(r)));
            r.msg = "线路已删除";
            return null;
        });
        routes.put("GET task/events", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject e : filter(seed.getAsJsonArray("deliveryEvents"), "carteamId", carteam(r, user(r)))) {
                if (LocalDate.now().plusDays(e.get("dayOffset").getAsInt()).toString().equals(r.text("date"))) {
                    list.add(e);
                }
            }
            return obj("list", list);
        });

        // warehouses and drivers
        routes.put("GET warehouse/list", r -> page(filter(warehouses, "carteamId", carteam(r, user(r))), r));
        routes.put("POST warehouse/create", r -> {
            String team = carteam(r, user(r));
            saveWarehouse(r, team, r.text("warehouseId").isEmpty() ? null : warehouse(r, team));
            r.msg = "仓库已保存";
            return null;
        });
        routes.put("GET driver/list", r -> page(filter(drivers, "carteamId", carteam(r, user(r))), r));

        // real name
        routes.put("POST identity/auth", r -> {
            JsonObject user = user(r);
            String name = require(r, "realName", "请输入真实姓名");
            if (!r.text("cardNumber").matches("\\d{17}[\\dXx]")) {
                throw new Fail(400, "身份证号码格式不正确");
            }
            if (r.text("frontImg").isEmpty() || r.text("backImg").isEmpty()) {
                throw new Fail(400, "请上传身份证正反面照片");
            }
            user.addProperty("name", name);
            user.addProperty("cardNumber", r.text("cardNumber").toUpperCase());
            user.addProperty("frontImg", r.text("frontImg"));
            user.addProperty("backImg", r.text("backImg"));
            user.addProperty("idAuthed", 0);
            r.msg = "身份信息已提交";
            return null;
        });
        routes.put("POST identity/liveness", r -> {
            JsonObject user = user(r);
            if (!user.has("cardNumber")) {
                throw new Fail(400, "请先提交身份信息");
            }
            if (!r.text("cardNumber").isEmpty() && !r.text("cardNumber").equalsIgnoreCase(user.get("cardNumber").getAsString())) {
                throw new Fail(400, "身份证号与实名信息不一致");
            }
            // Any non-empty livenessImg completes real-name auth; the photo is never compared with
            // the ID card.
            user.addProperty("handHoldingImg", require(r, "livenessImg", "缺少活体照片"));
            user.addProperty("idAuthed", 1);
            r.msg = "实名认证成功";
            return null;
        });

        // regions and cities
        routes.put("GET region/list", r -> seed.getAsJsonArray("regions"));
        routes.put("GET region/cities", r -> obj("cities", seed.get("cities"), "hotCities", seed.get("hotCities")));

        // ID-card OCR: the "file" part carries the scanned card's data as JSON text (alone, or
        // embedded in an image); its fields become the recognised fields.
        routes.put("POST ocr/idcard", r -> {
            Part file = r.parts.get("file");
            // Any non-empty api_id and api_secret are accepted.
            if (file == null || r.text("api_id").isEmpty() || r.text("api_secret").isEmpty()) {
                throw new Fail(400, "请求参数不完整");
            }
            String data = new String(file.data, StandardCharsets.ISO_8859_1);
            int start = data.indexOf('{');
            int end = data.lastIndexOf('}');
            JsonObject card = null;
            if (start >= 0 && end > start) {
                try {
                    card = JsonParser.parseString(new String(file.data, start, end - start + 1, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    card = null;
                }
            }
            if (card == null || card.size() == 0) {
                throw new Fail(400, "未识别到身份证信息");
            }
            JsonObject info = new JsonObject();
            for (String key : card.keySet()) {
                info.add(key, obj("text", card.get(key).getAsString()));
            }
            return obj("status", "OK", "info", info);
        });

        // usage statistics: the heartbeat and the events the app reports
        routes.put("GET server/info", r -> obj("timestamp", String.valueOf(System.currentTimeMillis()),
                "goldPortalHost", r.host() + "/", "heartbeat", obj("uploadInterval", "60")));
        routes.put("GET app/config", r -> obj("apps", obj("captain", obj("faq", r.host() + "/pages/faq"),
                "driver", obj("register", r.host() + "/pages/driver-register"))));
        routes.put("POST statistics/events", r -> {
            JsonArray items = r.array("items");
            events.addAll(items);
            r.msg = "已收到" + items.size() + "条";
            return null;
        });

        // uploaded files
        routes.put("POST file/upload", r -> {
            Part file = r.parts.get("file");
            for (Part p : r.parts.values()) {
                file = file == null && p.filename != null ? p : file;
            }
            if (file == null || file.data.length == 0) {
                throw new Fail(400, "请选择要上传的文件");
            }
            String name = file.filename == null ? "" : file.filename;
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
            String stored = UUID.randomUUID().toString().replace("-", "") + ext;
            files.put(stored, file.data);
            r.msg = "上传成功";
            return obj("url", r.host() + "/files/" + stored);
        });
    }

    // ---------------------------------------------------------------- endpoint helpers

    private static JsonObject view(JsonObject user) {
        JsonObject v = user.deepCopy();
        v.remove("password");
        v.remove("userType");
        return v;
    }

    private static JsonObject bankCard(JsonObject user) {
        return bankCards.has(uid(user)) ? bankCards.getAsJsonObject(uid(user)) : obj("status", 0);
    }

    private static JsonArray businessInfo(JsonObject user) {
        if (!businessInfos.containsKey(uid(user))) {
            businessInfos.put(uid(user), seed.getAsJsonArray("businessInfo").deepCopy());
        }
        return businessInfos.get(uid(user));
    }

    private static JsonObject loanPage(Req r, int step) {
        JsonArray pages = seed.getAsJsonArray("loanPages");
        return obj("title", pages.get(step - 1).getAsJsonObject().get("title").getAsString(),
                "url", r.host() + "/pages/loan?step=" + step, "currentStep", step, "hasNext", step < pages.size());
    }

    private static JsonObject loanView(Req r, JsonObject loan) {
        JsonObject v = loan.deepCopy();
        int status = v.get("status").getAsInt();
        if (status == 2 || status == 3) {
            v.add("capitalAccount", seed.get("capitalAccount"));
        }
        if ("h5".equals(v.get("type").getAsString())) {
            v.addProperty("url", r.host() + "/pages/loan-detail?id=" + v.get("id").getAsString());
        }
        return v;
    }

    private static String regionName(int districtId) {
        for (JsonElement p : seed.getAsJsonArray("regions")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject d = find(c.getAsJsonObject().getAsJsonArray("districts"), "id", String.valueOf(districtId));
                if (d != null) {
                    String province = p.getAsJsonObject().get("name").getAsString();
                    String city = c.getAsJsonObject().get("name").getAsString();
                    return (province.equals(city) ? "" : province) + city + d.get("name").getAsString();
                }
            }
        }
        return null;
    }

    private static JsonObject contract(Req r, JsonObject user) throws Fail {
        JsonObject c = find(contracts, "id", r.text("contractId"));
        if (c == null || !c.get("carteamId").getAsString().equals(carteam(r, user))) {
            throw new Fail(404, "合同不存在");
        }
        return c;
    }

    /** Status 20 (finished) is kept; otherwise a contract past its end date is expired (40). */
    private static JsonObject contractView(JsonObject c) {
        int status = c.get("status").getAsInt();
        if (status != 20) {
            status = c.get("endDate").getAsString().compareTo(today()) < 0 ? 40 : 10;
        }
        return obj("id", c.get("id").getAsString(), "name", c.get("name").getAsString(),
                "beginDate", c.get("beginDate").getAsString(), "endDate", c.get("endDate").getAsString(),
                "status", status, "statusCn", status == 20 ? "已完成" : status == 40 ? "已过期" : "执行中");
    }

    private static void fillContract(Req r, JsonObject c) throws Fail {
        String name = require(r, "name", "请输入合同名称");
        String begin = require(r, "contractBeginDate", "请选择合同开始日期");
        String end = require(r, "contractEndDate", "请选择合同结束日期");
        if (end.compareTo(begin) < 0) {
            throw new Fail(400, "合同结束日期不能早于开始日期");
        }
        if (r.array("contractUrls").size() == 0) {
            throw new Fail(400, "请上传合同照片");
        }
        c.addProperty("name", name);
        c.addProperty("beginDate", begin);
        c.addProperty("endDate", end);
        c.add("contractImages", r.array("contractUrls"));
    }

    private static JsonObject task(Req r, JsonObject user) throws Fail {
        JsonObject t = find(tasks, "taskId", r.text("taskId"));
        JsonObject c = t == null ? null : find(contracts, "id", t.get("contractId").getAsString());
        if (c == null || !c.get("carteamId").getAsString().equals(carteam(r, user))) {
            throw new Fail(404, "线路不存在");
        }
        return t;
    }

    /** Takes the chosen warehouse (warehouseId), or stores the new one the params describe. */
    private static void fillTask(Req r, JsonObject user, JsonObject t) throws Fail {
        String team = carteam(r, user);
        String name = require(r, "taskName", "请输入线路名称");
        JsonObject w = r.text("warehouseId").isEmpty() ? saveWarehouse(r, team, null) : warehouse(r, team);
        t.addProperty("name", name);
        t.add("warehouseId", w.get("id"));
        t.add("pointsInfo", r.array("taskPoints"));
    }

    /** The fleet's own warehouse that warehouseId names. */
    private static JsonObject warehouse(Req r, String team) throws Fail {
        JsonObject w = find(warehouses, "id", String.valueOf(r.integer("warehouseId", -1)));
        if (w == null || !w.get("carteamId").getAsString().equals(team)) {
            throw new Fail(404, "仓库不存在");
        }
        return w;
    }

    private static JsonObject saveWarehouse(Req r, String team, JsonObject w) throws Fail {
        String name = require(r, "warehouseName", "请输入仓库名称");
        String address = require(r, "warehouseAddress", "请选择仓库地址");
        if (w == null) {
            int id = 0;
            for (JsonElement e : warehouses) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            w = obj("id", id + 1, "carteamId", team);
            warehouses.add(w);
        }
        w.addProperty("name", name);
        w.addProperty("address", address);
        w.addProperty("detailedAddress", r.text("warehouseDetailAddress"));
        w.addProperty("regionCode", r.text("warehouseRegionCode"));
        w.addProperty("latitude", Double.parseDouble(r.text("latitude").isEmpty() ? "0" : r.text("latitude")));
        w.addProperty("longitude", Double.parseDouble(r.text("longitude").isEmpty() ? "0" : r.text("longitude")));
        return w;
    }

    // ---------------------------------------------------------------- files and web pages

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = files.get(name);
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg")
                ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, data);
    }

    /**
     * The web pages the app opens: loan steps, an h5 loan's detail, the business-info request, the
     * FAQ, the online-bank authorisation; and the driver's register page that the invitation's QR
     * code names.
     */
    private static void servePage(Req r) throws IOException {
        String title;
        String body;
        if (r.path.equals("pages/loan")) {
            int step = Math.max(1, r.integer("step", 1));
            JsonArray pages = seed.getAsJsonArray("loanPages");
            title = pages.get(Math.min(step, pages.size()) - 1).getAsJsonObject().get("title").getAsString();
            body = "<p>第" + step + "步，共" + pages.size() + "步</p>"
                    + "<button onclick=\"window.CALTEREL.toCredit()\">" + (step < pages.size() ? "下一步" : "完成") + "</button>";
        } else if (r.path.equals("pages/loan-detail")) {
            JsonObject loan = find(loans, "id", r.text("id"));
            title = "借款详情";
            body = loan == null ? "<p>借款记录不存在</p>" : "<p>借款编号：" + loan.get("id").getAsString() + "</p><p>借款金额："
                    + loan.get("amount").getAsLong() / 100 + "元</p><p>申请日期：" + loan.get("applyDate").getAsString() + "</p>";
        } else if (r.path.equals("pages/business-info")) {
            JsonObject user = userOf(r.text("token"));
            title = "车队经营信息";
            StringBuilder list = new StringBuilder();
            if (user != null) {
                for (JsonElement item : businessInfo(user)) {
                    list.append("<p>").append(item.getAsJsonObject().get("name").getAsString())
                            .append(item.getAsJsonObject().get("status").getAsInt() == 1 ? "：已填写" : "：待填写").append("</p>");
                }
            }
            body = user == null ? "<p>链接已失效</p>" : list.toString();
        } else if (r.path.equals("pages/faq")) {
            title = "常见问题";
            body = "<p>如何提高借款额度？完成全部认证即可。</p><p>忘记密码怎么办？在登录页点击忘记密码，用短信验证码重置。</p>";
        } else if (r.path.equals("pages/bank-report")) {
            JsonObject user = userOf(r.text("token"));
            title = "网银授权";
            if (user != null) {
                // Merely opening this page with a valid token completes the online-bank
                // authorisation, with the seed's fixed review result.
                user.addProperty("eBankAuthed", review());
            }
            body = user == null ? "<p>登录已过期，请重新登录</p>" : "<p>网银授权完成</p>";
        } else if (r.path.equals("pages/driver-register")) {
            JsonObject captain = find(users, "carteamId", r.text("carteamId"));
            title = "司机注册";
            body = captain == null ? "<p>车队不存在</p>" : "<p>" + captain.get("name").getAsString() + "邀请您加入车队</p>";
        } else {
            send(r.ex, 404, "text/plain; charset=utf-8", "页面不存在".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        send(r.ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
