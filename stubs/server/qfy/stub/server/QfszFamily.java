package qfy.stub.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static qfy.stub.server.SigninFamily.day;
import static qfy.stub.server.SigninFamily.ids;
import static qfy.stub.server.SigninFamily.member;
import static qfy.stub.server.SigninFamily.num;
import static qfy.stub.server.SigninFamily.str;
import static qfy.stub.server.SigninFamily.text;
import static qfy.stub.server.SigninFamily.time;

/**
 * Stand-in server, qfsz family (type 4, /qfsz, key "action"): the AI CRM ("shuzhi"). Resources
 * the AI hands to a salesperson, the customers they became, the public pool; their details,
 * follow-ups (a follow-up with buttonType 1 turns a resource into a customer), calls, activity
 * log, tags, WeChat state, giving up into the pool and taking back, the cooperation-intent and
 * give-up-reason options, quick notes, the colleague tree, and the salesperson's resource and call
 * statistics computed from those records (per range and per day). commonSet is CrmBootFamily's.
 *
 * <p>Records (store family "qfsz", seeded by seed-office.json; "today[+-n] HH:mm:ss" in a seeded
 * time is taken from the server's clock): cust {custId = id, compid, custName, phone, company, type
 * 1 customer / 4 resource / 3 pool, distAcc, disTime, contactTime, isWechat, cooperIntenId, remark,
 * portraits, giveUp*, prevType, transferTime}, follow, call, custLog, cooper, portraitGroup,
 * giveUpReason, nodule.
 */
public class QfszFamily implements StubServer.Module {
    static final String F = "qfsz";
    private static final Pattern RELATIVE = Pattern.compile("today([+-]\\d+)? (\\d\\d:\\d\\d:\\d\\d)");

    private StubServer server;
    private Store store;

    @Override
    public void install(StubServer server) {
        this.server = server;
        this.store = server.store;
        datesFromToday();
        Family f = server.family(F);

        // ---------------------------------------------------------------- lists
        f.on("custPageList", req -> {
            List<Map<String, Object>> rows = custRows(req, req.integer("portType", 1));
            Map<String, Object> page = Store.page(rows, req.data);
            page.put("list", beans(page.get("list"), this::custBean));
            return page;
        });
        f.on("seaCustList", req -> {
            List<Map<String, Object>> rows = custRows(req, 3);
            Map<String, Object> page = Store.page(rows, req.data);
            page.put("list", beans(page.get("list"), c -> Json.map("id", c.get("id"), "phone", str(c, "phone"),
                    "company", str(c, "company"), "name", str(c, "custName"), "giveUpName", name(str(c, "giveUpId")),
                    "giveUpTime", str(c, "giveUpTime"), "giveUpRemark", str(c, "giveUpRemark"))));
            return page;
        });
        // the row at locationIndex (1-based) of the same list: its id (pool: {id})
        f.on("custPageMove", req -> moved(custRows(req, req.integer("portType", 1)), req));
        f.on("seaCustPageMove", req -> Json.map("id", moved(custRows(req, 3), req)));

        // ---------------------------------------------------------------- one customer
        f.on("decideHasPriv", req -> {
            Map<String, Object> c = store.get(F, "cust", req.str("custId"));
            return c != null && canSee(req, c);
        });
        f.on("custInfo", req -> custInfo(cust(req, req.str("id"))));
        f.on("findFollowList", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            return beans(follows(c), this::followBean);
        });
        f.on("findFollowListPage", req -> {
            Map<String, Object> page = Store.page(follows(cust(req, req.str("custId"))), req.data);
            page.put("list", beans(page.get("list"), this::followBean));
            return page;
        });
        f.on("findFollowInfo", req -> {
            Map<String, Object> fo = store.get(F, "follow", req.str("id"));
            if (fo == null) throw new StubServer.Fail("0", "跟进记录不存在");
            cust(req, str(fo, "custId"));
            return followBean(fo);
        });
        f.on("findCallRecordList", req -> beans(calls(cust(req, req.str("custId"))), this::callBean));
        f.on("findCallRecordListPage", req -> {
            Map<String, Object> page = Store.page(calls(cust(req, req.str("custId"))), req.data);
            page.put("list", beans(page.get("list"), this::callBean));
            return page;
        });
        f.on("getCustLog", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            List<Map<String, Object>> rows = store.find(F, "custLog", l -> str(c, "id").equals(str(l, "custId")));
            SigninFamily.newestFirst(rows, "time");
            return beans(rows, l -> Json.map("inputName", name(str(l, "userId")), "inputDate", str(l, "time").substring(0, 10),
                    "inputTime", str(l, "time").substring(11), "operateType", l.get("operateType"), "content", l.get("content")));
        });

        // ---------------------------------------------------------------- options
        f.on("findCooperList", req -> beans(store.all(F, "cooper"), o -> Json.map("id", o.get("id"), "name", o.get("name"))));
        f.on("getLastCustCooperId", req -> {
            String me = me(req);
            List<Map<String, Object>> mine = store.find(F, "follow", fo -> req.str("custId").equals(str(fo, "custId"))
                    && me.equals(str(fo, "followAcc")) && !str(fo, "cooperIntenId").isEmpty());
            SigninFamily.newestFirst(mine, "actionDate");
            return mine.isEmpty() ? "" : str(mine.get(0), "cooperIntenId");
        });
        f.on("getCustPortraitList", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : store.all(F, "portraitGroup")) out.add(Json.map("id", g.get("id"), "groupName", g.get("groupName"), "childList", g.get("childList")));
            return out;
        });
        f.on("getCustPortrait", req -> portraits(cust(req, req.str("custId"))));
        f.on("giveUpTree", req -> {
            List<Map<String, Object>> options = store.all(F, "giveUpReason");
            boolean two = false;
            for (Map<String, Object> o : options) {
                o.remove("id");
                two |= !SigninFamily.list(o.get("child")).isEmpty();
            }
            return Json.map("open", two ? 1L : 0L, "options", options);
        });
        f.on("getAllAcctTreeList", req -> tree(req.company(), "0"));
        f.on("fastNoduleListJson", req -> beans(store.find(F, "nodule", n -> me(req).equals(str(n, "userId"))),
                n -> Json.map("id", n.get("id"), "content", n.get("content"))));
        f.on("fastNoduleUpdateJson", req -> {
            String me = me(req);
            for (Map<String, Object> n : store.find(F, "nodule", n -> me.equals(str(n, "userId")))) store.delete(F, "nodule", str(n, "id"));
            for (Object o : SigninFamily.list(req.data.get("list"))) {
                String content = str(Wire.cast(o), "content").trim();
                if (!content.isEmpty()) store.save(F, "nodule", Json.map("userId", me, "content", content));
            }
            return new LinkedHashMap<>();
        });
        f.on("fastNoduleDelJson", req -> {
            Map<String, Object> n = store.get(F, "nodule", req.str("id"));
            if (n == null || !me(req).equals(str(n, "userId"))) throw new StubServer.Fail("0", "小记不存在");
            store.delete(F, "nodule", req.str("id"));
            return new LinkedHashMap<>();
        });

        // ---------------------------------------------------------------- changes
        f.on("addFollow", req -> {
            String me = me(req);
            Map<String, Object> c = cust(req, req.str("custId"));
            if (num(c, "type") == 3) throw new StubServer.Fail("0", "公海客户请先取回");
            if (req.str("feedbackComment").trim().isEmpty()) throw new StubServer.Fail("0", "请填写联系小记");
            boolean toCustomer = req.integer("buttonType", 2) == 1;
            if (toCustomer && num(c, "type") != 4) throw new StubServer.Fail("0", "该客户已不是资源");
            if (num(c, "type") != 4 && req.str("cooperIntenId").isEmpty()) throw new StubServer.Fail("0", "请选择合作意愿");
            String at = time(req.str("actionDate")) > 0 ? req.str("actionDate") : server.accounts.nowText();
            Map<String, Object> fo = store.save(F, "follow", Json.map("custId", c.get("id"), "followAcc", me, "feedbackComment",
                    req.str("feedbackComment"), "cooperIntenId", req.str("cooperIntenId"), "actionDate", at,
                    "feedbackImg", req.str("feedbackImg"), "buttonType", (long) req.integer("buttonType", 2),
                    "createTime", server.accounts.nowText()));
            Map<String, Object> change = Json.map("id", c.get("id"));
            if (at.compareTo(str(c, "contactTime")) > 0) change.put("contactTime", at);
            if (!req.str("cooperIntenId").isEmpty()) change.put("cooperIntenId", req.str("cooperIntenId"));
            List<String> tags = portraitIds(req.str("custPortraitIds"));
            if (!tags.isEmpty()) change.put("portraits", tags);
            if (toCustomer) {
                change.put("type", 1L);
                change.put("transferTime", server.accounts.nowText());
            }
            store.save(F, "cust", change);
            log(c, me, toCustomer ? "淘到客户" : "跟进", toCustomer ? "资源转为客户：" + req.str("feedbackComment") : "添加跟进记录：" + req.str("feedbackComment"));
            return Json.map("id", fo.get("id"));
        });
        f.on("saveCust", req -> {
            Map<String, Object> c = cust(req, req.str("id"));
            if (num(c, "type") == 3) throw new StubServer.Fail("0", "公海客户不可编辑");
            String phone = req.str("phone").trim();
            if (phone.isEmpty()) throw new StubServer.Fail("0", "请填写联系电话");
            for (Map<String, Object> o : store.find(F, "cust", o -> req.company().equals(str(o, "compid")) && phone.equals(str(o, "phone"))
                    && !str(o, "id").equals(str(c, "id")))) {
                return new StubServer.Raw(Json.map("result", 0L, "msg", "联系电话重复",
                        "data", Json.map("fieldCode", "phone", "jsonStr", str(o, "custName"))));
            }
            Map<String, Object> change = Json.map("id", c.get("id"), "phone", phone, "custName", req.str("name"),
                    "company", req.str("company"), "remark", req.str("remark"), "isWechat", (long) req.integer("isWechat", 0));
            if (!req.str("cooperIntenId").isEmpty()) change.put("cooperIntenId", req.str("cooperIntenId"));
            if (req.data.containsKey("custPortraitIds")) change.put("portraits", portraitIds(req.str("custPortraitIds")));
            if (req.integer("isWechat", 0) != num(c, "isWechat")) change.put("wechatTime", server.accounts.nowText());
            store.save(F, "cust", change);
            log(c, me(req), "编辑", "编辑了客户信息");
            return new LinkedHashMap<>();
        });
        f.on("saveCustPortrait", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            List<String> tags = portraitIds(req.str("custPortraitIds"));
            store.save(F, "cust", Json.map("id", c.get("id"), "portraits", tags));
            List<String> names = new ArrayList<>();
            for (Object p : portraits(store.get(F, "cust", str(c, "id")))) names.add(str(Wire.cast(p), "optionName"));
            log(c, me(req), "标签", "客户标签改为：" + String.join("、", names));
            return new LinkedHashMap<>();
        });
        f.on("saveIsWechat", req -> {
            Map<String, Object> c = cust(req, req.str("id"));
            long v = req.integer("isWechat", 0);
            store.save(F, "cust", Json.map("id", c.get("id"), "isWechat", v, "wechatTime", server.accounts.nowText()));
            log(c, me(req), "加微信", v == 1 ? "已添加微信" : "改为未添加微信");
            return new LinkedHashMap<>();
        });
        f.on("setContact", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            store.save(F, "cust", Json.map("id", c.get("id"), "contactTime", server.accounts.nowText()));
            return new LinkedHashMap<>();
        });
        f.on("giveUp", req -> {
            String me = me(req);
            String reason = req.str("giveUpRemark");
            if (reason.isEmpty()) reason = reasonName(req.str("pcode"), req.str("code"));
            if (reason.isEmpty()) throw new StubServer.Fail("0", "请选择或填写原因");
            List<String> custIds = ids(req.data.get("custIdList"));
            if (custIds.isEmpty()) throw new StubServer.Fail("0", "请选择客户");
            for (String id : custIds) {
                Map<String, Object> c = cust(req, id);
                if (num(c, "type") == 3) throw new StubServer.Fail("0", str(c, "custName") + "已在公海中");
                store.save(F, "cust", Json.map("id", c.get("id"), "prevType", c.get("type"), "type", 3L, "giveUpId", me,
                        "giveUpTime", server.accounts.nowText(), "giveUpRemark", reason));
                log(c, me, "放入公海", "放入公海，原因：" + reason);
            }
            return new StubServer.Raw(Json.map("result", 1L, "msg", "已放入公海", "data", new LinkedHashMap<>()));
        });
        f.on("retrieveSeaCust", req -> {
            String me = me(req);
            Map<String, Object> c = cust(req, req.str("id"));
            if (num(c, "type") != 3) throw new StubServer.Fail("0", "该客户不在公海中");
            long type = num(c, "prevType") == 0 ? 4 : num(c, "prevType");
            store.save(F, "cust", Json.map("id", c.get("id"), "type", type, "distAcc", me, "disTime", server.accounts.nowText(),
                    "giveUpId", "", "giveUpTime", "", "giveUpRemark", ""));
            log(c, me, "取回", "从公海取回");
            return new LinkedHashMap<>();
        });

        // ---------------------------------------------------------------- statistics
        f.on("myDataCustReport", req -> custReport(req, range(req)[0], range(req)[1]));
        f.on("myDataCallReport", req -> callReport(req, range(req)[0], range(req)[1]));
        f.on("myDataCustReportDetail", req -> perDay(req, true));
        f.on("myDataCallReportDetail", req -> perDay(req, false));
    }

    // ---------------------------------------------------------------- customers

    private static String me(StubServer.Req req) {
        return req.session.selected;
    }

    private boolean manager(StubServer.Req req) {
        Map<String, Object> m = req.member();
        return m != null && num(m, "isManager") == 1;
    }

    /** A pool record is seen by the whole company; others by their owner and the managers. */
    private boolean canSee(StubServer.Req req, Map<String, Object> c) {
        return req.company().equals(str(c, "compid")) && (num(c, "type") == 3 || me(req).equals(str(c, "distAcc")) || manager(req));
    }

    private Map<String, Object> cust(StubServer.Req req, String id) {
        Map<String, Object> c = store.get(F, "cust", id);
        if (c == null || !req.company().equals(str(c, "compid"))) throw new StubServer.Fail("0", "客户不存在");
        if (!canSee(req, c)) throw new StubServer.Fail("0", "您没有该客户的权限");
        return c;
    }

    /** The list of a type (1 customers, 4 resources, 3 pool) the user sees, filtered, searched and sorted. */
    private List<Map<String, Object>> custRows(StubServer.Req req, int type) {
        String today = server.accounts.nowText().substring(0, 10);
        Map<String, Object> q = req.data;
        List<String> owners = ids(q.get("distAccName"));
        owners.addAll(ids(q.get("distAcc")));
        List<String> givers = ids(q.get("giveUpId"));
        List<String> tags = portraitIds(str(q, "custPortraitIds").isEmpty() ? str(q, "custPortrait") : str(q, "custPortraitIds"));
        String text = str(q, "queryText").trim();
        List<Map<String, Object>> rows = store.find(F, "cust", c -> {
            long t = num(c, "type");
            if (type == 3 ? t != 3 : type == 4 ? t != 4 : t != 1 && t != 2) return false;
            if (!canSee(req, c)) return false;
            String contact = str(c, "contactTime");
            switch ((int) num(q, "dataType")) {
                case 1:
                    if (!str(c, "disTime").startsWith(today)) return false;
                    break;
                case 2:
                    if (!contact.startsWith(today)) return false;
                    break;
                case 3:
                    if (contact.startsWith(today)) return false;
                    break;
                case 4:
                    if (contact.isEmpty()) return false;
                    break;
                case 5:
                    if (!contact.isEmpty()) return false;
                    break;
                default:
            }
            if (q.get("isWechat") != null && !str(q, "isWechat").isEmpty() && num(q, "isWechat") != num(c, "isWechat")) return false;
            if (!owners.isEmpty() && !owners.contains(str(c, "distAcc"))) return false;
            if (!givers.isEmpty() && !givers.contains(str(c, "giveUpId"))) return false;
            if (!tags.isEmpty() && ids(c.get("portraits")).stream().noneMatch(tags::contains)) return false;
            if (!dates(str(c, "disTime"), str(q, "disTimeStr")) || !dates(contact, str(q, "contactTimeStr"))
                    || (type == 3 && (!dates(str(c, "giveUpTime"), str(q, "giveUpTime")) || !dates(contact, str(q, "contactTime"))))) {
                return false;
            }
            if (!text.isEmpty()) {
                String field = "phone".equals(str(q, "queryType")) ? "phone" : "custName";
                if (!str(c, field).contains(text)) return false;
            }
            return true;
        });
        String key = str(q, "orderKey").isEmpty() ? (type == 3 ? "giveUpTime" : "contactTime") : str(q, "orderKey");
        String field = "name".equals(key) ? "custName" : key;
        Comparator<Map<String, Object>> order = Comparator.comparing(c -> str(c, field));
        rows.sort(num(q, "orderKeyType") == 0 ? order : order.reversed());
        return rows;
    }

    /** A "start,end" (or one day) filter of yyyy-MM-dd dates on a time; empty matches all. */
    private static boolean dates(String t, String filter) {
        if (filter.isEmpty()) return true;
        String[] p = filter.split(",");
        return !t.isEmpty() && SigninFamily.inRange(t, p[0], p.length > 1 ? p[1] : p[0]);
    }

    private static Object moved(List<Map<String, Object>> rows, StubServer.Req req) {
        int at = req.integer("locationIndex", 0) - 1;
        if (at < 0 || at >= rows.size()) throw new StubServer.Fail("0", "没有更多了");
        return str(rows.get(at), "id");
    }

    private Map<String, Object> custBean(Map<String, Object> c) {
        return Json.map("id", c.get("id"), "phone", str(c, "phone"), "name", str(c, "custName"), "company", str(c, "company"),
                "isWechat", num(c, "isWechat"), "distAccName", name(str(c, "distAcc")), "disTime", str(c, "disTime"),
                "contactTime", str(c, "contactTime"), "cooperIntenName", cooperName(str(c, "cooperIntenId")));
    }

    private Map<String, Object> custInfo(Map<String, Object> c) {
        long type = num(c, "type");
        boolean open = type != 3;
        Map<String, Object> m = custBean(c);
        m.put("cooperIntenId", str(c, "cooperIntenId"));
        m.put("remark", str(c, "remark"));
        m.put("portraits", portraits(c));
        m.put("type", type);
        m.put("editButton", open);
        m.put("followButton", open);
        m.put("seaButton", open);
        m.put("callButton", open && !str(c, "phone").isEmpty());
        m.put("taoCustButton", type == 4);
        if (!open) m.put("distAccName", name(str(c, "giveUpId")));
        return m;
    }

    private List<Map<String, Object>> follows(Map<String, Object> c) {
        List<Map<String, Object>> rows = store.find(F, "follow", fo -> str(c, "id").equals(str(fo, "custId")));
        SigninFamily.newestFirst(rows, "actionDate");
        return rows;
    }

    private Map<String, Object> followBean(Map<String, Object> fo) {
        Map<String, Object> c = store.get(F, "cust", str(fo, "custId"));
        return Json.map("id", fo.get("id"), "custName", str(c, "custName"), "feedbackComment", str(fo, "feedbackComment"),
                "followAcc", str(fo, "followAcc"), "followName", name(str(fo, "followAcc")),
                "cooperIntenId", cooperName(str(fo, "cooperIntenId")), "actionDate", str(fo, "actionDate"),
                "feedbackImg", str(fo, "feedbackImg"), "recordTime", 0L, "recordUrl", "");
    }

    private List<Map<String, Object>> calls(Map<String, Object> c) {
        List<Map<String, Object>> rows = store.find(F, "call", k -> str(c, "id").equals(str(k, "custId")));
        SigninFamily.newestFirst(rows, "startTime");
        return rows;
    }

    private Map<String, Object> callBean(Map<String, Object> k) {
        Map<String, Object> c = store.get(F, "cust", str(k, "custId"));
        boolean in = "in".equals(str(k, "direction"));
        boolean answered = num(k, "timeLength") > 0;
        return Json.map("id", k.get("id"), "custName", str(c, "custName"), "callerNum", str(k, "callerNum"), "calledNum", str(k, "calledNum"),
                "callState", in ? 1L : 2L, "callStatusStr", (in ? "呼入" : "呼出") + (answered ? "已接" : "未接"), "dataresource", "9",
                "recordState", str(k, "callPlayUrl").isEmpty() ? 0L : 1L, "callPlayUrl", str(k, "callPlayUrl"),
                "startTime", str(k, "startTime"), "timeLength", num(k, "timeLength"));
    }

    private void log(Map<String, Object> c, String userId, String type, String content) {
        store.save(F, "custLog", Json.map("custId", c.get("id"), "userId", userId, "operateType", type, "content", content,
                "time", server.accounts.nowText()));
    }

    // ---------------------------------------------------------------- options

    private String cooperName(String id) {
        Map<String, Object> o = id.isEmpty() ? null : store.get(F, "cooper", id);
        return o == null ? "" : str(o, "name");
    }

    /** Tag ids from a comma list of ids or tag names. */
    private List<String> portraitIds(String list) {
        List<String> out = new ArrayList<>();
        for (String s : ids(list)) {
            for (Map<String, Object> g : store.all(F, "portraitGroup")) {
                for (Object o : SigninFamily.list(g.get("childList"))) {
                    Map<String, Object> t = Wire.cast(o);
                    if ((s.equals(str(t, "id")) || s.equals(str(t, "optionName"))) && !out.contains(str(t, "id"))) out.add(str(t, "id"));
                }
            }
        }
        return out;
    }

    private List<Object> portraits(Map<String, Object> c) {
        List<String> mine = ids(c.get("portraits"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : store.all(F, "portraitGroup")) {
            for (Object o : SigninFamily.list(g.get("childList"))) {
                Map<String, Object> t = Wire.cast(o);
                if (mine.contains(str(t, "id"))) out.add(Json.map("id", t.get("id"), "optionName", t.get("optionName")));
            }
        }
        return out;
    }

    private String reasonName(String pcode, String code) {
        for (Map<String, Object> o : store.all(F, "giveUpReason")) {
            if (!pcode.equals(str(o, "optionCode"))) continue;
            for (Object ch : SigninFamily.list(o.get("child"))) {
                if (code.equals(str(Wire.cast(ch), "optionCode"))) return str(o, "optionName") + "-" + str(Wire.cast(ch), "optionName");
            }
            return str(o, "optionName");
        }
        return "";
    }

    /** The company's departments (type "0", with children) and accounts (type "1") under a parent. */
    private List<Object> tree(String entpId, String parent) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : store.find("org", "departments", d -> entpId.equals(str(d, "entpId")) && parent.equals(str(d, "deptPId")))) {
            out.add(Json.map("id", d.get("deptId"), "name", d.get("deptName"), "type", "0", "children", tree(entpId, str(d, "deptId"))));
        }
        for (Map<String, Object> m : SigninFamily.members(server, entpId)) {
            if (parent.equals(str(m, "deptId"))) out.add(Json.map("id", m.get("qfyEntpAcctId"), "name", m.get("name"), "type", "1"));
        }
        return out;
    }

    private String name(String id) {
        Map<String, Object> m = id.isEmpty() ? null : member(server, id);
        return m == null ? "" : str(m, "name");
    }

    // ---------------------------------------------------------------- statistics

    /** The report dates "start,end" (yyyy-MM-dd) as [from, to) times. */
    private static long[] range(StubServer.Req req) {
        String[] p = req.str("reportDate").split(",");
        long from = day(p[0]);
        return new long[]{from, day(p.length > 1 ? p[1] : p[0]) + 24L * 3600 * 1000};
    }

    /**
     * Resources handed to the user in the range and what became of them on the day they were
     * handed out: followed (called or a follow-up written), called, follow-ups, WeChat added,
     * put into the pool, turned into customers; the follow rate and the mean time to the first
     * follow (seconds).
     */
    private Map<String, Object> custReport(StubServer.Req req, long from, long to) {
        String me = me(req);
        long dis = 0, contact = 0, call = 0, follow = 0, wechat = 0, giveUp = 0, transfer = 0, interval = 0;
        for (Map<String, Object> c : store.find(F, "cust", c -> req.company().equals(str(c, "compid")) && me.equals(str(c, "distAcc")))) {
            long t = time(str(c, "disTime"));
            if (t < from || t >= to) continue;
            dis++;
            String d = str(c, "disTime").substring(0, 10);
            long firstCall = Long.MAX_VALUE, firstFollow = Long.MAX_VALUE;
            for (Map<String, Object> k : store.find(F, "call", k -> str(c, "id").equals(str(k, "custId")) && !"in".equals(str(k, "direction"))
                    && str(k, "startTime").startsWith(d))) {
                firstCall = Math.min(firstCall, time(str(k, "startTime")));
            }
            for (Map<String, Object> fo : store.find(F, "follow", fo -> str(c, "id").equals(str(fo, "custId")) && str(fo, "createTime").startsWith(d))) {
                firstFollow = Math.min(firstFollow, time(str(fo, "createTime")));
            }
            if (firstCall != Long.MAX_VALUE) call++;
            if (firstFollow != Long.MAX_VALUE) follow++;
            if (firstCall != Long.MAX_VALUE || firstFollow != Long.MAX_VALUE) {
                contact++;
                interval += Math.max(0, Math.min(firstCall, firstFollow) - t) / 1000;
            }
            if (num(c, "isWechat") == 1) wechat++;
            if (str(c, "giveUpTime").startsWith(d) && me.equals(str(c, "giveUpId"))) giveUp++;
            if (!str(c, "transferTime").isEmpty()) transfer++;
        }
        return Json.map("disNum", dis, "contactNum", contact, "callNum", call, "followNum", follow, "wechatNum", wechat,
                "uncontactNum", dis - contact, "contactRate", dis == 0 ? "0.00" : String.format("%.2f", contact * 100.0 / dis),
                "giveUpNum", giveUp, "transferCustNum", transfer, "avgContactInterval", contact == 0 ? 0L : interval / contact);
    }

    /** The user's calls in the range: answered / total, in and out, talk time (seconds) and billed minutes. */
    private Map<String, Object> callReport(StubServer.Req req, long from, long to) {
        String me = me(req);
        long in = 0, inOk = 0, out = 0, outOk = 0, inTime = 0, outTime = 0, billed = 0;
        for (Map<String, Object> k : store.find(F, "call", k -> me.equals(str(k, "acc")))) {
            long t = time(str(k, "startTime"));
            if (t < from || t >= to) continue;
            long len = num(k, "timeLength");
            boolean incoming = "in".equals(str(k, "direction"));
            if (incoming) {
                in++;
                inTime += len;
                if (len > 0) inOk++;
            } else {
                out++;
                outTime += len;
                if (len > 0) outOk++;
            }
            billed += (len + 59) / 60;
        }
        return Json.map("totalCallReceived", inOk + outOk, "callOutReceived", outOk, "totalCallOut", out,
                "callThroughRate", out == 0 ? "0.00" : String.format("%.2f", outOk * 100.0 / out), "totalCallSectime", inTime + outTime,
                "billingCallTime", billed, "callOutTime", outTime, "callInTime", inTime, "callInReceived", inOk, "totalCallIn", in,
                "totalCallNum", in + out);
    }

    /** One report row per day of the range, newest first. */
    private List<Object> perDay(StubServer.Req req, boolean cust) {
        long[] r = range(req);
        List<Object> out = new ArrayList<>();
        for (long d = r[1] - 24L * 3600 * 1000; d >= r[0]; d -= 24L * 3600 * 1000) {
            Map<String, Object> row = cust ? custReport(req, d, d + 24L * 3600 * 1000) : callReport(req, d, d + 24L * 3600 * 1000);
            row.put("reportDateStr", text(d).substring(0, 10));
            out.add(row);
        }
        return out;
    }

    // ---------------------------------------------------------------- seed

    /** Seeded times written "today[+-n] HH:mm:ss" become dates from the server's clock. */
    private void datesFromToday() {
        for (String coll : new String[]{"cust", "follow", "call"}) {
            for (Map<String, Object> r : store.all(F, coll)) {
                Map<String, Object> change = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : r.entrySet()) {
                    Matcher m = e.getValue() instanceof String ? RELATIVE.matcher((String) e.getValue()) : null;
                    if (m == null || !m.matches()) continue;
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(server.accounts.now());
                    if (m.group(1) != null) c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1).replace("+", "")));
                    change.put(e.getKey(), text(c.getTimeInMillis()).substring(0, 10) + " " + m.group(2));
                }
                if (!change.isEmpty()) {
                    change.put("id", r.get("id"));
                    store.save(F, coll, change);
                }
            }
        }
    }

    private static List<Map<String, Object>> beans(Object rows, java.util.function.Function<Map<String, Object>, Map<String, Object>> fn) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object r : (List<?>) rows) out.add(fn.apply(Wire.cast(r)));
        return out;
    }
}
