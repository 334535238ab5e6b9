// Stand-in for the app's backend server, which can't be had: top-up calls (subscriber name,
// prepaid recharge card, transfer from the agent's balance, payment numbers, agent recharge).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

import static stubserver.StubServer.*;

final class RechargeApi {
    private RechargeApi() {}

    static void register(StubServer s) {
        s.route("outinterfaces/aiagent/recharge/Action/AccountRechargeAction/init.action", true, RechargeApi::userName);
        s.route("outinterfaces/aiagent/recharge/Action/AccountRechargeAction/rechargeCard.action", true, RechargeApi::card);
        s.route("outinterfaces/aiagent/recharge/Action/AccountRechargeAction/recharge.do", true, RechargeApi::transfer);
        s.route("outinterfaces/aizt/mobilePayOnline/action/MobilePayOnlineAction/mobilePay.do", true, RechargeApi::mobilePay);
        s.route("busicenter/agent/AgentDatasAction/agentRechargeForApp.action", true, RechargeApi::agentRecharge);
    }

    /** getusername_url: rechargePhone -> data.map {type "true", result = name} or {type "false", result = message}. */
    static Object userName(Req r) {
        String phone = r.p("rechargePhone");
        JSONObject sub = r.state.subscriber(phone);
        if (!phone.matches("\\d{11}")) return ok("map", strMap("type", "false", "result", "号码格式不正确"));
        if (sub == null) return ok("map", strMap("type", "false", "result", "该号码不是本网用户"));
        return ok("map", strMap("type", "true", "result", sub.getString("name")));
    }

    /**
     * recharge_card: cardNo, cardPwd, cardValue (yuan), mobile, type (D/Y/L), channel, agentPhone ->
     * data.map {code "0" credited | "1" refused, msg}. A card credits once, then is spent. agentPhone
     * must be the logged-in agent's number.
     */
    static Object card(Req r) {
        String mobile = r.p("mobile");
        JSONObject sub = r.state.subscriber(mobile), c = r.state.card(r.p("cardNo"));
        BigDecimal asked = State.money(r.p("cardValue"));
        String err = r.state.agent(r.p("agentPhone")) != r.agent() ? "代理商号码与登录工号不符"
                : sub == null ? "该号码不是本网用户"
                : c == null || !c.getString("cardPwd").equals(r.p("cardPwd")) ? "充值卡卡号或密码错误"
                : c.getBooleanValue("used") ? "该充值卡已使用"
                : !r.p("type").isEmpty() && !r.p("type").equals(c.getString("type")) ? "充值卡类型不符"
                : asked != null && asked.compareTo(State.money(c.getString("value"))) != 0 ? "充值卡面值与充值金额不符" : null;
        if (err != null) {
            if (sub != null) record(r, mobile, asked == null ? BigDecimal.ZERO : asked, "2", err);
            return ok("map", strMap("code", "1", "msg", err));
        }
        BigDecimal value = State.money(c.getString("value"));
        c.put("used", true);
        c.put("usedBy", mobile);
        c.put("usedTime", State.now14());
        credit(sub, value);
        record(r, mobile, value, "1", "");
        r.state.sms(mobile, "您已成功充值" + State.fmt(value) + "元，当前余额" + sub.getString("balance") + "元。", null);
        return ok("map", strMap("code", "0", "msg", "充值成功"));
    }

    /**
     * aiagen_recharge: personnelPhone, rechargeMoney (fen), aiagentPhone -> debits the agent, credits the
     * subscriber; data.returnJson "true" | "false" (with data.msg).
     */
    static Object transfer(Req r) {
        JSONObject a = r.agent(), sub = r.state.subscriber(r.p("personnelPhone"));
        BigDecimal fen = State.money(r.p("rechargeMoney"));
        BigDecimal yuan = fen == null ? null : fen.movePointLeft(2);
        BigDecimal balance = State.money(a.getString("amount"));
        String err = !r.p("aiagentPhone").isEmpty() && r.state.agent(r.p("aiagentPhone")) != a ? "代理商号码与登录工号不符"
                : sub == null ? "该号码不是本网用户"
                : yuan == null || yuan.signum() <= 0 ? "充值金额不正确"
                : yuan.compareTo(balance) > 0 ? "代理商余额不足" : null;
        if (err != null) return ok("returnJson", "false", "msg", err);
        a.put("amount", State.fmt(balance.subtract(yuan)));
        credit(sub, yuan);
        record(r, sub.getString("phoneNum"), yuan, "1", "");
        return ok("returnJson", "true", "msg", "充值成功", "amount", a.getString("amount"));
    }

    /**
     * mobilePay.do (recharge_url / agent_recharge_url): channelType, opId, orgId, paySrcType and
     * orderId (paySrcType 1) or rechargePhone + rechargePrice in yuan (paySrcType 2) -> data.TradeSn.
     * For an opening order (type 1) the number is then sold and the subscriber set up.
     */
    static Object mobilePay(Req r) {
        JSONObject a = r.agent();
        JSONObject trade = strMap("agentId", a.getString("agentId"), "paySrcType", r.p("paySrcType"),
                "createTime", State.now14(), "paid", "false");
        if ("1".equals(r.p("paySrcType"))) {
            JSONObject o = r.state.order(r.p("orderId"));
            if (o == null || !a.getString("agentId").equals(o.getString("agentId"))) return fail("订单不存在");
            if (!"1".equals(o.getString("status")) || !o.containsKey("pending")) return fail("该订单无需支付");
            String err = OpenApi.completeOpening(r, o);
            if (err != null) return fail(err);
            trade.put("orderId", o.getString("orderId"));
            trade.put("amount", o.getString("fee"));
        } else if ("2".equals(r.p("paySrcType"))) {
            BigDecimal price = State.money(r.p("rechargePrice"));
            if (price == null || price.signum() <= 0) return fail("充值金额不正确");
            trade.put("rechargePhone", r.p("rechargePhone").isEmpty() ? a.getString("loginNum") : r.p("rechargePhone"));
            trade.put("amount", State.fmt(price));
        } else {
            return fail("paySrcType不正确");
        }
        String sn = r.state.newId("T");
        trade.put("TradeSn", sn);
        r.state.trades.put(sn, trade);
        return ok("TradeSn", sn);
    }

    /**
     * agentRechargeForApp: money (yuan), rechargePhone, rechargeOrderId (a TradeSn of paySrcType 2), agentId
     * -> credits the agent once per TradeSn; data.flag "1".
     */
    static Object agentRecharge(Req r) {
        JSONObject trade = r.state.trades.get(r.p("rechargeOrderId"));
        JSONObject a = r.p("agentId").isEmpty() ? r.agent() : r.state.agentById(r.p("agentId"));
        BigDecimal money = State.money(r.p("money"));
        String err = a == null ? "代理商不存在"
                : trade == null || !"2".equals(trade.getString("paySrcType")) ? "充值订单不存在"
                : !a.getString("agentId").equals(trade.getString("agentId")) ? "充值订单不属于该代理商"
                : "true".equals(trade.getString("paid")) ? "该订单已入账"
                : money == null || money.compareTo(State.money(trade.getString("amount"))) != 0 ? "充值金额与订单不符" : null;
        if (err != null) return fail(err);
        trade.put("paid", "true");
        a.put("amount", State.fmt(State.money(a.getString("amount")).add(money)));
        r.state.agentRecharges.add(strMap("agentId", a.getString("agentId"),
                "phoneNum", r.p("rechargePhone").isEmpty() ? trade.getString("rechargePhone") : r.p("rechargePhone"),
                "chargeMoney", State.fmt(money), "tradeSn", trade.getString("TradeSn"), "chargeTime", State.now14()));
        return ok("flag", "1", "amount", a.getString("amount"));
    }

    static void credit(JSONObject sub, BigDecimal yuan) {
        sub.put("balance", State.fmt(State.money(sub.getString("balance")).add(yuan)));
    }

    /** A subscriber top-up record of the logged-in agent (exchargeRecord_url). */
    private static void record(Req r, String phone, BigDecimal money, String stateCode, String msg) {
        r.state.topups.add(strMap("agentId", r.agent().getString("agentId"), "phoneNum", phone,
                "chargeMoney", State.fmt(money), "state", stateCode, "msg", msg, "chargeTime", State.now14()));
    }
}
