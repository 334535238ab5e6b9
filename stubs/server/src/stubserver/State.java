// Stand-in for the app's backend server, which can't be had: the in-memory state of the
// replacement server, seeded from stub-data.json (agents, subscribers, number stock, packages,
// recharge cards, records, version, banners). Every handler reads and changes this state.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records are fastjson JSONObjects with the keys of stub-data.json, so tests can read and change
 * them directly (e.g. {@code state.agent("17000000002").put("state", "0")}). Handlers run one at
 * a time under this object's lock (see StubServer), so tests touching state should
 * {@code synchronized (state)} while the server is busy.
 */
public final class State {
    static final DateTimeFormatter D8 = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter T14 = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final SecureRandom RANDOM = new SecureRandom();

    /** The SMS gateway replacement: last code and last text sent to each phone (any server). */
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_TEXTS = new ConcurrentHashMap<>();

    public final JSONObject version;
    public final JSONObject defaultRegion;
    public final JSONObject orderTypes;
    public final List<JSONObject> banners, agents, packages, subscribers, people, stock, cards,
            orders, topups, agentRecharges;
    /** TradeSn -> payment request (mobilePay.do). */
    public final Map<String, JSONObject> trades = new HashMap<>();
    /** phone -> {code, until} of the pending SIM-replacement random code. */
    final Map<String, String[]> randomCodes = new HashMap<>();
    /** session id -> agent login number. */
    final Map<String, String> sessions = new HashMap<>();
    /** path -> served bytes (banners, uploads). */
    final Map<String, Blob> blobs = new ConcurrentHashMap<>();
    private long seq = 1000;

    record Blob(String contentType, byte[] bytes) {}

    public State(JSONObject seed) {
        version = seed.getJSONObject("version");
        defaultRegion = seed.getJSONObject("defaultRegion");
        orderTypes = seed.getJSONObject("orderTypes");
        banners = list(seed, "banners");
        agents = list(seed, "agents");
        packages = list(seed, "packages");
        subscribers = list(seed, "subscribers");
        people = list(seed, "people");
        stock = list(seed, "stock");
        cards = list(seed, "cards");
        orders = list(seed, "orders");
        topups = list(seed, "topups");
        agentRecharges = list(seed, "agentRecharges");
        for (List<JSONObject> l : List.of(orders, topups, agentRecharges)) {
            for (JSONObject o : l) {
                if (o.containsKey("daysAgo")) {
                    String day = LocalDate.now().minusDays(o.getIntValue("daysAgo")).format(D8);
                    o.put("chargeTime", day + o.getString("time"));
                    o.remove("daysAgo");
                    o.remove("time");
                }
            }
        }
    }

    /** Loads "/stub-data.json" from the class path, else stubs/server/data/stub-data.json. */
    public static State load() {
        try (InputStream in = State.class.getResourceAsStream("/stub-data.json")) {
            String text;
            if (in != null) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } else {
                Path p = Path.of("stubs/server/data/stub-data.json");
                if (!Files.exists(p)) p = Path.of("data/stub-data.json");
                text = Files.readString(p, StandardCharsets.UTF_8);
            }
            return new State(JSON.parseObject(text));
        } catch (Exception e) {
            throw new IllegalStateException("stub-data.json not found or unreadable", e);
        }
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> out = Collections.synchronizedList(new ArrayList<>());
        JSONArray a = seed.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static JSONObject find(List<JSONObject> l, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        synchronized (l) {
            for (JSONObject o : l) if (value.equals(o.getString(key))) return o;
        }
        return null;
    }

    // ---- look-ups ----
    /** Agent by login number (or its code, which equals the login number in the seed). */
    public JSONObject agent(String login) {
        JSONObject a = find(agents, "loginNum", login);
        return a != null ? a : find(agents, "code", login);
    }
    public JSONObject agentById(String agentId) { return find(agents, "agentId", agentId); }
    public JSONObject subscriber(String phone) { return find(subscribers, "phoneNum", phone); }
    public JSONObject stockItem(String phone) { return find(stock, "phoneNum", phone); }
    public JSONObject pkg(String packageId) { return find(packages, "packageId", packageId); }
    public JSONObject card(String cardNo) { return find(cards, "cardNo", cardNo); }
    public JSONObject order(String orderId) { return find(orders, "orderId", orderId); }

    /** A person on file (the CRM's view): subscribers, people and agents. Null when unknown. */
    public JSONObject person(String idNo) {
        if (idNo == null) return null;
        String id = idNo.toUpperCase();
        JSONObject s = find(subscribers, "idNo", id);
        if (s != null) return s;
        JSONObject p = find(people, "idNo", id);
        if (p != null) return p;
        JSONObject a = find(agents, "paper", id);
        if (a == null) return null;
        JSONObject r = new JSONObject();
        r.put("name", a.getString("name"));
        r.put("idNo", id);
        return r;
    }

    /** True when the 20-character SIM id is bound to a subscriber or paired with a stock number. */
    public boolean simInUse(String sim, String exceptPhone) {
        synchronized (subscribers) {
            for (JSONObject s : subscribers)
                if (sim.equalsIgnoreCase(s.getString("simCard")) && !s.getString("phoneNum").equals(exceptPhone)) return true;
        }
        synchronized (stock) {
            for (JSONObject s : stock)
                if (sim.equalsIgnoreCase(s.getString("iccid")) && !s.getString("phoneNum").equals(exceptPhone)) return true;
        }
        return false;
    }

    // ---- SMS gateway replacement ----
    /** "Texts" a phone: prints the text and keeps it (and the code, when given) per phone. */
    public void sms(String phone, String text, String code) {
        System.out.println("[stub SMS to " + phone + "] " + text);
        SMS_TEXTS.put(phone, text);
        if (code != null) SMS_CODES.put(phone, code);
    }
    /** The last code texted to this phone, or null. */
    public String lastSms(String phone) { return SMS_CODES.get(phone); }
    /** The last text sent to this phone, or null. */
    public String lastSmsText(String phone) { return SMS_TEXTS.get(phone); }
    static String lastSmsStatic(String phone) { return SMS_CODES.get(phone); }

    // ---- sessions ----
    synchronized String newSession(String login) {
        String id = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        sessions.put(id, login);
        return id;
    }
    /** Ends every session of this agent (e.g. after a password change). */
    public synchronized void endSessionsOf(String login) { sessions.values().removeIf(login::equals); }

    // ---- served bytes ----
    public void putBlob(String path, String contentType, byte[] bytes) { blobs.put(path, new Blob(contentType, bytes)); }
    public byte[] blob(String path) { Blob b = blobs.get(path); return b == null ? null : b.bytes(); }

    // ---- helpers ----
    public synchronized String newId(String prefix) { return prefix + LocalDateTime.now().format(T14) + (++seq); }
    static String now14() { return LocalDateTime.now().format(T14); }
    static String today() { return LocalDate.now().toString(); }
    static String code6() { return String.valueOf(100000 + RANDOM.nextInt(900000)); }

    /** Money text ("12.5", "1000") to BigDecimal, null when not a number. */
    static BigDecimal money(String s) {
        try { return new BigDecimal(s.trim()); } catch (Exception e) { return null; }
    }
    static String fmt(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** 18-character resident ID number with a valid birth date and check digit. */
    public static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) return false;
        try {
            LocalDate.parse(id.substring(6, 14), D8);
        } catch (Exception e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Digits of a date (yyyyMMdd, yyyy-MM-dd ...), "" when it has not 8 of them. */
    static String day8(String s) {
        String d = s == null ? "" : s.replaceAll("\\D", "");
        return d.length() >= 8 ? d.substring(0, 8) : "";
    }
    static boolean inRange(String chargeTime, String start, String end) {
        String d = day8(chargeTime), a = day8(start), b = day8(end);
        return (a.isEmpty() || d.compareTo(a) >= 0) && (b.isEmpty() || d.compareTo(b) <= 0);
    }
}
