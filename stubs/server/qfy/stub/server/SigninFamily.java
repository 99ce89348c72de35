package qfy.stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, signin family (type 3, /signin, key "method"): the office apps of the
 * workbench and the calendar tab.
 * <ul>
 * <li>work logs: list (all / received / my department / sent / by kind), details, likes,
 * comments, shares; submission rules with their on-time / late / missing statistics per date
 * and reminders;</li>
 * <li>calendar: the month's day states, a day's schedules (repeats included), details,
 * participants' answers, operation history, share, delete; comments as for logs;</li>
 * <li>announcements: list, publish, details (marks read), read and unread readers;</li>
 * <li>check-ins: list (all / sent / my department / received), details, submit, share; and the
 * customer lookup and location save the check-in screen asks of the new CRM (hyx2
 * get_sign_in_cust9, add_qd_visittime9) when no hyx2 family file answers them.</li>
 * </ul>
 * Records (store family "signin", seeded by seed-office.json): log, reply, logRule, remind,
 * notice, sign, schedule, scheduleLog. People are company accounts (qfyEntpAcctId).
 */
public class SigninFamily implements StubServer.Module {
    static final String F = "signin";
    private static final long HOUR = 3600L * 1000;
    private static final long DAY = 24 * HOUR;

    private final java.util.concurrent.atomic.AtomicLong participantSeq = new java.util.concurrent.atomic.AtomicLong(1000);
    private StubServer server;
    private Store store;

    @Override
    public void install(StubServer server) {
        this.server = server;
        this.store = server.store;
        Family f = server.family(F);

        // ---------------------------------------------------------------- logs
        f.on("listLog", req -> {
            String me = me(req);
            int q = req.integer("queryType", 0);
            List<String> authors = ids(req.data.get("sendUserIds"));
            List<Map<String, Object>> rows = store.find(F, "log", r -> {
                if (!req.company().equals(str(r, "compid"))) return false;
                boolean ok;
                switch (q) {
                    case 1:
                        ok = received(r, me);
                        break;
                    case 2:
                        ok = sameDept(me, str(r, "userId"));
                        break;
                    case 3:
                        ok = me.equals(str(r, "userId"));
                        break;
                    default:
                        ok = visible(r, me) && (q < 4 || num(r, "type") == q - 4);
                }
                return ok && inRange(str(r, "commitTime"), req.str("startDate"), req.str("endDate"))
                        && (authors.isEmpty() || authors.contains(str(r, "userId")));
            });
            newestFirst(rows, "commitTime");
            Map<String, Object> page = Store.page(rows, req.data);
            page.put("list", map(page.get("list"), r -> logBean(r, me)));
            return page;
        });
        f.on("logDetail", req -> logBean(visibleLog(req, req.str("id")), me(req)));
        f.on("saveLog", req -> {
            String me = me(req);
            long type = req.integer("type", -1);
            if (type < 0 || type > 2) throw new StubServer.Fail("500", "日志类型错误");
            if (req.str("summary").isEmpty() && req.str("plan").isEmpty() && req.str("content").isEmpty() && req.str("needHelp").isEmpty()) {
                throw new StubServer.Fail("500", "请至少填写一项");
            }
            List<String> to = ids(req.data.get("sendUserIds"));
            if (to.isEmpty()) throw new StubServer.Fail("500", "请先选择接收人");
            Map<String, Object> saved = store.save(F, "log", Json.map("compid", req.company(), "userId", me, "type", type,
                    "summary", req.str("summary"), "plan", req.str("plan"), "content", req.str("content"), "needHelp", req.str("needHelp"),
                    "sendUserIds", to, "shareUsers", new ArrayList<>(), "likes", new ArrayList<>(),
                    "imageList", list(req.data.get("imgs")), "accessoryList", files(req.data.get("files")),
                    "voiceRecordList", list(req.data.get("voiceRecord")), "device", (long) req.integer("device", 0),
                    "commitTime", server.accounts.nowText()));
            return Json.map("id", saved.get("id"));
        });
        f.on("saveLike", req -> {
            String me = me(req);
            String bbsId = req.str("bbsId");
            if (bbsId.isEmpty() || "null".equals(bbsId)) {
                Map<String, Object> log = visibleLog(req, req.str("logId"));
                store.save(F, "log", Json.map("id", log.get("id"), "likes", toggle(ids(log.get("likes")), me)));
            } else {
                Map<String, Object> reply = store.get(F, "reply", bbsId);
                if (reply == null) throw new StubServer.Fail("500", "评论不存在");
                store.save(F, "reply", Json.map("id", bbsId, "likes", toggle(ids(reply.get("likes")), me)));
            }
            return new LinkedHashMap<>();
        });
        f.on("replyDetail", req -> {
            String me = me(req);
            List<Map<String, Object>> rows = store.find(F, "reply", r -> req.str("id").equals(str(r, "targetId")));
            rows.sort(Comparator.comparing(r -> str(r, "replyTime")));
            Map<String, Object> page = Store.page(rows, req.data);
            page.put("list", map(page.get("list"), r -> Json.map("replyId", r.get("id"), "userId", r.get("userId"),
                    "userName", name(str(r, "userId")), "replyUserName", name(str(r, "replyUserId")), "content", r.get("content"),
                    "replyTime", r.get("replyTime"), "favourNum", (long) ids(r.get("likes")).size(),
                    "isLike", ids(r.get("likes")).contains(me) ? 1L : 0L, "canDel", me.equals(str(r, "userId")) ? 1L : 0L)));
            return page;
        });
        f.on("saveLogReplay", req -> {
            String me = me(req);
            String target = req.str("id");
            if (req.str("content").trim().isEmpty()) throw new StubServer.Fail("500", "评论内容不能为空");
            Map<String, Object> schedule = store.get(F, "schedule", target);
            if (schedule == null) visibleLog(req, target);
            Map<String, Object> saved = store.save(F, "reply", Json.map("targetId", target, "userId", me, "replyUserId",
                    "null".equals(req.str("replyUserId")) ? "" : req.str("replyUserId"), "content", req.str("content"),
                    "replyTime", server.accounts.nowText(), "likes", new ArrayList<>()));
            if (schedule != null) scheduleLog(target, me, "评论了日程：" + req.str("content"));
            return Json.map("id", saved.get("id"));
        });
        f.on("deleteReply", req -> {
            String me = me(req);
            Map<String, Object> reply = store.get(F, "reply", req.str("id"));
            if (reply == null) throw new StubServer.Fail("500", "评论不存在");
            if (!me.equals(str(reply, "userId"))) throw new StubServer.Fail("500", "只能删除自己的评论");
            store.delete(F, "reply", req.str("id"));
            if (store.get(F, "schedule", str(reply, "targetId")) != null) scheduleLog(str(reply, "targetId"), me, "删除了评论");
            return new LinkedHashMap<>();
        });
        f.on("saveShare", req -> {
            Map<String, Object> log = visibleLog(req, req.str("id"));
            List<String> users = ids(log.get("shareUsers"));
            for (String u : ids(req.data.get("shareUsers"))) if (!users.contains(u)) users.add(u);
            store.save(F, "log", Json.map("id", log.get("id"), "shareUsers", users));
            return new LinkedHashMap<>();
        });

        // ---------------------------------------------------------------- log rules
        f.on("ruleList", req -> {
            String me = me(req);
            String today = server.accounts.nowText().substring(0, 10);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> rule : store.find(F, "logRule", r -> req.company().equals(str(r, "compid")) && me.equals(str(r, "userId")))) {
                Map<String, Object> v = ruleStats(rule, today);
                v.put("commitDate", today);
                out.add(v);
            }
            return out;
        });
        f.on("saveLogRule", req -> {
            String me = me(req);
            if (req.str("name").trim().isEmpty()) throw new StubServer.Fail("500", "请输入规则名称");
            List<String> users = ids(req.data.get("needCommitUsers"));
            if (users.isEmpty()) throw new StubServer.Fail("500", "请选择提交人");
            Map<String, Object> rec = new LinkedHashMap<>();
            if (!req.str("id").isEmpty()) rec.put("id", rule(req, req.str("id")).get("id"));
            rec.put("compid", req.company());
            rec.put("userId", me);
            for (String k : new String[]{"name", "startCommitTime", "endCommitTime"}) rec.put(k, req.str(k));
            rec.put("type", (long) req.integer("type", 0));
            rec.put("dayCommitDate", list(req.data.get("dayCommitDate")));
            rec.put("holidayCommit", Boolean.TRUE.equals(req.data.get("holidayCommit")));
            rec.put("isRemind", Boolean.TRUE.equals(req.data.get("isRemind")));
            rec.put("remindEndTime", (long) req.integer("remindEndTime", 0));
            rec.put("needCommitUsers", users);
            return Json.map("id", store.save(F, "logRule", rec).get("id"));
        });
        f.on("logRuleDetail", req -> {
            Map<String, Object> v = ruleView(rule(req, req.str("id")));
            v.put("commitUserNum", (long) ((List<?>) v.get("needCommitUsers")).size());
            return v;
        });
        f.on("deleteLogRule", req -> {
            store.delete(F, "logRule", str(rule(req, req.str("id")), "id"));
            return new LinkedHashMap<>();
        });
        f.on("ruleDetail", req -> {
            String date = req.str("startDate");
            return ruleStats(rule(req, req.str("id")), date.isEmpty() ? server.accounts.nowText().substring(0, 10) : date);
        });
        f.on("remind", req -> {
            Map<String, Object> rule = rule(req, req.str("ruleId"));
            if (!ids(rule.get("needCommitUsers")).contains(req.str("userId"))) throw new StubServer.Fail("500", "该员工不在提交人中");
            store.save(F, "remind", Json.map("ruleId", rule.get("id"), "userId", req.str("userId"), "from", me(req),
                    "time", server.accounts.nowText()));
            return new LinkedHashMap<>();
        });

        // ---------------------------------------------------------------- announcements
        f.on("listPageNoticeInfo", req -> {
            String me = me(req);
            List<Map<String, Object>> rows = store.find(F, "notice", r -> req.company().equals(str(r, "compid"))
                    && (me.equals(str(r, "userId")) || ids(r.get("users")).contains(me))
                    && inRange(str(r, "time"), req.str("startDate"), req.str("endDate")));
            newestFirst(rows, "time");
            Map<String, Object> page = Store.page(rows, req.data);
            page.put("list", map(page.get("list"), this::noticeBean));
            return page;
        });
        f.on("saveNoticeInfo", req -> {
            if (req.str("title").trim().isEmpty()) throw new StubServer.Fail("500", "请输入公告标题");
            if (req.str("content").trim().isEmpty()) throw new StubServer.Fail("500", "请输入公告内容");
            List<String> users = ids(req.data.get("users"));
            if (users.isEmpty()) throw new StubServer.Fail("500", "请先选择接收人");
            return Json.map("id", store.save(F, "notice", Json.map("compid", req.company(), "userId", me(req), "title", req.str("title"),
                    "author", req.str("author"), "content", req.str("content"), "users", users, "reads", new ArrayList<>(),
                    "imageList", list(req.data.get("imageList")), "accessoryList", files(req.data.get("accessoryList")),
                    "time", server.accounts.nowText())).get("id"));
        });
        f.on("infoNoticeInfo", req -> {
            String me = me(req);
            Map<String, Object> n = notice(req, req.str("id"));
            List<String> reads = ids(n.get("reads"));
            if (req.integer("markRead", 0) == 1 && ids(n.get("users")).contains(me) && !reads.contains(me)) {
                reads.add(me);
                n = store.save(F, "notice", Json.map("id", n.get("id"), "reads", reads));
            }
            Map<String, Object> v = noticeBean(n);
            v.put("images", list(n.get("imageList")));
            v.put("files", list(n.get("accessoryList")));
            return v;
        });
        f.on("noticeUserList", req -> {
            Map<String, Object> n = notice(req, req.str("id"));
            List<String> reads = ids(n.get("reads"));
            List<Object> r = new ArrayList<>();
            List<Object> u = new ArrayList<>();
            for (String id : ids(n.get("users"))) (reads.contains(id) ? r : u).add(user(id, ""));
            return Json.map("reads", r, "unreads", u);
        });

        // ---------------------------------------------------------------- check-ins
        f.on("listSign", req -> {
            String me = me(req);
            int q = req.integer("queryType", 0);
            List<String> who = ids(req.data.get("signUsers"));
            List<Map<String, Object>> rows = store.find(F, "sign", r -> {
                if (!req.company().equals(str(r, "compid"))) return false;
                boolean mine = me.equals(str(r, "userId"));
                boolean got = ids(r.get("sendUserIds")).contains(me) || ids(r.get("shareUsers")).contains(me);
                boolean ok = q == 1 ? mine : q == 2 ? sameDept(me, str(r, "userId")) : q == 3 ? got : mine || got;
                return ok && inRange(str(r, "commitTime"), req.str("startDate"), req.str("endDate"))
                        && (who.isEmpty() || who.contains(str(r, "userId")));
            });
            newestFirst(rows, "commitTime");
            Map<String, Object> page = Store.page(rows, req.data);
            page.put("list", map(page.get("list"), this::signBean));
            return page;
        });
        f.on("signDetail", req -> {
            Map<String, Object> r = visibleSign(req, req.str("id"));
            Map<String, Object> v = signBean(r);
            v.put("imageList", list(r.get("imageList")));
            v.put("voiceRecordList", list(r.get("voiceRecordList")));
            return v;
        });
        f.on("saveSign", req -> {
            List<String> to = ids(req.data.get("sendUserIds"));
            if (to.isEmpty()) throw new StubServer.Fail("500", "请先选择接收人");
            if (req.str("customer").trim().isEmpty()) throw new StubServer.Fail("500", "请输入拜访对象");
            long time = req.data.get("time") instanceof Number ? ((Number) req.data.get("time")).longValue() : 0;
            return Json.map("id", store.save(F, "sign", Json.map("compid", req.company(), "userId", me(req), "address", req.str("address"),
                    "lng", dbl(req.data.get("lng")), "lat", dbl(req.data.get("lat")), "time", time, "customer", req.str("customer"),
                    "hyxCustId", req.str("hyxCustId"), "hyxContactsName", req.str("hyxContactsName"), "content", req.str("content"),
                    "sendUserIds", to, "shareUsers", new ArrayList<>(), "device", (long) req.integer("device", 0),
                    "imageList", list(req.data.get("imageList")), "voiceRecordList", list(req.data.get("voiceList")),
                    // the server's clock when the client has none (its time source failed)
                    "commitTime", time > 0 ? text(time) : server.accounts.nowText())).get("id"));
        });
        f.on("saveSignShare", req -> {
            Map<String, Object> r = visibleSign(req, req.str("id"));
            List<String> users = ids(r.get("shareUsers"));
            for (String u : ids(req.data.get("shareUsers"))) if (!users.contains(u)) users.add(u);
            store.save(F, "sign", Json.map("id", r.get("id"), "shareUsers", users));
            return new LinkedHashMap<>();
        });

        // ---------------------------------------------------------------- calendar
        f.on("calendarStatus", req -> {
            String me = me(req);
            List<Object> out = new ArrayList<>();
            long end = day(req.str("dateEnd"));
            for (long d = day(req.str("dateStart")); d <= end; d += DAY) {
                String date = text(d).substring(0, 10);
                int status = 0;
                for (Map<String, Object> s : mySchedules(req, me)) {
                    if (!occurs(s, date)) continue;
                    if (!expired(s, date)) {
                        status = 1;
                        break;
                    }
                    status = -1;
                }
                if (status != 0) out.add(Json.map("date", date + " 00:00:00", "status", (long) status));
            }
            return out;
        });
        f.on("findScheduleByDate", req -> {
            String me = me(req);
            String date = req.str("date");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> s : mySchedules(req, me)) if (occurs(s, date)) rows.add(scheduleBean(s, date, me));
            rows.sort(Comparator.comparing(r -> str(r, "beginTime")));
            return rows;
        });
        f.on("infoScheduleInfo", req -> {
            String me = me(req);
            Map<String, Object> s = schedule(req, req.str("id"));
            String date = req.str("date");
            return scheduleBean(s, date.isEmpty() || !occurs(s, date) ? str(s, "beginTime").substring(0, 10) : date, me);
        });
        f.on("listScheduleLog", req -> {
            schedule(req, req.str("id"));
            List<Map<String, Object>> rows = store.find(F, "scheduleLog", r -> req.str("id").equals(str(r, "scheduleId")));
            newestFirst(rows, "time");
            return map(rows, r -> Json.map("userName", name(str(r, "userId")), "content", r.get("content"), "time", r.get("time")));
        });
        f.on("statusScheduleInfo", req -> {
            String me = me(req);
            Map<String, Object> s = schedule(req, req.str("id"));
            int status = req.integer("status", 0);
            if (status != 1 && status != 2) throw new StubServer.Fail("500", "状态错误");
            List<Map<String, Object>> parts = participants(s);
            Map<String, Object> p = null;
            for (Map<String, Object> x : parts) if (me.equals(str(x, "userId"))) p = x;
            if (p == null) throw new StubServer.Fail("500", "您不是该日程的参与人");
            p.put("state", (long) status);
            store.save(F, "schedule", Json.map("id", s.get("id"), "participants", parts));
            scheduleLog(str(s, "id"), me, status == 1 ? "接受了日程" : "拒绝了日程");
            return new LinkedHashMap<>();
        });
        f.on("saveScheduleInfo", req -> {
            String me = me(req);
            if (req.str("title").trim().isEmpty()) throw new StubServer.Fail("500", "请输入日程主题");
            String begin = req.str("beginTime");
            String end = req.str("endTime");
            if (time(begin) == 0 || time(end) == 0) throw new StubServer.Fail("500", "请选择日程时间");
            if (time(end) < time(begin)) throw new StubServer.Fail("500", "结束时间不能早于开始时间");
            Map<String, Object> old = req.str("id").isEmpty() ? null : schedule(req, req.str("id"));
            if (old != null && !me.equals(str(old, "userId"))) throw new StubServer.Fail("500", "只有创建者可以编辑日程");
            List<Map<String, Object>> parts = new ArrayList<>();
            for (Object o : list(req.data.get("userIds"))) {
                Map<String, Object> u = Wire.cast(o);
                String userId = str(u, "userId");
                if (userId.isEmpty() || userId.equals(me) || member(server, userId) == null) continue;
                Map<String, Object> p = null;
                if (old != null) for (Map<String, Object> x : participants(old)) if (userId.equals(str(x, "userId"))) p = x;
                parts.add(p != null ? p : Json.map("id", "P" + participantSeq.incrementAndGet(), "userId", userId, "state", 0L));
            }
            Map<String, Object> rec = new LinkedHashMap<>();
            if (old != null) rec.put("id", old.get("id"));
            rec.put("compid", req.company());
            rec.put("userId", old == null ? me : old.get("userId"));
            for (String k : new String[]{"title", "content", "address"}) rec.put(k, req.str(k));
            rec.put("lng", dbl(req.data.get("lng")));
            rec.put("lat", dbl(req.data.get("lat")));
            for (String k : new String[]{"switchAllDay", "remindType", "repeatType"}) rec.put(k, (long) req.integer(k, 0));
            rec.put("beginTime", begin);
            rec.put("endTime", end);
            rec.put("participants", parts);
            rec.put("accessoryList", list(req.data.get("accessoryList")));
            if (old == null) rec.put("sharedTo", new ArrayList<>());
            Map<String, Object> saved = store.save(F, "schedule", rec);
            scheduleLog(str(saved, "id"), me, old == null ? "创建了日程" : "修改了日程");
            return Json.map("id", saved.get("id"));
        });
        f.on("shareSchedule", req -> {
            String me = me(req);
            Map<String, Object> s = schedule(req, req.str("id"));
            List<String> to = ids(s.get("sharedTo"));
            List<String> names = new ArrayList<>();
            for (String u : ids(req.data.get("userIds"))) {
                if (!to.contains(u)) to.add(u);
                names.add(name(u));
            }
            store.save(F, "schedule", Json.map("id", s.get("id"), "sharedTo", to));
            scheduleLog(str(s, "id"), me, "分享了日程给" + String.join("、", names));
            return new LinkedHashMap<>();
        });
        f.on("delScheduleInfo", req -> {
            String me = me(req);
            Map<String, Object> s = schedule(req, req.str("id"));
            if (me.equals(str(s, "userId"))) {
                store.delete(F, "schedule", str(s, "id"));
            } else {
                // a participant leaves the schedule
                List<Map<String, Object>> parts = participants(s);
                parts.removeIf(p -> me.equals(str(p, "userId")));
                List<String> to = ids(s.get("sharedTo"));
                to.remove(me);
                store.save(F, "schedule", Json.map("id", s.get("id"), "participants", parts, "sharedTo", to));
                scheduleLog(str(s, "id"), me, "退出了日程");
            }
            return new LinkedHashMap<>();
        });

        // ---------------------------------------------------------------- the check-in's CRM lookups
        Family hyx2 = server.family("hyx2");
        if (hyx2.handler("get_sign_in_cust9") == null) {
            hyx2.on("get_sign_in_cust9", req -> {
                String v = req.str("searchValue");
                double lat = dbl(req.data.get("latitude")), lon = dbl(req.data.get("longitude"));
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : store.find("hyx2", "cust", c -> req.company().equals(str(c, "compid"))
                        && (v.isEmpty() || str(c, "custName").contains(v)))) {
                    double d = Hyx2CustFamily.distance(lat, lon, dbl(c.get("lat")), dbl(c.get("lng")));
                    if (dbl(c.get("lat")) == 0 || d > req.integer("raidus", 10000)) continue;
                    out.add(Json.map("customerId", c.containsKey("custId") ? c.get("custId") : c.get("id"), "customerName", c.get("custName"),
                            "phoneNum", str(c, "phone"), "address", str(c, "address"), "longitude", dbl(c.get("lng")), "latitude", dbl(c.get("lat")),
                            "distance", (double) Math.round(d)));
                }
                return Json.map("list", out);
            });
        }
        if (hyx2.handler("add_qd_visittime9") == null) {
            hyx2.on("add_qd_visittime9", req -> {
                Map<String, Object> c = store.first("hyx2", "cust", "custId", req.str("custid"));
                if (c == null) throw new StubServer.Fail("0", "客户不存在");
                store.save("hyx2", "cust", Json.map("id", c.get("id"), "lng", dbl(req.data.get("longitude")),
                        "lat", dbl(req.data.get("latitude")), "address", req.str("address")));
                return null;
            });
        }
    }

    // ---------------------------------------------------------------- logs

    private static boolean received(Map<String, Object> r, String me) {
        return ids(r.get("sendUserIds")).contains(me) || ids(r.get("shareUsers")).contains(me);
    }

    /** A log is seen by its writer, its receivers and the writer's department manager. */
    private boolean visible(Map<String, Object> r, String me) {
        return me.equals(str(r, "userId")) || received(r, me) || sameDept(me, str(r, "userId"));
    }

    private Map<String, Object> visibleLog(StubServer.Req req, String id) {
        Map<String, Object> r = store.get(F, "log", id);
        if (r == null || !req.company().equals(str(r, "compid"))) throw new StubServer.Fail("405", "该日志已被删除");
        if (!visible(r, me(req))) throw new StubServer.Fail("406", "您无权查看该日志");
        return r;
    }

    private Map<String, Object> logBean(Map<String, Object> r, String me) {
        List<String> likes = ids(r.get("likes"));
        List<Object> favour = new ArrayList<>();
        for (String u : likes) favour.add(Json.map("id", u, "userName", name(u), "faceUrl", ""));
        String id = str(r, "id");
        return Json.map("id", id, "userName", name(str(r, "userId")), "commitTime", r.get("commitTime"), "type", r.get("type"),
                "device", r.getOrDefault("device", 0L), "summary", str(r, "summary"), "plan", str(r, "plan"), "content", str(r, "content"),
                "needHelp", str(r, "needHelp"), "imageList", list(r.get("imageList")), "accessoryList", list(r.get("accessoryList")),
                "voiceRecordList", list(r.get("voiceRecordList")), "isLike", likes.contains(me) ? 1L : 0L, "favourNum", (long) likes.size(),
                "commentNum", (long) store.find(F, "reply", x -> id.equals(str(x, "targetId"))).size(), "favourUserList", favour);
    }

    private Map<String, Object> rule(StubServer.Req req, String id) {
        Map<String, Object> r = store.get(F, "logRule", id);
        if (r == null || !req.company().equals(str(r, "compid"))) throw new StubServer.Fail("500", "规则不存在");
        return r;
    }

    private Map<String, Object> ruleView(Map<String, Object> r) {
        Map<String, Object> v = new LinkedHashMap<>(r);
        List<Object> users = new ArrayList<>();
        for (String u : ids(r.get("needCommitUsers"))) users.add(commitUser(u));
        v.put("needCommitUsers", users);
        return v;
    }

    private Map<String, Object> commitUser(String u) {
        return Json.map("userId", u, "userName", name(u), "headUrl", "", "type", 1L);
    }

    /**
     * The rule's submissions for the period holding the date: a log of the rule's kind written in
     * the period (after the previous period's deadline) or after it up to its deadline counts for
     * it; on time when written by the deadline (endCommitTime), late when after it, missing when
     * there is none. A day rule with commit days set asks nothing on the other weekdays.
     */
    private Map<String, Object> ruleStats(Map<String, Object> rule, String date) {
        Map<String, Object> v = ruleView(rule);
        List<Object> onTime = new ArrayList<>();
        List<Object> late = new ArrayList<>();
        List<Object> missing = new ArrayList<>();
        int type = (int) num(rule, "type");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day(date));
        List<String> days = ids(rule.get("dayCommitDate"));
        int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        if (type != 0 || days.isEmpty() || days.contains(String.valueOf(weekday))) {
            long start = periodStart(c.getTimeInMillis(), type, 0);
            long next = periodStart(c.getTimeInMillis(), type, 1);
            long deadline = anchor(str(rule, "endCommitTime"), start, type);
            long prevDeadline = anchor(str(rule, "endCommitTime"), periodStart(c.getTimeInMillis(), type, -1), type);
            for (String u : ids(rule.get("needCommitUsers"))) {
                long first = Long.MAX_VALUE;
                for (Map<String, Object> log : store.find(F, "log", l -> u.equals(str(l, "userId")) && num(l, "type") == type)) {
                    long t = time(str(log, "commitTime"));
                    if ((t >= start && t < next && t > prevDeadline) || (t >= next && t <= deadline)) first = Math.min(first, t);
                }
                (first == Long.MAX_VALUE ? missing : first <= deadline ? onTime : late).add(commitUser(u));
            }
        }
        v.put("onTimeNum", (long) onTime.size());
        v.put("onLateNum", (long) late.size());
        v.put("notSubmitNum", (long) missing.size());
        v.put("onTimeUserList", onTime);
        v.put("onLateUserList", late);
        v.put("notSubmitUserList", missing);
        return v;
    }

    /** Start of the day / week (Monday) / month holding the time, moved by a number of periods. */
    private static long periodStart(long t, int type, int move) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (type == 1) {
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            c.add(Calendar.WEEK_OF_YEAR, move);
        } else if (type == 2) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, move);
        } else {
            c.add(Calendar.DAY_OF_MONTH, move);
        }
        return c.getTimeInMillis();
    }

    /**
     * The moment a rule's time code names in the period starting at start: "当日HH"/"次日HH",
     * "本周dHH"/"次周dHH" (d = 1 Monday), "本月ddHH"/"次月ddHH"; HH may be 24.
     */
    private static long anchor(String code, long start, int type) {
        String digits = code.replaceAll("\\D", "");
        long base = code.startsWith("次") ? periodStart(start, type, 1) : start;
        try {
            if (type == 0) return base + Integer.parseInt(digits) * HOUR;
            int dayLen = type == 1 ? 1 : 2;
            int d = Integer.parseInt(digits.substring(0, dayLen));
            return base + (d - 1) * DAY + Integer.parseInt(digits.substring(dayLen)) * HOUR;
        } catch (RuntimeException e) {
            return periodStart(start, type, 1) - 1;
        }
    }

    // ---------------------------------------------------------------- announcements and check-ins

    private Map<String, Object> notice(StubServer.Req req, String id) {
        Map<String, Object> n = store.get(F, "notice", id);
        String me = me(req);
        if (n == null || !req.company().equals(str(n, "compid"))) throw new StubServer.Fail("405", "该公告已被删除");
        if (!me.equals(str(n, "userId")) && !ids(n.get("users")).contains(me)) throw new StubServer.Fail("406", "您无权查看该公告");
        return n;
    }

    private Map<String, Object> noticeBean(Map<String, Object> n) {
        return Json.map("id", n.get("id"), "title", n.get("title"), "author", str(n, "author"), "content", n.get("content"),
                "userName", name(str(n, "userId")), "time", n.get("time"), "read", (long) ids(n.get("reads")).size());
    }

    private Map<String, Object> visibleSign(StubServer.Req req, String id) {
        String me = me(req);
        Map<String, Object> r = store.get(F, "sign", id);
        if (r == null || !req.company().equals(str(r, "compid"))) throw new StubServer.Fail("405", "该签到已被删除");
        if (!me.equals(str(r, "userId")) && !ids(r.get("sendUserIds")).contains(me) && !ids(r.get("shareUsers")).contains(me)
                && !sameDept(me, str(r, "userId"))) {
            throw new StubServer.Fail("406", "您无权查看该签到");
        }
        return r;
    }

    private Map<String, Object> signBean(Map<String, Object> r) {
        return Json.map("id", r.get("id"), "userName", name(str(r, "userId")), "commitTime", r.get("commitTime"),
                "device", r.getOrDefault("device", 0L), "content", str(r, "content"), "address", str(r, "address"),
                "lng", dbl(r.get("lng")), "lat", dbl(r.get("lat")), "hyxCustomerId", str(r, "hyxCustId"),
                "visitObject", str(r, "customer"), "contact", str(r, "hyxContactsName"));
    }

    // ---------------------------------------------------------------- calendar

    private List<Map<String, Object>> mySchedules(StubServer.Req req, String me) {
        return store.find(F, "schedule", s -> req.company().equals(str(s, "compid")) && involved(s, me));
    }

    private static boolean involved(Map<String, Object> s, String me) {
        if (me.equals(str(s, "userId")) || ids(s.get("sharedTo")).contains(me)) return true;
        for (Map<String, Object> p : participants(s)) if (me.equals(str(p, "userId"))) return true;
        return false;
    }

    private Map<String, Object> schedule(StubServer.Req req, String id) {
        Map<String, Object> s = store.get(F, "schedule", id);
        if (s == null || !req.company().equals(str(s, "compid"))) throw new StubServer.Fail("405", "该日程已被删除");
        if (!involved(s, me(req))) throw new StubServer.Fail("406", "您无权查看该日程");
        return s;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> participants(Map<String, Object> s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(s.get("participants"))) out.add(new LinkedHashMap<>((Map<String, Object>) o));
        return out;
    }

    /** Whether the schedule takes place on the date (yyyy-MM-dd), following its repeat type. */
    private static boolean occurs(Map<String, Object> s, String date) {
        String begin = str(s, "beginTime").substring(0, 10);
        String end = str(s, "endTime").substring(0, 10);
        if (date.compareTo(begin) < 0) return false;
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(day(date));
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(day(begin));
        int weekday = d.get(Calendar.DAY_OF_WEEK);
        switch ((int) num(s, "repeatType")) {
            case 1:
                return true;
            case 2:
                return weekday == b.get(Calendar.DAY_OF_WEEK);
            case 3:
                return d.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
            case 4:
                return date.substring(5).equals(begin.substring(5));
            case 5:
                return weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY;
            default:
                return date.compareTo(end) <= 0;
        }
    }

    /** The occurrence on the date has ended. */
    private boolean expired(Map<String, Object> s, String date) {
        return time(occurrence(s, date)[1]) < server.accounts.now();
    }

    /** Begin and end time of the occurrence on the date (a repeat keeps its times of day). */
    private static String[] occurrence(Map<String, Object> s, String date) {
        String begin = str(s, "beginTime");
        String end = str(s, "endTime");
        if (num(s, "repeatType") == 0) return new String[]{begin, end};
        long shift = day(date) - day(begin.substring(0, 10));
        return new String[]{text(time(begin) + shift), text(time(end) + shift)};
    }

    private Map<String, Object> scheduleBean(Map<String, Object> s, String date, String me) {
        List<Object> accept = new ArrayList<>();
        List<Object> refuse = new ArrayList<>();
        List<Object> none = new ArrayList<>();
        for (Map<String, Object> p : participants(s)) {
            long state = num(p, "state");
            (state == 1 ? accept : state == 2 ? refuse : none).add(user(str(p, "userId"), str(p, "id")));
        }
        String[] times = occurrence(s, date);
        boolean mine = me.equals(str(s, "userId"));
        return Json.map("id", s.get("id"), "title", s.get("title"), "content", str(s, "content"), "address", str(s, "address"),
                "status", expired(s, date) ? -1L : 0L, "switchAllDay", s.get("switchAllDay"), "beginTime", times[0], "endTime", times[1],
                "remindType", s.get("remindType"), "repeatType", s.get("repeatType"), "userType", mine ? 0L : 1L,
                "userName", name(str(s, "userId")), "acceptUsers", accept, "refuseUsers", refuse, "neverConfirmUsers", none,
                "accessoryList", list(s.get("accessoryList")));
    }

    private void scheduleLog(String scheduleId, String userId, String content) {
        store.save(F, "scheduleLog", Json.map("scheduleId", scheduleId, "userId", userId, "content", content, "time", server.accounts.nowText()));
    }

    // ---------------------------------------------------------------- people

    private static String me(StubServer.Req req) {
        return req.session.selected;
    }

    /** A company account (member) by qfyEntpAcctId, with its person's name and phone, or null. */
    static Map<String, Object> member(StubServer server, String id) {
        for (Map<String, Object> a : server.store.all("org", "accounts")) {
            for (Map<String, Object> m : server.accounts.members(a)) {
                if (id.equals(str(m, "qfyEntpAcctId"))) {
                    Map<String, Object> out = new LinkedHashMap<>(m);
                    out.put("name", a.get("name"));
                    out.put("phone", a.get("account"));
                    return out;
                }
            }
        }
        return null;
    }

    /** Every company account of a company, with names. */
    static List<Map<String, Object>> members(StubServer server, String entpId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : server.store.all("org", "accounts")) {
            for (Map<String, Object> m : server.accounts.members(a)) {
                if (entpId.equals(str(m, "entpId"))) out.add(member(server, str(m, "qfyEntpAcctId")));
            }
        }
        return out;
    }

    private String name(String id) {
        Map<String, Object> m = id.isEmpty() ? null : member(server, id);
        return m == null ? "" : str(m, "name");
    }

    private Map<String, Object> user(String userId, String id) {
        return Json.map("id", id, "userId", userId, "userName", name(userId), "faceUrl", "");
    }

    /** The writer is in the department the user manages (a department manager sees its logs). */
    private boolean sameDept(String me, String writer) {
        Map<String, Object> m = member(server, me);
        Map<String, Object> w = writer.isEmpty() ? null : member(server, writer);
        return m != null && w != null && Boolean.TRUE.equals(m.get("isDeptMng")) && str(m, "deptId").equals(str(w, "deptId"));
    }

    // ---------------------------------------------------------------- values

    static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static long num(Map<String, Object> m, String k) {
        Object v = m.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<Object> list(Object v) {
        return v instanceof List ? new ArrayList<>((List<?>) v) : new ArrayList<>();
    }

    /** Attachments sent as {type,url,name,size}, each stored with an id and the extension of its name. */
    @SuppressWarnings("unchecked")
    private List<Object> files(Object v) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(v)) {
            Map<String, Object> f = new LinkedHashMap<>((Map<String, Object>) o);
            f.put("extension", str(f, "name").substring(str(f, "name").lastIndexOf('.') + 1));
            out.add(new LinkedHashMap<>(store.save(F, "file", f)));
        }
        return out;
    }

    /** User ids from a list of ids, of {userId} objects, or a comma list. */
    static List<String> ids(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                String id = o instanceof Map ? str(Wire.cast(o), "userId") : o == null ? "" : String.valueOf(o);
                if (!id.isEmpty() && !"null".equals(id)) out.add(id);
            }
        } else if (v != null && !String.valueOf(v).isEmpty()) {
            for (String s : String.valueOf(v).split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    private static List<String> toggle(List<String> l, String id) {
        if (!l.remove(id)) l.add(id);
        return l;
    }

    private static List<Map<String, Object>> map(Object rows, java.util.function.Function<Map<String, Object>, Map<String, Object>> fn) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object r : (List<?>) rows) out.add(fn.apply(Wire.cast(r)));
        return out;
    }

    static void newestFirst(List<Map<String, Object>> rows, String field) {
        rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r, field)).reversed());
    }

    /** "yyyy-MM-dd..." text within the dates given (either may be empty). */
    static boolean inRange(String t, String from, String to) {
        String d = t.length() >= 10 ? t.substring(0, 10) : t;
        return (from.isEmpty() || d.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                && (to.isEmpty() || d.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
    }

    static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    static long day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    static String text(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }
}
