// Stand-in for the app's backend server, which can't be had: start-up, login and account calls
// (version check, banner, login, logout, registration, forgotten password, profile completion,
// password change).
//
// Request keys chosen here where the app's service class is missing (write the client to match):
//   getFocusImg_url (FocusSvcImpl.getFocusImg): no keys.
//   FocusSvcImpl.resertPassword(userName, oldPwd, newPwd) is LoginSvcImpl.change under another name:
//     changePassword with phoneNum, oldPwd, newPwd.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

final class AccountApi {
    private AccountApi() {}

    static final String[] USER_KEYS = {"agentId", "code", "amount", "name", "paper", "net_name", "unit_name",
            "unit_address", "bill_id", "e_maill", "createdate", "front_pic_1", "back_pic_1", "join_pic_1", "opId",
            "orgId", "one_level_agent", "regionId", "regionName", "channelNo"};

    static void register(StubServer s) {
        makeBanners(s.state());
        s.route("outinterfaces/aiagent/version/VersionAction/latest.do", false, AccountApi::version);
        s.route("outinterfaces/aiagent/pic/PicAction/getSwitchPics.do", false, AccountApi::banners);
        s.route("busicenter/agent/AgentLoginAction/agentLoginForApp.action", false,
                r -> login(r, r.p("loginNum"), r.p("loginPass")));
        s.route("outinterfaces/aizt/login/LoginAction/agentLogin.do", false,
                r -> login(r, r.p("userName"), r.p("password")));
        s.route("outinterfaces/aizt/logout/LogoutAction/agantLogout.do", false, AccountApi::logout);
        s.route("outinterfaces/aiagent/register/action/RegisterAction/register.do", false, AccountApi::register);
        s.route("busicenter/agent/AgentPasswordFindAction/checkUserInforApp.action", false, AccountApi::idCheck);
        s.route("busicenter/agent/AgentPasswordFindAction/sendCode.action", false, AccountApi::sendCode);
        s.route("busicenter/agent/AgentPasswordFindAction/passwordUpdates.action", false, AccountApi::passwordUpdate);
        s.route("busicenter/agent/AgentDatasAction/agentInfoForApp.action", false, AccountApi::agentInfo);
        s.route("outinterfaces/aiagent/password/action/PasswordAction/updatePassword.action", true,
                r -> changePassword(r, r.p("phoneNum"), r.p("oldPwd"), r.p("newPwd")));
    }

    /** update_url: appCode -> data.versionCode (string), forceUpdateFlag (boolean), downloadUrl. */
    static Object version(Req r) {
        JSONObject v = r.state.version;
        if (!r.p("appCode").isEmpty() && !r.p("appCode").equals(v.getString("appCode")))
            return fail("未知的应用: " + r.p("appCode"));
        String url = v.getString("downloadUrl");
        if (!url.isEmpty() && !url.startsWith("http")) url = r.baseUrl() + url;
        return ok("versionCode", v.getString("versionCode"), "forceUpdateFlag", v.getBooleanValue("forceUpdateFlag"),
                "downloadUrl", url);
    }

    /** getFocusImg_url: data.urllist = the banner images this server serves. */
    static Object banners(Req r) {
        List<String> urls = new ArrayList<>();
        for (JSONObject b : r.state.banners) urls.add(r.baseUrl() + b.getString("path"));
        return ok("urllist", urls);
    }

    /** loginForApp_url / login_url: data.map {success, flag, msg, user{...}}. */
    static Object login(Req r, String num, String pass) {
        JSONObject a = r.state.agent(num);
        JSONObject blank = blankUser();
        if (num.isEmpty() || pass.isEmpty()) return loginReply("false", "4", "请输入工号和密码", blank);
        if (a == null) return loginReply("false", "4", "工号不存在", blank);
        if (!pass.equals(a.getString("password"))) return loginReply("false", "4", "密码错误", blank);
        switch (a.getString("state")) {
            case "0":
                r.login(a);
                return loginReply("true", "0", "登录成功", user(a));
            case "1":
                return loginReply("true", "1", "请补全个人信息", user(a));
            case "2":
                return loginReply("true", "2", "您的个人信息在审核当中", user(a));
            default:
                return loginReply("false", "3", "该账号无效", blank);
        }
    }

    private static JSONObject loginReply(String success, String flag, String msg, JSONObject user) {
        JSONObject map = strMap("success", success, "flag", flag, "msg", msg);
        map.put("user", user);
        return ok("map", map);
    }

    /** The agent's fields the app copies into its UserInfo bean. */
    static JSONObject user(JSONObject a) {
        JSONObject u = pick(a, USER_KEYS);
        u.put("username", a.getString("loginNum"));
        u.put("currentDate", State.today());
        return u;
    }

    private static JSONObject blankUser() {
        JSONObject u = strMap();
        for (String k : USER_KEYS) u.put(k, "");
        u.put("username", "");
        u.put("currentDate", State.today());
        return u;
    }

    /** loginout_url: ends the session. */
    static Object logout(Req r) {
        r.logout();
        return ok("flag", "1");
    }

    /** aiagen_register_url: phoneNum, code (captcha drawn on the device), password -> data.reInfo{status, errMsg}. */
    static Object register(Req r) {
        String phone = r.p("phoneNum"), pass = r.p("password");
        String err = !phone.matches("\\d{11}") ? "请输入11位电话号码"
                : r.p("code").isEmpty() ? "请输入验证码"
                : !pass.matches("\\d{6}") ? "请输入6位数字密码"
                : r.state.agent(phone) != null ? "该号码已注册" : null;
        if (err != null) return ok("reInfo", strMap("status", "fail", "errMsg", err));
        JSONObject d = r.state.defaultRegion;
        String n = String.format("%04d", r.state.agents.size() + 1);
        JSONObject a = strMap("loginNum", phone, "password", pass, "state", "1", "agentId", "A" + n, "code", phone,
                "name", "", "paper", "", "bill_id", phone, "e_maill", "", "net_name", "", "unit_name", "",
                "unit_address", "", "amount", "0.00", "regionId", d.getString("regionId"),
                "regionName", d.getString("regionName"), "channelNo", d.getString("channelNo"), "opId", "OP" + n,
                "orgId", d.getString("orgId"), "one_level_agent", "2", "createdate", State.today(),
                "front_pic_1", "", "back_pic_1", "", "join_pic_1", "");
        r.state.agents.add(a);
        return ok("reInfo", strMap("status", "success", "errMsg", ""));
    }

    /** idCheck: code (login number) -> data.map {success "success"|"failed", phoneNum, msg}. */
    static Object idCheck(Req r) {
        JSONObject a = r.state.agent(r.p("code"));
        String err = r.p("code").isEmpty() ? "请输入工号" : a == null ? "工号不存在"
                : "3".equals(a.getString("state")) ? "该账号无效"
                : a.getString("bill_id").length() < 7 ? "该工号未登记联系电话" : null;
        if (err != null) return ok("map", strMap("success", "failed", "phoneNum", "", "msg", err));
        return ok("map", strMap("success", "success", "phoneNum", a.getString("bill_id"), "msg", ""));
    }

    /** modifyInformation: msgCode (made by the app), phoneNum -> texts the code; data.map {IsSucess, msg}. */
    static Object sendCode(Req r) {
        String phone = r.p("phoneNum"), code = r.p("msgCode");
        boolean known = false;
        for (JSONObject a : r.state.agents) known |= phone.equals(a.getString("bill_id"));
        String err = code.isEmpty() ? "验证码为空" : !known ? "该号码未登记" : null;
        if (err != null) return ok("map", strMap("IsSucess", "false", "msg", err));
        r.state.sms(phone, "您正在找回密码，验证码为" + code + "。", code);
        return ok("map", strMap("IsSucess", "success", "msg", "验证码已发送"));
    }

    /** passwordUpdate: code, name, paper, newpassword -> data.map {IsSucess, msg}. */
    static Object passwordUpdate(Req r) {
        JSONObject a = r.state.agent(r.p("code"));
        String err = a == null ? "工号不存在"
                : !r.p("name").equals(a.getString("name")) || !r.p("paper").equalsIgnoreCase(a.getString("paper"))
                ? "姓名或身份证号码与工号不符"
                : !r.p("newpassword").matches("\\d{6}") ? "请输入6位数字密码" : null;
        if (err != null) return ok("map", strMap("IsSucess", "false", "msg", err));
        a.put("password", r.p("newpassword"));
        r.state.endSessionsOf(a.getString("loginNum"));
        return ok("map", strMap("IsSucess", "success", "msg", "密码修改成功"));
    }

    /** agentInfoForApp: userName, cardNo, billId, unitName, unitAddress, email, facePic, backPic, handPic, agentId. */
    static Object agentInfo(Req r) {
        JSONObject a = r.state.agentById(r.p("agentId"));
        String err = a == null ? "代理商不存在"
                : !"1".equals(a.getString("state")) ? "该账号无需补录信息"
                : r.p("userName").isEmpty() ? "请输入姓名"
                : !State.validId(r.p("cardNo")) ? "身份证号码不正确"
                : !r.p("billId").matches("\\d{11}") ? "请输入11位电话号码"
                : r.p("unitName").isEmpty() ? "请输入单位名称"
                : r.p("facePic").isEmpty() || r.p("backPic").isEmpty() || r.p("handPic").isEmpty() ? "请上传三张照片" : null;
        if (err != null) return ok("map", strMap("success", "failed", "msg", err));
        a.put("name", r.p("userName"));
        a.put("paper", r.p("cardNo").toUpperCase());
        a.put("bill_id", r.p("billId"));
        a.put("unit_name", r.p("unitName"));
        a.put("unit_address", r.p("unitAddress"));
        a.put("e_maill", r.p("email"));
        a.put("front_pic_1", r.p("facePic"));
        a.put("back_pic_1", r.p("backPic"));
        a.put("join_pic_1", r.p("handPic"));
        a.put("state", "2");
        return ok("map", strMap("success", "success", "msg", "信息提交成功，等待审核"));
    }

    /** changePassword: data.flag "1" on success (session ended); refusals as errMsg. */
    static Object changePassword(Req r, String login, String oldPwd, String newPwd) {
        JSONObject a = r.agent();
        if (!login.isEmpty() && r.state.agent(login) != a) return fail("号码与登录工号不符");
        if (!oldPwd.equals(a.getString("password"))) return fail("旧密码错误");
        if (!newPwd.matches("\\d{6}")) return fail("新密码须为6位数字");
        a.put("password", newPwd);
        r.state.endSessionsOf(a.getString("loginNum"));
        r.logout();
        return ok("flag", "1", "msg", "修改成功");
    }

    /** Draws the banner PNGs in memory and serves them at their paths. */
    private static void makeBanners(State st) {
        System.setProperty("java.awt.headless", "true");
        int n = 0;
        for (JSONObject b : st.banners) {
            try {
                BufferedImage img = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                Color c = Color.decode(b.getString("color"));
                g.setPaint(new GradientPaint(0, 0, c, 640, 240, c.brighter().brighter()));
                g.fillRect(0, 0, 640, 240);
                g.setColor(new Color(255, 255, 255, 160));
                for (int i = 0; i <= n; i++) g.fillOval(420 + i * 50 - n * 20, 60, 120, 120);
                g.fillRoundRect(40, 90, 300, 24, 12, 12);
                g.fillRoundRect(40, 130, 200, 18, 9, 9);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                st.putBlob(b.getString("path"), "image/png", out.toByteArray());
                n++;
            } catch (Exception e) {
                throw new IllegalStateException("banner " + b, e);
            }
        }
    }
}
