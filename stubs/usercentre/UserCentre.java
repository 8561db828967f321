/*
 * Stand-in for the sdk's user centre, a sign-in service that can't be had: the pass API, the login
 * and feedback pages, the Qiniu upload token, Qiniu's zone query and form upload, the image hosts
 * and WeChat's sns REST endpoints, answered by one small server on the JDK's com.sun.net.httpserver
 * that keeps its users, sessions and uploaded files in memory.
 *
 * start() starts it and sets the run up so that the hosts the sdk's code names (HOSTS, and Qiniu's
 * domains) reach it, through the run's shared local hosts (localhosts.LocalHosts: a ProxySelector
 * and a local proxy, HTTPS with a certificate made at start for those hosts, which the run then
 * trusts beside the usual CAs). Runs and tests call it; app code never does.
 *
 * Requests of the sdk are checked as the sdk signs them (CommonUtil.generateSign: MD5 of
 * "n1=v1&...&key=appKey" in the order sent, with st at most ten minutes off); their forms come
 * unencoded and are read as they are. The login page's own form is url-encoded.
 */
package usercentre;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import localhosts.LocalHosts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UserCentre {

    /** The hosts of the sdk's code that the run sends here. */
    public static final List<String> HOSTS = Collections.unmodifiableList(Arrays.asList(
            "passapi.vendor.example", "tpassapi.vendor.example", "app.vendor.example", "tapp.vendor.example",
            "feedback.vendor.example", "tfeedback.vendor.example", "comapi.vendor.example",
            "tcomapi.vendor.example", "commapi.vendor.example", "ucstat.vendor.example",
            "commapi.service.example", "static.feedback.example", "images.example", "api.weixin.qq.com"));

    /** Qiniu's domains (zone query, upload, upload log): every host under them comes here too. */
    private static final String[] QINIU_DOMAINS = {".qbox.me", ".qiniup.com", ".qiniu.com"};

    /** Hosts that serve uploaded files by key. */
    private static final List<String> FILE_HOSTS = Arrays.asList("images.example", "static.feedback.example", "ucstat.vendor.example");

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final long SIGN_WINDOW = 10 * 60 * 1000L;
    private static final String QINIU_AK = "usercentre";

    // appId -> {appKey, appName}
    private static final Map<String, String[]> APPS = new ConcurrentHashMap<>();
    // openId -> user (without its password); userName -> openId; userName -> password
    private static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
    private static final Map<String, String> OPEN_IDS = new ConcurrentHashMap<>();
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    // clientId (device) -> {openId, appId}: one signed-in user per device, seen by all its apps
    private static final Map<String, String[]> SESSIONS = new ConcurrentHashMap<>();
    // Qiniu key -> bytes; uploaded key -> its bucket
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final Map<String, String> BUCKETS = new ConcurrentHashMap<>();
    private static final List<JsonObject> FEEDBACK = Collections.synchronizedList(new ArrayList<JsonObject>());
    // openIds whose feedback has an answer they have not read
    private static final Map<String, Boolean> UNREAD_REPLIES = new ConcurrentHashMap<>();
    // WeChat: used codes; access_token -> openid
    private static final Map<String, Boolean> WX_CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> WX_TOKENS = new ConcurrentHashMap<>();

    private static byte[] qiniuSecret;
    private static boolean started;

    private UserCentre() {
    }

    /**
     * Starts the stand-in and points the sdk's hosts at it, once per class loader; the gc app
     * (GApplication's APP_ID and APP_KEY) is a known app.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            addApp(com.valvolor.gc.app.GApplication.APP_ID, com.valvolor.gc.app.GApplication.APP_KEY, "GC");
            qiniuSecret = new byte[20];
            new SecureRandom().nextBytes(qiniuSecret);

            // The server, started from a daemon thread so that its threads are daemons too.
            InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            final HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            http.createContext("/", new Handler());
            http.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "usercentre");
                thread.setDaemon(true);
                return thread;
            }));
            Thread starter = new Thread(http::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            List<String> names = new ArrayList<>(HOSTS);
            names.addAll(Arrays.asList(QINIU_DOMAINS));
            LocalHosts.serve(http.getAddress().getPort(), names.toArray(new String[0]));
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("user centre stand-in did not start", e);
        }
    }

    /**
     * Makes appId (with its key and name) a known app, e.g. a second app of the device for the
     * cross-app sign-in.
     */
    public static void addApp(String appId, String appKey, String appName) {
        APPS.put(appId, new String[]{appKey, appName});
    }

    /** What the user centre's staff do: answer the user's feedback, which is then unread. */
    public static void replyToFeedback(String openId) {
        UNREAD_REPLIES.put(openId, Boolean.TRUE);
    }

    /**
     * What the login page's script does once getAppInfo has answered: posts the form to
     * /login/signIn.do (registering the user first when register is true).
     *
     * @param appInfo the getAppInfo answer ({"clientId", "appId", ...})
     * @return the objData the page hands to the bridge's onSuccess
     * @throws IOException with the page's error message when the user centre refuses
     */
    public static String pageSignIn(String appInfo, String userName, String password, boolean register) throws IOException {
        JsonObject app = new JsonParser().parse(appInfo).getAsJsonObject();
        String form = "userName=" + URLEncoder.encode(userName, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8")
                + "&clientId=" + URLEncoder.encode(app.get("clientId").getAsString(), "UTF-8")
                + "&appId=" + URLEncoder.encode(app.get("appId").getAsString(), "UTF-8")
                + "&regist=" + (register ? "1" : "0");
        HttpURLConnection connection = (HttpURLConnection) new URL("https://app.vendor.example/login/signIn.do").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(UTF8));
        }
        JsonObject reply = new JsonParser().parse(new String(readAll(connection.getInputStream()), UTF8)).getAsJsonObject();
        if (!reply.get("state").getAsBoolean()) {
            throw new IOException(reply.get("errorMsg").getAsString());
        }
        return reply.get("objData").toString();
    }

    // ---- the server ----

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Reply reply;
            try {
                URI uri = exchange.getRequestURI();
                String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
                byte[] body = readAll(exchange.getRequestBody());
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                reply = route(exchange.getRequestMethod(), host, uri.getPath(), uri.getRawQuery(), body, contentType);
            } catch (Exception e) {
                reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(UTF8));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    private static Reply route(String method, String host, String path, String query, byte[] body, String contentType) throws Exception {
        boolean post = "POST".equals(method);
        for (String domain : QINIU_DOMAINS) {
            if (host.endsWith(domain)) {
                return qiniu(host, path, query, body, contentType);
            }
        }
        if (FILE_HOSTS.contains(host) && !post) {
            byte[] file = FILES.get(path.substring(1));
            return file == null ? new Reply(404, "text/plain", "no such file".getBytes(UTF8)) : new Reply(200, "image/jpeg", file);
        }
        if (host.equals("api.weixin.qq.com")) {
            return weChat(path, params(query, false));
        }
        if (path.equals("/login/index.html") || path.equals("/login/loadIndex.html")
                || path.equals("/feedback/index.html")) {
            return new Reply(200, "text/html; charset=utf-8", page(path, params(query, true)).getBytes(UTF8));
        }
        if (path.equals("/login/signIn.do") && post) {
            return json(signIn(params(new String(body, UTF8), true)));
        }
        if (path.equals("/feedback/save.do") && post) {
            return json(saveFeedback(params(new String(body, UTF8), true)));
        }
        List<String[]> params = params(post ? new String(body, UTF8) : query, false);
        switch (path) {
            case "/rest/common/v1/checkLogin.do":
            case "/rest/common/v1/getUserByApp.do":
            case "/rest/auth/v1/updateUser.do":
            case "/rest/auth/v1/logout.do":
            case "/rest/common/v1/getAvatarFromUrl.do":
            case "/rest/common/v1/delateAvatarFromKey.do":
            case "/upload/getQiniuToken.do":
                return post ? json(passApi(path, params)) : new Reply(405, "text/plain", new byte[0]);
            case "/rest/v1/feedback/feedbackUnreadState":
                return json(passApi(path, params));
            default:
                return new Reply(404, "text/plain", ("no " + path).getBytes(UTF8));
        }
    }

    /** The signed calls of the sdk. */
    private static JsonObject passApi(String path, List<String[]> params) {
        String refused = checkSign(params);
        if (refused != null) {
            return fail(refused);
        }
        String appId = get(params, "appId");
        String clientId = get(params, "clientId");
        String[] session = clientId == null ? null : SESSIONS.get(clientId);
        switch (path) {
            case "/rest/common/v1/checkLogin.do":
                return session == null ? fail("未登录") : ok("objData", user(session[0], session[1]));
            case "/rest/common/v1/getUserByApp.do": {
                JsonObject user = user(get(params, "openId"), appId);
                return user == null ? fail("用户不存在") : ok("objData", user);
            }
            case "/rest/auth/v1/updateUser.do": {
                JsonObject changes = new JsonParser().parse(get(params, "baseUserJson")).getAsJsonObject();
                String openId = changes.has("openId") ? changes.get("openId").getAsString() : null;
                if (session == null || !session[0].equals(openId)) {
                    return fail("请先登录");
                }
                JsonObject user = USERS.get(openId);
                synchronized (user) {
                    for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                        String name = change.getKey();
                        if (name.equals("userInfoMore") && change.getValue().isJsonObject()) {
                            JsonObject more = user.has(name) ? user.getAsJsonObject(name) : new JsonObject();
                            for (Map.Entry<String, JsonElement> field : change.getValue().getAsJsonObject().entrySet()) {
                                more.add(field.getKey(), field.getValue());
                            }
                            user.add(name, more);
                        } else if (!name.equals("openId") && !name.equals("appId") && !name.equals("appName")) {
                            user.add(name, change.getValue());
                        }
                    }
                }
                return ok("objData", user(openId, appId));
            }
            case "/rest/auth/v1/logout.do":
                SESSIONS.remove(clientId);
                return ok(null, null);
            case "/rest/common/v1/getAvatarFromUrl.do": {
                String openId = get(params, "openId");
                JsonObject user = USERS.get(openId);
                byte[] file = FILES.get(URI.create(get(params, "avatarUrl")).getPath().substring(1));
                if (user == null || file == null) {
                    return fail(user == null ? "用户不存在" : "图片不存在");
                }
                FILES.put(get(params, "dirName") + openId, file);
                String version = String.valueOf(System.currentTimeMillis());
                user.addProperty("version", version);
                user.addProperty("avatarUrl", get(params, "avatarUrl") + "?" + version);
                return ok("objData", new com.google.gson.JsonPrimitive(version));
            }
            case "/rest/common/v1/delateAvatarFromKey.do": {
                String key = get(params, "avatarKey");
                boolean inBucket = String.valueOf(get(params, "bucketName")).equals(BUCKETS.get(key));
                return inBucket && FILES.remove(key) != null ? ok(null, null) : fail("图片不存在");
            }
            case "/upload/getQiniuToken.do":
                return ok("data", new com.google.gson.JsonPrimitive(qiniuToken(get(params, "bucketname"))));
            default: // feedbackUnreadState: whether replyToFeedback has answered the user
                return USERS.containsKey(String.valueOf(get(params, "openId")))
                        ? ok("objData", new com.google.gson.JsonPrimitive(UNREAD_REPLIES.containsKey(get(params, "openId"))))
                        : fail("用户不存在");
        }
    }

    private static String checkSign(List<String[]> params) {
        String[] app = APPS.get(String.valueOf(get(params, "appId")));
        if (app == null) {
            return "未知的应用";
        }
        StringBuilder signed = new StringBuilder();
        String sign = null;
        for (String[] param : params) {
            if (param[0].equals("sign")) {
                sign = param[1];
                break;
            }
            signed.append(param[0]).append('=').append(param[1]).append('&');
        }
        signed.append("key=").append(app[0]);
        if (sign == null || !sign.equalsIgnoreCase(hex(digest("MD5", signed.toString().getBytes(UTF8))))) {
            return "签名错误";
        }
        try {
            if (Math.abs(System.currentTimeMillis() - Long.parseLong(get(params, "st"))) > SIGN_WINDOW) {
                return "请求已过期";
            }
        } catch (NumberFormatException e) {
            return "请求已过期";
        }
        return null;
    }

    /** The login page's form: signs the user in on the device (registers first when regist=1). */
    private static synchronized JsonObject signIn(List<String[]> params) {
        String userName = get(params, "userName");
        String password = get(params, "password");
        String clientId = get(params, "clientId");
        String appId = get(params, "appId");
        if (isEmpty(userName) || isEmpty(password)) {
            return fail("请输入用户名和密码");
        }
        if (isEmpty(clientId) || !APPS.containsKey(String.valueOf(appId))) {
            return fail("未知的应用");
        }
        String openId = OPEN_IDS.get(userName);
        if ("1".equals(get(params, "regist"))) {
            if (openId != null) {
                return fail("用户名已存在");
            }
            openId = UUID.randomUUID().toString().replace("-", "");
            JsonObject user = new JsonObject();
            user.addProperty("openId", openId);
            user.addProperty("userName", userName);
            user.addProperty("avatarUrl", "");
            user.addProperty("mobile", "");
            USERS.put(openId, user);
            OPEN_IDS.put(userName, openId);
            PASSWORDS.put(userName, password);
        } else if (openId == null) {
            return fail("用户不存在");
        } else if (!PASSWORDS.get(userName).equals(password)) {
            return fail("密码错误");
        }
        SESSIONS.put(clientId, new String[]{openId, appId});
        return ok("objData", user(openId, appId));
    }

    private static JsonObject saveFeedback(List<String[]> params) {
        String openId = get(params, "openId");
        if (!USERS.containsKey(String.valueOf(openId)) || isEmpty(get(params, "content"))) {
            return fail(USERS.containsKey(String.valueOf(openId)) ? "请填写反馈内容" : "用户不存在");
        }
        JsonObject feedback = new JsonObject();
        for (String[] param : params) {
            feedback.addProperty(param[0], param[1]);
        }
        FEEDBACK.add(feedback);
        return ok(null, null);
    }

    /** The user as the app appId sees it, or null. */
    private static JsonObject user(String openId, String appId) {
        JsonObject user = openId == null ? null : USERS.get(openId);
        if (user == null) {
            return null;
        }
        synchronized (user) {
            user = user.deepCopy();
        }
        String[] app = APPS.get(appId);
        user.addProperty("appId", appId);
        user.addProperty("appName", app == null ? "" : app[1]);
        return user;
    }

    // ---- Qiniu ----

    private static String qiniuToken(String bucket) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", bucket);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encodedPolicy = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(UTF8));
        return QINIU_AK + ":" + Base64.getUrlEncoder().encodeToString(hmac(encodedPolicy)) + ":" + encodedPolicy;
    }

    private static Reply qiniu(String host, String path, String query, byte[] body, String contentType) {
        // Ignores the query's ak and bucket, answering the same upload hosts for any of them.
        // Qiniu answers with the hosts of the region that holds the named bucket.
        if (path.equals("/v2/query")) {
            JsonObject up = new JsonObject();
            for (String kind : new String[]{"acc", "src", "old_acc", "old_src"}) {
                JsonObject hosts = new JsonObject();
                JsonArray main = new JsonArray();
                main.add(kind.endsWith("acc") ? "upload.qiniup.com" : "up.qiniup.com");
                hosts.add("main", main);
                hosts.add("backup", new JsonArray());
                up.add(kind, hosts);
            }
            JsonObject zone = new JsonObject();
            zone.addProperty("ttl", 86400);
            zone.add("up", up);
            return json(zone);
        }
        if (!path.equals("/") || contentType == null || !contentType.startsWith("multipart/form-data")) {
            return json(new JsonObject()); // upload log and the like
        }
        Map<String, byte[]> form = multipart(body, contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        String token = form.containsKey("token") ? new String(form.get("token"), UTF8) : "";
        String key = form.containsKey("key") ? new String(form.get("key"), UTF8) : null;
        String[] parts = token.split(":");
        String error = null;
        String scope = null;
        if (parts.length != 3 || !parts[0].equals(QINIU_AK)
                || !parts[1].equals(Base64.getUrlEncoder().encodeToString(hmac(parts[2])))) {
            error = "bad token";
        } else {
            JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[2]), UTF8)).getAsJsonObject();
            scope = policy.get("scope").getAsString();
            if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                error = "expired token";
            } else if (scope.contains(":") && !scope.substring(scope.indexOf(':') + 1).equals(key)) {
                error = "key doesn't match with scope";
            } else if (key == null || !form.containsKey("file")) {
                error = "no key or file";
            }
        }
        JsonObject reply = new JsonObject();
        if (error != null) {
            reply.addProperty("error", error);
            return new Reply(401, "application/json", reply.toString().getBytes(UTF8));
        }
        // Replaces whatever is already stored under the key. With a scope that names only the
        // bucket, Qiniu refuses a key that already holds different content ("file exists"); only a
        // bucket:key scope lets it overwrite.
        FILES.put(key, form.get("file"));
        BUCKETS.put(key, scope.split(":")[0]);
        // The hash is the hex SHA-1 of the whole file. Qiniu's hash is its own etag, given in
        // URL-safe Base64 rather than hex.
        reply.addProperty("hash", hex(digest("SHA-1", form.get("file"))));
        reply.addProperty("key", key);
        return json(reply);
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> form = new ConcurrentHashMap<>();
        String text = new String(body, LATIN1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headStart = start + delimiter.length() + 2;
            int headEnd = text.indexOf("\r\n\r\n", headStart);
            int next = text.indexOf("\r\n" + delimiter, headStart);
            if (headEnd < 0 || next < 0 || headEnd > next) {
                break;
            }
            String head = text.substring(headStart, headEnd);
            int nameAt = head.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
                form.put(name, Arrays.copyOfRange(body, headEnd + 4, next));
            }
            start = next + 2;
        }
        return form;
    }

    // ---- WeChat ----

    private static Reply weChat(String path, List<String[]> params) {
        JsonObject reply = new JsonObject();
        if (path.equals("/sns/oauth2/access_token")) {
            String appId = get(params, "appid");
            String code = get(params, "code");
            // Only checks that the secret is present, so any non-empty secret is accepted; WeChat
            // also refuses a secret that does not belong to the appid.
            if (isEmpty(appId) || isEmpty(get(params, "secret"))) {
                reply.addProperty("errcode", 41002);
                reply.addProperty("errmsg", "appid or secret missing");
            } else if (isEmpty(code) || !"authorization_code".equals(get(params, "grant_type"))) {
                reply.addProperty("errcode", 40029);
                reply.addProperty("errmsg", "invalid code");
            } else if (WX_CODES.putIfAbsent(appId + ":" + code, Boolean.TRUE) != null) {
                reply.addProperty("errcode", 40163);
                reply.addProperty("errmsg", "code been used");
            } else {
                // The openid is derived from the appid and the code. Each new code therefore
                // yields a new openid and, below, a new unionid. WeChat gives the same openid for
                // the same user and app, whatever the code.
                String openId = "wx" + hex(digest("MD5", (appId + ":" + code).getBytes(UTF8))).substring(0, 26);
                String token = UUID.randomUUID().toString().replace("-", "");
                // The token stays valid for the rest of the run, even though the reply reports
                // expires_in 7200. WeChat stops accepting an access token once those seconds have
                // passed.
                WX_TOKENS.put(token, openId);
                reply.addProperty("access_token", token);
                reply.addProperty("expires_in", 7200);
                reply.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
                reply.addProperty("openid", openId);
                reply.addProperty("scope", "snsapi_userinfo");
            }
        } else if (path.equals("/sns/userinfo")) {
            String openId = WX_TOKENS.get(String.valueOf(get(params, "access_token")));
            if (openId == null || !openId.equals(get(params, "openid"))) {
                reply.addProperty("errcode", 40001);
                reply.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
            } else {
                reply.addProperty("openid", openId);
                reply.addProperty("nickname", "微信用户" + openId.substring(2, 6));
                reply.addProperty("sex", 0);
                reply.addProperty("province", "");
                reply.addProperty("city", "");
                reply.addProperty("country", "CN");
                reply.addProperty("headimgurl", "");
                reply.add("privilege", new JsonArray());
                reply.addProperty("unionid", "u" + openId);
            }
        } else {
            return new Reply(404, "text/plain", new byte[0]);
        }
        return json(reply);
    }

    // ---- pages ----

    /** The script the pages use to reach the app's JSBridgeWebView (_jsbridge). */
    private static final String BRIDGE_SCRIPT = "var callbackId = 0;\n"
            + "function bridge(method, args, callback) {\n"
            + "  if (callback) { var name = 'bridgeCallback' + (++callbackId); window[name] = callback; args._cb = name; }\n"
            + "  var reply = JSON.parse(_jsbridge.call(method, JSON.stringify(args)));\n"
            + "  if (callback && reply.data !== undefined) { delete window[args._cb]; callback(reply.data, true); }\n"
            + "  return reply.data;\n"
            + "}\n"
            + "function post(url, fields, done) {\n"
            + "  var xhr = new XMLHttpRequest(), form = [];\n"
            + "  for (var k in fields) form.push(k + '=' + encodeURIComponent(fields[k]));\n"
            + "  xhr.open('POST', url);\n"
            + "  xhr.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
            + "  xhr.onload = function () { done(JSON.parse(xhr.responseText)); };\n"
            + "  xhr.send(form.join('&'));\n"
            + "}\n"
            + "var appInfo = {};\n"
            + "bridge('getAppInfo', {}, function (data) { appInfo = JSON.parse(data); });\n"
            + "function $(id) { return document.getElementById(id); }\n";

    private static String page(String path, List<String[]> query) {
        String theme = String.valueOf(get(query, "theme"));
        theme = theme.matches("[0-9A-Fa-f]{6}") ? theme : "2D9BF0";
        String style = "<style>body{font-family:sans-serif;margin:0;padding:24px}"
                + "input,textarea,button{display:block;width:100%;box-sizing:border-box;margin:8px 0;padding:10px;font-size:16px}"
                + "button{background:#" + theme + ";color:#fff;border:0;border-radius:5px}#msg{color:#d33}</style>";
        String head = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">" + style;
        if (path.equals("/login/loadIndex.html")) {
            return head + "<title></title></head><body></body></html>";
        }
        if (path.equals("/login/index.html")) {
            boolean register = "1".equals(get(query, "regist"));
            String title = register ? "注册" : "登录";
            return head + "<title>" + title + "</title></head><body><h3>" + title + "</h3>"
                    + "<input id=\"userName\" placeholder=\"用户名\"><input id=\"password\" type=\"password\" placeholder=\"密码\">"
                    + "<button id=\"submit\">" + title + "</button><p id=\"msg\"></p>"
                    + "<a href=\"javascript:bridge('onBack', {})\">返回</a><script>\n" + BRIDGE_SCRIPT
                    + "$('submit').onclick = function () {\n"
                    + "  post('/login/signIn.do', {userName: $('userName').value, password: $('password').value,"
                    + " clientId: appInfo.clientId, appId: appInfo.appId, regist: '" + (register ? "1" : "0") + "'},\n"
                    + "    function (reply) { if (reply.state) bridge('onSuccess', reply.objData); else $('msg').textContent = reply.errorMsg; });\n"
                    + "};\n</script></body></html>";
        }
        return head + "<title>意见反馈</title></head><body><h3>意见反馈</h3>"
                + "<textarea id=\"content\" rows=\"6\" placeholder=\"请写下您的意见\"></textarea><div id=\"images\"></div>"
                + "<button onclick=\"bridge('uploadImg', {imgIndex: String(images.length), type: 1})\">添加图片</button>"
                + "<button onclick=\"bridge('uploadImg', {imgIndex: String(images.length), type: 0})\">拍照</button>"
                + "<button id=\"submit\">提交</button><p id=\"msg\"></p><script>\n" + BRIDGE_SCRIPT
                + "var images = [];\n"
                + "function show() {\n"
                + "  $('images').innerHTML = '';\n"
                + "  images.forEach(function (url, i) {\n"
                + "    if (!url) return;\n"
                + "    var img = document.createElement('img'); img.src = url; img.width = 80;\n"
                + "    img.onclick = function () { bridge('getLargeImg', {imgId: String(i), imgUrl: url, 'delete': true}); };\n"
                + "    $('images').appendChild(img);\n"
                + "  });\n"
                + "}\n"
                + "function getImgUrl(json) { var d = JSON.parse(json); images[+d.imgIndex] = d.imgUrl; show(); }\n"
                + "function deleteSuccess(json) { images[+JSON.parse(json).imgIndex] = null; show(); }\n"
                + "function goBack() { bridge('onBack', {}); }\n"
                + "$('submit').onclick = function () {\n"
                + "  post('/feedback/save.do', {clientId: appInfo.clientId, appId: appInfo.appId, openId: appInfo.openId,"
                + " appVersion: appInfo.appVersion, systemInfo: appInfo.systemInfo, deviceInfo: appInfo.deviceInfo,"
                + " content: $('content').value, images: images.filter(Boolean).join(',')},\n"
                + "    function (reply) { $('msg').textContent = reply.state ? '提交成功' : reply.errorMsg; });\n"
                + "};\n</script></body></html>";
    }

    // ---- helpers ----

    /** name=value pairs in order; url-decoded only when decode is true. */
    private static List<String[]> params(String text, boolean decode) throws IOException {
        List<String[]> params = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int at = pair.indexOf('=');
            String name = at < 0 ? pair : pair.substring(0, at);
            String value = at < 0 ? "" : pair.substring(at + 1);
            params.add(decode ? new String[]{URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8")}
                    : new String[]{name, value});
        }
        return params;
    }

    private static String get(List<String[]> params, String name) {
        for (String[] param : params) {
            if (param[0].equals(name)) {
                return param[1];
            }
        }
        return null;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static JsonObject ok(String name, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", true);
        if (name != null) {
            reply.add(name, value);
        }
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", false);
        reply.addProperty("errorMsg", message);
        return reply;
    }

    private static Reply json(JsonObject body) {
        return new Reply(200, "application/json; charset=utf-8", body.toString().getBytes(UTF8));
    }

    private static byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(qiniuSecret, "HmacSHA1"));
            return mac.doFinal(data.getBytes(UTF8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toByteArray();
    }
}
