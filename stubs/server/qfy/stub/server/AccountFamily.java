package qfy.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, BOSS account family (type 1, /boss-acct): password and SMS login with the
 * client's MD5 scheme and TIMESTAMP_EXP, SMS codes, forgotten/changed password, company info
 * (tokenSign) and the registration request.
 */
public class AccountFamily implements StubServer.Module {

    @Override
    public void install(StubServer server) {
        Accounts acc = server.accounts;
        server.family("account")
                .on("login", req -> {
                    Map<String, Object> a = knownAccount(acc, req.str("account"));
                    String ts = req.str("timestamp");
                    if (!acc.fresh(ts)) return Json.map("code", "TIMESTAMP_EXP", "desc", "时间戳已过期", "time", acc.nowText());
                    String expected = Crypto.md5Upper(Keys.MD5_CODE + ts.replaceAll("[^0-9]", "") + acc.passwordMd5(a));
                    if (!expected.equals(req.str("password"))) throw new StubServer.Fail("PWD_ERROR", "帐号或密码错误");
                    return login(server, a);
                })
                .on("loginNote", req -> {
                    Map<String, Object> a = knownAccount(acc, req.str("account"));
                    if (!acc.fresh(req.str("timestamp"))) return Json.map("code", "TIMESTAMP_EXP", "desc", "时间戳已过期", "time", acc.nowText());
                    if (!acc.checkSmsCode(req.str("account"), "1", req.str("verifyCode"))) throw new StubServer.Fail("VERIFY_CODE_ERROR", "验证码错误");
                    return login(server, a);
                })
                .on("verifyNote", req -> {
                    String phone = req.str("phone");
                    String type = req.str("verifyType");
                    if (!type.equals("3")) knownAccount(acc, phone);
                    String code = acc.issueSmsCode(phone, type);
                    if (code == null) throw new StubServer.Fail("OPER_FREQUENT", "操作过于频繁，请稍后再试");
                    return Json.map("desc", "验证码已发送");
                })
                .on("forgetPwdCheck", req -> {
                    knownAccount(acc, req.str("phone"));
                    if (!acc.checkSmsCode(req.str("phone"), "2", req.str("verifyCode"))) throw new StubServer.Fail("VERIFY_CODE_ERROR", "验证码错误");
                    return null;
                })
                .on("forgetPwdCmt", req -> {
                    Map<String, Object> a = knownAccount(acc, req.str("phone"));
                    if (!acc.checkSmsCode(req.str("phone"), "2", req.str("verifyCode"))) throw new StubServer.Fail("VERIFY_CODE_ERROR", "验证码错误");
                    acc.setPasswordMd5(a, req.str("newPwd"));
                    return Json.map("desc", "密码修改成功");
                })
                .on("pwdUpd", req -> {
                    Map<String, Object> a = acc.accountById(req.str("qfyAcctId"));
                    if (a == null) throw new StubServer.Fail("ACCOUNT_NOEXIST", "帐号不存在");
                    if (!acc.passwordMd5(a).equals(req.str("oldPwd"))) throw new StubServer.Fail("PWD_ERROR", "原密码错误");
                    acc.setPasswordMd5(a, req.str("newPwd"));
                    return Json.map("desc", "密码修改成功");
                })
                .on("loginEntpInfo", req -> {
                    Accounts.Session s = acc.session(req.str("tokenTime"));
                    if (s == null) throw new StubServer.Fail("TOKEN_EXP", "登录已失效，请重新登录");
                    String sign = Crypto.sha256Lower("8015" + req.str("qfyEntpAcctId") + s.tokenTime + s.tokenKey);
                    Map<String, Object> m = s.member(req.str("qfyEntpAcctId"));
                    if (!sign.equals(req.str("tokenSign")) || m == null || !req.str("entpId").equals(m.get("entpId"))) {
                        throw new StubServer.Fail("SIGN_ERROR", "签名错误");
                    }
                    return Json.map("entp", entp(server, m), "oss4CallRec", server.ossSettings("qfy-record"), "oss4Img", server.ossSettings("qfy-img"));
                })
                .on("regApply", req -> {
                    if (acc.account(req.str("phone")) != null) throw new StubServer.Fail("ACCOUNT_EXIST", "该手机号已注册");
                    server.store.save("account", "regApply", req.data);
                    return Json.map("desc", "申请已提交");
                });
    }

    private static Map<String, Object> knownAccount(Accounts acc, String phone) {
        Map<String, Object> a = acc.account(phone);
        if (a == null) throw new StubServer.Fail("ACCOUNT_NOEXIST", "帐号不存在");
        return a;
    }

    /** The login reply: tokens, the family URLs of this server and the account's companies. */
    static Map<String, Object> login(StubServer server, Map<String, Object> account) {
        Accounts.Session s = server.accounts.open(account);
        String u = server.url();
        List<Object> entps = new ArrayList<>();
        for (Map<String, Object> m : server.accounts.members(account)) {
            Map<String, Object> e = entp(server, m);
            Map<String, Object> c = server.accounts.company(String.valueOf(m.get("entpId")));
            e.put("entpName", c.get("entpName"));
            e.put("tfUrl", server.socket.address());
            e.put("hasQfsz", 0L);
            e.put("qfszAppId", "");
            e.put("isAuth", c.get("isAuth"));
            e.put("showCompletePhone", c.get("showCompletePhone"));
            entps.add(e);
        }
        return Json.map("code", "_SUCCESS", "desc", "登录成功", "pwdNeedUpd", false, "qfyAcctId", s.qfyAcctId,
                "tfKey", s.tfKey, "tokenTime", s.tokenTime, "tokenKey", s.tokenKey, "mainEntpId", account.get("mainEntpId"),
                "time", server.accounts.nowText(), "basicInfo", Json.map("boxSn", "", "mobileCTfUrl", ""),
                "params", Json.map("bossMobileUrl", u + "/boss-biz", "signInUrl", u + "/signin", "hyxUrl", u + "/hyx8",
                        "hyxNewUrl", u + "/hyx2", "wageUrl", u + "/wage", "hfwUrl", u + "/hfw", "tfMixUrl", u + "/sip",
                        "hyxQuUrl", u + "/hyxqu/", "hyxQuNewUrl", u + "/hyxqunew/", "imPriUrl", u + "/im",
                        "imGroupUrl", u + "/imgroup", "qfszUrl", u + "/qfsz", "qfszQuUrl", u + "/qfszqu/"),
                "entps", entps);
    }

    /** A company as one account sees it (the loginEntpInfo "entp" and the base of login's entps[]). */
    static Map<String, Object> entp(StubServer server, Map<String, Object> member) {
        Map<String, Object> c = server.accounts.company(String.valueOf(member.get("entpId")));
        boolean hfw = !String.valueOf(member.getOrDefault("hfwAcct", "")).isEmpty() && !String.valueOf(c.get("hfwQfyAppId")).isEmpty();
        return Json.map("entpId", c.get("entpId"), "qfyEntpAcctId", member.get("qfyEntpAcctId"),
                "hyxProdCode", c.get("hyxProdCode"), "tfPcUrl", server.url() + "/tf", "updTime4Dept", c.get("updTime4Dept"),
                "updTime4Acct", c.get("updTime4Acct"), "disLocalCall", c.get("disLocalCall"), "upLocalList", c.get("upLocalList"),
                "hfwQfyAppId", hfw ? c.get("hfwQfyAppId") : "", "hfwAcct", hfw ? member.get("hfwAcct") : "",
                "hyxQfyAppId", c.get("hyxQfyAppId"), "hyxAcct", member.get("hyxAcct"),
                "hyxProdContType", c.get("hyxProdContType"), "hyxIwNew", c.get("hyxIwNew"));
    }
}
