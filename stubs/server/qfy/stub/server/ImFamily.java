package qfy.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in server, own IM family: the IM store behind the normal pipeline (/im, types 6 and 7),
 * the group pipeline (/imgroup, type 8), group creation in the BOSS business family
 * (/im/commGroup, /im/deptGroup, /im/commGroupAcct) and the IM cloud the client's Tencent IM
 * stand-in (stubs/imsdk) talks to (/tim: sign-in, send, history, revoke, read, poll, blacklist;
 * files go to the blob store under /timfiles/).
 *
 * <p>Store family "im": groups {id, entpId, name, qfyGroupType 1 company / 2 department / 3 normal,
 * ownerAccount, members[imAcct], notice}, sessions {id, orgId, sessionType, accountA/B,
 * sysAccountA/B, groupId, latest message fields, configs{imAcct: {top, nodisturbing, removed}}},
 * records (one per message: the own-IM record fields and the message's elements), blacklists,
 * msgDetails {id, detailText}. Seed file seed-im.json; its "appMessages" are delivered at start.
 */
public class ImFamily implements StubServer.Module {
    static final String F = "im";
    private static final Map<StubServer, ImFamily> BY_SERVER = new ConcurrentHashMap<>();

    private StubServer server;
    private final AtomicLong seq = new AtomicLong(1000);
    private final AtomicLong eventSeq = new AtomicLong();
    /** events waiting for each IM account: {eventId, kind msg|revoke, convType, peer, ...} */
    private final Map<String, List<Map<String, Object>>> inbox = new ConcurrentHashMap<>();
    /** unread counts by imAcct|convType|peer */
    private final Map<String, Long> unread = new ConcurrentHashMap<>();
    /** signed-in IM cloud tokens: token -> imAcct, and each account's current token */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> currentToken = new ConcurrentHashMap<>();

    /** The IM store of a running server (tests send messages as another user through it). */
    public static ImFamily of(StubServer server) {
        return BY_SERVER.get(server);
    }

    @Override
    public void install(StubServer s) {
        server = s;
        BY_SERVER.put(s, this);
        for (Map<String, Object> m : s.store.all(F, "appMessages")) {
            pushAppMessage(str(m, "entpId"), str(m, "sessionType"), str(m, "toAccount"), str(m, "msgTitle"), str(m, "msgText"),
                    str(m, "subBusinessType"), Json.write(m.get("appParameter")));
        }
        StubServer.Handler searchGroups = this::searchGroups;
        StubServer.Handler groupMembers = this::groupMembers;
        StubServer.Handler notice = this::groupNotice;
        StubServer.Handler rename = this::renameGroup;
        StubServer.Handler updateNotice = this::updateNotice;
        StubServer.Handler owner = this::changeOwner;
        StubServer.Handler destroy = this::destroyGroup;
        StubServer.Handler deleteMember = this::deleteMember;
        // the client sends the group operations to either pipeline (the normal one for rename,
        // notice and owner), so both mounts answer them
        for (String fam : new String[]{"im", "imgroup"}) {
            s.family(fam)
                    .on("search_groups", searchGroups)
                    .on("search_group_members", groupMembers)
                    .on("search_group_notice", notice)
                    .on("update_group_name", rename)
                    .on("update_group_notice", updateNotice)
                    .on("change_group_owner", owner)
                    .on("destroy_group", destroy)
                    .on("delete_group_member", deleteMember);
        }
        s.family("im")
                .on("search_sessions", this::searchSessions)
                .on("search_chat_records", this::searchRecords)
                .on("save_session_config", req -> {
                    Map<String, Object> session = session(req.str("sessionId"));
                    config(session, req.str("account")).put(req.str("configType"), Boolean.parseBoolean(req.str("configValue")));
                    server.store.save(F, "sessions", Json.map("id", session.get("id"), "configs", session.get("configs")));
                    return null;
                })
                .on("get_session_nodisturbing", req -> {
                    Map<String, Object> session = req.str("sessionId").isEmpty() ? null : server.store.get(F, "sessions", req.str("sessionId"));
                    boolean on = session != null && Boolean.TRUE.equals(config(session, req.str("account")).get("nodisturbing"));
                    return Json.map("nodisturbing", on);
                })
                .on("get_session_id", req -> {
                    Map<String, Object> session = req.str("groupId").isEmpty()
                            ? singleSession(req.str("orgId"), req.str("fromAccount"), req.str("toAccount"), "singlechat")
                            : groupSession(group(req.str("groupId")));
                    return Json.map("sessionId", session.get("id"));
                })
                .on("get_im_account", req -> {
                    Map<String, Object> m = ImBootFamily.member(server, req.str("orgId"), "qfyEntpAcctId", req.str("sysAccount"));
                    if (m == null) throw new StubServer.Fail("404", "IM帐号不存在");
                    return Json.map("imAccount", m.get("imAcct"));
                })
                .on("retract_msg", req -> {
                    Map<String, Object> me = req.member();
                    if (me == null || !req.str("fromAccount").equals(me.get("imAcct"))) throw new StubServer.Fail("403", "只能撤回自己发送的消息");
                    for (Map<String, Object> r : server.store.find(F, "records", r -> req.str("sessionId").equals(r.get("sessionId"))
                            && req.str("fromAccount").equals(r.get("fromAccount")) && req.str("msgRandom").equals(str(r, "msgRandom")))) {
                        revoke(r);
                        return null;
                    }
                    throw new StubServer.Fail("404", "消息不存在");
                })
                .on("msgDetail", req -> {
                    Map<String, Object> d = server.store.get(F, "msgDetails", req.str("id"));
                    if (d == null) return new StubServer.Raw(Json.map("returnStatus", false, "returnDesc", "消息不存在"));
                    return new StubServer.Raw(Json.map("returnStatus", true, "detailText", Crypto.b64(Crypto.bytes(str(d, "detailText")))));
                });
        s.family("boss")
                .on("/im/commGroup", req -> createGroup(req, 3, req.str("name"), memberAccounts(req)))
                .on("/im/deptGroup", req -> {
                    Map<String, Object> me = req.member();
                    List<String> dept = new ArrayList<>();
                    for (Map<String, Object> m : companyMembers(req.company())) {
                        if (str(m, "deptId").equals(str(me, "deptId"))) dept.add(str(m, "imAcct"));
                    }
                    return createGroup(req, 2, req.str("name"), dept);
                })
                .on("/im/commGroupAcct", req -> {
                    Map<String, Object> g = group(req.str("imGroupId"));
                    List<String> members = members(g);
                    List<String> added = new ArrayList<>();
                    for (String a : memberAccounts(req)) if (!members.contains(a)) added.add(a);
                    if (added.isEmpty()) throw new StubServer.Fail("EXIST", "所选成员已在群中");
                    members.addAll(added);
                    server.store.save(F, "groups", Json.map("id", g.get("id"), "members", members));
                    String me = str(req.member(), "imAcct");
                    List<String> names = new ArrayList<>();
                    for (String a : added) names.add(name(a));
                    groupCustom(g, me, "addgroupmember", name(me) + "邀请" + String.join("、", names) + "加入了群聊", "");
                    for (String a : added) system(a, "TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE", str(g, "id"));
                    return null;
                });
        s.mount("tim", "/tim", Wire.PLAIN).on("", this::cloud);
    }

    // ------------------------------------------------------------------ people

    private List<Map<String, Object>> companyMembers(String entpId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : server.store.all("org", "accounts")) {
            for (Map<String, Object> m : server.accounts.members(a)) {
                if (entpId.equals(m.get("entpId"))) {
                    Map<String, Object> p = new LinkedHashMap<>(m);
                    p.put("name", a.get("name"));
                    out.add(p);
                }
            }
        }
        return out;
    }

    /** The membership (with the account's name) of an IM account, or null. */
    private Map<String, Object> person(String imAcct) {
        for (Map<String, Object> a : server.store.all("org", "accounts")) {
            for (Map<String, Object> m : server.accounts.members(a)) {
                if (imAcct.equals(m.get("imAcct"))) {
                    Map<String, Object> p = new LinkedHashMap<>(m);
                    p.put("name", a.get("name"));
                    return p;
                }
            }
        }
        return null;
    }

    private String name(String imAcct) {
        Map<String, Object> p = person(imAcct);
        return p == null ? imAcct : str(p, "name");
    }

    /** The IM accounts of the request's qfyAcctIds (company accounts). */
    private List<String> memberAccounts(StubServer.Req req) {
        List<String> out = new ArrayList<>();
        Object ids = req.data.get("qfyAcctIds");
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                Map<String, Object> m = ImBootFamily.member(server, req.company(), "qfyEntpAcctId", String.valueOf(id));
                if (m != null && !out.contains(str(m, "imAcct"))) out.add(str(m, "imAcct"));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ groups

    private Map<String, Object> group(String id) {
        Map<String, Object> g = server.store.get(F, "groups", id);
        if (g == null) throw new StubServer.Fail("404", "群不存在");
        return g;
    }

    @SuppressWarnings("unchecked")
    private static List<String> members(Map<String, Object> g) {
        List<String> out = new ArrayList<>();
        for (Object o : (List<Object>) g.getOrDefault("members", List.of())) out.add(String.valueOf(o));
        return out;
    }

    private Object createGroup(StubServer.Req req, int type, String name, List<String> members) {
        if (name.isEmpty()) throw new StubServer.Fail("PARAM", "请输入群名称");
        String me = str(req.member(), "imAcct");
        List<String> all = new ArrayList<>();
        all.add(me);
        for (String m : members) if (!all.contains(m)) all.add(m);
        if (type == 3 && all.size() < 2) throw new StubServer.Fail("PARAM", "请选择群成员");
        Map<String, Object> g = server.store.save(F, "groups", Json.map("entpId", req.company(), "name", name,
                "qfyGroupType", (long) type, "ownerAccount", me, "members", all, "createTime", now()));
        groupSession(g);
        groupCustom(g, me, "creategroup", name(me) + "创建了群聊", "");
        return Json.map("imGroupId", g.get("id"));
    }

    private Object searchGroups(StubServer.Req req) {
        Object ids = req.data.get("groupIds");
        String member = req.str("memberAccount");
        List<Map<String, Object>> rows = server.store.find(F, "groups", g -> (req.str("orgId").isEmpty() || req.str("orgId").equals(g.get("entpId")))
                && members(g).contains(member)
                && str(g, "name").contains(req.str("name"))
                && (!(ids instanceof List) || ((List<?>) ids).isEmpty() || ((List<?>) ids).contains(g.get("id"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : page(rows, req)) {
            out.add(Json.map("id", g.get("id"), "name", g.get("name"), "ownerAccount", g.get("ownerAccount"),
                    "qfyGroupType", g.get("qfyGroupType"), "memberNum", (long) members(g).size()));
        }
        return Json.map("groups", out, "total", (long) rows.size());
    }

    private Object groupMembers(StubServer.Req req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String a : members(group(req.str("groupId")))) {
            Map<String, Object> p = person(a);
            rows.add(Json.map("memberAccount", a, "memberSysAccount", p == null ? "" : p.get("qfyEntpAcctId"),
                    "name", p == null ? a : p.get("name"), "headImg", ""));
        }
        return Json.map("members", page(rows, req), "total", (long) rows.size());
    }

    @SuppressWarnings("unchecked")
    private Object groupNotice(StubServer.Req req) {
        Object n = group(req.str("groupId")).get("notice");
        return n instanceof Map ? n : Json.map("noticeContent", "", "releaserAccount", "", "releaserName", "");
    }

    private Map<String, Object> ownedGroup(StubServer.Req req) {
        Map<String, Object> g = group(req.str("groupId"));
        if (!str(g, "ownerAccount").equals(str(req.member(), "imAcct"))) throw new StubServer.Fail("403", "只有群主可以操作");
        return g;
    }

    private Object renameGroup(StubServer.Req req) {
        Map<String, Object> g = group(req.str("groupId"));
        String me = str(req.member(), "imAcct");
        if (!members(g).contains(me)) throw new StubServer.Fail("403", "你不在该群中");
        if (req.str("name").isEmpty()) throw new StubServer.Fail("PARAM", "群名称不能为空");
        server.store.save(F, "groups", Json.map("id", g.get("id"), "name", req.str("name")));
        Map<String, Object> tips = Json.map("msgType", "TIMGroupTipsElem", "msgContent", Json.map("tipsType", "ModifyGroupInfo", "groupId", g.get("id")));
        for (String m : members(g)) {
            if (!m.equals(me)) event(m, "msg", "Group", str(g, "id"), wire(Json.map("seq", seq.incrementAndGet(), "msgRandom", 0L,
                    "msgTime", now(), "id", "0", "fromAccount", me, "elems", List.of(tips))), false);
        }
        return null;
    }

    private Object updateNotice(StubServer.Req req) {
        Map<String, Object> g = ownedGroup(req);
        String me = str(req.member(), "imAcct");
        server.store.save(F, "groups", Json.map("id", g.get("id"), "notice", Json.map("noticeContent", req.str("noticeContent"),
                "releaserAccount", me, "releaserName", name(me), "releaseTime", now())));
        groupCustom(g, me, "updategroupnotice", req.str("noticeContent"), "");
        return null;
    }

    private Object changeOwner(StubServer.Req req) {
        Map<String, Object> g = ownedGroup(req);
        String to = req.str("newOwnerAccount");
        if (!members(g).contains(to)) throw new StubServer.Fail("404", "该成员不在群中");
        server.store.save(F, "groups", Json.map("id", g.get("id"), "ownerAccount", to));
        groupCustom(g, str(req.member(), "imAcct"), "changegroupowner", name(to) + "已成为新群主", to);
        return null;
    }

    private Object destroyGroup(StubServer.Req req) {
        Map<String, Object> g = ownedGroup(req);
        for (String m : members(g)) system(m, "TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE", str(g, "id"));
        server.store.delete(F, "groups", str(g, "id"));
        for (Map<String, Object> s : server.store.find(F, "sessions", s -> str(g, "id").equals(s.get("groupId")))) {
            server.store.delete(F, "sessions", str(s, "id"));
        }
        return null;
    }

    private Object deleteMember(StubServer.Req req) {
        Map<String, Object> g = group(req.str("groupId"));
        String me = str(req.member(), "imAcct");
        String who = req.str("memberAccount");
        // the owner removes anyone; a member may only remove (quit) itself
        if (!who.equals(me) && !str(g, "ownerAccount").equals(me)) throw new StubServer.Fail("403", "只有群主可以移除成员");
        if (who.equals(str(g, "ownerAccount"))) throw new StubServer.Fail("403", "群主不能退出，请先转让群主");
        List<String> members = members(g);
        if (!members.remove(who)) throw new StubServer.Fail("404", "该成员不在群中");
        server.store.save(F, "groups", Json.map("id", g.get("id"), "members", members));
        String text = who.equals(me) ? name(who) + "退出了群聊" : name(who) + "被移出了群聊";
        groupCustom(g, me, "deletegroupmember", text, who);
        system(who, "TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE", str(g, "id"));
        return null;
    }

    /** A group event message (creategroup, addgroupmember, ...) from account from into the group. */
    private void groupCustom(Map<String, Object> g, String from, String subType, String text, String toAccount) {
        Map<String, Object> data = Json.map("appSubMsgType", subType, "msgText", text, "toAccount", toAccount, "groupId", g.get("id"));
        deliver(str(g, "entpId"), "Group", from, str(g, "id"), List.of(Json.map("msgType", "TIMCustomElem",
                "msgContent", Json.map("data", Json.write(data), "desc", "", "ext", ""))), 0L);
    }

    /** A group system notice for one account (System conversation). */
    private void system(String to, String subtype, String groupId) {
        Map<String, Object> elem = Json.map("msgType", "TIMGroupSystemElem", "msgContent", Json.map("subtype", subtype, "groupId", groupId));
        event(to, "msg", "System", "", wire(Json.map("seq", seq.incrementAndGet(), "msgRandom", 0L, "msgTime", now(),
                "id", "0", "fromAccount", "@TIM#SYSTEM", "elems", List.of(elem))), false);
    }

    // ------------------------------------------------------------------ sessions and records

    private Map<String, Object> session(String id) {
        Map<String, Object> s = server.store.get(F, "sessions", id);
        if (s == null) throw new StubServer.Fail("404", "会话不存在");
        return s;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> config(Map<String, Object> session, String account) {
        Map<String, Object> configs = (Map<String, Object>) session.computeIfAbsent("configs", k -> new LinkedHashMap<>());
        return (Map<String, Object>) configs.computeIfAbsent(account, k -> new LinkedHashMap<>());
    }

    private Map<String, Object> singleSession(String orgId, String a, String b, String type) {
        for (Map<String, Object> s : server.store.find(F, "sessions", s -> !"groupchat".equals(s.get("sessionType"))
                && ((a.equals(s.get("accountA")) && b.equals(s.get("accountB"))) || (b.equals(s.get("accountA")) && a.equals(s.get("accountB")))))) {
            return s;
        }
        Map<String, Object> pa = person(a);
        Map<String, Object> pb = person(b);
        return server.store.save(F, "sessions", Json.map("orgId", orgId, "sessionType", type, "groupType", "C2C",
                "accountA", a, "accountB", b, "sysAccountA", pa == null ? a : pa.get("qfyEntpAcctId"),
                "sysAccountB", pb == null ? b : pb.get("qfyEntpAcctId"), "groupId", "", "latestMsgTime", 0L, "configs", new LinkedHashMap<>()));
    }

    private Map<String, Object> groupSession(Map<String, Object> g) {
        Map<String, Object> s = server.store.first(F, "sessions", "groupId", g.get("id"));
        if (s != null) return s;
        return server.store.save(F, "sessions", Json.map("orgId", g.get("entpId"), "sessionType", "groupchat", "groupType", "GROUP",
                "accountA", "", "accountB", "", "sysAccountA", "", "sysAccountB", "", "groupId", g.get("id"),
                "latestMsgTime", 0L, "configs", new LinkedHashMap<>()));
    }

    /** A text message from one IM account to another (convType C2C) or into a group (Group). */
    public Map<String, Object> sendText(String from, String convType, String peer, String text) {
        return send(from, convType, peer, List.of(Json.map("msgType", "TIMTextElem", "msgContent", Json.map("text", text))));
    }

    /** A message of the given elements (as the IM client sends them), from one IM account to another or into a group. */
    public Map<String, Object> send(String from, String convType, String peer, List<Map<String, Object>> elems) {
        Map<String, Object> p = person(from);
        return deliver(p == null ? "" : str(p, "entpId"), convType, from, peer, elems, System.nanoTime() & 0xffffffL);
    }

    private Map<String, Object> deliver(String orgId, String convType, String from, String peer, List<Map<String, Object>> elems, long rand) {
        return deliver(orgId, convType, from, peer, elems, rand, "singlechat");
    }

    /**
     * Stores a message and hands it to its receivers: the record (own-IM fields and elements), the
     * session's latest message, unread counts and poll events. Returns the record.
     */
    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> deliver(String orgId, String convType, String from, String peer,
                                                     List<Map<String, Object>> elems, long rand, String sessionType) {
        boolean group = convType.equals("Group");
        Map<String, Object> g = group ? group(peer) : null;
        if (group && !members(g).contains(from)) throw new StubServer.Fail("10007", "你不在该群中");
        if (!group && blacklisted(peer, from)) throw new StubServer.Fail("20007", "对方已将你拉入黑名单");
        Map<String, Object> session = group ? groupSession(g) : singleSession(orgId, from, peer, sessionType);
        // the IM service stamps messages in whole seconds; the store keeps them as milliseconds
        long time = now() / 1000 * 1000;
        Map<String, Object> first = elems.isEmpty() ? Json.map() : elems.get(0);
        String type = str(first, "msgType");
        Map<String, Object> content = first.get("msgContent") instanceof Map ? (Map<String, Object>) first.get("msgContent") : Json.map();
        Map<String, Object> rec = Json.map("seq", seq.incrementAndGet(), "sessionId", session.get("id"), "orgId", orgId,
                "convType", convType, "fromAccount", from, "toAccount", group ? "" : peer, "groupId", group ? peer : "",
                "msgTime", time, "msgRandom", rand, "imMsgType", type, "retractStatus", 0L, "elems", elems);
        Map<String, Object> latest = Json.map("id", session.get("id"), "latestMsgAccount", from, "latestMsgTime", time,
                "latestMsgType", type, "isLatestMsgRevoked", false, "latestAppSubMsgType", "", "latestMsgTitle", "",
                "latestBusinessType", "", "latestSubBusinessType", "");
        if (type.equals("TIMCustomElem")) {
            Map<String, Object> data = Json.obj(str(content, "data"));
            rec.put("msgContent", Json.write(Json.map("text", data.getOrDefault("msgText", ""))));
            for (String k : new String[]{"appSubMsgType", "subBusinessType", "appParameter"}) rec.put(k, str(data, k));
            latest.put("latestAppSubMsgType", str(data, "appSubMsgType"));
            latest.put("latestMsgTitle", str(data, "msgTitle"));
            latest.put("latestBusinessType", str(data, "businessType"));
            latest.put("latestSubBusinessType", str(data, "subBusinessType"));
        } else {
            rec.put("msgContent", Json.write(content));
        }
        rec = server.store.save(F, "records", rec);
        rec = server.store.save(F, "records", Json.map("id", rec.get("id"), "msgKey", "00000_" + rec.get("id") + "_" + time));
        latest.put("latestMsgId", rec.get("id"));
        latest.put("latestMsgContent", rec.get("msgContent"));
        // a new message brings a removed conversation back
        for (Object c : ((Map<String, Object>) session.getOrDefault("configs", Map.of())).values()) ((Map<String, Object>) c).remove("removed");
        latest.put("configs", session.get("configs"));
        server.store.save(F, "sessions", latest);
        Map<String, Object> wire = wire(rec);
        if (group) {
            for (String m : members(g)) if (!m.equals(from)) event(m, "msg", "Group", peer, wire, true);
        } else {
            event(peer, "msg", "C2C", from, wire, true);
        }
        return rec;
    }

    /** The message as the IM cloud hands it out (the stand-in's TIMMessage). */
    private static Map<String, Object> wire(Map<String, Object> rec) {
        long time = ((Number) rec.get("msgTime")).longValue();
        return Json.map("seq", rec.get("seq"), "rand", rec.get("msgRandom"), "time", time / 1000,
                "msgId", rec.get("seq") + "-" + time + "-" + rec.get("id"), "sender", rec.get("fromAccount"),
                "revoked", Long.valueOf(1).equals(rec.get("retractStatus")), "elems", rec.get("elems"));
    }

    private synchronized void event(String to, String kind, String convType, String peer, Map<String, Object> msg, boolean count) {
        String key = to + "|" + convType + "|" + peer;
        if (count) unread.merge(key, 1L, Long::sum);
        Map<String, Object> ev = Json.map("eventId", eventSeq.incrementAndGet(), "kind", kind, "convType", convType, "peer", peer,
                "unread", unread.getOrDefault(key, 0L));
        if (msg != null) {
            Map<String, Object> m = new LinkedHashMap<>(msg);
            Map<String, Object> p = person(String.valueOf(m.get("sender")));
            m.put("senderNickname", p == null ? "" : p.get("name"));
            ev.put("message", m);
            ev.put("seq", m.get("seq"));
            ev.put("rand", m.get("rand"));
        }
        inbox.computeIfAbsent(to, k -> new ArrayList<>()).add(ev);
    }

    /** Marks a message retracted and tells the other side(s). */
    private synchronized void revoke(Map<String, Object> r) {
        if (Long.valueOf(1).equals(r.get("retractStatus"))) return;
        server.store.save(F, "records", Json.map("id", r.get("id"), "retractStatus", 1L));
        Map<String, Object> s = server.store.get(F, "sessions", str(r, "sessionId"));
        if (s != null && str(r, "id").equals(str(s, "latestMsgId"))) {
            server.store.save(F, "sessions", Json.map("id", s.get("id"), "isLatestMsgRevoked", true));
        }
        String from = str(r, "fromAccount");
        Map<String, Object> ev = Json.map("seq", r.get("seq"), "rand", r.get("msgRandom"));
        if (str(r, "convType").equals("Group")) {
            Map<String, Object> g = server.store.get(F, "groups", str(r, "groupId"));
            if (g != null) for (String m : members(g)) if (!m.equals(from)) revokeEvent(m, "Group", str(r, "groupId"), ev);
        } else {
            revokeEvent(str(r, "toAccount"), "C2C", from, ev);
        }
    }

    private synchronized void revokeEvent(String to, String convType, String peer, Map<String, Object> ids) {
        Map<String, Object> ev = Json.map("eventId", eventSeq.incrementAndGet(), "kind", "revoke", "convType", convType, "peer", peer);
        ev.putAll(ids);
        inbox.computeIfAbsent(to, k -> new ArrayList<>()).add(ev);
    }

    /** An app/system message (work notice, announcement, ...) from the app's service account to a user. */
    public Map<String, Object> pushAppMessage(String entpId, String sessionType, String toAccount, String title, String text,
                                              String subBusinessType, String appParameter) {
        Map<String, Object> data = Json.map("businessType", sessionType, "subBusinessType", subBusinessType, "appSubMsgType", subBusinessType,
                "msgTitle", title, "msgText", text, "appParameter", appParameter);
        Map<String, Object> elem = Json.map("msgType", "TIMCustomElem", "msgContent", Json.map("data", Json.write(data), "desc", title, "ext", ""));
        return deliver(entpId, "C2C", sessionType, toAccount, List.of(elem), 0L, sessionType);
    }

    private Object searchSessions(StubServer.Req req) throws Exception {
        String me = req.str("fromAccount");
        long end = time(req.str("latestMsgTimeEnd"), Long.MAX_VALUE);
        List<Map<String, Object>> rows = server.store.find(F, "sessions", s -> {
            if (((Number) s.getOrDefault("latestMsgTime", 0L)).longValue() > end || ((Number) s.getOrDefault("latestMsgTime", 0L)).longValue() == 0) return false;
            if ("groupchat".equals(s.get("sessionType"))) {
                Map<String, Object> g = server.store.get(F, "groups", str(s, "groupId"));
                return g != null && members(g).contains(me);
            }
            return me.equals(s.get("accountA")) || me.equals(s.get("accountB"));
        });
        rows.sort(Comparator.comparing((Map<String, Object> s) -> ((Number) s.get("latestMsgTime")).longValue()).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : rows.subList(0, Math.min(rows.size(), req.integer("pageSize", 100)))) {
            Map<String, Object> c = config(s, me);
            s.put("top", Boolean.TRUE.equals(c.get("top")));
            s.put("nodisturbing", Boolean.TRUE.equals(c.get("nodisturbing")));
            s.put("removed", Boolean.TRUE.equals(c.get("removed")));
            s.remove("configs");
            if ("groupchat".equals(s.get("sessionType"))) {
                Map<String, Object> g = server.store.get(F, "groups", str(s, "groupId"));
                s.put("conversationName", g.get("name"));
                s.put("qfyGroupType", g.get("qfyGroupType"));
            } else if ("singlechat".equals(s.get("sessionType"))) {
                s.put("conversationName", name(me.equals(s.get("accountA")) ? str(s, "accountB") : str(s, "accountA")));
            } else {
                s.put("conversationName", s.get("sessionType"));
            }
            s.put("conversationId", "");
            out.add(s);
        }
        return Json.map("sessions", out);
    }

    private Object searchRecords(StubServer.Req req) throws Exception {
        String sessionId = req.str("sessionId");
        String groupId = req.str("groupId");
        long begin = time(req.str("msgTimeBegin"), Long.MIN_VALUE);
        long end = time(req.str("msgTimeEnd"), Long.MAX_VALUE);
        List<Map<String, Object>> rows = server.store.find(F, "records", r -> {
            if (!sessionId.isEmpty() ? !sessionId.equals(r.get("sessionId")) : !groupId.equals(r.get("groupId"))) return false;
            long t = ((Number) r.get("msgTime")).longValue();
            if (t < begin || t > end) return false;
            if (!req.str("fromAccount").isEmpty() && !req.str("fromAccount").equals(r.get("fromAccount"))) return false;
            return req.str("msgText").isEmpty() || ("TIMTextElem".equals(r.get("imMsgType")) && str(r, "msgContent").contains(req.str("msgText")));
        });
        rows.sort(Comparator.comparing((Map<String, Object> r) -> ((Number) r.get("msgTime")).longValue())
                .thenComparing(r -> ((Number) r.get("seq")).longValue()));
        int size = req.integer("pageSize", 30);
        List<Map<String, Object>> pageRows;
        if (begin != Long.MIN_VALUE && end == Long.MAX_VALUE) {
            // newer than a point: the oldest ones after it
            pageRows = new ArrayList<>(rows.subList(0, Math.min(size, rows.size())));
        } else {
            pageRows = new ArrayList<>(rows.subList(Math.max(0, rows.size() - size), rows.size()));
        }
        java.util.Collections.reverse(pageRows);
        for (Map<String, Object> r : pageRows) r.remove("elems");
        return Json.map("records", pageRows);
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, StubServer.Req req) {
        int size = req.integer("pageSize", 100);
        int from = Math.min(rows.size(), (Math.max(1, req.integer("pageNo", 1)) - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    // ------------------------------------------------------------------ the IM cloud (/tim)

    private boolean blacklisted(String owner, String who) {
        Map<String, Object> b = server.store.get(F, "blacklists", owner);
        return b != null && ((List<?>) b.get("identifiers")).contains(who);
    }

    private Object cloud(StubServer.Req req) {
        Map<String, Object> d = req.data;
        String op = req.path.replaceFirst("^/", "");
        if (op.equals("login")) {
            Map<String, Object> p = person(str(d, "identifier"));
            // A Tencent IM UserSig is signed with the app's secret key and carries an expiry time,
            // and login fails once it has expired. This stub accepts only the SHA-256 of
            // appId:account:password, which never expires.
            String sig = p == null ? "" : Crypto.sha256Lower(ImBootFamily.SDK_APP_ID + ":" + p.get("imAcct") + ":" + p.get("imPassword"));
            if (!String.valueOf(ImBootFamily.SDK_APP_ID).equals(str(d, "sdkAppId")) || !sig.equals(str(d, "userSig"))) {
                return new StubServer.Raw(Json.map("code", 70001L, "desc", "userSig 校验失败"));
            }
            String me = str(d, "identifier");
            String token = UUID.randomUUID().toString();
            String old = currentToken.put(me, token);
            if (old != null) tokens.remove(old);
            tokens.put(token, me);
            List<Map<String, Object>> convs = new ArrayList<>();
            for (Map.Entry<String, Long> e : unread.entrySet()) {
                String[] k = e.getKey().split("\\|", -1);
                if (k[0].equals(me) && !k[1].equals("System")) convs.add(Json.map("convType", k[1], "peer", k[2], "unread", e.getValue()));
            }
            List<Map<String, Object>> box = inbox.getOrDefault(me, List.of());
            long last;
            synchronized (this) {
                last = box.isEmpty() ? 0 : ((Number) box.get(box.size() - 1).get("eventId")).longValue();
            }
            return new StubServer.Raw(Json.map("code", 0L, "token", token, "lastEvent", last, "conversations", convs));
        }
        String me = tokens.get(str(d, "token"));
        if (me == null) {
            // a token replaced by a newer sign-in of the same account: signed in elsewhere
            return new StubServer.Raw(Json.map("code", 6208L, "desc", "已在其他设备登录"));
        }
        String convType = str(d, "convType");
        String peer = str(d, "peer");
        Map<String, Object> out = Json.map("code", 0L);
        try {
            switch (op) {
                case "logout":
                    tokens.remove(str(d, "token"));
                    currentToken.remove(me, str(d, "token"));
                    break;
                case "poll": {
                    long since = ((Number) d.getOrDefault("since", 0L)).longValue();
                    List<Map<String, Object>> events = new ArrayList<>();
                    long last = since;
                    synchronized (this) {
                        for (Map<String, Object> ev : inbox.getOrDefault(me, List.of())) {
                            long id = ((Number) ev.get("eventId")).longValue();
                            if (id > since) {
                                events.add(ev);
                                last = id;
                            }
                        }
                    }
                    out.put("events", events);
                    out.put("last", last);
                    break;
                }
                case "send": {
                    Map<String, Object> p = person(me);
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> elems = (List<Map<String, Object>>) d.get("elems");
                    Map<String, Object> rec = deliver(p == null ? "" : str(p, "entpId"), convType, me, peer, elems,
                            ((Number) d.getOrDefault("rand", 0L)).longValue());
                    Map<String, Object> w = wire(rec);
                    w.put("senderNickname", p == null ? "" : p.get("name"));
                    out.put("message", w);
                    break;
                }
                case "history": {
                    long before = ((Number) d.getOrDefault("beforeSeq", 0L)).longValue();
                    List<Map<String, Object>> rows = server.store.find(F, "records", r -> inConversation(r, me, convType, peer)
                            && (before <= 0 || ((Number) r.get("seq")).longValue() < before));
                    rows.sort(Comparator.comparing((Map<String, Object> r) -> ((Number) r.get("seq")).longValue()).reversed());
                    List<Map<String, Object>> msgs = new ArrayList<>();
                    for (Map<String, Object> r : rows.subList(0, Math.min(rows.size(), ((Number) d.getOrDefault("count", 20L)).intValue()))) {
                        Map<String, Object> w = wire(r);
                        Map<String, Object> p = person(str(r, "fromAccount"));
                        w.put("senderNickname", p == null ? "" : p.get("name"));
                        msgs.add(w);
                    }
                    out.put("messages", msgs);
                    break;
                }
                case "revoke": {
                    // Any own message in the conversation can be revoked here at any age. Tencent
                    // IM by default only recalls messages within a few minutes of sending.
                    long s = ((Number) d.get("seq")).longValue();
                    List<Map<String, Object>> rs = server.store.find(F, "records", r -> ((Number) r.get("seq")).longValue() == s && inConversation(r, me, convType, peer));
                    if (rs.isEmpty()) throw new StubServer.Fail("10010", "消息不存在");
                    if (!me.equals(rs.get(0).get("fromAccount"))) throw new StubServer.Fail("10011", "只能撤回自己发送的消息");
                    revoke(rs.get(0));
                    break;
                }
                case "read":
                    unread.remove(me + "|" + convType + "|" + peer);
                    break;
                // This stub only clears the unread count, and later history and polls still return
                // the conversation. In Tencent IM, deleting a conversation also drops it from the
                // conversation list.
                case "deleteConversation":
                    unread.remove(me + "|" + convType + "|" + peer);
                    break;
                case "blacklist/get":
                case "blacklist/add":
                case "blacklist/delete": {
                    Map<String, Object> b = server.store.get(F, "blacklists", me);
                    List<Object> ids = b == null ? new ArrayList<>() : new ArrayList<>((List<?>) b.get("identifiers"));
                    List<?> given = (List<?>) d.getOrDefault("identifiers", List.of());
                    if (op.endsWith("add")) {
                        for (Object o : given) if (!ids.contains(o)) ids.add(o);
                    } else if (op.endsWith("delete")) {
                        ids.removeAll(given);
                    }
                    if (!op.endsWith("get")) server.store.save(F, "blacklists", Json.map("id", me, "identifiers", ids));
                    out.put("identifiers", op.endsWith("get") ? ids : given);
                    break;
                }
                default:
                    throw new StubServer.Fail("404", "unknown " + op);
            }
        } catch (StubServer.Fail f) {
            return new StubServer.Raw(Json.map("code", Long.parseLong(f.code.matches("\\d+") ? f.code : "1"), "desc", f.getMessage()));
        }
        return new StubServer.Raw(out);
    }

    private boolean inConversation(Map<String, Object> r, String me, String convType, String peer) {
        if (convType.equals("Group")) {
            if (!peer.equals(r.get("groupId"))) return false;
            Map<String, Object> g = server.store.get(F, "groups", peer);
            return g != null && members(g).contains(me);
        }
        return !"Group".equals(r.get("convType"))
                && ((me.equals(r.get("fromAccount")) && peer.equals(r.get("toAccount"))) || (peer.equals(r.get("fromAccount")) && me.equals(r.get("toAccount"))));
    }

    // ------------------------------------------------------------------ helpers

    private long now() {
        return server.accounts.now();
    }

    private static long time(String text, long def) throws Exception {
        if (text == null || text.isEmpty() || text.equals("null")) return def;
        return new SimpleDateFormat(text.length() > 19 ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss").parse(text).getTime();
    }

    private static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : String.valueOf(v);
    }
}
