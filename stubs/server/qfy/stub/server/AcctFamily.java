package qfy.stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, BOSS business family (type 2, /boss-biz), the account part of the "my" tab:
 * account home and profile (/acct/home, /acct/myInfo, /acct/updInfo: sex, birthday, region,
 * mailAcct, and name, which is the account's), feedback (/acct/feedback), real-name check, the
 * change of mobile number with SMS codes, company auth state and quitting a company (/acct/*),
 * the wallet, its bills and a withdrawal with the signed-in phone's SMS code (/acMoney/*) and the
 * account lookup (/aeAcct/findQfyAcct).
 * Store family "boss": profiles by qfyAcctId, wallets by qfyEntpAcctId, bills (seed-boss.json),
 * feedbacks.
 */
public class AcctFamily implements StubServer.Module {
    /** SMS verify types of the phone change (the account family uses 1-3) */
    static final String OLD_PHONE = "acct-old";
    static final String NEW_PHONE = "acct-new";

    @Override
    public void install(StubServer server) {
        Accounts acc = server.accounts;
        server.family("boss")
                .on("/acct/home", req -> number(wallet(server, req).get("fengdou")))
                .on("/acct/myInfo", req -> {
                    Map<String, Object> p = profile(server, req);
                    Map<String, Object> info = Json.map("sex", p.getOrDefault("sex", ""), "birthday", p.getOrDefault("birthday", ""),
                            "mailAcct", p.getOrDefault("mailAcct", ""),
                            "isAuth", Boolean.TRUE.equals(p.get("isAuth")), "cardName", p.getOrDefault("cardName", ""),
                            "cardNo", p.getOrDefault("cardNo", ""));
                    // a region nobody set is left out, as the app reads it only when present
                    if (p.get("region") != null) info.put("region", p.get("region"));
                    return info;
                })
                .on("/acct/updInfo", req -> {
                    Map<String, Object> p = Json.map("id", req.session.qfyAcctId);
                    if (req.data.get("sex") != null) {
                        if (!req.str("sex").matches("[123]")) throw new StubServer.Fail("PARAM_ERR", "性别取值错误");
                        p.put("sex", req.str("sex"));
                    }
                    if (req.data.get("birthday") != null) {
                        if (!req.str("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) throw new StubServer.Fail("PARAM_ERR", "生日格式错误");
                        p.put("birthday", req.str("birthday"));
                    }
                    if (req.data.get("region") != null) p.put("region", new ArrayList<>(Arrays.asList(req.str("region").split(","))));
                    if (req.data.get("mailAcct") != null) p.put("mailAcct", req.str("mailAcct"));
                    if (req.data.get("name") != null) {
                        server.store.save("org", "accounts", Json.map("id", acc.account(req.session.account).get("id"), "name", req.str("name")));
                    } else if (p.size() == 1) throw new StubServer.Fail("PARAM_ERR", "没有要修改的信息");
                    server.store.save("boss", "profiles", p);
                    return null;
                })
                .on("/acct/feedback", req -> {
                    server.store.save("boss", "feedbacks", Json.map("qfyAcctId", req.session.qfyAcctId, "qfyEntpAcctId", req.session.selected,
                            "type", req.data.get("type"), "content", req.str("content"), "contactWay", req.str("contactWay"), "inputTime", acc.nowText()));
                    return null;
                })
                .on("/acct/realAuth", req -> {
                    if (req.str("name").trim().isEmpty()) throw new StubServer.Fail("PARAM_ERR", "请输入姓名");
                    if (!req.str("cardNo").matches("\\d{17}[\\dXx]")) throw new StubServer.Fail("AUTH_FAIL", "身份证号码格式错误");
                    server.store.save("boss", "profiles", Json.map("id", req.session.qfyAcctId, "isAuth", true,
                            "cardName", req.str("name"), "cardNo", req.str("cardNo")));
                    return null;
                })
                .on("/acct/getEntpAuthState", req -> {
                    Map<String, Object> m = memberOf(req, req.str("entpId"));
                    Map<String, Object> c = acc.company(req.str("entpId"));
                    Map<String, Object> d = server.store.first("org", "departments", "deptId", m.get("deptId"));
                    Map<String, Object> a = acc.account(req.session.account);
                    return Json.map("authState", c != null && Boolean.TRUE.equals(c.get("isAuth")) ? "已认证" : "未认证",
                            "deptName", d == null ? "" : d.get("deptName"), "qfyEntpAcctName", a == null ? "" : a.get("name"));
                })
                .on("/acct/exit", req -> {
                    Map<String, Object> m = memberOf(req, req.str("entpId"));
                    if (!Boolean.TRUE.equals(req.data.get("isForceDel")) && "1".equals(String.valueOf(m.get("isManager")))) {
                        return new StubServer.Raw(Json.map("code", "00000", "desc", "成功", "appName", "慧营销"));
                    }
                    Map<String, Object> a = acc.account(req.session.account);
                    List<Map<String, Object>> left = new ArrayList<>();
                    for (Map<String, Object> x : acc.members(a)) if (!req.str("entpId").equals(String.valueOf(x.get("entpId")))) left.add(x);
                    server.store.save("org", "accounts", Json.map("id", a.get("id"), "members", left));
                    return null;
                })
                .on("/acct/sendNote", req -> {
                    String phone = req.str("phone");
                    boolean newPhone = Boolean.TRUE.equals(req.data.get("sendNewPhone"));
                    if (!newPhone && !phone.equals(req.session.account)) throw new StubServer.Fail("PHONE_ERR", "手机号不是当前帐号");
                    if (newPhone && acc.account(phone) != null) throw new StubServer.Fail("PHONE_EXIST", "该手机号已注册");
                    if (acc.issueSmsCode(phone, newPhone ? NEW_PHONE : OLD_PHONE) == null) {
                        throw new StubServer.Fail("OPER_FREQUENT", "操作过于频繁，请稍后再试");
                    }
                    return null;
                })
                .on("/acct/checkPhone", req -> {
                    if (!acc.checkSmsCode(req.session.account, OLD_PHONE, req.str("noteNumber"))) throw new StubServer.Fail("NOTE_ERR", "验证码错误");
                    return null;
                })
                .on("/acct/updPhone", req -> {
                    String phone = req.str("phone");
                    if (!acc.checkSmsCode(req.session.account, OLD_PHONE, req.str("noteNumberOld"))) throw new StubServer.Fail("NOTE_ERR", "原手机验证码已失效");
                    if (!acc.checkSmsCode(phone, NEW_PHONE, req.str("noteNumberNew"))) throw new StubServer.Fail("NOTE_ERR", "验证码错误");
                    if (acc.account(phone) != null) throw new StubServer.Fail("PHONE_EXIST", "该手机号已注册");
                    Map<String, Object> a = acc.account(req.session.account);
                    server.store.save("org", "accounts", Json.map("id", a.get("id"), "account", phone));
                    acc.expire(req.session.account);
                    return null;
                })
                .on("/acMoney/getBalance", req -> number(wallet(server, req).get("balance")))
                .on("/acMoney/logList", req -> {
                    String month = req.str("timeS");
                    List<Map<String, Object>> rows = server.store.find("boss", "bills",
                            b -> req.session.selected.equals(b.get("qfyEntpAcctId")) && String.valueOf(b.get("inputTime")).startsWith(month));
                    rows.sort((x, y) -> String.valueOf(y.get("inputTime")).compareTo(String.valueOf(x.get("inputTime"))));
                    double income = 0;
                    double expend = 0;
                    for (Map<String, Object> b : rows) {
                        if ("1".equals(b.get("pmType"))) income += number(b.get("operMoney"));
                        if ("0".equals(b.get("pmType"))) expend += number(b.get("operMoney"));
                    }
                    Map<String, Object> page = Store.page(rows, req.data);
                    return Json.map("list", page.get("list"), "income", income, "expend", expend,
                            "page", Json.map("page", page.get("pageNum"), "pageTotal", page.get("totalPage"), "total", page.get("total")));
                })
                .on("/acMoney/withdraw", req -> {
                    if (!acc.checkSmsCode(req.session.account, OLD_PHONE, req.str("noteNumber"))) throw new StubServer.Fail("NOTE_ERR", "验证码错误");
                    if (req.str("money").isEmpty()) throw new StubServer.Fail("PARAM_ERR", "请输入提现金额");
                    double money = Double.parseDouble(req.str("money"));
                    double balance = number(wallet(server, req).get("balance"));
                    if (money > balance) throw new StubServer.Fail("BALANCE_NOT_ENOUGH", "余额不足");
                    server.store.save("boss", "wallets", Json.map("id", req.session.selected, "balance", balance - money));
                    String no = "W" + acc.now();
                    server.store.save("boss", "bills", Json.map("logNo", no, "qfyEntpAcctId", req.session.selected, "operType", "11", "pmType", "0",
                            "operMoney", money, "inputTime", acc.nowText(), "tradeMode", "支付宝", "orderNo", no, "remark", req.str("account")));
                    return null;
                })
                .on("/acMoney/detail", req -> {
                    Map<String, Object> b = server.store.first("boss", "bills", "logNo", req.str("logNo"));
                    if (b == null || !req.session.selected.equals(b.get("qfyEntpAcctId"))) throw new StubServer.Fail("NOT_EXIST", "账单不存在");
                    return b;
                })
                .on("/aeAcct/findQfyAcct", req -> {
                    List<?> ids = req.data.get("qfyAcctIds") instanceof List ? (List<?>) req.data.get("qfyAcctIds") : List.of();
                    List<Map<String, Object>> out = new ArrayList<>();
                    for (Map<String, Object> c : OrgFamily.contacts(server, req.company())) {
                        Map<String, Object> a = acc.account(String.valueOf(c.get("phone")));
                        if (ids.contains(c.get("qfyEntpAcctId")) || (a != null && ids.contains(a.get("qfyAcctId")))) out.add(c);
                    }
                    return out;
                });
    }

    /** The signed-in person's membership in a company; a company they are not in is refused. */
    private static Map<String, Object> memberOf(StubServer.Req req, String entpId) {
        for (Map<String, Object> m : req.server.accounts.members(req.server.accounts.account(req.session.account))) {
            if (entpId.equals(String.valueOf(m.get("entpId")))) return m;
        }
        throw new StubServer.Fail("NOT_MEMBER", "不是该企业成员");
    }

    private static Map<String, Object> profile(StubServer server, StubServer.Req req) {
        Map<String, Object> p = server.store.get("boss", "profiles", req.session.qfyAcctId);
        return p == null ? Json.map() : p;
    }

    private static Map<String, Object> wallet(StubServer server, StubServer.Req req) {
        Map<String, Object> w = server.store.get("boss", "wallets", req.session.selected);
        return w == null ? Json.map() : w;
    }

    private static double number(Object v) {
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }
}
