// Stand-in for the app's backend server, which can't be had: SIM replacement and activation calls
// (subscriber check by ID number, SMS random code, activation of a new SIM, subscriber details).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.*;

final class SimApi {
    private SimApi() {}

    /** How long a texted random code stays valid, in milliseconds. */
    static final long CODE_TTL = 5 * 60 * 1000;

    static void register(StubServer s) {
        s.route("outinterfaces/aizt/replaceNum/action/ReplaceNumAction/iCardValidate.do", true, SimApi::fillcard);
        s.route("outinterfaces/aizt/replaceNum/action/ReplaceNumAction/randomValidateSend.do", true, SimApi::sendRandom);
        s.route("outinterfaces/aizt/replaceNum/action/ReplaceNumAction/randomValidate.do", true, SimApi::checkRandom);
        s.route("outinterfaces/aiagent/activatecard/action/ActivateCardAction/activate.do", true, SimApi::activate);
        s.route("outinterfaces/aiagent/personInfo/action/PersonInfoAction/queryPersonInfo.do", true, SimApi::account);
    }

    /** fillcard_url: phoneNum, idCard -> data.flag "1" when the ID number is the subscriber's, else "0". */
    static Object fillcard(Req r) {
        JSONObject sub = r.state.subscriber(r.p("phoneNum"));
        boolean okId = sub != null && sub.getString("idNo").equalsIgnoreCase(r.p("idCard"));
        return ok("flag", okId ? "1" : "0", "msg", sub == null ? "该号码不是本网用户" : okId ? "" : "证件号码与机主不符");
    }

    /** fillcardrandom_url: phoneNum -> texts a 6-digit code; data["status and code"] = a message. */
    static Object sendRandom(Req r) {
        String phone = r.p("phoneNum");
        if (r.state.subscriber(phone) == null) return fail("该号码不是本网用户");
        String code = State.code6();
        r.state.randomCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_TTL)});
        r.state.sms(phone, "您的随机验证码为" + code + "，5分钟内有效。", code);
        return ok("status and code", "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
    }

    /** fillcardrandomcheck_url: phoneNum, changeCode -> data.flag "1" when it is the code last texted (used once). */
    static Object checkRandom(Req r) {
        String phone = r.p("phoneNum");
        String[] c = r.state.randomCodes.get(phone);
        boolean valid = c != null && c[0].equals(r.p("changeCode")) && System.currentTimeMillis() < Long.parseLong(c[1]);
        if (valid) r.state.randomCodes.remove(phone);
        return ok("flag", valid ? "1" : "0", "msg", valid ? "" : "验证码错误或已过期");
    }

    /** activation_url: channelType, opId, orgId, phoneNum, simCard (20 chars) -> binds the SIM; data.flag "1". */
    static Object activate(Req r) {
        String phone = r.p("phoneNum"), sim = r.p("simCard").toUpperCase();
        JSONObject sub = r.state.subscriber(phone);
        if (sub == null) return fail("该号码不是本网用户");
        if (!sim.matches("[0-9A-Z]{20}")) return fail("SIM卡标识须为20位");
        if (sim.equals(sub.getString("simCard"))) return fail("该SIM卡已绑定本号码");
        if (r.state.simInUse(sim, phone)) return fail("该SIM卡已被使用");
        String old = sub.getString("simCard");
        sub.put("simCard", sim);
        JSONObject a = r.agent();
        r.state.orders.add(strMap("orderId", r.state.newId("O"), "agentId", a.getString("agentId"), "phoneNum", phone,
                "orderType", "2", "status", "11", "chargeTime", State.now14(), "fee", "0.00", "oldSim", old, "simCard", sim));
        return ok("flag", "1", "msg", "激活成功");
    }

    /** account_url: phoneNum -> data.accountInfo (strings, cardType int, plus simCard and balance). */
    static Object account(Req r) {
        JSONObject sub = r.state.subscriber(r.p("phoneNum"));
        if (sub == null) return fail("该号码不是本网用户");
        JSONObject pkg = r.state.pkg(sub.getString("packageId"));
        JSONObject info = strMap("userName", sub.getString("name"), "phoneNum", sub.getString("phoneNum"),
                "cardTypeName", "身份证", "cardNum", sub.getString("idNo"),
                "packageType", pkg == null ? "" : pkg.getString("packageName"),
                "buildflow", pkg == null ? "" : pkg.getString("flow"),
                "buildspeech", pkg == null ? "" : pkg.getString("localspeech"),
                "phoneStatus", sub.getString("status"),
                "phoneDisplay", pkg != null && "1".equals(pkg.getString("isDisplay")) ? "已开通" : "未开通",
                "phoneWarm", sub.getString("phoneWarm"), "callTransfer", sub.getString("callTransfer"),
                "interRoaming", sub.getString("interRoaming"), "simCard", sub.getString("simCard"),
                "balance", sub.getString("balance"));
        info.put("cardType", 1);
        return ok("accountInfo", info);
    }
}
