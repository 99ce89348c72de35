package qfy.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server, new CRM family "hyx2" (type 4, BUSINESS_APPLICATION_URL_2_2, /hyx2), customer
 * side: customers, resources and the high-seas pools with their lists and filters, the customer
 * hub (custInfo*) and its actions (edit, sign, co-owners, transfer, pool, tags, resource note,
 * blacklist, retrieve), follow-ups with quick notes, reviews, contacts, calls, nearby customers,
 * search and de-duplication, the field definitions of the dynamic forms and filters, and the
 * pickers' lists. Records live in the store under family "hyx2" (seed-hyx2.json): cust (id =
 * resCustId; type 1 resource / 2 customer; status 4 = in a pool), contacts, follow, call, review,
 * custLog, commonOwner, transfer, resRemark, pool, giveupReason, portrait, resSource, fastNodule,
 * setting (company settings added to commonSet), field (form definitions by "form": cust, contacts,
 * tao, or a findFieldList state such as "3") and param (filter definitions by "scope": cust, res,
 * pool, dupli, or a findParamsList state).
 * Calls are shared with the telephony family (hyx2 "call": customerId, userId), which also finds
 * customers by their mirrored custId/custName/phone. The deal side (Hyx2DealFamily) keeps the
 * business, contract, order, saleMoney and product records and answers the hub's lists of them.
 */
public class Hyx2CustFamily implements StubServer.Module {

    private static final String F = "hyx2";

    private Store store;

    @Override
    public void install(StubServer server) {
        this.store = server.store;
        adoptSeed();
        Family f = server.family(F);

        // ---------------------------------------------------------------- settings, forms, filters
        StubServer.Handler boot = f.handler("commonSet");
        f.on("commonSet", req -> {
            Map<String, Object> m = new LinkedHashMap<>();
            if (boot != null) m.putAll(Wire.cast(boot.handle(req)));
            Map<String, Object> s = store.first(F, "setting", "compid", req.company());
            if (s != null) m.putAll(strip(s, "id", "compid", "giveupTreeOpen"));
            return m;
        });
        f.on("findCustParamsList", req -> params(scopeOf(req.integer("portType", 2))));
        f.on("findParamsList", req -> params(req.str("state")));
        f.on("findFieldList", req -> {
            List<Object> fields = new ArrayList<>();
            for (Map<String, Object> d : store.find(F, "field", r -> req.str("state").equals(r.get("form")))) {
                if (req.data.containsKey("isSeaCust") && "cooperIntenId".equals(d.get("fieldCode"))) continue;
                Map<String, Object> item = strip(d, "id", "form");
                item.putIfAbsent("unSensitive", 0L);
                fields.add(item);
            }
            return Json.map("fieldList", fields);
        });
        f.on("initTaoFieldList", req -> form("tao", null));
        f.on("getResResourceJson", req -> strip(store.all(F, "resSource")));
        f.on("getAllGroupUserJson", req -> groupTree(req.company()));
        f.on("getCustEditInfo", req -> {
            if (req.integer("type", 0) == 1) {
                Map<String, Object> c = store.get(F, "contacts", req.str("contactsId"));
                return Json.map("contacts", form("contacts", c));
            }
            Map<String, Object> c = req.str("custId").isEmpty() ? null : cust(req, req.str("custId"));
            return Json.map("fields", form("cust", c), "products", new ArrayList<>());
        });

        // ---------------------------------------------------------------- lists
        f.on("getPoolList", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : store.find(F, "pool", r -> req.company().equals(r.get("compid")))) {
                out.add(Json.map("poolId", p.get("id"), "poolName", p.get("poolName"), "poolFilterOpen", num(p, "poolFilterOpen")));
            }
            return out;
        });
        f.on("findCustListPage", req -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> r : custList(req)) rows.add(listRow(r));
            return Store.page(cast(rows), req.data);
        });
        f.on("custPageMove", req -> {
            List<Map<String, Object>> rows = custList(req);
            int at = req.integer("locationIndex", 0) - 1;
            if (at < 0 || at >= rows.size()) throw new StubServer.Fail("0", "没有更多数据");
            return rows.get(at).get("id");
        });
        f.on("findCheckCustListpage", req -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> r : search(companyCusts(req), req)) {
                boolean mine = visible(req, r);
                rows.add(Json.map("resCustId", r.get("id"), "name", str(r, "name"), "custType", stateOf(r),
                        "ownerName", nameOf(store, str(r, "ownerAcc")), "showCard", mine));
            }
            return Store.page(cast(rows), req.data);
        });
        f.on("getNearCustomer", req -> {
            double lat = dbl(req.data.get("lat"));
            double lon = dbl(req.data.get("lon"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : companyCusts(req)) {
                if (num(r, "status") == 4 || dbl(r.get("lat")) == 0 || !visible(req, r)) continue;
                if (!req.str("queryText").isEmpty() && !str(r, "name").contains(req.str("queryText"))) continue;
                double d = distance(lat, lon, dbl(r.get("lat")), dbl(r.get("lng")));
                rows.add(Json.map("customerId", r.get("id"), "customerName", r.get("name"), "address", str(r, "address"),
                        "lat", dbl(r.get("lat")), "lng", dbl(r.get("lng")), "distance", (double) Math.round(d)));
            }
            rows.sort(Comparator.comparingDouble(r -> dbl(r.get("distance"))));
            return rows;
        });

        // ---------------------------------------------------------------- the customer hub
        f.on("custInfoBase", req -> detail(req, cust(req, req.str("custId"))));
        f.on("custInfoContacts", req -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> k : contactsOf(req.str("custId"))) rows.add(contactRow(k));
            return Store.page(cast(rows), req.data);
        });
        f.on("custBusinessFollow", req -> followPage(req, store.find(F, "follow", r -> req.str("custId").equals(r.get("custId")))));
        f.on("custInfoCall", req -> callPage(req, newestFirst(store.find(F, "call", r -> req.str("custId").equals(callCust(r))), "startTime")));
        f.on("custInfoReview", req -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> v : newestFirst(store.find(F, "review", r -> req.str("custId").equals(r.get("custId"))), "reviewDate")) {
                rows.add(Json.map("id", v.get("id"), "reviewName", nameOf(store, str(v, "reviewAcc")), "reviewComment", str(v, "reviewComment"),
                        "reviewDate", str(v, "reviewDate")));
            }
            return Store.page(cast(rows), req.data);
        });
        f.on("custInfoLogList", req -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> l : newestFirst(store.find(F, "custLog", r -> req.str("custId").equals(r.get("custId"))), "inputDate")) {
                String at = str(l, "inputDate");
                rows.add(Json.map("inputName", nameOf(store, str(l, "inputAcc")), "inputDate", at.length() >= 10 ? at.substring(0, 10) : at,
                        "inputTime", at.length() > 11 ? at.substring(11) : "", "operateType", str(l, "operateType"), "content", str(l, "content")));
            }
            Map<String, Object> page = Store.page(cast(rows), req.data);
            page.put("page", Json.map("totalResult", page.get("total")));
            return page;
        });
        f.on("getWinOrderSaleNum", req -> {
            String id = req.str("custId");
            return Json.map("winNum", (long) store.find(F, "business", r -> id.equals(r.get("custId")) && num(r, "type") == 1).size(),
                    "orderNum", (long) store.find(F, "order", r -> id.equals(r.get("custId"))).size(),
                    "saleNum", (long) store.find(F, "saleMoney", r -> id.equals(r.get("custId"))).size());
        });
        f.on("updateCustMajor", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            store.save(F, "cust", Json.map("id", c.get("id"), "isMajor", (long) req.integer("isMajor", 0)));
            log(req, c, "编辑", req.integer("isMajor", 0) == 1 ? "标为重点客户" : "取消重点客户");
            return new LinkedHashMap<>();
        });
        f.on("unPhoneHideOperat", req -> new LinkedHashMap<>());
        f.on("updateLimit", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            store.save(F, "cust", Json.map("id", c.get("id"), "locked", false));
            return new LinkedHashMap<>();
        });
        f.on("cancelSign", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            store.save(F, "cust", Json.map("id", c.get("id"), "isSign", false, "signDate", ""));
            log(req, c, "取消签约", "取消签约");
            return new LinkedHashMap<>();
        });
        f.on("custSign", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            store.save(F, "cust", Json.map("id", c.get("id"), "type", 2L, "isSign", true, "signDate", now()));
            log(req, c, "签约", "客户签约");
            return Json.map("id", c.get("id"));
        });
        f.on("addCust", req -> {
            // a resource taken over as a customer (淘到客户, or the first step of quick signing), with its follow-up note
            Map<String, Object> c = cust(req, req.str("custId"));
            if (num(c, "type") != 1) throw new StubServer.Fail("0", "该客户已不是资源");
            Map<String, Object> upd = Json.map("id", c.get("id"), "type", 2L, "ownerStartDate", now());
            if (!req.str("custLevelId").isEmpty()) upd.put("custLevelId", req.str("custLevelId"));
            store.save(F, "cust", upd);
            addFollow(req, c, req.str("feedbackComment"));
            log(req, c, "转为客户", "资源转为客户");
            return "";
        });
        f.on("seaResDecide", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            if (num(c, "status") != 4) return Json.map("code", 1L, "msg", "该客户已被取回");
            return Json.map("code", 0L);
        });
        f.on("seaResRetrieve", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            if (num(c, "status") != 4) throw new StubServer.Fail("0", "该客户已被取回");
            boolean toCustomer = req.integer("retrieveType", 0) == 1;
            store.save(F, "cust", Json.map("id", c.get("id"), "status", 0L, "poolId", "", "ownerAcc", req.str("userId"),
                    "type", toCustomer ? 2L : 1L, "ownerStartDate", now()));
            log(req, c, "取回", toCustomer ? "从公海取回到我的客户" : "从公海取回到我的资源");
            return new LinkedHashMap<>();
        });
        f.on("giveupTree", req -> {
            Map<String, Object> s = store.first(F, "setting", "compid", req.company());
            return Json.map("open", s == null ? 0L : num(s, "giveupTreeOpen"), "options", strip(store.all(F, "giveupReason")));
        });
        f.on("removeCust", req -> {
            // blacklist (giveUpType 42) or move to a pool with a reason
            boolean black = "42".equals(req.str("giveUpType"));
            String poolId = req.str("poolId");
            if (!black && poolId.isEmpty()) {
                List<Map<String, Object>> pools = store.find(F, "pool", r -> req.company().equals(r.get("compid")));
                if (!pools.isEmpty()) poolId = str(pools.get(0), "id");
            }
            // the chosen reason's code (a child of giveUpType in the tree), or the text typed under 其它
            String reason = reasonName(req.str("reason").isEmpty() ? req.str("giveUpType") : req.str("reason"));
            for (String id : req.str("custIds").split(",")) {
                Map<String, Object> c = cust(req, id);
                store.save(F, "cust", Json.map("id", id, "status", black ? 5L : 4L, "poolId", black ? "" : poolId,
                        "giveUpReason", reason, "updateDate", now(), "updateAcc", req.str("userId")));
                log(req, c, black ? "拉黑" : "放入公海", reason);
            }
            return new StubServer.Raw(Json.map("result", 1L, "msg", black ? "拉黑成功" : "放入公海成功", "data", new LinkedHashMap<>()));
        });
        f.on("applyTransfer", req -> {
            Map<String, Object> c = cust(req, req.str("resCustId"));
            if (req.str("ownerAcc").equals(req.str("userId"))) throw new StubServer.Fail("0", "接收不可是本人");
            if (!store.find(F, "transfer", r -> c.get("id").equals(r.get("custId")) && num(r, "status") == 0).isEmpty()) {
                throw new StubServer.Fail("0", "该客户已在转交中");
            }
            Map<String, Object> t = store.save(F, "transfer", Json.map("custId", c.get("id"), "fromAcc", req.str("userId"),
                    "toAcc", req.str("ownerAcc"), "reason", req.str("reason"), "status", 0L, "inputDate", now()));
            log(req, c, "转交", "发起转交给" + nameOf(store, req.str("ownerAcc")));
            ImFamily.of(server).pushAppMessage(req.company(), "worknotice", str(memberOf(store, req.str("ownerAcc")), "imAcct"), "客户转交",
                    nameOf(store, req.str("userId")) + "向你转交了客户", "huimarketing",
                    Json.write(Json.map("parameter", Json.map("msgBusinessType", 62L, "id", t.get("id"), "bussinessId", c.get("id")))));
            return Json.map("id", t.get("id"));
        });
        // a transfer's message: its state for the app (0 open, 1 accepted, 3 rejected) and whether the receiver sees the customer
        f.on("decideHasPriv", req -> {
            Map<String, Object> t = store.get(F, "transfer", req.str("messageCenterId"));
            if (t == null) throw new StubServer.Fail("0", "消息不存在");
            return Json.map("status", num(t, "status") == 2 ? 3L : num(t, "status"), "privFlag", visible(req, cust(req, str(t, "custId"))));
        });
        f.on("acceptTransfer", req -> transfer(req, true));
        f.on("rejectTransfer", req -> transfer(req, false));
        f.on("getCommonOwner", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : store.find(F, "commonOwner", r -> req.str("custId").equals(r.get("custId")))) {
                out.add(Json.map("id", o.get("id"), "commonAcc", str(o, "commonAcc"), "commonName", nameOf(store, str(o, "commonAcc")),
                        "dataAuthority", str(o, "dataAuthority"), "editAuthority", str(o, "editAuthority")));
            }
            return out;
        });
        f.on("setCommonOwner", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            for (String acc : req.str("commonAcc").split(",")) {
                if (acc.isEmpty() || acc.equals(str(c, "ownerAcc"))) continue;
                Map<String, Object> rec = Json.map("custId", c.get("id"), "commonAcc", acc, "dataAuthority", req.str("dataAuthority"),
                        "editAuthority", req.str("editAuthority"));
                for (Map<String, Object> o : store.find(F, "commonOwner", r -> c.get("id").equals(r.get("custId")) && acc.equals(r.get("commonAcc")))) {
                    rec.put("id", o.get("id"));
                }
                store.save(F, "commonOwner", rec);
                log(req, c, "共有者", "设置共有者" + nameOf(store, acc));
            }
            return new LinkedHashMap<>();
        });
        f.on("editCommonOwner", req -> {
            Map<String, Object> o = store.get(F, "commonOwner", req.str("id"));
            if (o == null) throw new StubServer.Fail("0", "共有者不存在");
            store.save(F, "commonOwner", Json.map("id", o.get("id"), "dataAuthority", req.str("dataAuthority"), "editAuthority", req.str("editAuthority")));
            return new LinkedHashMap<>();
        });
        f.on("removeCommonOwner", req -> {
            if (!store.delete(F, "commonOwner", req.str("id"))) throw new StubServer.Fail("0", "共有者不存在");
            return new LinkedHashMap<>();
        });
        f.on("getCustomerPortraitList", req -> strip(store.all(F, "portrait")));
        f.on("findCustomerPortraitList", req -> {
            List<Object> out = new ArrayList<>();
            Map<String, Object> c = req.str("custId").isEmpty() ? null : store.get(F, "cust", req.str("custId"));
            for (String id : ids(c == null ? null : c.get("portraitIds"))) out.add(Json.map("id", id, "optionName", portraitName(id)));
            return out;
        });
        f.on("saveCustomerPortrait", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            List<String> ids = new ArrayList<>();
            for (String id : req.str("custPortraitIds").split(",")) if (!id.isEmpty()) ids.add(id);
            store.save(F, "cust", Json.map("id", c.get("id"), "portraitIds", ids));
            List<String> names = new ArrayList<>();
            for (String id : ids) names.add(portraitName(id));
            log(req, c, "客户标签", String.join(",", names));
            return new LinkedHashMap<>();
        });
        f.on("addResRemark", req -> {
            Map<String, Object> c = cust(req, req.str("resId"));
            store.save(F, "resRemark", Json.map("custId", c.get("id"), "remark", req.str("remark"), "nextContactTime", req.str("nextContactTime"),
                    "inputAcc", req.str("userId"), "inputDate", now()));
            Map<String, Object> upd = Json.map("id", c.get("id"), "actionDate", now());
            if (!req.str("nextContactTime").isEmpty()) upd.put("nextFollowDate", req.str("nextContactTime"));
            store.save(F, "cust", upd);
            log(req, c, "资源小记", req.str("remark"));
            return "备注成功";
        });

        // ---------------------------------------------------------------- edit forms
        f.on("saveCustInfo", this::saveCustInfo);
        f.on("delContacts", req -> {
            Map<String, Object> k = store.get(F, "contacts", req.str("contactsId"));
            if (k == null) throw new StubServer.Fail("0", "联系人不存在");
            if (num(k, "isDefault") == 1) throw new StubServer.Fail("0", "主要联系人不能删除");
            store.delete(F, "contacts", str(k, "id"));
            mirror(str(k, "custId"));
            return new LinkedHashMap<>();
        });
        f.on("getContactsInfo", req -> {
            Map<String, Object> k = store.get(F, "contacts", req.str("tscidId"));
            if (k == null) throw new StubServer.Fail("0", "联系人不存在");
            Map<String, Object> c = store.get(F, "cust", str(k, "custId"));
            String last = "";
            for (Map<String, Object> l : store.find(F, "call", r -> k.get("id").equals(r.get("contactsId"))
                    || str(r, "calledNum").equals(k.get("telphone")) || str(r, "callerNum").equals(k.get("telphone")))) {
                if (str(l, "startTime").compareTo(last) > 0) last = str(l, "startTime");
            }
            return Json.map("contacts", str(k, "contacts"), "work", str(k, "work"), "isDefault", num(k, "isDefault"), "wxFlag", false,
                    "custName", str(c, "name"), "telphone", str(k, "telphone"), "telphonebak", str(k, "telphonebak"),
                    "sex", optionName("contacts", "sex", str(k, "sex")), "birthday", str(k, "birthday"), "qq", str(k, "qq"),
                    "email", str(k, "email"), "latestContactTime", last);
        });

        // ---------------------------------------------------------------- follow-ups, quick notes, reviews
        f.on("findFollowListPage", req -> {
            List<Map<String, Object>> rows = store.find(F, "follow", r -> {
                Map<String, Object> c = store.get(F, "cust", str(r, "custId"));
                return c != null && req.company().equals(c.get("compid")) && (visible(req, c) || req.str("userId").equals(r.get("followAcc")));
            });
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : rows) {
                if (!in(req.str("ownerAcc"), str(r, "followAcc")) || !in(req.str("followTypeId"), str(r, "followTypeId"))) continue;
                if (!req.str("queryText").isEmpty()) {
                    String where = "feedbackComment".equals(req.str("queryType")) ? str(r, "feedbackComment") : custName(str(r, "custId"));
                    if (!where.contains(req.str("queryText"))) continue;
                }
                out.add(r);
            }
            if ("FOLLOW_DATE".equals(req.str("sortCode"))) sort(out, "followDate", req.integer("sortType", 1));
            else sort(out, "actionDate", req.integer("sortType", 1));
            return followPage(req, out);
        });
        f.on("findFollowInfo", req -> {
            Map<String, Object> r = store.get(F, "follow", req.str("followId").isEmpty() ? req.str("id") : req.str("followId"));
            if (r == null) throw new StubServer.Fail("0", "跟进记录不存在");
            Map<String, Object> m = followRow(req, r);
            m.put("businessId", str(r, "businessId"));
            m.put("linkName", str(r, "linkName"));
            m.put("custLevelId", optionName("cust", "custLevelId", str(r, "custLevelId")));
            m.put("custTypeId", optionName("cust", "custTypeId", str(r, "custTypeId")));
            m.put("followTypeId", optionName("3", "followTypeId", str(r, "followTypeId")));
            m.put("cooperIntenId", optionName("3", "cooperIntenId", str(r, "cooperIntenId")));
            m.put("followDate", str(r, "followDate"));
            m.put("feedbackImg", str(r, "feedbackImg"));
            m.put("urlList", new ArrayList<>());
            return m;
        });
        f.on("addFollow", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            addFollow(req, c, req.str("feedbackComment"));
            return new LinkedHashMap<>();
        });
        f.on("addSeaCustFollow", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            if (num(c, "status") != 4) throw new StubServer.Fail("0", "该客户已不在公海");
            addFollow(req, c, req.str("feedbackComment"));
            return new LinkedHashMap<>();
        });
        f.on("getLastCustCooperIntenId", req -> {
            String last = "";
            String at = "";
            for (Map<String, Object> r : store.find(F, "follow", r -> req.str("custId").equals(r.get("custId")))) {
                if (str(r, "actionDate").compareTo(at) >= 0 && !str(r, "cooperIntenId").isEmpty()) {
                    at = str(r, "actionDate");
                    last = str(r, "cooperIntenId");
                }
            }
            return last;
        });
        f.on("fastNoduleListJson", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : store.find(F, "fastNodule", r -> req.str("userId").equals(r.get("ownerAcc")))) {
                out.add(Json.map("id", n.get("id"), "content", str(n, "content")));
            }
            return out;
        });
        f.on("fastNoduleUpdateJson", req -> {
            // the user's whole list of quick notes, as edited: it replaces the stored one
            List<String> texts = new ArrayList<>();
            for (Object o : list(req.data.get("list"))) {
                String content = str(Wire.cast(o), "content").trim();
                if (content.isEmpty()) throw new StubServer.Fail("0", "小记内容必填");
                texts.add(content);
            }
            for (Map<String, Object> n : store.find(F, "fastNodule", r -> req.str("userId").equals(r.get("ownerAcc")))) {
                store.delete(F, "fastNodule", str(n, "id"));
            }
            for (String t : texts) store.save(F, "fastNodule", Json.map("ownerAcc", req.str("userId"), "content", t));
            return new LinkedHashMap<>();
        });
        f.on("fastNoduleDelJson", req -> {
            if (!store.delete(F, "fastNodule", req.str("id"))) throw new StubServer.Fail("0", "小记不存在");
            return new LinkedHashMap<>();
        });
        f.on("saveReview", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            String text = req.str("revComment").trim();
            if (text.isEmpty()) throw new StubServer.Fail("0", "点评内容不能为空");
            Map<String, Object> v = store.save(F, "review", Json.map("custId", c.get("id"), "reviewAcc", req.str("userId"),
                    "reviewComment", text, "reviewDate", now()));
            return Json.map("id", v.get("id"));
        });

        // ---------------------------------------------------------------- calls
        f.on("findCallListPage", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : store.all(F, "call")) {
                Map<String, Object> c = store.get(F, "cust", callCust(r));
                if (!req.company().equals(str(r, "compid")) && (c == null || !req.company().equals(c.get("compid")))) continue;
                if (!req.str("userId").equals(r.get("userId")) && (c == null || !visible(req, c))) continue;
                if (!in(req.str("ownerAcc"), str(r, "userId")) || !in(req.str("type"), str(r, "type"))) continue;
                // the list's 呼叫类型 filter: callState 1..4 (已接来电, 已接去电, 未接来电, 未接去电) is record type 1, 3, 2, 4
                if (!req.str("callState").isEmpty() && !str(r, "type").equals(Map.of("1", "1", "2", "3", "3", "2", "4", "4").get(req.str("callState")))) continue;
                // the period (通话时间 and the smart phone history's last 7 days): queryTime "from,to", days included
                String[] period = req.str("queryTime").split(",", -1);
                if (!req.str("queryTime").isEmpty() && !SigninFamily.inRange(str(r, "startTime"), period[0], period.length > 1 ? period[1] : period[0])) continue;
                if (!req.str("queryText").isEmpty()) {
                    String where = req.integer("queryType", 1) == 2 ? str(r, "callerNum") + " " + str(r, "calledNum") : c == null ? "" : str(c, "name");
                    if (!where.contains(req.str("queryText"))) continue;
                }
                rows.add(r);
            }
            sort(rows, "startTime", req.integer("sortType", 1));
            return callPage(req, rows);
        });
        f.on("getCallDetail", req -> {
            Map<String, Object> r = store.get(F, "call", req.str("id"));
            if (r == null) throw new StubServer.Fail("0", "通话记录不存在");
            return callRow(req, r);
        });
    }

    // ---------------------------------------------------------------- seed

    /** The lead's seed.json keeps a few customers as {custId, custName, userId}: merged into the records of this family. */
    private void adoptSeed() {
        for (Map<String, Object> r : store.all(F, "cust")) {
            String custId = str(r, "custId");
            if (custId.isEmpty() || custId.equals(r.get("id"))) continue;
            store.delete(F, "cust", str(r, "id"));
            Map<String, Object> own = store.get(F, "cust", custId);
            Map<String, Object> merged = Json.map("id", custId, "name", r.get("custName"), "compid", r.get("compid"),
                    "ownerAcc", r.get("userId"), "type", 2L, "status", 0L, "portraitIds", new ArrayList<>());
            if (own != null) merged.putAll(own);
            store.save(F, "cust", merged);
        }
        for (Map<String, Object> r : store.all(F, "cust")) mirror(str(r, "id"));
    }

    /**
     * The telephony family finds a customer by "phone" and reads "custId" and "custName" (the
     * fields of seed.json): kept in step with the id, the name and the main contact's number.
     */
    private void mirror(String id) {
        Map<String, Object> c = store.get(F, "cust", id);
        if (c == null) return;
        Map<String, Object> main = mainContact(id);
        store.save(F, "cust", Json.map("id", id, "custId", id, "custName", str(c, "name"), "phone", main == null ? "" : str(main, "telphone")));
    }

    // ---------------------------------------------------------------- customers

    private List<Map<String, Object>> companyCusts(StubServer.Req req) {
        return store.find(F, "cust", r -> req.company().equals(String.valueOf(r.get("compid"))));
    }

    /** The customer of the request's company, or a failure reply. */
    private Map<String, Object> cust(StubServer.Req req, String id) {
        Map<String, Object> c = store.get(F, "cust", id);
        if (c == null || !req.company().equals(String.valueOf(c.get("compid")))) throw new StubServer.Fail("0", "客户不存在");
        return c;
    }

    private String custName(String id) {
        Map<String, Object> c = store.get(F, "cust", id);
        return c == null ? "" : str(c, "name");
    }

    /** The customers one list (portType) shows, filtered by the request's conditions and sorted. */
    private List<Map<String, Object>> custList(StubServer.Req req) {
        String me = req.str("userId");
        int port = req.integer("portType", 2);
        Set<String> subs = subordinates(req, me);
        String owners = req.str("ownerAcc").isEmpty() ? me : req.str("ownerAcc");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : companyCusts(req)) {
            long type = num(r, "type");
            long status = num(r, "status");
            boolean ok;
            switch (port) {
                case 1:
                    ok = type == 1 && status == 0 && in(owners, str(r, "ownerAcc"));
                    break;
                case 3:
                    ok = type == 2 && status == 0 && bool(r, "isSign") && in(owners, str(r, "ownerAcc"));
                    break;
                case 4:
                    ok = type == 2 && status == 0 && subs.contains(str(r, "ownerAcc"));
                    break;
                case 5:
                    ok = type == 2 && status == 0 && bool(r, "isSign") && subs.contains(str(r, "ownerAcc"));
                    break;
                case 6:
                    ok = status == 0 && commonOf(r, me) != null;
                    break;
                case 7:
                    ok = status == 4 && (req.str("poolId").isEmpty() || req.str("poolId").equals(r.get("poolId")));
                    break;
                default:
                    ok = type == 2 && status == 0 && in(owners, str(r, "ownerAcc"));
            }
            if (!ok) continue;
            if (!in(req.str("custLevelId"), str(r, "custLevelId")) || !in(req.str("custTypeId"), str(r, "custTypeId"))
                    || !in(req.str("resSource"), str(r, "resSource"))) continue;
            rows.add(r);
        }
        rows = search(rows, req);
        String sortCode = req.str("sortCode");
        String field = Map.of("NEXTFOLLOW_DATE", "nextFollowDate", "INPUT_DATE", "inputDate", "OWNER_START_DATE", "ownerStartDate",
                "UPDATE_DATE", "updateDate", "SIGN_DATE", "signDate").getOrDefault(sortCode, "actionDate");
        sort(rows, field, req.integer("sortType", 1));
        return rows;
    }

    /** The search box: queryType name (by containment) or phone (any contact's numbers). */
    private List<Map<String, Object>> search(List<Map<String, Object>> rows, StubServer.Req req) {
        String text = req.str("queryText").trim();
        if (text.isEmpty()) return rows;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            boolean hit;
            if ("phone".equals(req.str("queryType"))) {
                hit = false;
                for (Map<String, Object> k : contactsOf(str(r, "id"))) {
                    hit |= str(k, "telphone").contains(text) || str(k, "telphonebak").contains(text);
                }
            } else {
                hit = str(r, "name").contains(text);
            }
            if (hit) out.add(r);
        }
        return out;
    }

    /** Whether the user may open the customer: his own, a subordinate's, shared with him, or in a pool. */
    private boolean visible(StubServer.Req req, Map<String, Object> c) {
        String me = req.str("userId");
        return num(c, "status") == 4 || me.equals(c.get("ownerAcc")) || subordinates(req, me).contains(str(c, "ownerAcc"))
                || commonOf(c, me) != null;
    }

    /** The de-duplication state of a customer: 1 resource, 2 customer being followed, 3 pool, 6 signed, 7 recycled. */
    private static long stateOf(Map<String, Object> c) {
        if (num(c, "status") == 4) return 3;
        if (num(c, "status") == 5) return 7;
        if (num(c, "type") == 1) return 1;
        return bool(c, "isSign") ? 6 : 2;
    }

    private Map<String, Object> listRow(Map<String, Object> r) {
        Map<String, Object> main = mainContact(str(r, "id"));
        return Json.map("resCustId", r.get("id"), "name", str(r, "name"), "isMajor", num(r, "isMajor"), "isSign", bool(r, "isSign"),
                "isCommon", !store.find(F, "commonOwner", o -> r.get("id").equals(o.get("custId"))).isEmpty(),
                "custTypeId", optionName("cust", "custTypeId", str(r, "custTypeId")),
                "custLevelId", optionName("cust", "custLevelId", str(r, "custLevelId")), "address", str(r, "address"),
                "custSource", sourceName(str(r, "resSource")), "giveUpReason", str(r, "giveUpReason"), "updateDate", str(r, "updateDate"),
                "updateAcc", nameOf(store, str(r, "updateAcc")), "phone", main == null ? "" : str(main, "telphone"),
                "contacts", main == null ? "" : str(main, "contacts"), "contactsId", main == null ? "" : main.get("id"),
                "actionDate", str(r, "actionDate"));
    }

    /** custInfoBase: the record with names, tags, the co-owner rights and the buttons this user gets. */
    private Map<String, Object> detail(StubServer.Req req, Map<String, Object> c) {
        String me = req.str("userId");
        boolean mine = me.equals(c.get("ownerAcc"));
        boolean underling = mine || subordinates(req, me).contains(str(c, "ownerAcc"));
        Map<String, Object> common = underling ? null : commonOf(c, me);
        boolean pool = num(c, "status") == 4;
        boolean resource = num(c, "type") == 1;
        boolean hasPhone = mainContact(str(c, "id")) != null;
        Map<String, Object> m = listRow(c);
        List<Object> tags = new ArrayList<>();
        for (String id : ids(c.get("portraitIds"))) tags.add(portraitName(id));
        Map<String, Object> owner = memberOf(store, str(c, "ownerAcc"));
        Map<String, Object> dept = owner == null ? null : store.first("org", "departments", "deptId", owner.get("deptId"));
        m.putAll(Json.map("type", num(c, "type"), "status", pool ? 4L : 1L, "portraitNames", tags,
                "lastCustTypeName", optionName("cust", "custTypeId", str(c, "custTypeId")),
                "lastOptionName", optionName("cust", "custLevelId", str(c, "custLevelId")),
                "resGroupName", dept == null ? "" : str(dept, "deptName"), "resSourceName", sourceName(str(c, "resSource")),
                "ownerAcc", str(c, "ownerAcc"), "ownerAccName", nameOf(store, str(c, "ownerAcc")), "nextFollowDate", str(c, "nextFollowDate"),
                "lat", dbl(c.get("lat")), "lng", dbl(c.get("lng")), "isCommonCust", common == null ? 0L : 1L,
                "commonEditAuthority", common == null ? 0L : Long.parseLong(str(common, "editAuthority").isEmpty() ? "0" : str(common, "editAuthority")),
                "commonDataAuthority", common == null ? "" : str(common, "dataAuthority"), "editCust", underling || common != null,
                "underling", underling, "recycleFlag", 0L));
        boolean act = underling && !pool;
        m.putAll(Json.map("phoneButton", hasPhone && (act || common != null), "followButton", act || pool,
                "removeCustButton", act, "handOverButton", act, "blackButton", act && mine,
                "fastSignButton", act && (resource || !bool(c, "isSign")), "taoButton", act && resource,
                "resRemarkButton", act && resource, "commonButton", act && !resource, "cancelSignButton", act && !resource && bool(c, "isSign"),
                "getCustButton", pool, "unlockButton", act && bool(c, "locked"), "phoneHideButton", false));
        return m;
    }

    private Map<String, Object> commonOf(Map<String, Object> c, String acc) {
        for (Map<String, Object> o : store.find(F, "commonOwner", r -> c.get("id").equals(r.get("custId")) && acc.equals(r.get("commonAcc")))) {
            return o;
        }
        return null;
    }

    private Object saveCustInfo(StubServer.Req req) {
        int type = req.integer("type", 0);
        Map<String, Object> fields = values(req.data.get("fields"));
        Map<String, Object> contact = values(req.data.get("contacts"));
        Map<String, Object> c = req.str("custId").isEmpty() ? null : cust(req, req.str("custId"));
        if (fields.containsKey("name")) {
            String name = String.valueOf(fields.get("name")).trim();
            for (Map<String, Object> o : companyCusts(req)) {
                if (name.equals(o.get("name")) && (c == null || !o.get("id").equals(c.get("id")))) {
                    return duplicate("name", "（所有者：" + nameOf(store, str(o, "ownerAcc")) + "）");
                }
            }
        }
        if (contact.containsKey("telphone")) {
            String phone = String.valueOf(contact.get("telphone"));
            for (Map<String, Object> k : store.all(F, "contacts")) {
                Map<String, Object> kc = store.get(F, "cust", str(k, "custId"));
                if (kc != null && req.company().equals(kc.get("compid")) && phone.equals(k.get("telphone"))
                        && !k.get("id").equals(req.str("contactsId"))) {
                    return duplicate("telphone", "（" + str(kc, "name") + "）");
                }
            }
        }
        String id;
        if (type == 2) {
            // a new customer (or resource) with its first contact
            int kind = req.integer("isAddCust", -1);
            Map<String, Object> rec = Json.map("compid", req.company(), "type", kind > 0 ? 2L : 1L, "status", 0L, "isSign", kind == 2,
                    "isMajor", 0L, "ownerAcc", req.str("userId"), "inputDate", now(), "ownerStartDate", now(), "actionDate", "",
                    "portraitIds", new ArrayList<>());
            if (kind == 2) rec.put("signDate", now());
            rec.putAll(fields);
            location(req, rec);
            c = store.save(F, "cust", rec);
            id = str(c, "id");
            contact.put("isDefault", 1L);
            contact.put("custId", id);
            store.save(F, "contacts", contact);
            log(req, c, "新增", kind > 0 ? "新增客户" : "新增资源");
        } else if (type == 1) {
            // a contact: edited (contactsId) or added to the customer
            String kid = req.str("contactsId");
            Map<String, Object> k = kid.isEmpty() ? null : store.get(F, "contacts", kid);
            if (k == null && c == null) throw new StubServer.Fail("0", "联系人不存在");
            String custId = k != null ? str(k, "custId") : str(c, "id");
            if (k != null) contact.put("id", kid);
            contact.put("custId", custId);
            if (req.integer("mainContacts", -1) == 1 || contactsOf(custId).isEmpty()) {
                for (Map<String, Object> o : contactsOf(custId)) store.save(F, "contacts", Json.map("id", o.get("id"), "isDefault", 0L));
                contact.put("isDefault", 1L);
            } else if (req.integer("mainContacts", -1) == 0 && k == null) {
                contact.put("isDefault", 0L);
            }
            id = str(store.save(F, "contacts", contact), "id");
            log(req, store.get(F, "cust", custId), "联系人", (k == null ? "新增联系人" : "编辑联系人") + contact.getOrDefault("contacts", ""));
        } else {
            if (c == null) throw new StubServer.Fail("0", "客户不存在");
            Map<String, Object> rec = new LinkedHashMap<>(fields);
            rec.put("id", c.get("id"));
            location(req, rec);
            store.save(F, "cust", rec);
            id = str(c, "id");
            log(req, c, "编辑", num(c, "type") == 1 ? "编辑资源" : "编辑客户");
        }
        mirror(type == 1 ? str(store.get(F, "contacts", id), "custId") : id);
        return Json.map("id", id);
    }

    /** The error reply of a form whose field holds a value another record has: {fieldCode, jsonStr}. */
    private static StubServer.Raw duplicate(String fieldCode, String jsonStr) {
        return new StubServer.Raw(Json.map("result", 0L, "msg", "字段重复", "data", Json.map("fieldCode", fieldCode, "jsonStr", jsonStr)));
    }

    private static void location(StubServer.Req req, Map<String, Object> rec) {
        if (req.data.containsKey("address")) rec.put("address", req.str("address"));
        if (req.data.containsKey("lat")) {
            rec.put("lat", dbl(req.data.get("lat")));
            rec.put("lng", dbl(req.data.get("lon")));
        }
    }

    /** fieldCode -> fieldValue of the form items a request sends. */
    private static Map<String, Object> values(Object items) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (!(items instanceof List)) return out;
        for (Object o : (List<?>) items) {
            if (!(o instanceof Map)) continue;
            Map<String, Object> e = Wire.cast(o);
            Object v = e.get("fieldValue");
            if (v instanceof List) v = String.join(",", ids(v));
            out.put(str(e, "fieldCode"), v == null ? "" : v);
        }
        return out;
    }

    private Object transfer(StubServer.Req req, boolean accept) {
        Map<String, Object> t = store.get(F, "transfer", req.str("messageCenterId"));
        if (t == null || num(t, "status") != 0) throw new StubServer.Fail("0", "转交已处理");
        Map<String, Object> c = store.get(F, "cust", str(t, "custId"));
        store.save(F, "transfer", Json.map("id", t.get("id"), "status", accept ? 1L : 2L));
        if (accept && c != null) {
            store.save(F, "cust", Json.map("id", c.get("id"), "ownerAcc", str(t, "toAcc"), "ownerStartDate", now()));
            if (req.integer("removeCommonAccFlag", 0) == 1) {
                for (Map<String, Object> o : store.find(F, "commonOwner", r -> c.get("id").equals(r.get("custId")))) store.delete(F, "commonOwner", str(o, "id"));
            }
            log(req, c, "转交", "接收转交");
        }
        return new LinkedHashMap<>();
    }

    // ---------------------------------------------------------------- relations

    private List<Map<String, Object>> contactsOf(String custId) {
        List<Map<String, Object>> rows = store.find(F, "contacts", r -> custId.equals(r.get("custId")));
        rows.sort(Comparator.comparingLong(r -> -num(r, "isDefault")));
        return rows;
    }

    private Map<String, Object> mainContact(String custId) {
        List<Map<String, Object>> rows = contactsOf(custId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, Object> contactRow(Map<String, Object> k) {
        return Json.map("tscidId", k.get("id"), "contacts", str(k, "contacts"), "work", str(k, "work"), "isDefault", num(k, "isDefault"),
                "phoneNum", str(k, "telphone"), "secondaryPhoneNum", str(k, "telphonebak"), "rciId", str(k, "custId"),
                "wechat", "", "wxFlag", false);
    }

    private void addFollow(StubServer.Req req, Map<String, Object> c, String text) {
        if (text.trim().isEmpty()) throw new StubServer.Fail("0", "联系小记必填");
        Map<String, Object> main = mainContact(str(c, "id"));
        Map<String, Object> rec = Json.map("custId", c.get("id"), "followAcc", req.str("userId"), "feedbackComment", text.trim(),
                "actionDate", req.str("actionDate").isEmpty() ? now() : req.str("actionDate"), "followTypeId", req.str("followTypeId"),
                "cooperIntenId", req.str("cooperIntenId"), "followDate", req.str("followDate"), "linkName", main == null ? "" : str(main, "contacts"),
                "businessId", req.str("businessId"), "stageId", req.str("stageId"), "feedbackImg", req.str("feedbackImg"),
                "custLevelId", str(c, "custLevelId"), "custTypeId", str(c, "custTypeId"));
        store.save(F, "follow", rec);
        Map<String, Object> upd = Json.map("id", c.get("id"), "actionDate", rec.get("actionDate"));
        if (!req.str("followDate").isEmpty()) upd.put("nextFollowDate", req.str("followDate"));
        store.save(F, "cust", upd);
    }

    private Map<String, Object> followPage(StubServer.Req req, List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(followRow(req, r));
        return Store.page(cast(out), req.data);
    }

    private Map<String, Object> followRow(StubServer.Req req, Map<String, Object> r) {
        String who = nameOf(store, str(r, "followAcc"));
        return Json.map("id", r.get("id"), "custName", custName(str(r, "custId")), "custId", str(r, "custId"),
                "businessName", businessName(str(r, "businessId")), "stage", str(r, "stageName"), "feedbackComment", str(r, "feedbackComment"),
                "followAcc", who, "followName", who, "cooperIntenId", str(r, "cooperIntenId"), "actionDate", str(r, "actionDate"),
                "recordTime", 0L, "recordUrl", "");
    }

    private String businessName(String id) {
        Map<String, Object> b = id.isEmpty() ? null : store.get(F, "business", id);
        return b == null ? "" : str(b, "name");
    }

    private Map<String, Object> callPage(StubServer.Req req, List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(callRow(req, r));
        return Store.page(cast(out), req.data);
    }

    private Map<String, Object> callRow(StubServer.Req req, Map<String, Object> r) {
        Map<String, Object> c = store.get(F, "cust", callCust(r));
        Map<String, Object> k = store.get(F, "contacts", str(r, "contactsId"));
        if (k == null && c != null) {
            for (Map<String, Object> o : contactsOf(str(c, "id"))) {
                if (o.get("telphone").equals(r.get("calledNum")) || o.get("telphone").equals(r.get("callerNum"))) k = o;
            }
        }
        return Json.map("id", r.get("id"), "type", num(r, "type"), "callerNum", str(r, "callerNum"), "calledNum", str(r, "calledNum"),
                "startTime", str(r, "startTime"), "duration", num(r, "duration"), "customerId", callCust(r),
                "customerName", c == null ? "" : str(c, "name"), "customerStatus", c == null ? 0L : callState(c),
                "contactsName", k == null ? "" : str(k, "contacts"), "dataresource", str(r, "dataresource"),
                "inputName", nameOf(store, str(r, "userId")), "allRecordUrl", str(r, "recordUrl"), "showCard", c != null && visible(req, c),
                "callId", str(r, "callId"), "timeLength", num(r, "duration"));
    }

    /** The customer of a call: customerId (as the telephony family stores it), or custId. */
    private static String callCust(Map<String, Object> r) {
        return str(r, "customerId").isEmpty() ? str(r, "custId") : str(r, "customerId");
    }

    /** The state of a call's customer as the call list shows it: 0 resource, 1 customer, 3 pool, 4 recycled. */
    private static long callState(Map<String, Object> c) {
        if (num(c, "status") == 4) return 3;
        if (num(c, "status") == 5) return 4;
        return num(c, "type") == 1 ? 0 : 1;
    }

    private void log(StubServer.Req req, Map<String, Object> c, String type, String content) {
        if (c == null) return;
        store.save(F, "custLog", Json.map("custId", c.get("id"), "inputAcc", req.str("userId"), "inputDate", now(),
                "operateType", type, "content", content));
    }

    // ---------------------------------------------------------------- forms and filters

    /** The field definitions of a form, with the record's values (fieldValue, showName) when one is given. */
    private List<Object> form(String form, Map<String, Object> rec) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : store.find(F, "field", r -> form.equals(r.get("form")))) {
            Map<String, Object> item = strip(d, "id", "form");
            item.putIfAbsent("unSensitive", 0L);
            if (rec != null && rec.containsKey(str(d, "fieldCode"))) {
                Object v = rec.get(str(d, "fieldCode"));
                item.put("fieldValue", v == null ? "" : String.valueOf(v));
                if ("resSource".equals(d.get("fieldCode"))) item.put("showName", sourceName(String.valueOf(v)));
            }
            out.add(item);
        }
        return out;
    }

    private static String scopeOf(int portType) {
        switch (portType) {
            case 1:
                return "res";
            case 7:
                return "pool";
            case 8:
                return "dupli";
            default:
                return "cust";
        }
    }

    /** findCustParamsList / findParamsList: {lableList, downList, paramsList, topList} of a scope. */
    private Map<String, Object> params(String scope) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String list : new String[]{"lable", "down", "params", "top"}) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> p : store.find(F, "param", r -> scope.equals(r.get("scope")) && list.equals(r.get("list")))) {
                items.add(strip(p, "id", "scope", "list"));
            }
            out.put(list + "List", items);
        }
        return out;
    }

    /** The option name of a stored option value of a form field, or the value itself. */
    private String optionName(String form, String fieldCode, String value) {
        if (value.isEmpty()) return "";
        for (Map<String, Object> d : store.find(F, "field", r -> form.equals(r.get("form")) && fieldCode.equals(r.get("fieldCode")))) {
            for (Object o : list(d.get("options"))) {
                Map<String, Object> opt = Wire.cast(o);
                if (value.equals(String.valueOf(opt.get("optionValue")))) return str(opt, "optionName");
            }
        }
        return value;
    }

    private String sourceName(String id) {
        for (Map<String, Object> s : store.all(F, "resSource")) {
            if (id.equals(s.get("id"))) return str(s, "text");
            for (Object o : list(s.get("children"))) {
                if (id.equals(Wire.cast(o).get("id"))) return str(Wire.cast(o), "text");
            }
        }
        return "";
    }

    private String portraitName(String id) {
        for (Map<String, Object> g : store.all(F, "portrait")) {
            for (Object o : list(g.get("childList"))) {
                if (id.equals(Wire.cast(o).get("id"))) return str(Wire.cast(o), "optionName");
            }
        }
        return id;
    }

    private String reasonName(String code) {
        for (Map<String, Object> g : store.all(F, "giveupReason")) {
            if (code.equals(g.get("optionCode"))) return str(g, "optionName");
            for (Object o : list(g.get("child"))) {
                if (code.equals(Wire.cast(o).get("optionCode"))) return str(Wire.cast(o), "optionName");
            }
        }
        return code;
    }

    // ---------------------------------------------------------------- people

    /** The company member with this CRM account: {hyxAcct, name, deptId, entpId, isManager}, or null. */
    static Map<String, Object> memberOf(Store store, String hyxAcct) {
        for (Map<String, Object> a : store.all("org", "accounts")) {
            for (Object o : list(a.get("members"))) {
                Map<String, Object> m = Wire.cast(o);
                if (hyxAcct.equals(m.get("hyxAcct"))) {
                    Map<String, Object> out = new LinkedHashMap<>(m);
                    out.put("name", a.get("name"));
                    return out;
                }
            }
        }
        return null;
    }

    static String nameOf(Store store, String hyxAcct) {
        Map<String, Object> m = hyxAcct.isEmpty() ? null : memberOf(store, hyxAcct);
        return m == null ? hyxAcct : str(m, "name");
    }

    private List<Map<String, Object>> members(String company) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : store.all("org", "accounts")) {
            for (Object o : list(a.get("members"))) {
                Map<String, Object> m = Wire.cast(o);
                if (!company.equals(m.get("entpId")) || str(m, "hyxAcct").isEmpty()) continue;
                Map<String, Object> x = new LinkedHashMap<>(m);
                x.put("name", a.get("name"));
                out.add(x);
            }
        }
        return out;
    }

    /** The accounts of the departments a manager heads (his own and those below it), without him. */
    private Set<String> subordinates(StubServer.Req req, String me) {
        Set<String> out = new LinkedHashSet<>();
        Map<String, Object> m = memberOf(store, me);
        if (m == null || num(m, "isManager") != 1) return out;
        Set<String> depts = new LinkedHashSet<>();
        depts.add(str(m, "deptId"));
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Map<String, Object> d : store.all("org", "departments")) {
                if (depts.contains(str(d, "deptPId")) && depts.add(str(d, "deptId"))) grew = true;
            }
        }
        for (Map<String, Object> x : members(req.company())) {
            if (depts.contains(str(x, "deptId")) && !me.equals(x.get("hyxAcct"))) out.add(str(x, "hyxAcct"));
        }
        return out;
    }

    /** getAllGroupUserJson: the company's departments (G) with their sub-departments and members (M). */
    private List<Object> groupTree(String company) {
        List<Map<String, Object>> depts = store.find("org", "departments", r -> company.equals(r.get("entpId")));
        List<Map<String, Object>> people = members(company);
        return groupChildren("0", depts, people);
    }

    private List<Object> groupChildren(String parent, List<Map<String, Object>> depts, List<Map<String, Object>> people) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : people) {
            if (parent.equals(p.get("deptId"))) {
                out.add(Json.map("id", p.get("hyxAcct"), "name", p.get("name"), "text", p.get("name"), "type", "M", "authority", 1L));
            }
        }
        for (Map<String, Object> d : depts) {
            if (!parent.equals(str(d, "deptPId"))) continue;
            out.add(Json.map("id", d.get("deptId"), "name", d.get("deptName"), "text", d.get("deptName"), "type", "G", "authority", 1L,
                    "children", groupChildren(str(d, "deptId"), depts, people)));
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Sorts by a date-time text field: sortType 0 oldest first, otherwise newest first; empty values last. */
    private static void sort(List<Map<String, Object>> rows, String field, int sortType) {
        Comparator<Map<String, Object>> byValue = Comparator.comparing(r -> str(r, field));
        if (sortType != 0) byValue = byValue.reversed();
        rows.sort(Comparator.<Map<String, Object>, Boolean>comparing(r -> str(r, field).isEmpty()).thenComparing(byValue));
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String field) {
        sort(rows, field, 1);
        return rows;
    }

    /** Whether a value is among a comma list of wanted values (an empty list wants all). */
    private static boolean in(String wanted, String value) {
        return wanted.isEmpty() || Arrays.asList(wanted.split(",")).contains(value);
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static List<String> ids(Object v) {
        List<String> out = new ArrayList<>();
        for (Object o : list(v)) out.add(String.valueOf(o));
        return out;
    }

    static List<?> list(Object v) {
        return v instanceof List ? (List<?>) v : new ArrayList<>();
    }

    static Map<String, Object> strip(Map<String, Object> r, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>(r);
        for (String k : keys) out.remove(k);
        return out;
    }

    private static List<Object> strip(List<Map<String, Object>> rows) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(strip(r, "compid"));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cast(List<Object> rows) {
        return (List<Map<String, Object>>) (List<?>) rows;
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static long num(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        try {
            return v == null || String.valueOf(v).isEmpty() ? 0 : Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v instanceof Boolean ? (Boolean) v : num(m, k) == 1;
    }

    static double dbl(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null || String.valueOf(v).isEmpty() ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
