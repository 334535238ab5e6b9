// Stand-in for the app's backend server, which can't be had: the plumbing of the replacement
// server (HTTP on 127.0.0.1, routing by path suffix, request parsing, session cookie, envelope).
// The handlers live in one file per area: AccountApi, SimApi, RechargeApi, RecordApi, OpenApi.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** errCode the app treats as "login expired". */
    public static final int LOGIN_EXPIRED = 12234;
    public static final String SESSION_COOKIE = "JSESSIONID";

    /** A handler returns a JSONObject (sent as JSON), a String (sent as is) or a State.Blob. */
    public interface Handler { Object handle(Req r) throws Exception; }
    private record Route(String path, boolean needsLogin, Handler handler) {}

    private final List<Route> routes = new ArrayList<>();
    private final State state;
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port, State state) throws IOException {
        this.state = state;
        AccountApi.register(this);
        SimApi.register(this);
        RechargeApi.register(this);
        RecordApi.register(this);
        OpenApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with state freshly loaded from the seed. */
    public static StubServer start(int port) { return start(port, State.load()); }

    public static StubServer start(int port, State state) {
        try {
            return new StubServer(port, state);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not bind port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }
    /** "http://127.0.0.1:PORT/" */
    public String url() { return "http://127.0.0.1:" + port() + "/"; }
    public State state() { return state; }
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }
    /** The last code the server "texted" to this phone (SMS gateway replacement), or null. */
    public static String lastSms(String phone) { return State.lastSmsStatic(phone); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stub server listening on " + s.url());
    }

    /** Registers a handler for a path (without leading slash), matched as a suffix of the request path. */
    void route(String path, boolean needsLogin, Handler h) { routes.add(new Route(path, needsLogin, h)); }

    // ---------------------------------------------------------------- serving
    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        try {
            // The raw target, not getRawPath(): "//busicenter/..." would parse as an authority.
            String path = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "")
                    .replaceFirst("[?#].*$", "").replaceAll("/+", "/").replaceFirst("^/", "");
            State.Blob blob = state.blobs.get(path);
            if (blob != null) {
                ex.getRequestBody().readAllBytes();
                send(ex, blob.contentType(), blob.bytes());
                return;
            }
            Route route = null;
            for (Route r : routes)
                if (path.equals(r.path()) || path.endsWith("/" + r.path())) route = r;
            Req req = new Req(this, ex, path);
            if (route == null) {
                reply = fail(404, "未知接口: " + path);
            } else {
                synchronized (state) {
                    req.resolveSession();
                    reply = route.needsLogin() && req.agent() == null ? expired() : route.handler().handle(req);
                }
            }
            for (String c : req.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(500, "服务器内部错误: " + e);
        }
        if (reply instanceof State.Blob b) {
            send(ex, b.contentType(), b.bytes());
        } else {
            String text = reply instanceof String s ? s : JSON.toJSONString(reply);
            send(ex, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- envelope helpers
    /** {"success":true,"errCode":0,"errMsg":"","data":{k1:v1,...}} */
    public static JSONObject ok(Object... kv) { return envelope(true, 0, "", obj(kv)); }
    public static JSONObject fail(String msg) { return fail(1, msg); }
    public static JSONObject fail(int code, String msg) { return envelope(false, code, msg, new JSONObject()); }
    public static JSONObject expired() { return fail(LOGIN_EXPIRED, "登录失效"); }

    public static JSONObject envelope(boolean success, int errCode, String errMsg, JSONObject data) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("errCode", errCode);
        o.put("errMsg", errMsg == null ? "" : errMsg);
        o.put("data", data);
        return o;
    }

    /** A JSON object from key/value pairs, values kept as given. */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put(String.valueOf(kv[i]), kv[i + 1]);
        return o;
    }

    /** A JSON object whose values are all strings (what the app needs inside data.map). */
    public static JSONObject strMap(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
        return o;
    }

    /** Copies the given keys of a record as strings ("" for missing). */
    public static JSONObject pick(JSONObject from, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, from.getString(k) == null ? "" : from.getString(k));
        return o;
    }

    // ---------------------------------------------------------------- request
    /** One parsed request: parameters (query, form, multipart, raw body), uploaded files, session. */
    public static final class Req {
        public final StubServer server;
        public final State state;
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();
        private final Map<String, String> cookies = new HashMap<>();
        private String sessionId;
        private JSONObject agent;

        Req(StubServer server, HttpExchange ex, String path) throws IOException {
            this.server = server;
            this.state = server.state;
            this.method = ex.getRequestMethod();
            this.path = path;
            String target = ex.getRequestURI().toString();
            int qm = target.indexOf('?');
            if (qm >= 0) parsePairs(target.substring(qm + 1).replaceFirst("#.*$", ""), true);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                if (type != null && type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type);
                else parseBody(new String(body, StandardCharsets.UTF_8));
            }
            List<String> ch = ex.getRequestHeaders().get("Cookie");
            if (ch != null)
                for (String line : ch)
                    for (String c : line.split(";")) {
                        int i = c.indexOf('=');
                        if (i > 0) cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
                    }
        }

        /** The trimmed parameter, "" when absent. */
        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
        public boolean has(String key) { return params.containsKey(key); }
        /** The logged-in agent of this request's session, or null. */
        public JSONObject agent() { return agent; }
        /** "http://127.0.0.1:PORT/" */
        public String baseUrl() { return server.url(); }

        void resolveSession() {
            for (Map.Entry<String, String> c : cookies.entrySet()) {
                String login = state.sessions.get(c.getValue());
                if (login != null && state.agent(login) != null) {
                    sessionId = c.getValue();
                    agent = state.agent(login);
                    return;
                }
            }
        }

        /** Starts a session for the agent and sets its cookie on the reply. */
        public void login(JSONObject a) {
            sessionId = state.newSession(a.getString("loginNum"));
            agent = a;
            setCookies.add(SESSION_COOKIE + "=" + sessionId + "; Path=/");
        }

        public void logout() {
            if (sessionId != null) state.sessions.remove(sessionId);
            sessionId = null;
            agent = null;
            setCookies.add(SESSION_COOKIE + "=deleted; Path=/; Max-Age=0");
        }

        // ---- body parsing ----
        private void parseBody(String body) {
            String t = body.trim();
            if (t.startsWith("{")) {
                JSONObject o = JSON.parseObject(t);
                for (String k : o.keySet()) {
                    Object v = o.get(k);
                    params.put(k, v instanceof String s ? s : JSON.toJSONString(v));
                }
                return;
            }
            boolean encoded = t.chars().allMatch(c -> c < 128 && (Character.isLetterOrDigit(c) || "%+=&-_.*~!'()".indexOf(c) >= 0));
            if (encoded) parsePairs(t, true);
            else parseRaw(t);
        }

        private void parsePairs(String s, boolean decode) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                params.put(decode ? dec(k) : k, decode ? dec(v) : v);
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        private static final Pattern NEXT_KEY = Pattern.compile("&[A-Za-z_][A-Za-z0-9_]*=");

        /** "k=v&k2=v2" with unencoded values that may be JSON (containing & and =). */
        private void parseRaw(String s) {
            int pos = 0;
            while (pos < s.length()) {
                int eq = s.indexOf('=', pos);
                if (eq < 0) {
                    params.put(s.substring(pos), "");
                    return;
                }
                String key = s.substring(pos, eq);
                int depth = 0, i = eq + 1, end = s.length();
                boolean inStr = false;
                for (; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (inStr) {
                        if (c == '\\') i++;
                        else if (c == '"') inStr = false;
                    } else if (c == '"') inStr = true;
                    else if (c == '{' || c == '[') depth++;
                    else if (c == '}' || c == ']') depth--;
                    else if (c == '&' && depth <= 0) {
                        Matcher m = NEXT_KEY.matcher(s);
                        if (m.find(i) && m.start() == i) {
                            end = i;
                            break;
                        }
                    }
                }
                params.put(key, s.substring(eq + 1, end));
                pos = end + 1;
            }
        }

        private void parseMultipart(byte[] body, String type) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!m.find()) return;
            byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delim, 0);
            while (start >= 0) {
                int partStart = start + delim.length;
                if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') break;
                partStart += 2; // CRLF
                int next = indexOf(body, delim, partStart);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, partStart, headEnd - partStart, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // CRLF before the delimiter
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (name.find()) {
                    if (file.find()) {
                        files.put(name.group(1), data);
                        fileNames.put(name.group(1), file.group(1));
                    } else {
                        params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
                start = next;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
