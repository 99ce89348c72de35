package qfy.stub.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server, wage family (type 5, /wage, key "action"): the pay-slip password of a
 * company account (set or reset with an SMS code sent to the account's phone, checked before the
 * slips show), the month's pay slips with their total, and confirming a slip.
 *
 * <p>Records (store family "wage", seeded by seed-office.json): slip {memberId, yearAndMonth
 * ("month[-n]" in the seed: a month from the server's clock), title, finalPayAmount, addRemarks,
 * confirmStatus 1 confirmed / 2 not yet, definedField}; password {id = memberId, md5} once set.
 * SMS codes are the server's (verify type "wage").
 */
public class WageFamily implements StubServer.Module {
    static final String F = "wage";
    private static final String SMS = "wage";

    @Override
    public void install(StubServer server) {
        Store store = server.store;
        for (Map<String, Object> s : store.all(F, "slip")) {
            Matcher m = Pattern.compile("month(-\\d+)?").matcher(SigninFamily.str(s, "yearAndMonth"));
            if (!m.matches()) continue;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(server.accounts.now());
            if (m.group(1) != null) c.add(Calendar.MONTH, Integer.parseInt(m.group(1)));
            store.save(F, "slip", Json.map("id", s.get("id"), "yearAndMonth", String.format("%tY-%<tm", c)));
        }
        server.family(F)
                .on("getGztPassword", req -> Json.map("mobilephone", req.session.account,
                        "status", store.get(F, "password", req.session.selected) != null))
                .on("gztSendCode", req -> {
                    if (!req.session.account.equals(req.str("mobile"))) throw new StubServer.Fail("0", "手机号码与账号不符");
                    if (server.accounts.issueSmsCode(req.str("mobile"), SMS) == null) throw new StubServer.Fail("0", "验证码发送过于频繁，请稍后再试");
                    return new LinkedHashMap<>();
                })
                .on("gztSaveOrUpdatePassword", req -> {
                    String pw = req.str("password");
                    if (!pw.matches("\\d{6}")) return Json.map("status", false, "msg", "密码须为6位数字");
                    if (!pw.equals(req.str("confirmPassword"))) return Json.map("status", false, "msg", "两次输入的密码不一致");
                    if (!server.accounts.checkSmsCode(req.session.account, SMS, req.str("code"))) {
                        return Json.map("status", false, "msg", "验证码错误或已过期");
                    }
                    store.save(F, "password", Json.map("id", req.session.selected, "md5", Crypto.md5Upper(pw)));
                    return Json.map("status", true);
                })
                .on("gztCheckPassword", req -> {
                    Map<String, Object> p = store.get(F, "password", req.session.selected);
                    if (p == null) return Json.map("status", false, "msg", "请先设置工资条密码");
                    if (!Crypto.md5Upper(req.str("password")).equals(p.get("md5"))) return Json.map("status", false, "msg", "密码错误，请重新输入");
                    return Json.map("status", true);
                })
                .on("gztFindByMonth", req -> {
                    requirePassword(store, req);
                    List<Map<String, Object>> slips = store.find(F, "slip", s -> req.session.selected.equals(s.get("memberId"))
                            && req.str("yearAndMonth").equals(s.get("yearAndMonth")));
                    if (slips.isEmpty()) return new LinkedHashMap<>();
                    double total = 0;
                    List<Object> list = new ArrayList<>();
                    for (int i = slips.size() - 1; i >= 0; i--) {
                        Map<String, Object> s = slips.get(i);
                        total += SigninFamily.dbl(s.get("finalPayAmount"));
                        list.add(Json.map("id", s.get("id"), "title", s.get("title"), "finalPayAmount", SigninFamily.str(s, "finalPayAmount"),
                                "addRemarks", SigninFamily.str(s, "addRemarks"), "confirmStatus", s.getOrDefault("confirmStatus", 2L),
                                "definedField", s.get("definedField") instanceof Map ? Json.write(s.get("definedField")) : SigninFamily.str(s, "definedField")));
                    }
                    Map<String, Object> m = SigninFamily.member(server, req.session.selected);
                    return Json.map("finalPayTotalAmount", String.format("%.2f", total), "name", SigninFamily.str(m, "name"),
                            "mobilephone", req.session.account, "list", list);
                })
                .on("confirmSalary", req -> {
                    requirePassword(store, req);
                    Map<String, Object> s = store.get(F, "slip", req.str("id"));
                    if (s == null || !req.session.selected.equals(s.get("memberId"))) throw new StubServer.Fail("0", "工资条不存在");
                    store.save(F, "slip", Json.map("id", s.get("id"), "confirmStatus", 1L, "confirmTime", server.accounts.nowText()));
                    return new LinkedHashMap<>();
                });
    }

    private static void requirePassword(Store store, StubServer.Req req) {
        if (store.get(F, "password", req.session.selected) == null) throw new StubServer.Fail("0", "请先设置工资条密码");
    }
}
