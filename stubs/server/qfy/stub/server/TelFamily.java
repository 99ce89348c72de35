package qfy.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in server, tel family: the calls on the company's tfPcUrl (/tf, type 9): number filter
 * (harassQuery), balance, callback (axbTwoCall), privacy number (axbAxbCall), middle-number state,
 * used time, and the call-list / recording uploads; the pre-call checks of the CRM query servers
 * (type 10: queryAnnoy, queryCustByTelPhone); binding lines on the account server (mobilePhoneAdd/Del,
 * ownPhoneAddUpd/Del); and the socket commands "call" and "logUpload".
 *
 * <p>Records (store family "tel"): sip / own / mobile lines of a member (qfyEntpAcctId; a line's
 * callQuota limits its calls, monthMinutes its talk time), midPhone {teMidPhone, state, warnDesc,
 * directPhone}, harass {phone, reason} (numbers a line may not call), annoy {phone, orgId} (numbers
 * that asked not to be called), and what the client sent: callList, recordList, axbCall.
 */
public class TelFamily implements StubServer.Module {
    private static final long BIND_MILLIS = 10 * 60 * 1000;

    @Override
    public void install(StubServer server) {
        Store store = server.store;
        server.family("tf")
                .on("harassQuery", req -> {
                    if (!Keys.MD5_CODE.equals(req.query.get("key"))) throw new StubServer.Fail("SIGN_ERROR", "号码过滤接口校验失败");
                    TelBootFamily.memberOf(server, req);
                    Map<String, Object> h = store.first("tel", "harass", "phone", req.str("called"));
                    return h == null ? Json.map("isAllowCall", true)
                            : Json.map("isAllowCall", false, "harassMsg", "号码" + req.str("called") + "不允许呼出：" + h.get("reason"));
                })
                .on("balanceQuery", req -> {
                    String member = TelBootFamily.memberOf(server, req);
                    Map<String, Object> line = line(server, member, req);
                    long quota = num(line.get("callQuota"), 0);
                    long left = Math.max(0, quota - callsOf(server, line));
                    return Json.map("balCallCount", left, "balCallDesc", left > 0 ? "剩余可呼叫" + left + "次" : "可呼叫次数已用完，请联系管理员充值");
                })
                .on("axbTwoCall", req -> {
                    String member = TelBootFamily.memberOf(server, req);
                    Map<String, Object> line = mobileLine(server, member, req.str("phoneA"));
                    if (!String.valueOf(line.getOrDefault("directPhone", "")).isEmpty()) {
                        return new StubServer.Raw(Json.map("code", "DIRECT_CALL", "desc", "回拨线路维护中，", "directPhone", line.get("directPhone")));
                    }
                    requireNumber(req.str("phoneB"));
                    String mid = String.valueOf(line.getOrDefault("midPhone", ""));
                    saveCall(server, req, "two", mid);
                    return Json.map("phoneTwo", mid, "phoneTwoIsReal", !mid.isEmpty());
                })
                .on("axbAxbCall", req -> {
                    String member = TelBootFamily.memberOf(server, req);
                    Map<String, Object> line = mobileLine(server, member, req.str("phoneA"));
                    requireNumber(req.str("phoneB"));
                    String x = freeX(server, line, req.str("phoneA"), req.str("phoneB"));
                    saveCall(server, req, "axb", x);
                    return Json.map("phoneX", x);
                })
                .on("axbTwoQuTeState", req -> {
                    TelBootFamily.memberOf(server, req);
                    List<Object> data = new ArrayList<>();
                    Object asked = req.data.get("teMidPhone");
                    for (Object p : asked instanceof List ? (List<?>) asked : List.of()) {
                        Map<String, Object> m = store.first("tel", "midPhone", "teMidPhone", p);
                        if (m == null) {
                            data.add(Json.map("teMidPhone", p, "warnDesc", "中间号" + p + "不存在"));
                        } else if (!"normal".equals(m.get("state"))) {
                            data.add(Json.map("teMidPhone", p, "warnDesc", m.get("warnDesc"), "directPhone", m.getOrDefault("directPhone", "")));
                        } else {
                            data.add(Json.map("teMidPhone", p));
                        }
                    }
                    return Json.map("data", data);
                })
                .on("phoneLenQuery", req -> {
                    String member = TelBootFamily.memberOf(server, req);
                    List<Object> mobiles = new ArrayList<>();
                    for (Map<String, Object> m : list(req.data.get("mobiles"))) {
                        String phone = String.valueOf(m.get("mobilePhone"));
                        long sec = talkSeconds(server, r -> phone.equals(r.get("sipPhone")) || phone.equals(r.get("simPhone")));
                        Map<String, Object> line = store.find("tel", "mobile", r -> member.equals(r.get("qfyEntpAcctId")) && phone.equals(r.get("mobilePhone")))
                                .stream().findFirst().orElse(Json.map());
                        mobiles.add(Json.map("mobilePhone", phone, "mobileDesc", lenDesc(sec, line)));
                    }
                    List<Object> sips = new ArrayList<>();
                    for (Map<String, Object> s : list(req.data.get("sips"))) {
                        String acct = String.valueOf(s.get("sipAccount"));
                        long sec = talkSeconds(server, r -> acct.equals(r.get("sipAccount")));
                        Map<String, Object> line = store.find("tel", "sip", r -> member.equals(r.get("qfyEntpAcctId")) && acct.equals(r.get("sipAccount")))
                                .stream().findFirst().orElse(Json.map());
                        sips.add(Json.map("sipSvrCode", s.get("sipSvrCode"), "sipAccount", acct, "sipDesc", lenDesc(sec, line)));
                    }
                    return Json.map("mobileInfos", mobiles, "sipInfos", sips);
                })
                .on("callList", req -> {
                    if (req.str("callId").isEmpty() || !req.str("qfyEntpAcctId").equals(memberOfCall(server, req))) {
                        throw new StubServer.Fail("PARAM_ERROR", "通话记录参数错误");
                    }
                    Map<String, Object> old = store.first("tel", "callList", "callId", req.str("callId"));
                    Map<String, Object> rec = new java.util.LinkedHashMap<>(req.data);
                    if (old != null) rec.put("id", old.get("id"));
                    store.save("tel", "callList", rec);
                    crmCall(server, req);
                    return Json.map();
                })
                .on("recordList", req -> {
                    if (store.first("tel", "callList", "callId", req.str("callId")) == null) {
                        throw new StubServer.Fail("NO_CALL", "通话记录不存在");
                    }
                    String bucket = String.valueOf(server.ossSettings("qfy-record").get("recBucket"));
                    byte[] blob = server.blobs.get(bucket + "/" + req.str("recDate") + "/" + req.str("entpId") + "/" + req.str("callId"));
                    if (blob == null || blob.length != req.integer("fileSize", -1)) {
                        throw new StubServer.Fail("NO_FILE", "录音文件不存在");
                    }
                    store.save("tel", "recordList", req.data);
                    return Json.map();
                });
        // the lines of a member, kept by the account server (type 1)
        server.family("account")
                .on("mobilePhoneAdd", req -> {
                    String member = TelBootFamily.memberOf(server, req);
                    String phone = req.str("phone");
                    requireNumber(phone);
                    if (!server.accounts.checkSmsCode(phone, "3", req.str("verifyCode"))) throw new StubServer.Fail("VERIFY_CODE_ERROR", "验证码错误");
                    if (!store.find("tel", "mobile", r -> member.equals(r.get("qfyEntpAcctId")) && phone.equals(r.get("mobilePhone"))).isEmpty()) {
                        throw new StubServer.Fail("PHONE_EXIST", "该号码已绑定");
                    }
                    store.save("tel", "mobile", Json.map("qfyEntpAcctId", member, "mobilePhone", phone, "axbType", "3", "isBill", false));
                    return Json.map("desc", "绑定成功");
                })
                .on("mobilePhoneDel", req -> {
                    String member = TelBootFamily.memberOf(server, req);
                    List<Map<String, Object>> found = store.find("tel", "mobile", r -> member.equals(r.get("qfyEntpAcctId")) && req.str("phone").equals(r.get("mobilePhone")));
                    if (found.isEmpty()) throw new StubServer.Fail("NO_LINE", "号码" + req.str("phone") + "未绑定");
                    store.delete("tel", "mobile", String.valueOf(found.get(0).get("id")));
                    return Json.map("desc", "解绑成功");
                })
                .on("ownPhoneAddUpd", req -> {
                    String member = TelBootFamily.memberOf(server, req);
                    Map<String, Object> old = store.first("tel", "own", "ownPhoneId", req.str("ownPhoneId"));
                    if (req.str("ownPhoneId").isEmpty() || (old == null) != "true".equals(req.str("isAdd"))) {
                        throw new StubServer.Fail("PARAM_ERROR", "自有固话参数错误");
                    }
                    Map<String, Object> rec = Json.map("qfyEntpAcctId", member, "ownPhoneId", req.str("ownPhoneId"), "sipSvrAddr", req.str("sipSvrAddr"),
                            "sipSvrPort", (long) req.integer("sipSvrPort", 5060), "sipSvrCode", "", "sipPhone", req.str("sipPhone"),
                            "sipAccount", req.str("sipAccount"), "sipPassword", req.str("sipPassword"));
                    if (old != null) rec.put("id", old.get("id"));
                    store.save("tel", "own", rec);
                    return Json.map("desc", old == null ? "新增成功" : "修改成功");
                })
                .on("ownPhoneDel", req -> {
                    TelBootFamily.memberOf(server, req);
                    Map<String, Object> old = store.first("tel", "own", "ownPhoneId", req.str("ownPhoneId"));
                    if (old == null) throw new StubServer.Fail("NO_LINE", "自有固话不存在");
                    store.delete("tel", "own", String.valueOf(old.get("id")));
                    return Json.map("desc", "删除成功");
                });
        for (String fam : new String[]{"hyxqu", "hyxqunew", "qfszqu"}) {
            server.family(fam)
                    .on("queryAnnoy", req -> {
                        String phone = req.str("telPhone");
                        if (!phone.matches("[0-9]{3,20}")) return Json.map("code", "2", "desc", "号码格式不正确");
                        for (Map<String, Object> a : store.find("tel", "annoy", r -> phone.equals(r.get("phone")))) {
                            if (req.str("orgId").equals(String.valueOf(a.get("orgId")))) {
                                return Json.map("code", "1", "desc", "该号码已申请免打扰，不能呼叫");
                            }
                        }
                        return Json.map("code", "0", "desc", "可以呼叫");
                    })
                    .on("queryCustByTelPhone", req -> {
                        List<Object> out = new ArrayList<>();
                        String phone = req.str("telPhone");
                        String[] where = fam.equals("hyxqu") ? new String[]{"hyx8", "customer"} : fam.equals("qfszqu") ? new String[]{"qfsz", "cust"} : new String[]{"hyx2", "cust"};
                        for (Map<String, Object> c : store.find(where[0], where[1], r -> phone.equals(r.get("phone")) && req.str("orgId").equals(String.valueOf(r.get("compid"))))) {
                            out.add(Json.map("data", c.get("custId"), "custName", c.get("custName")));
                        }
                        return new StubServer.Raw(out);
                    });
        }
    }

    /** Socket command "call": asks the signed-in app of an account (qfyAcctId) to place a call. */
    public static boolean call(StubServer server, String qfyAcctId, String called, String qfyAppId, String appAcct) {
        return server.socket.push(qfyAcctId, "call", Json.map("called", called, "attachData", "", "otherData", "",
                "qfyAppId", qfyAppId, "appAcct", appAcct, "callFrom", "server"));
    }

    /** Socket command "logUpload": asks the app to put its logs into this server's blob store. */
    public static boolean logUpload(StubServer server, String qfyAcctId) {
        Map<String, Object> oss = server.ossSettings("qfy-log");
        return server.socket.push(qfyAcctId, "logUpload", Json.map("logServCode", "log-" + UUID.randomUUID().toString().substring(0, 8),
                "ossUrl", oss.get("recAddr"), "ossBucket", oss.get("recBucket"), "ossKeyId", oss.get("recKeyId"), "ossKeySecret", oss.get("recKeySecret")));
    }

    /**
     * An uploaded call also enters the call history of the company's CRM (hyx2 "call", read by
     * findCallListPage): type 1/2 answered/missed incoming, 3/4 answered/missed outgoing; without
     * hyxIwNew the first CRM's (hyx8 "call", read by get_log_call): type 0/1 incoming, 2/3 outgoing.
     */
    private static void crmCall(StubServer server, StubServer.Req req) {
        Map<String, Object> company = server.accounts.company(req.str("entpId"));
        if (company == null) return;
        boolean out = !"2".equals(req.str("callType"));
        boolean answered = req.integer("callLen", 0) > 0;
        String self = req.str("simPhone").isEmpty() ? req.str("sipPhone") : req.str("simPhone");
        if (!Boolean.TRUE.equals(company.get("hyxIwNew"))) {
            Map<String, Object> cust = server.store.first("hyx8", "customer", "phone", req.str("outPhone"));
            server.store.save("hyx8", "call", Json.map("id", req.str("callId"), "compid", req.str("entpId"), "userid", req.str("appAcct"),
                    "custId", cust == null ? "" : cust.get("id"), "phoneNum", req.str("outPhone"),
                    "callerNum", out ? self : req.str("outPhone"), "calledNum", out ? req.str("outPhone") : self,
                    "type", (long) (out ? (answered ? 2 : 3) : (answered ? 0 : 1)), "duration", (long) req.integer("callLen", 0),
                    "time", Hyx8Family.parseTime(req.str("startTime"))));
            return;
        }
        Map<String, Object> cust = server.store.first("hyx2", "cust", "phone", req.str("outPhone"));
        server.store.save("hyx2", "call", Json.map("id", req.str("callId"), "compid", req.str("entpId"), "userId", req.str("appAcct"),
                "type", (long) (out ? (answered ? 3 : 4) : (answered ? 1 : 2)),
                "callerNum", out ? self : req.str("outPhone"), "calledNum", out ? req.str("outPhone") : self,
                "startTime", req.str("startTime"), "duration", (long) req.integer("callLen", 0),
                "customerId", cust == null ? "" : cust.get("custId"), "customerName", cust == null ? "" : cust.get("custName")));
    }

    /** The line a balance query names: SIP by account and server code, else a mobile or local number. */
    private static Map<String, Object> line(StubServer server, String member, StubServer.Req req) {
        List<Map<String, Object>> found;
        if (!req.str("sipAccount").isEmpty()) {
            found = new ArrayList<>(server.store.find("tel", "sip", r -> member.equals(r.get("qfyEntpAcctId")) && req.str("sipAccount").equals(r.get("sipAccount"))));
            found.addAll(server.store.find("tel", "own", r -> member.equals(r.get("qfyEntpAcctId")) && req.str("sipAccount").equals(r.get("sipAccount"))));
        } else {
            found = server.store.find("tel", req.str("simOwn").equals("true") ? "local" : "mobile",
                    r -> member.equals(r.get("qfyEntpAcctId")) && req.str("mobilePhone").equals(r.get("mobilePhone")));
        }
        if (found.isEmpty()) throw new StubServer.Fail("NO_LINE", "该通信线路不存在");
        return found.get(0);
    }

    private static Map<String, Object> mobileLine(StubServer server, String member, String phoneA) {
        List<Map<String, Object>> found = server.store.find("tel", "mobile", r -> member.equals(r.get("qfyEntpAcctId")) && phoneA.equals(r.get("mobilePhone")));
        if (found.isEmpty()) throw new StubServer.Fail("NO_LINE", "号码" + phoneA + "未绑定");
        return found.get(0);
    }

    private static void requireNumber(String phone) {
        if (!phone.matches("[0-9]{3,20}")) throw new StubServer.Fail("PARAM_ERROR", "被叫号码不正确");
    }

    /** An X number of the line's pool not bound to another pair in the last 10 minutes; it is bound now to A and B. */
    private static String freeX(StubServer server, Map<String, Object> line, String a, String b) {
        for (Object x : line.get("xPool") instanceof List ? (List<?>) line.get("xPool") : List.of()) {
            long since = System.currentTimeMillis() - BIND_MILLIS;
            List<Map<String, Object>> binds = server.store.find("tel", "axbCall", r -> x.equals(r.get("phoneMid")) && "axb".equals(r.get("type"))
                    && num(r.get("at"), 0) > since);
            boolean free = true;
            for (Map<String, Object> r : binds) {
                free &= a.equals(r.get("phoneA")) && b.equals(r.get("phoneB"));
            }
            if (free) return String.valueOf(x);
        }
        throw new StubServer.Fail("NO_X", "暂无可用隐私号码");
    }

    private static void saveCall(StubServer server, StubServer.Req req, String type, String mid) {
        server.store.save("tel", "axbCall", Json.map("type", type, "qfyEntpAcctId", req.str("qfyEntpAcctId"), "phoneA", req.str("phoneA"),
                "phoneB", req.str("phoneB"), "phoneMid", mid, "qfyAppId", req.str("qfyAppId"), "appAcct", req.str("appAcct"),
                "attachData", req.str("attachData"), "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "at", System.currentTimeMillis()));
    }

    /** Calls made on a line: its uploaded calls (SIP / local) or its callback and privacy calls. */
    private static long callsOf(StubServer server, Map<String, Object> line) {
        if (line.containsKey("sipAccount")) {
            return server.store.find("tel", "callList", r -> String.valueOf(line.get("sipAccount")).equals(r.get("sipAccount"))).size();
        }
        String phone = String.valueOf(line.get("mobilePhone"));
        return server.store.find("tel", "axbCall", r -> phone.equals(r.get("phoneA"))).size()
                + server.store.find("tel", "callList", r -> phone.equals(r.get("simPhone"))).size();
    }

    /** Seconds talked this month on the uploaded calls that match. */
    private static long talkSeconds(StubServer server, java.util.function.Predicate<Map<String, Object>> p) {
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        long sec = 0;
        for (Map<String, Object> r : server.store.find("tel", "callList", p)) {
            if (String.valueOf(r.get("startTime")).startsWith(month)) sec += num(r.get("callLen"), 0);
        }
        return sec;
    }

    private static String lenDesc(long sec, Map<String, Object> line) {
        long used = (sec + 59) / 60;
        long max = num(line.get("monthMinutes"), 0);
        return max > 0 ? "本月已用" + used + "分钟，剩余" + Math.max(0, max - used) + "分钟" : "本月已用" + used + "分钟";
    }

    /** The company account a call record belongs to, checked against the accounts. */
    private static String memberOfCall(StubServer server, StubServer.Req req) {
        try {
            return TelBootFamily.memberOf(server, req);
        } catch (StubServer.Fail f) {
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (o instanceof List) for (Object e : (List<Object>) o) if (e instanceof Map) out.add((Map<String, Object>) e);
        return out;
    }

    private static long num(Object o, long def) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? def : Long.parseLong(String.valueOf(o));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
