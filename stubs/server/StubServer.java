// Stand-in for the app's backend server (api.example, motorhome.example, files.example): a small working
// replacement on the JDK HttpServer and Gson. It keeps its data in memory, answers every path the app calls
// by path alone (the app reaches it through the JVM proxy properties http.proxyHost/http.proxyPort), writes
// SMS codes to its output in place of sending them, and takes its reference data from seed.json beside it.
// TLS (the https URLs): a second port takes the https proxy's CONNECT (https.proxyHost/https.proxyPort) and pipes
// it to an HttpsServer with the same paths, whose certificate for motorhome.example and files.example is in
// tls.p12 beside it (keytool, password stubserver; the client trusts it as javax.net.ssl.trustStore).
// Start: java -cp <classes>:<gson.jar> server.StubServer <port>   (0 = any free port; prints "listening on <port>"
// and "https proxy on <port>")
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final Gson GSON = new Gson();
    static final String FILES = "http://files.example/files/";

    static class User { String id, name, mobile, password, nickName = "", gender = "", avatarUrl = ""; List<String> roles = new ArrayList<>(); }
    static class Note { long id, createAt; String username, content, location, province = "", city = "", panoramaUrl = ""; double latitude, longitude; int state = 2; JsonArray attachments; }
    /** A like, a favorite or a comment of a user on a note. */
    static class Act { long id, noteId, at; String username, content; }
    static class Route { long id, createAt; String username; List<Map<String, Object>> routePlanDestinationsDtos; }
    /** The fields of every request body the app sends (the Qo classes and UpdateApkDto), all in one. */
    static class Body {
        String mobile, smsCode, password, id, nickName, gender, avatarUrl, ownerId, content, toUsername, commentUserId, location,
                realName, idCardNo, email, userType, businessLicenseUrl, officialLetterUrl, momentId, price, motorhomeProxyId, city,
                versionName, updateUrl, updateContent, panoramaUrl;
        Double latitude, longitude;
        JsonArray attachmentQoList;
        int amount, buyPlatinumServings, buyGoldServings, versionCode;
        Integer page, size;
        boolean enforceUpdate;
    }
    static class Fail extends RuntimeException { final int code; Fail(int code, String msg) { super(msg); this.code = code; } }
    static class Raw { final byte[] bytes; final String type; Raw(byte[] bytes, String type) { this.bytes = bytes; this.type = type; } }

    final HttpServer http;
    final HttpsServer https;
    final ServerSocket tunnel;
    final JsonObject seed;
    final Random random = new Random();
    long nextId = 1000;
    final Map<String, User> users = new LinkedHashMap<>();             // by name (the mobile number)
    final Map<String, String> tokens = new HashMap<>();                // token -> user name
    final Map<String, String> smsCodes = new HashMap<>();              // mobile -> last code sent
    final Map<String, String> authPhones = new HashMap<>();            // user -> phone of the last agent check code
    final Map<String, Set<String>> verifiedPhones = new HashMap<>();
    final Map<String, JsonObject> certificates = new HashMap<>();      // user -> {state, resultMsg, ...}
    final Map<String, Raw> files = new HashMap<>();                    // path after /files/ -> bytes
    final List<Note> notes = new ArrayList<>();                        // newest first, like every list below
    final List<Act> likes = new ArrayList<>(), favorites = new ArrayList<>(), comments = new ArrayList<>();
    final List<String[]> follows = new ArrayList<>();                  // {from, to}
    final List<Route> routes = new ArrayList<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    JsonObject version;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        System.out.println("listening on " + s.port());
        System.out.println("https proxy on " + s.tlsPort());
        return s;
    }

    StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        for (User u : GSON.fromJson(seed.get("users"), User[].class)) users.put(u.name, u);
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("certificates").entrySet()) certificates.put(e.getKey(), e.getValue().getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            JsonObject f = e.getValue().getAsJsonObject();
            files.put(e.getKey(), new Raw(f.has("base64") ? Base64.getDecoder().decode(s(f, "base64")) : s(f, "text").getBytes(StandardCharsets.UTF_8), s(f, "type")));
        }
        version = seed.getAsJsonObject("version");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(this::tunnel);
    }

    public int port() { return http.getAddress().getPort(); }

    /** The port for https.proxyPort: it takes CONNECT host:443 and hands the TLS on to the https server. */
    public int tlsPort() { return tunnel.getLocalPort(); }

    public void stop() { http.stop(0); https.stop(0); try { tunnel.close(); } catch (IOException ignored) { } }

    static SSLContext tls() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "stubserver".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "stubserver".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) { throw new IOException(e); }
    }

    /** Each CONNECT: reads its head, answers 200, then pipes both ways to the https server. */
    void tunnel() {
        try {
            while (true) {
                Socket accepted = tunnel.accept();
                daemon(() -> {
                    try {
                        // Every tunnel goes to this server's own https port, whatever host and
                        // port the CONNECT names. The request head is read only to skip past it. A
                        // real proxy would open the target that the CONNECT names.
                        Socket server = new Socket("127.0.0.1", https.getAddress().getPort());
                        InputStream in = accepted.getInputStream();
                        for (int last = 0, b; last != 0x0d0a0d0a && (b = in.read()) >= 0; ) last = last << 8 | b;
                        accepted.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        daemon(() -> pipe(server, accepted));
                        pipe(accepted, server);
                    } catch (IOException ignored) { }
                });
            }
        } catch (IOException closed) { }
    }

    /** Copies until either side ends, then closes both. */
    static void pipe(Socket from, Socket to) {
        try (Socket f = from; Socket t = to) {
            byte[] buf = new byte[8192];
            for (int n; (n = f.getInputStream().read(buf)) > 0; ) t.getOutputStream().write(buf, 0, n);
        } catch (IOException ignored) { }
    }

    static void daemon(Runnable run) { Thread t = new Thread(run); t.setDaemon(true); t.start(); }

    /** The last SMS code written out for this mobile number, or null. */
    public synchronized String lastSmsCode(String mobile) { return smsCodes.get(mobile); }

    // ---- HTTP ----

    class Call {
        final String method, path, auth;
        final Map<String, String> q = new HashMap<>();
        final byte[] body;
        final String contentType;

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery(), q);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            body = out.toByteArray();
            contentType = nz(ex.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), q);
            auth = nz(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("(?i)^bearer\\s+", "").trim();
        }

        Body body() { Body b = body.length == 0 ? null : GSON.fromJson(new String(body, StandardCharsets.UTF_8), Body.class); return b == null ? new Body() : b; }
        long[] ids() { long[] a = body.length == 0 ? null : GSON.fromJson(new String(body, StandardCharsets.UTF_8), long[].class); return a == null ? new long[0] : a; }
        String q(String k) { return q.containsKey(k) ? q.get(k) : ""; }
        int intQ(String k, int d) { try { return Integer.parseInt(q(k)); } catch (NumberFormatException e) { return d; } }
        Double dblQ(String k) { try { return Double.valueOf(q(k)); } catch (NumberFormatException e) { return null; } }
    }

    void handle(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        synchronized (this) {
            try {
                Object data = route(new Call(ex));
                out = data instanceof Raw ? data : m("code", 0, "msg", "成功", "data", data);
            } catch (Fail f) {
                status = f.code == 401 || f.code == 404 ? f.code : 200;
                out = m("code", f.code, "msg", f.getMessage());
            } catch (RuntimeException e) {
                status = 400;
                out = m("code", 400, "msg", "请求有误：" + e.getMessage());
            }
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw(GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        ex.getResponseHeaders().set("Content-Type", raw.type);
        String range = nz(ex.getRequestHeaders().getFirst("Range"));
        if (out instanceof Raw && range.matches("bytes=\\d+-\\d*")) { // byte ranges, as a file server answers a resumable download
            String[] r = range.substring(6).split("-", -1);
            int from = Integer.parseInt(r[0]), to = r[1].isEmpty() ? raw.bytes.length - 1 : Math.min(Integer.parseInt(r[1]), raw.bytes.length - 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + raw.bytes.length);
            raw = new Raw(Arrays.copyOfRange(raw.bytes, from, to + 1), raw.type);
            status = 206;
        }
        ex.sendResponseHeaders(status, raw.bytes.length);
        ex.getResponseBody().write(raw.bytes);
        ex.close();
    }

    Object route(Call c) {
        String p = c.path;
        if (p.startsWith("/files/")) {
            Raw f = files.get(p.substring(7));
            if (f == null) throw new Fail(404, "文件不存在");
            return f;
        }
        if (p.startsWith("/token/code/sms/")) return sendSms(p.substring(16));
        if (p.startsWith("/community/web/moments/") && c.method.equals("DELETE")) return deleteNote(c, p.substring(23));
        switch (p) {
            // accounts
            case "/token/oauth/token": return login(c);
            case "/token/app/register": return register(c.body());
            case "/token/app/modify-password": return resetPassword(c.body());
            case "/user/user/getUserInfo": return userDto(user(c));
            case "/user/user/update/userInfo": return updateUser(c);
            case "/user/user/write-off": return writeOff(user(c));
            case "/user/code/sms": { User u = user(c); authPhones.put(u.name, c.q("phone")); return sendSms(c.q("phone")); }
            case "/user/code/sms/check": return checkAuthCode(user(c), c.q("code"));
            case "/user/user/update/certificationInfo": return saveAgentInfo(c);
            case "/user/auth/web/findByUser": return findCertificate(user(c));
            case "/user/auth/web/save": return saveCertificate(c);
            case "/user/basic/config/web/find": return m("officialLetterFileUrl", s(seed, "officialLetterFileUrl"));
            // files and reference data
            case "/file/upload": return uploadFiles(c);
            case "/community/web/attachments/actions/batch/upload": return uploadAttachments(c);
            case "/community/web/attachments/actions/list":
                return list(seed.getAsJsonArray("attachments")).filter(a -> s(a, "type").equals(c.q("type"))).collect(Collectors.toList());
            case "/community/web/services/telephones/actions/list": return seed.get("servicePhones");
            case "/community/web/prices/rules": return seed.get("depositRule");
            case "/community/web/moment/hot/rule/findOne": return seed.get("hotRule");
            case "/community/web/motorhome/proxy/rule": return seed.get("agentRule");
            case "/community/web/geo-code-table/find": return seed.get("geoLevels");
            case "/community/web/app/get": return version;
            case "/community/web/app/save-or-update": return saveVersion(c);
            case "/community/web/motorhomes/locations/actions/query": return motorhomes(c);
            // orders (prepay only: nothing here marks an order paid)
            case "/community/web/customers/recharge/actions/order": return order(c, "RECHARGE");
            case "/community/web/customers/deposit/actions/order": return order(c, "PAYDEPOSIT");
            case "/community/web/moment/support/order": return order(c, "HOT");
            case "/community/web/motorhome/proxy/order": return order(c, "AGENT");
            case "/community/web/motorhome/proxy/find": { String v = user(c).name; return page(c, list(seed.getAsJsonArray("agents")).map(a -> agentDto(a, v))); }
            case "/community/web/motorhome/proxy/findBuyByRole": {
                String v = user(c).name;
                return page(c, list(seed.getAsJsonArray("agents")).map(a -> agentDto(a, v)).filter(a -> (int) a.get("buyNum") > 0));
            }
            // travel notes
            case "/community/web/moments": return publish(c);
            case "/community/web/moments/findHotMoments": {
                String v = viewer(c);
                return notesPage(c, v, notes.stream().sorted(Comparator.comparingInt((Note n) -> -(count(likes, n.id) + count(comments, n.id)))), null, null);
            }
            case "/community/web/moments/findByAttention": {
                String v = user(c).name;
                return notesPage(c, v, notes.stream().filter(n -> follows(v, n.username)), null, null);
            }
            case "/community/web/moments/actions/list":
                return notesPage(c, viewer(c), notes.stream().filter(n -> n.province.equals(c.q("province")) && (c.q("city").isEmpty() || n.city.equals(c.q("city")))), null, null);
            case "/community/web/moments/actions/nearby": return nearby(c);
            case "/community/web/moments/actions/queryByLikeIt": return notesPage(c, viewer(c), notesOf(likes, c.q("username")), null, null);
            case "/community/web/moments/actions/queryByFavorite": return notesPage(c, viewer(c), notesOf(favorites, c.q("username")), null, null);
            case "/community/web/moments/actions/queryByUsername":
                return notesPage(c, viewer(c), notes.stream().filter(n -> n.username.equals(c.q("username")) && (c.q("state").isEmpty() || String.valueOf(n.state).equals(c.q("state")))), null, null);
            case "/community/web/moments/findCommentsByUsername": return messages(c, comments, "commentUsersDto", "commentDate");
            case "/community/web/moments/findLikeItsByUsername": return messages(c, likes, "likeItUsersDto", "likeItDate");
            // social
            case "/community/web/social/comment/findComments": return commentsPage(c);
            case "/community/web/social/comment/save": return createComment(c);
            case "/community/web/social/comment/delete": return deleteComment(c);
            case "/community/web/social/likeit/save": { User u = user(c); long id = note(c.body().ownerId).id; act(likes, id, u.name, null); return (double) count(likes, id); }
            case "/community/web/social/likeit/delete": { User u = user(c); long id = note(c.q("ownerId")).id; likes.removeIf(a -> a.noteId == id && a.username.equals(u.name)); return true; }
            case "/community/web/social/favorite/save": { User u = user(c); act(favorites, note(c.q("ownerId")).id, u.name, null); return true; }
            case "/community/web/social/favorite/delete": { User u = user(c); long id = note(c.q("ownerId")).id; favorites.removeIf(a -> a.noteId == id && a.username.equals(u.name)); return true; }
            case "/community/web/social/attention/save": return follow(user(c), c.q("toUsername"));
            case "/community/web/social/attention/delete": { User u = user(c); follows.removeIf(f -> f[0].equals(u.name) && f[1].equals(c.q("toUsername"))); return true; }
            case "/community/web/social/attention/findAttentionFans": return followPage(c, 1, 0);
            case "/community/web/social/attention/findAttentions": return followPage(c, 0, 1);
            case "/community/web/social/findMomentAttentionFansNumberAndUserInfo": return travelSum(c);
            // route plans
            case "/community/web/route/plan/saveByMomentIds": return saveRoute(c);
            case "/community/web/route/plan/find": { User u = user(c); return page(c, routes.stream().filter(r -> r.username.equals(u.name))); }
            case "/community/web/route/plan/delete": {
                User u = user(c);
                Set<Long> ids = Arrays.stream(c.ids()).boxed().collect(Collectors.toSet());
                routes.removeIf(r -> r.username.equals(u.name) && ids.contains(r.id));
                return true;
            }
        }
        throw new Fail(404, "没有这个接口：" + p);
    }

    // ---- accounts ----

    /** The user of the request's token, or null when no token is sent; an unknown token on a path that needs a user is a 401. */
    String viewer(Call c) { return c.auth.isEmpty() ? null : tokens.get(c.auth); }

    User user(Call c) {
        String name = viewer(c);
        if (name == null || !users.containsKey(name)) throw new Fail(401, "登录已过期，请重新登录");
        return users.get(name);
    }

    Object sendSms(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Fail(1, "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return true;
    }

    void checkCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) throw new Fail(1, "验证码错误");
        smsCodes.remove(mobile);
    }

    /** Takes its fields from the query, a form body or a JSON body. */
    Object login(Call c) {
        if (c.contentType.contains("json")) for (Map.Entry<String, JsonElement> e : GSON.fromJson(new String(c.body, StandardCharsets.UTF_8), JsonObject.class).entrySet()) c.q.putIfAbsent(e.getKey(), e.getValue().getAsString());
        User u;
        if ("sms".equals(c.q("grant_type"))) {
            u = users.get(c.q("mobile"));
            if (u == null) throw new Fail(1, "该手机号未注册");
            checkCode(u.mobile, c.q("smscode"));
        } else if ("password".equals(c.q("grant_type"))) {
            u = users.get(c.q("username"));
            if (u == null || !u.password.equals(c.q("password"))) throw new Fail(1, "用户名或密码错误");
        } else throw new Fail(1, "不支持的登录方式");
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.name);
        return m("access_token", token, "token_type", "bearer");
    }

    Object register(Body b) {
        if (nz(b.mobile).isEmpty() || nz(b.password).isEmpty()) throw new Fail(1, "请填写手机号和密码");
        if (users.containsKey(b.mobile)) throw new Fail(1, "该手机号已注册");
        checkCode(b.mobile, b.smsCode);
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.name = u.mobile = b.mobile;
        u.password = b.password;
        u.nickName = "用户" + b.mobile.substring(b.mobile.length() - 4);
        u.roles.add("ROLE_TOURIST");
        users.put(u.name, u);
        return true;
    }

    Object resetPassword(Body b) {
        User u = users.get(nz(b.mobile));
        if (u == null) throw new Fail(1, "该手机号未注册");
        if (nz(b.password).isEmpty()) throw new Fail(1, "请填写新密码");
        checkCode(u.mobile, b.smsCode);
        u.password = b.password;
        return true;
    }

    List<Map<String, Object>> roles(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (u != null) for (String r : u.roles) list.add(m("name", r, "description", s(seed.getAsJsonObject("roles"), r)));
        return list;
    }

    Object userDto(User u) {
        return m("id", u.id, "name", u.name, "nickName", u.nickName, "gender", u.gender, "avatarUrl", u.avatarUrl, "mobile", u.mobile, "roles", roles(u));
    }

    Object updateUser(Call c) {
        User u = user(c);
        Body b = c.body();
        if (b.id != null && !b.id.isEmpty() && !b.id.equals(u.id)) throw new Fail(1, "只能修改自己的资料");
        if (b.nickName != null) {
            if (b.nickName.trim().isEmpty()) throw new Fail(1, "昵称不能为空");
            u.nickName = b.nickName;
        }
        if (b.gender != null) u.gender = b.gender;
        if (b.avatarUrl != null) u.avatarUrl = b.avatarUrl;
        return "修改成功";
    }

    Object writeOff(User u) {
        users.remove(u.name);
        tokens.values().removeIf(u.name::equals);
        Set<Long> own = notes.stream().filter(n -> n.username.equals(u.name)).map(n -> n.id).collect(Collectors.toSet());
        notes.removeIf(n -> own.contains(n.id));
        for (List<Act> acts : Arrays.asList(likes, favorites, comments)) acts.removeIf(a -> a.username.equals(u.name) || own.contains(a.noteId));
        follows.removeIf(f -> f[0].equals(u.name) || f[1].equals(u.name));
        routes.removeIf(r -> r.username.equals(u.name));
        certificates.remove(u.name);
        return true;
    }

    Object checkAuthCode(User u, String code) {
        String phone = nz(authPhones.get(u.name));
        checkCode(phone, code);
        verifiedPhones.computeIfAbsent(u.name, k -> new HashSet<>()).add(phone);
        return true;
    }

    Object saveAgentInfo(Call c) {
        User u = user(c);
        Body b = c.body();
        if (nz(b.realName).isEmpty() || nz(b.idCardNo).isEmpty() || nz(b.mobile).isEmpty() || nz(b.email).isEmpty()) throw new Fail(1, "请填写完整的代理商信息");
        if (!b.mobile.equals(u.mobile) && !verifiedPhones.getOrDefault(u.name, Collections.emptySet()).contains(b.mobile)) throw new Fail(1, "请先验证手机号");
        if (!nz(b.userType).isEmpty()) {
            if (!Arrays.asList("ROLE_CITY_AGENT", "ROLE_PLATINUM_AGENT", "ROLE_GOLD_AGENT").contains(b.userType)) throw new Fail(1, "代理类型不存在");
            u.roles.removeIf(r -> r.endsWith("_AGENT"));
            u.roles.add(b.userType);
        }
        return u.id;
    }

    Object findCertificate(User u) {
        JsonObject cert = certificates.get(u.name);
        if (cert == null) throw new Fail(1, "还未申请过企业认证");
        return cert;
    }

    Object saveCertificate(Call c) {
        User u = user(c);
        Body b = c.body();
        if (nz(b.businessLicenseUrl).isEmpty() || nz(b.officialLetterUrl).isEmpty()) throw new Fail(1, "请上传营业执照和认证公函");
        certificates.put(u.name, GSON.toJsonTree(m("state", "审核中", "resultMsg", "", "type", "company",
                "businessLicenseUrl", b.businessLicenseUrl, "officialLetterUrl", b.officialLetterUrl)).getAsJsonObject());
        return true;
    }

    Object saveVersion(Call c) {
        user(c);
        Body b = c.body();
        if (b.versionCode <= 0 || nz(b.updateUrl).isEmpty()) throw new Fail(1, "版本信息不完整");
        version = GSON.toJsonTree(m("versionCode", b.versionCode, "versionName", nz(b.versionName), "updateUrl", b.updateUrl,
                "updateContent", nz(b.updateContent), "enforceUpdate", b.enforceUpdate)).getAsJsonObject();
        return true;
    }

    // ---- files ----

    static class Part { String name, filename, type; byte[] data; }

    List<Part> multipart(Call c) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(c.contentType);
        if (!c.contentType.startsWith("multipart/") || !bm.find()) throw new Fail(1, "请选择文件");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), body = c.body;
        List<Part> parts = new ArrayList<>();
        for (int i = indexOf(body, delim, 0), next; i >= 0; i = next) {
            int start = i + delim.length + 2;
            next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = find(head, "\\bname=\"([^\"]*)\"");
            part.filename = find(head, "filename=\"([^\"]*)\"");
            part.type = find(head, "(?i)Content-Type:\\s*(\\S+)");
            part.data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            parts.add(part);
        }
        return parts;
    }

    /** Stores the bytes and returns the URL that serves them back. */
    String store(Part part) {
        String path = "upload/" + (nextId++) + "-" + nz(part.filename == null ? part.name : part.filename).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, new Raw(part.data, part.type == null ? "application/octet-stream" : part.type));
        return FILES + path;
    }

    Object uploadFiles(Call c) {
        List<String> urls = multipart(c).stream().map(this::store).collect(Collectors.toList());
        if (urls.isEmpty()) throw new Fail(1, "请选择文件");
        return m("errno", 0, "data", urls, "fileUrl", urls.get(0));
    }

    /** Every part but "type" (also taken from the query) is a file. */
    Object uploadAttachments(Call c) {
        List<Part> parts = multipart(c);
        String type = c.q("type");
        for (Part p : parts) if ("type".equals(p.name)) type = new String(p.data, StandardCharsets.UTF_8);
        int t = Integer.parseInt(type.trim());
        List<Object> list = new ArrayList<>();
        for (Part p : parts) {
            if ("type".equals(p.name)) continue;
            String url = store(p);
            list.add(m("type", t, "fileGroup", "upload", "filePath", url.substring(FILES.length()), "url", url));
        }
        if (list.isEmpty()) throw new Fail(1, "请选择文件");
        return list;
    }

    // ---- travel notes ----

    Note note(String id) {
        for (Note n : notes) if (String.valueOf(n.id).equals(id)) return n;
        throw new Fail(1, "旅行志不存在");
    }

    Note noteOrNull(long id) {
        for (Note n : notes) if (n.id == id) return n;
        return null;
    }

    Map<String, Object> noteDto(Note n, String viewer, Double lat, Double lng) {
        User a = users.get(n.username);
        Map<String, Object> d = m("id", String.valueOf(n.id), "username", n.username, "nickname", a == null ? "" : a.nickName,
                "avatar", a == null ? "" : a.avatarUrl, "roles", roles(a), "content", n.content, "attachmentDtoList", n.attachments,
                "location", n.location, "latitude", n.latitude, "longitude", n.longitude, "createAt", n.createAt, "state", n.state,
                "panoramaUrl", n.panoramaUrl, "likeItNumber", count(likes, n.id), "commentNumber", count(comments, n.id));
        d.put("likeState", has(likes, n.id, viewer) ? 1 : 0);
        d.put("favoriteState", has(favorites, n.id, viewer) ? 1 : 0);
        d.put("attentionState", n.username.equals(viewer) || follows(viewer, n.username) ? 1 : 0);
        d.put("distance", lat == null ? 0.0 : Math.round(km(lat, lng, n.latitude, n.longitude) * 100) / 100.0);
        return d;
    }

    Object notesPage(Call c, String viewer, Stream<Note> s, Double lat, Double lng) {
        return page(c, s.map(n -> noteDto(n, viewer, lat, lng)));
    }

    Stream<Note> notesOf(List<Act> acts, String username) {
        return acts.stream().filter(a -> a.username.equals(username)).map(a -> noteOrNull(a.noteId)).filter(Objects::nonNull);
    }

    Object publish(Call c) {
        User u = user(c);
        Body b = c.body();
        if (nz(b.content).trim().isEmpty() && (b.attachmentQoList == null || b.attachmentQoList.size() == 0)) throw new Fail(1, "请填写内容或添加图片");
        Note n = new Note();
        n.id = nextId++;
        n.createAt = System.currentTimeMillis();
        n.username = u.name;
        n.content = nz(b.content);
        n.location = nz(b.location);
        n.panoramaUrl = nz(b.panoramaUrl);
        n.latitude = b.latitude == null ? 0 : b.latitude;
        n.longitude = b.longitude == null ? 0 : b.longitude;
        n.attachments = b.attachmentQoList == null ? new JsonArray() : b.attachmentQoList;
        // The note's province and city: the nearest seeded city within 100 km of its point.
        double best = 100;
        for (JsonObject city : (Iterable<JsonObject>) list(seed.getAsJsonArray("cities"))::iterator) {
            double d = km(n.latitude, n.longitude, city.get("latitude").getAsDouble(), city.get("longitude").getAsDouble());
            if (d < best) { best = d; n.province = s(city, "province"); n.city = s(city, "city"); }
        }
        notes.add(0, n);
        return true;
    }

    Object deleteNote(Call c, String id) {
        User u = user(c);
        Note n = note(id);
        if (!n.username.equals(u.name)) throw new Fail(1, "只能删除自己的旅行志");
        notes.remove(n);
        for (List<Act> acts : Arrays.asList(likes, favorites, comments)) acts.removeIf(a -> a.noteId == n.id);
        return true;
    }

    Object nearby(Call c) {
        Double lat = c.dblQ("latitude"), lng = c.dblQ("longitude");
        if (lat == null || lng == null) throw new Fail(1, "未获取到当前位置");
        double range = list(seed.getAsJsonArray("geoLevels")).filter(g -> s(g, "geoLevel").equals(c.q("geoLevel")))
                .findFirst().orElseThrow(() -> new Fail(1, "范围不存在")).get("distanceRange").getAsDouble();
        return notesPage(c, viewer(c), notes.stream().filter(n -> km(lat, lng, n.latitude, n.longitude) <= range)
                .sorted(Comparator.comparingDouble(n -> km(lat, lng, n.latitude, n.longitude))), lat, lng);
    }

    Object messages(Call c, List<Act> acts, String userKey, String dateKey) {
        User u = user(c);
        return page(c, acts.stream().filter(a -> { Note n = noteOrNull(a.noteId); return n != null && n.username.equals(u.name); }).map(a -> {
            User from = users.get(a.username);
            Map<String, Object> msg = m("listCityMomentDto", noteDto(noteOrNull(a.noteId), u.name, null, null), "roles", roles(from));
            msg.put(userKey, m("avatarUrl", from == null ? "" : from.avatarUrl, "nickName", from == null ? "" : from.nickName, "content", nz(a.content), dateKey, a.at));
            return msg;
        }));
    }

    // ---- social ----

    static int count(List<Act> acts, long noteId) { return (int) acts.stream().filter(a -> a.noteId == noteId).count(); }

    static boolean has(List<Act> acts, long noteId, String username) { return acts.stream().anyMatch(a -> a.noteId == noteId && a.username.equals(username)); }

    boolean follows(String from, String to) { return follows.stream().anyMatch(f -> f[0].equals(from) && f[1].equals(to)); }

    Act act(List<Act> acts, long noteId, String username, String content) {
        if (content == null && has(acts, noteId, username)) return null;
        Act a = new Act();
        a.id = nextId++;
        a.noteId = noteId;
        a.username = username;
        a.content = content;
        a.at = System.currentTimeMillis();
        acts.add(0, a);
        return a;
    }

    Object commentsPage(Call c) {
        long id = note(c.q("ownerId")).id;
        return page(c, comments.stream().filter(a -> a.noteId == id).map(a -> {
            User u = users.get(a.username);
            return m("commentUserId", String.valueOf(a.id), "fromUsername", a.username, "nickName", u == null ? "" : u.nickName,
                    "avatarUrl", u == null ? "" : u.avatarUrl, "content", a.content, "commentDate", a.at, "roles", roles(u));
        }));
    }

    Object createComment(Call c) {
        User u = user(c);
        Body b = c.body();
        Note n = note(b.ownerId);
        if (nz(b.content).trim().isEmpty()) throw new Fail(1, "请填写评论内容");
        return act(comments, n.id, u.name, b.content).id;
    }

    /** commentUserId carries the comment's own id (the list hands it out as that). */
    Object deleteComment(Call c) {
        User u = user(c);
        Body b = c.body();
        Act a = comments.stream().filter(x -> String.valueOf(x.id).equals(b.commentUserId) && String.valueOf(x.noteId).equals(b.ownerId))
                .findFirst().orElseThrow(() -> new Fail(1, "评论不存在"));
        if (!a.username.equals(u.name)) throw new Fail(1, "只能删除自己的评论");
        comments.remove(a);
        return true;
    }

    Object follow(User u, String to) {
        if (!users.containsKey(to)) throw new Fail(1, "用户不存在");
        if (to.equals(u.name)) throw new Fail(1, "不能关注自己");
        if (!follows(u.name, to)) follows.add(0, new String[]{u.name, to});
        return true;
    }

    /** Fans of username (match index 1, list index 0) or the users username follows (match 0, list 1). */
    Object followPage(Call c, int match, int other) {
        String v = viewer(c), name = c.q("username");
        return page(c, follows.stream().filter(f -> f[match].equals(name)).map(f -> users.get(f[other])).filter(Objects::nonNull)
                .map(u -> m("username", u.name, "nickName", u.nickName, "avatarUrl", u.avatarUrl, "roles", roles(u), "attentionState", follows(v, u.name) ? 1 : 0)));
    }

    Object travelSum(Call c) {
        User u = users.get(c.q("username"));
        if (u == null) throw new Fail(1, "用户不存在");
        String v = viewer(c);
        return m("nickName", u.nickName, "avatarUrl", u.avatarUrl, "roles", roles(u),
                "momentNumber", notes.stream().filter(n -> n.username.equals(u.name)).count(),
                "attentionNumber", follows.stream().filter(f -> f[0].equals(u.name)).count(),
                "fansNumber", follows.stream().filter(f -> f[1].equals(u.name)).count(),
                "attentionState", follows(v, u.name) ? 1 : 0);
    }

    Object saveRoute(Call c) {
        User u = user(c);
        long[] ids = c.ids();
        if (ids.length == 0) throw new Fail(1, "请选择旅行志");
        Route r = new Route();
        r.id = nextId++;
        r.createAt = System.currentTimeMillis();
        r.username = u.name;
        r.routePlanDestinationsDtos = new ArrayList<>();
        for (long id : ids) {
            Note n = note(String.valueOf(id));
            r.routePlanDestinationsDtos.add(m("latitude", n.latitude, "longitude", n.longitude, "location", n.location));
        }
        routes.add(0, r);
        return true;
    }

    // ---- orders, agents, motorhomes ----

    Object order(Call c, String type) {
        User u = user(c);
        Body b = c.body();
        int amount = b.amount;
        if (type.equals("RECHARGE") || type.equals("PAYDEPOSIT")) {
            int min = seed.getAsJsonObject("depositRule").get("memberDepositAmount").getAsInt();
            if (amount < min) throw new Fail(1, String.format("金额不能低于%.2f元", min / 100.0));
        } else if (type.equals("HOT")) {
            note(b.momentId);
            int price = (int) Double.parseDouble(nz(b.price).isEmpty() ? "0" : b.price);
            if (price < 0) throw new Fail(1, "竞价金额有误");
            amount = seed.getAsJsonObject("hotRule").get("basePrice").getAsInt() + price;
        } else {
            JsonObject rule = seed.getAsJsonObject("agentRule");
            Map<String, Object> a = list(seed.getAsJsonArray("agents")).filter(x -> s(x, "motorhomeProxyId").equals(b.motorhomeProxyId))
                    .findFirst().map(x -> agentDto(x, u.name)).orElseThrow(() -> new Fail(1, "代理不存在"));
            if (b.buyPlatinumServings + b.buyGoldServings <= 0) throw new Fail(1, "请选择购买份数");
            if ((int) a.get("platinumServings") + b.buyPlatinumServings > rule.get("platinumLimit").getAsInt()
                    || (int) a.get("goldServings") + b.buyGoldServings > rule.get("goldLimit").getAsInt()) throw new Fail(1, "剩余份数不足");
            amount = b.buyPlatinumServings * rule.get("platinumFee").getAsInt() + b.buyGoldServings * rule.get("goldFee").getAsInt();
        }
        String orderNo = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++);
        String nonce = Long.toHexString(random.nextLong()), prepayId = "wx" + Long.toHexString(random.nextLong()), ts = String.valueOf(System.currentTimeMillis() / 1000);
        orders.add(m("orderNo", orderNo, "orderType", type, "username", u.name, "amount", amount, "state", "UNPAID"));
        // The prepay id is random. The sign is an uppercase MD5 of four values joined together,
        // not the WeChat Pay signature over the sorted key=value parameters and a merchant key. No
        // app or partner id is returned, so WeChat would not accept these fields for a real
        // payment.
        return m("orderNo", orderNo, "nonceStr", nonce, "prepayId", prepayId, "packageValue", "Sign=WXPay", "timeStamp", ts, "sign", md5(orderNo + prepayId + nonce + ts));
    }

    /** A seeded agent listing with its shares sold, buyers and the viewer's own shares, counted from its purchases. */
    Map<String, Object> agentDto(JsonObject a, String viewer) {
        int ps = 0, gs = 0, pn = 0, gn = 0, buy = 0;
        for (JsonObject p : (Iterable<JsonObject>) list(a.getAsJsonArray("purchases"))::iterator) {
            int pl = p.get("platinum").getAsInt(), g = p.get("gold").getAsInt();
            ps += pl; gs += g; pn += pl > 0 ? 1 : 0; gn += g > 0 ? 1 : 0;
            if (s(p, "username").equals(viewer)) buy += pl + g;
        }
        return m("motorhomeProxyId", s(a, "motorhomeProxyId"), "proxyNo", s(a, "proxyNo"), "platinumServings", ps, "platinumAgentNum", pn,
                "goldServings", gs, "goldAgentNum", gn, "buyNum", buy);
    }

    Object motorhomes(Call c) {
        Body b = c.body();
        if (b.page != null) c.q.putIfAbsent("page", String.valueOf(b.page));
        if (b.size != null) c.q.putIfAbsent("size", String.valueOf(b.size));
        double lat = b.latitude == null ? 0 : b.latitude, lng = b.longitude == null ? 0 : b.longitude;
        return page(c, list(seed.getAsJsonArray("motorhomes")).filter(h -> nz(b.city).isEmpty() || s(h, "city").equals(b.city)).map(h -> {
            double d = km(lat, lng, h.get("latitude").getAsDouble(), h.get("longitude").getAsDouble());
            return m("id", s(h, "id"), "operatorName", s(h, "operatorName"), "serialNum", s(h, "serialNum"), "latitude", h.get("latitude").getAsDouble(),
                    "longitude", h.get("longitude").getAsDouble(), "distance", Math.round(d * 100) / 100.0);
        }).sorted(Comparator.comparingDouble(h -> (double) h.get("distance"))));
    }

    // ---- helpers ----

    /** One page of a list, page counted from 1. */
    Object page(Call c, Stream<?> s) {
        List<?> all = s.collect(Collectors.toList());
        int size = Math.max(1, c.intQ("size", 10)), from = Math.min(all.size(), (Math.max(1, c.intQ("page", 1)) - 1) * size);
        return m("content", all.subList(from, Math.min(all.size(), from + size)), "totalElements", all.size());
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Stream<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l.stream();
    }

    static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    static String nz(String s) { return s == null ? "" : s; }

    static String find(String s, String regex) { Matcher m = Pattern.compile(regex).matcher(s); return m.find() ? m.group(1) : null; }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        try {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
