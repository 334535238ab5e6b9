// Stand-in for the app's backend server, which can't be had: the agent's number stock and record
// queries (business acceptance orders, subscriber top-ups, the agent's own recharges).
//
// Request keys chosen here where the app's service class is missing (write the client to match):
//   agentExchargeRecord_url (AgentExchargeSvcImpl.getAgentExchargeRecord(userName, startTime, endTime)):
//     userName (the agent's login number; the session's agent is used), startTime, endTime (yyyyMMdd).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.StubServer.*;

final class RecordApi {
    private RecordApi() {}

    static void register(StubServer s) {
        s.route("outinterfaces/aiagent/phonemanage/action/PhoneNumberManageAction/list.do", true,
                RecordApi::numList);
        s.route("outinterfaces/aiagent/busiRecord/action/BusiRecordAction/queryBusiRecord.action", true, RecordApi::orders);
        s.route("outinterfaces/aiagent/payFeeHistory/action/PayFeeHistoryAction/queryPayFeeHistory.action", true,
                RecordApi::topups);
        s.route("outinterfaces/aiagent/payFeeHistory/action/PayFeeHistoryAction/queryAgentPayFeeHistory.do", true,
                RecordApi::agentRecharges);
    }

    /**
     * NUM_MANAGER: orgId, channelNo, serviceNum, numStatus ("0" all, "1" for sale, "2" sold), numType
     * ("0" all, "1" ordinary, "2" premium), phoneNum (part of the number), startIndex, endIndex
     * (1-based, inclusive) -> data.numInfos [{phoneNum, numType, numStatus}], data.total.
     */
    static Object numList(Req r) {
        String agentId = r.agent().getString("agentId");
        String status = r.p("numStatus"), type = r.p("numType"), part = r.p("phoneNum");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject n : r.state.stock) {
            if (!agentId.equals(n.getString("agentId"))) continue;
            if (!status.isEmpty() && !"0".equals(status) && !status.equals(n.getString("numStatus"))) continue;
            if (!type.isEmpty() && !"0".equals(type) && !type.equals(n.getString("numType"))) continue;
            if (!part.isEmpty() && !n.getString("phoneNum").contains(part)) continue;
            all.add(pick(n, "phoneNum", "numType", "numStatus"));
        }
        all.sort(Comparator.comparing(o -> o.getString("phoneNum")));
        int from = Math.max(1, intOr(r.p("startIndex"), 1));
        int to = Math.max(from, intOr(r.p("endIndex"), from + 19));
        List<JSONObject> page = from > all.size() ? List.of() : all.subList(from - 1, Math.min(to, all.size()));
        return ok("numInfos", new ArrayList<>(page), "total", all.size());
    }

    /**
     * orderRecord_url: phoneNum (optional), opId, serviceNum, orderType ("0" all), startTime, endTime ->
     * data.orderRecord [{orderId, phoneNum, chargeTime, orderType (name), status}], newest first.
     */
    static Object orders(Req r) {
        String phone = r.p("phoneNum"), type = r.p("orderType");
        List<JSONObject> out = filter(r, r.state.orders, o ->
                (phone.isEmpty() || phone.equals(o.getString("phoneNum")))
                        && (type.isEmpty() || "0".equals(type) || type.equals(o.getString("orderType"))));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : out) {
            JSONObject row = pick(o, "orderId", "phoneNum", "chargeTime", "status", "fee");
            String name = r.state.orderTypes.getString(o.getString("orderType"));
            row.put("orderType", name == null ? o.getString("orderType") : name);
            rows.add(row);
        }
        return ok("orderRecord", rows);
    }

    /**
     * exchargeRecord_url: AgentId, AgentLevel, code, serviceNum (optional), startTime, endTime ->
     * data.exchargeRecord [{phoneNum, chargeTime, chargeMoney, state "1"|"2", msg}] of the agent (only that
     * number's when serviceNum is given), newest first.
     */
    static Object topups(Req r) {
        String num = r.p("serviceNum");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : filter(r, r.state.topups, o -> num.isEmpty() || num.equals(o.getString("phoneNum"))))
            rows.add(pick(o, "phoneNum", "chargeTime", "chargeMoney", "state", "msg"));
        return ok("exchargeRecord", rows);
    }

    /** agentExchargeRecord_url: userName, startTime, endTime -> data.exchargeRecord [{phoneNum, chargeTime, chargeMoney}]. */
    static Object agentRecharges(Req r) {
        String user = r.p("userName");
        if (!user.isEmpty() && r.state.agent(user) != r.agent()) return fail("号码与登录工号不符");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : filter(r, r.state.agentRecharges, o -> true))
            rows.add(pick(o, "phoneNum", "chargeTime", "chargeMoney", "tradeSn"));
        return ok("exchargeRecord", rows);
    }

    /** The session agent's records within startTime..endTime (inclusive days), newest first. */
    private static List<JSONObject> filter(Req r, List<JSONObject> records, Predicate<JSONObject> more) {
        String agentId = r.agent().getString("agentId");
        List<JSONObject> out = new ArrayList<>();
        synchronized (records) {
            for (int i = records.size() - 1; i >= 0; i--) { // latest added first among equal times
                JSONObject o = records.get(i);
                if (agentId.equals(o.getString("agentId"))
                        && State.inRange(o.getString("chargeTime"), r.p("startTime"), r.p("endTime")) && more.test(o))
                    out.add(o);
            }
        }
        out.sort(Comparator.comparing((JSONObject o) -> o.getString("chargeTime")).reversed());
        return out;
    }

    private static int intOr(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
