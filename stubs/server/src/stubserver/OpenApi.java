// Stand-in for the app's backend server, which can't be had: opening an account for a customer
// (number search, package, pre-occupation, SIM check, ID photo upload, opening, order, CRM check).
//
// Request keys chosen here, as the app's OpenSvcImpl is missing (write the client to match):
//   queryNum_url    queryNum(search, type, page, count): phoneNum, type, pageNo, pageSize
//   package_url     packageinfo(phoneNum): phoneNum
//   preoccupy_url   preoccupy(phone, minutes, doneCode, certType, certNo):
//                   phoneNum, campOnTime, doneCode, certType, certNo
//   simCheck_url    getSimCardCheck(regionId, simCardNo): regionId, simCardNo
//   opencardimg_url getImgload(File): multipart/form-data, file part "img"
//   openaccount_url openUser(RegionId, custName, gender, certType, certNo, certAddress, phoneNum,
//                   RegionName, phoneNum, iccid, fee, photo): regionId, custName, gender, certType,
//                   certNo, certAddress, phoneNum, regionName, contactPhone, iccid, fee (fen), photo
//   getorder_url    getOrder(busiParams, pubInfo, signInfo): raw body
//                   "busiParams=<TransOrder JSON>&pubInfo=<...>&signInfo=<...>" (a JSON object body works too)
//   check_crm_custom_url checkCrmIdCard(busiParams, pubInfo, signInfo): same form, busiParams =
//                   {"certNo","certType","orderChannel","userName"}
// The last two answer the JSON text of HDOrder / HDIdCard, with no ';' anywhere.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

final class OpenApi {
    private OpenApi() {}

    static void register(StubServer s) {
        String base = "outinterfaces/aiagent/openaccount/action/OpenAccountAction/";
        s.route(base + "queryPhones.action", true, OpenApi::queryNum);
        s.route(base + "queryPlanInnets.action", true, OpenApi::packageInfo);
        s.route(base + "preoccupy.do", true, OpenApi::preoccupy);
        s.route(base + "verifyInfo.do", true, OpenApi::simCheck);
        s.route(base + "uploadImage.do", true, OpenApi::upload);
        s.route(base + "expectOpen.action", true, OpenApi::openAccount);
        s.route("exService/order/add", true, OpenApi::order);
        s.route("exService/order/verifyUserCert", false, OpenApi::verifyUserCert);
    }

    /** queryNum_url -> data.queryNum [{id, phoneNum, goodLevel, mothlySpending, onlineTime, beforeHand, RegionId, RegionName, numType}]. */
    static Object queryNum(Req r) {
        JSONObject a = r.agent();
        String part = r.p("phoneNum");
        int size = Math.max(1, intOr(r.p("pageSize"), 20)), page = Math.max(1, intOr(r.p("pageNo"), 1));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject n : r.state.stock) {
            if (!a.getString("agentId").equals(n.getString("agentId")) || !"1".equals(n.getString("numStatus"))) continue;
            if (reservedByOther(n, a) || (!part.isEmpty() && !n.getString("phoneNum").contains(part))) continue;
            JSONObject row = pick(n, "phoneNum", "goodLevel", "mothlySpending", "onlineTime", "beforeHand", "numType");
            row.put("RegionId", n.getString("regionId"));
            row.put("RegionName", n.getString("regionName"));
            row.put("id", found.size() + 1);
            found.add(row);
        }
        int from = Math.min((page - 1) * size, found.size());
        return ok("queryNum", new ArrayList<>(found.subList(from, Math.min(from + size, found.size()))), "total", found.size());
    }

    /** package_url: phoneNum -> data.map {Premoney, "0" (package name), isDisplay, IccId, packageId, monthly, flow, localspeech, shortMessage, crmId}. */
    static Object packageInfo(Req r) {
        JSONObject n = ownStock(r, r.p("phoneNum"));
        if (n == null) return fail("号码不存在");
        if ("2".equals(n.getString("numStatus"))) return fail("号码已售出");
        JSONObject p = r.state.pkg(n.getString("packageId"));
        JSONObject map = pick(p, "Premoney", "isDisplay", "packageId", "monthly", "flow", "localspeech", "shortMessage", "crmId");
        map.put("0", p.getString("packageName"));
        map.put("IccId", n.getString("iccid"));
        return ok("map", map);
    }

    /** preoccupy_url -> data.flag "1" reserved (with data.doneCode) or "0" (reason in errMsg). */
    static Object preoccupy(Req r) {
        JSONObject a = r.agent(), n = ownStock(r, r.p("phoneNum"));
        String err = n == null ? "号码不存在" : "2".equals(n.getString("numStatus")) ? "号码已售出"
                : reservedByOther(n, a) ? "号码已被预占" : null;
        if (err != null) return envelope(true, 0, err, obj("flag", "0", "doneCode", ""));
        int minutes = Math.max(1, intOr(r.p("campOnTime"), 5));
        String done = n.getString("doneCode");
        if (done == null || !a.getString("agentId").equals(n.getString("reservedBy"))) done = r.state.newId("D");
        n.put("doneCode", done);
        n.put("reservedBy", a.getString("agentId"));
        n.put("reservedUntil", String.valueOf(System.currentTimeMillis() + minutes * 60_000L));
        if (!r.p("certNo").isEmpty()) n.put("reservedFor", r.p("certNo").toUpperCase());
        return ok("flag", "1", "doneCode", done);
    }

    /** simCheck_url -> data.flag "1" when the 20-character SIM id is free (and of the agent's region). */
    static Object simCheck(Req r) {
        String sim = r.p("simCardNo").toUpperCase(), region = r.p("regionId");
        String err = !sim.matches("[0-9A-Z]{20}") ? "SIM卡标识须为20位"
                : !region.isEmpty() && !region.equals(r.agent().getString("regionId")) ? "SIM卡不属于本地市"
                : r.state.simInUse(sim, null) ? "该SIM卡已被使用" : null;
        return envelope(true, 0, err == null ? "" : err, obj("flag", err == null ? "1" : "0"));
    }

    /** opencardimg_url: multipart file part "img" -> data.picUrl (served by this server). */
    static Object upload(Req r) {
        if (r.files.isEmpty()) return fail("没有上传图片");
        String part = r.files.containsKey("img") ? "img" : r.files.keySet().iterator().next();
        String name = r.fileNames.getOrDefault(part, "").toLowerCase();
        boolean png = name.endsWith(".png");
        String path = "upload/" + r.state.newId("IMG") + (png ? ".png" : ".jpg");
        r.state.putBlob(path, png ? "image/png" : "image/jpeg", r.files.get(part));
        return ok("picUrl", r.baseUrl() + path);
    }

    /** openaccount_url -> data.map {code "0000" opened | "0001" refused (message) | "0002" ID check failed, orderId, message}. */
    static Object openAccount(Req r) {
        JSONObject a = r.agent(), n = ownStock(r, r.p("phoneNum"));
        String certNo = r.p("certNo").toUpperCase(), name = r.p("custName");
        JSONObject person = r.state.person(certNo);
        JSONObject p = n == null ? null : r.state.pkg(n.getString("packageId"));
        BigDecimal fee = State.money(r.p("fee"));
        String err = n == null ? "号码不存在" : "2".equals(n.getString("numStatus")) ? "号码已售出"
                : reservedByOther(n, a) ? "号码已被预占" : name.isEmpty() ? "客户姓名不能为空"
                : !State.validId(certNo) || (person != null && !name.equals(person.getString("name"))) ? "0002"
                : r.p("certAddress").isEmpty() ? "证件地址不能为空"
                : !r.p("iccid").equalsIgnoreCase(n.getString("iccid")) ? "ICCID与号码不匹配"
                : fee == null || fee.compareTo(State.money(p.getString("Premoney")).movePointRight(2)) != 0 ? "预存费用不符" : null;
        if ("0002".equals(err)) return ok("map", strMap("code", "0002", "orderId", "", "message", "身份证信息未通过校验"));
        if (err != null) return ok("map", strMap("code", "0001", "orderId", "", "message", err));
        JSONObject o = strMap("orderId", r.state.newId("O"), "agentId", a.getString("agentId"), "phoneNum", n.getString("phoneNum"),
                "orderType", "1", "status", "11", "chargeTime", State.now14(), "fee", State.fmt(fee.movePointLeft(2)),
                "custName", name, "certNo", certNo, "certAddress", r.p("certAddress"), "gender", r.p("gender"),
                "contactPhone", r.p("contactPhone"), "simCard", n.getString("iccid"), "packageId", p.getString("packageId"));
        r.state.orders.add(o);
        sell(r, n, o);
        return ok("map", strMap("code", "0000", "orderId", o.getString("orderId"), "message", "开户成功"));
    }

    /** getorder_url: raw body busiParams (TransOrder JSON) -> HDOrder text {"success","data": orderId,"errMsg"}. */
    static Object order(Req r) {
        JSONObject a = r.agent(), bp;
        try {
            bp = JSON.parseObject(r.p("busiParams"));
        } catch (Exception e) {
            bp = null;
        }
        JSONArray items = bp == null ? null : bp.getJSONArray("orderItemList");
        if (items == null || items.isEmpty()) return plain(false, "", "订单参数错误");
        JSONObject it = items.getJSONObject(0);
        String phone = str(it, "mktcasePhone"), certNo = str(it, "innetCertNo").toUpperCase(), name = str(it, "innetUserName");
        String sim = str(it, "simCardNo").toUpperCase();
        JSONObject n = ownStock(r, phone), person = r.state.person(certNo);
        String err = n == null ? "号码不存在" : "2".equals(n.getString("numStatus")) ? "号码已售出"
                : reservedByOther(n, a) ? "号码已被预占" : name.isEmpty() ? "客户姓名不能为空"
                : !State.validId(certNo) ? "身份证号码不正确"
                : person != null && !name.equals(person.getString("name")) ? "身份信息不一致"
                : !sim.matches("[0-9A-Z]{20}") ? "SIM卡标识须为20位"
                : r.state.simInUse(sim, phone) ? "该SIM卡已被使用" : null;
        if (err != null) return plain(false, "", err);
        JSONObject pkg = null;
        for (JSONObject p : r.state.packages) if (p.getString("crmId").equals(str(it, "itemCode"))) pkg = p;
        BigDecimal fee = State.money(str(bp, "orderActFee"));
        JSONObject o = strMap("orderId", r.state.newId("O"), "agentId", a.getString("agentId"), "phoneNum", phone,
                "orderType", "1", "status", "1", "chargeTime", State.now14(), "fee", State.fmt(fee == null ? BigDecimal.ZERO : fee),
                "custName", name, "certNo", certNo, "certAddress", str(it, "innetCertAddress"),
                "contactPhone", str(it, "innetUserPhone"), "simCard", sim, "copyFiles", str(it, "innetCertCopyfile"),
                "packageId", pkg == null ? n.getString("packageId") : pkg.getString("packageId"), "pending", "true");
        r.state.orders.add(o);
        n.put("reservedBy", a.getString("agentId"));
        n.put("reservedUntil", String.valueOf(System.currentTimeMillis() + 30 * 60_000L));
        return plain(true, o.getString("orderId"), "");
    }

    /** check_crm_custom_url: busiParams {certNo, userName, ...} -> HDIdCard text, data 3 match, 2 name differs, 1 not on file. */
    static Object verifyUserCert(Req r) {
        JSONObject bp;
        try {
            bp = JSON.parseObject(r.p("busiParams"));
        } catch (Exception e) {
            bp = null;
        }
        if (bp == null) return plain(false, 0, "校验参数错误");
        String certNo = str(bp, "certNo");
        JSONObject person = State.validId(certNo) ? r.state.person(certNo) : null;
        int result = person == null ? 1 : person.getString("name").equals(str(bp, "userName")) ? 3 : 2;
        return plain(true, result, "");
    }

    /**
     * Completes an opening order paid through mobilePay.do (variant with getorder_url): the number is
     * sold and the subscriber set up. Returns an error message, or null.
     */
    static String completeOpening(Req r, JSONObject o) {
        JSONObject n = r.state.stockItem(o.getString("phoneNum"));
        if (n == null) return "号码不存在";
        if ("2".equals(n.getString("numStatus"))) return "号码已售出";
        if (reservedByOther(n, r.agent())) return "号码已被预占";
        o.remove("pending");
        sell(r, n, o);
        return null;
    }

    /** Marks the number sold and adds the subscriber described by the order. */
    private static void sell(Req r, JSONObject n, JSONObject o) {
        n.put("numStatus", "2");
        n.remove("reservedBy");
        n.remove("reservedUntil");
        JSONObject p = r.state.pkg(o.getString("packageId"));
        r.state.subscribers.add(strMap("phoneNum", n.getString("phoneNum"), "name", o.getString("custName"),
                "idNo", o.getString("certNo"), "address", o.getString("certAddress"),
                "balance", p == null ? "0.00" : State.fmt(State.money(p.getString("Premoney"))),
                "packageId", o.getString("packageId"), "simCard", o.getString("simCard"), "status", "正常",
                "agentId", o.getString("agentId"), "phoneWarm", "已开通", "callTransfer", "未开通", "interRoaming", "未开通"));
    }

    private static JSONObject ownStock(Req r, String phone) {
        JSONObject n = r.state.stockItem(phone);
        return n != null && r.agent().getString("agentId").equals(n.getString("agentId")) ? n : null;
    }

    private static boolean reservedByOther(JSONObject n, JSONObject agent) {
        String by = n.getString("reservedBy");
        return by != null && !by.equals(agent.getString("agentId"))
                && System.currentTimeMillis() < Long.parseLong(n.getString("reservedUntil"));
    }

    /** The text of an HDOrder / HDIdCard reply: no ';' may appear in it. */
    private static String plain(boolean success, Object data, String errMsg) {
        return JSON.toJSONString(obj("success", success, "data", data, "errMsg", errMsg)).replace(';', '，');
    }

    private static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v.trim();
    }

    private static int intOr(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
