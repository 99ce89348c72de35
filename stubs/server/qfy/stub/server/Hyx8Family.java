package qfy.stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in server, first CRM family "hyx8" (type 4, BUSINESS_APPLICATION_URL_2, /hyx8): the
 * customer, resource, contact, follow-up, call, comment, service, chat and log records of a
 * company, their state changes, the form fields and option lists, the department tree, the
 * statistics and rankings computed from the records (get_sys_config is CrmBootFamily's).
 * Records live in the store under family "hyx8" (seeded by seed-hyx8.json); the reply is the
 * {result, msg, data} envelope of the wire.
 */
public class Hyx8Family implements StubServer.Module {

    private static final String F = "hyx8";
    private static final int PAGE_SIZE = 20;
    private static final long DAY = 24L * 3600 * 1000;

    private StubServer server;
    private Store store;

    @Override
    public void install(StubServer server) {
        this.server = server;
        this.store = server.store;
        adoptSeed();
        Family f = server.family(F);

        // ---------------------------------------------------------------- settings and options
        f.on("get_sort_code", req -> strip(store.all(F, "sortCode")));
        f.on("get_search_item", req -> {
            int type = req.integer("type", 1);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> item : store.all(F, "searchItem")) {
                if (type == 4 ? "customer".equals(item.get("only")) : "resource".equals(item.get("only"))) continue;
                item.remove("only");
                item.remove("id");
                if ("saleJc".equals(item.get("fieldCode"))) {
                    List<Object> options = new ArrayList<>();
                    for (Map<String, Object> t : store.all(F, "thread")) options.add(Json.map("opCode", t.get("threadid"), "opName", t.get("thread"), "opType", 0L));
                    item.put("options", options);
                }
                item.putIfAbsent("options", new ArrayList<>());
                out.add(item);
            }
            return out;
        });
        f.on("get_thread", req -> strip(store.all(F, "thread")));
        f.on("get_cs_type", req -> strip(store.all(F, "csType")));
        f.on("get_pro", req -> strip(store.all(F, "product")));
        f.on("get_label", req -> strip(store.all(F, "label")));
        f.on("get_losing_list", req -> strip(store.all(F, "losing")));
        f.on("get_res_group_json", req -> strip(store.all(F, "resGroup")));
        f.on("get_field_options", req -> {
            List<Object> out = new ArrayList<>();
            if ("custType".equals(req.str("fieldCode"))) {
                for (Map<String, Object> t : store.all(F, "csType")) out.add(Json.map("optionValue", t.get("id"), "optionName", t.get("cstype")));
            } else {
                for (Map<String, Object> o : store.find(F, "fieldOption", r -> req.str("fieldCode").equals(r.get("fieldCode")))) {
                    out.add(Json.map("optionValue", o.get("optionValue"), "optionName", o.get("optionName")));
                }
            }
            return out;
        });
        f.on("get_group_json", req -> tree(req.company(), false, null));
        f.on("get_all_group_user_json", req -> tree(req.company(), true, null));
        // a manager sees the departments under his own, everyone else the whole company
        f.on("get_group_user_json", req -> {
            Map<String, Object> m = member(req.company(), user(req));
            return tree(req.company(), true, m == null ? null : str(m, "deptId"));
        });

        // ---------------------------------------------------------------- customers and resources
        f.on("get_qfy_customer", req -> {
            String u = user(req);
            int type = req.integer("type", 1);
            List<Map<String, Object>> rows = store.find(F, "customer", r -> company(r, req)
                    && listed(r, type, u) && filtered(r, searchItems(req)));
            sort(rows, req.str("sortCode"), req.integer("sortType", 1));
            return customers(page(rows, req.integer("page", 0)), u, null);
        });
        f.on("get_near_customer", req -> {
            String u = user(req);
            double lat = dbl(req.data.get("lat")), lon = dbl(req.data.get("lon"));
            int radius = req.integer("raidus", 10000);
            List<Map<String, Object>> rows = store.find(F, "customer", r -> company(r, req) && mine(r, u) && !"公海".equals(r.get("state"))
                    && dbl(r.get("lat")) != 0 && distance(lat, lon, r) <= radius && filtered(r, searchItems(req)));
            rows.sort(Comparator.comparingDouble(r -> distance(lat, lon, r)));
            return customers(rows, u, new double[]{lat, lon});
        });
        f.on("search_qfy_customer", req -> {
            String u = user(req);
            int type = req.integer("type", 1);
            String v = req.str("searchValue");
            int searchType = req.integer("searchType", 1);
            return customers(store.find(F, "customer", r -> company(r, req) && listed(r, type, u) && searched(r, searchType, v)), u, null);
        });
        f.on("get_sign_in_cust", req -> {
            String u = user(req);
            double lat = dbl(req.data.get("latitude")), lon = dbl(req.data.get("longitude"));
            String v = req.str("searchValue");
            int searchType = req.integer("searchType", 1);
            int radius = req.integer("raidus", 10000);
            List<Map<String, Object>> rows = store.find(F, "customer", r -> company(r, req) && mine(r, u)
                    && !"公海".equals(r.get("state")) && (v.isEmpty() || searched(r, searchType, v))
                    && dbl(r.get("lat")) != 0 && distance(lat, lon, r) <= radius);
            rows.sort(Comparator.comparingDouble(r -> distance(lat, lon, r)));
            return Json.map("list", customers(rows, u, new double[]{lat, lon}));
        });
        f.on("get_customer_check", req -> {
            String q = req.str("queryText");
            int queryType = req.integer("queryType", 0);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : store.find(F, "customer", r -> company(r, req))) {
                boolean hit;
                switch (queryType) {
                    case 1:
                        hit = !contacts(r, t -> str(t, "name").contains(q)).isEmpty();
                        break;
                    case 2:
                        hit = str(r, "phone").contains(q) || str(r, "telphone").contains(q)
                                || !contacts(r, t -> str(t, "phoneNum").contains(q) || str(t, "secondaryPhoneNum").contains(q)).isEmpty();
                        break;
                    case 3:
                        hit = str(r, "company").contains(q);
                        break;
                    case 4:
                        hit = str(r, "custName").contains(q) || str(r, "company").contains(q) || str(r, "address").contains(q);
                        break;
                    default:
                        hit = str(r, "custName").contains(q);
                }
                if (!hit) continue;
                out.add(Json.map("customerid", r.get("id"), "cs_name", r.get("custName"), "ownername", ownerName(r),
                        "status", (long) Arrays.asList("", "签约", "意向", "沉默", "流失", "资源", "公海").indexOf(str(r, "state")),
                        "level_sale", threadName(str(r, "saleJc")), "groupName", groupName(str(r, "groupId")),
                        "cust_source", sourceName(str(r, "custSource")), "company", r.get("company")));
            }
            return out;
        });
        f.on("get_customer_info", req -> {
            Map<String, Object> r = customer(req.str("customerid"));
            List<Map<String, Object>> toucher = contacts(r, t -> true);
            Map<String, Object> main = toucher.stream().filter(t -> num(t, "isMainContacts") == 1).findFirst().orElse(toucher.isEmpty() ? null : toucher.get(0));
            List<Map<String, Object>> follow = byCustomer("gjjl", r);
            List<Map<String, Object>> calls = byCustomer("call", r);
            List<Map<String, Object>> dp = byCustomer("dp", r);
            List<Map<String, Object>> fwhf = byCustomer("fwhf", r);
            List<Map<String, Object>> ltjl = byCustomer("ltjl", r);
            List<Map<String, Object>> log = byCustomer("log", r);
            Map<String, Object> c = store.first(F, "sysConfig", "compid", str(r, "compid"));
            Map<String, Object> out = Json.map("csName", r.get("custName"), "toucherName", main == null ? "" : main.get("name"),
                    "address", r.get("address"), "lat", dbl(r.get("lat")), "lon", dbl(r.get("lon")), "saleStatus", r.get("state"),
                    "timeNear", lastAction(r), "saleJc", threadName(str(r, "saleJc")), "ownerid", str(r, "userid"),
                    "ownername", ownerName(r), "toucherSize", (long) toucher.size(), "gjjlSize", (long) follow.size(),
                    "calllgSize", (long) calls.size(), "dpSize", (long) dp.size(), "fwhfSize", (long) fwhf.size(),
                    "ltjlSize", (long) ltjl.size(), "logSize", (long) log.size(), "isMajor", num(r, "isMajor"),
                    "telUsual", main == null ? r.get("phone") : main.get("phoneNum"),
                    "telDouble", main == null ? r.get("telphone") : main.get("secondaryPhoneNum"),
                    "isCommonOpen", num(c, "isCommonOpen"), "isCommon", num(r, "isCommon"), "commonid", str(r, "commonId"));
            out.put("objFwhf", first(fwhf, this::serviceRecord));
            out.put("objDp", first(dp, this::comment));
            out.put("listCalllg", first(calls, this::call));
            out.put("objGjjl", first(follow, this::followUp));
            out.put("listToucher", first(toucher, this::contact));
            out.put("chatRecords", first(ltjl, this::chat));
            out.put("logData", first(log, this::log));
            return out;
        });
        f.on("get_qfy_form_field", req -> {
            Map<String, Object> r = req.str("custId").isEmpty() ? null : store.get(F, "customer", req.str("custId"));
            int type = req.integer("type", 1);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : store.all(F, "customerField")) {
                if ("resource".equals(d.get("only")) && type != 2 || "customer".equals(d.get("only")) && type == 2) continue;
                String code = str(d, "fieldCode");
                Map<String, Object> field = Json.map("dataType", d.get("dataType"), "fieldCode", code, "fieldName", d.get("fieldName"),
                        "isDefined", num(d, "isDefined"), "isRequired", num(d, "isRequired"), "isRead", num(d, "isRead"));
                Object[] value = r == null ? new Object[]{"", ""} : fieldValue(r, code);
                field.put("fieldValue", value[0]);
                field.put("showValue", value[1]);
                out.add(field);
            }
            return out;
        });
        f.on("edit_qfy_customer", req -> {
            String custId = req.str("custId");
            boolean isNew = custId.isEmpty() || "0".equals(custId) || store.get(F, "customer", custId) == null;
            Map<String, Object> rec = new LinkedHashMap<>();
            for (Object o : list(req.data.get("fields"))) {
                Map<String, Object> field = Wire.cast(o);
                Object v = field.get("fieldValue");
                boolean empty = v == null || (v instanceof List ? ((List<?>) v).isEmpty() : String.valueOf(v).isEmpty());
                if (num(field, "isRequired") == 1 && empty) throw new StubServer.Fail("0", str(field, "fieldName") + "不能为空");
                applyField(rec, str(field, "fieldCode"), v);
            }
            if (isNew) {
                if (str(rec, "custName").isEmpty()) throw new StubServer.Fail("0", "客户名称不能为空");
                rec.put("compid", req.company());
                rec.put("userid", user(req));
                rec.put("state", req.integer("type", 1) == 2 ? "资源" : "意向");
                rec.put("isCommon", 1L);
                rec.put("createTime", now());
            } else {
                rec.put("id", custId);
            }
            Map<String, Object> saved = store.save(F, "customer", rec);
            addLog(req, str(saved, "id"), isNew ? "新建客户" : "编辑客户基本信息", null);
            return Json.map("custId", saved.get("id"), "custName", saved.get("custName"));
        });

        // customer state changes (the client shows its own toast and reloads)
        f.on("edit_cust_major", req -> update(req, req.str("customerid"), Json.map("isMajor", (long) req.integer("isMajor", 0)), null));
        f.on("join_public", req -> update(req, req.str("customerid"), Json.map("state", "公海", "userid", "", "isCommon", 1L, "commonId", ""), "放入公海"));
        f.on("change_to_weekup", req -> update(req, req.str("customerid"), Json.map("state", "意向"), "唤醒客户"));
        f.on("change_to_silent", req -> update(req, req.str("customerid"), Json.map("state", "沉默"), "转为沉默"));
        f.on("change_to_sign", req -> update(req, req.str("customerid"), Json.map("state", "签约"), "签约"));
        f.on("change_to_unsign", req -> update(req, req.str("customerid"), Json.map("state", "意向"), "取消签约"));
        f.on("change_to_losing", req -> {
            Map<String, Object> reason = store.first(F, "losing", "optionlistId", req.str("losingId"));
            if (reason == null) throw new StubServer.Fail("0", "请选择流失原因");
            return update(req, req.str("customerid"), Json.map("state", "流失", "losingId", req.str("losingId"),
                    "losingRemark", req.str("losingRemark")), "转为流失：" + reason.get("optionName"));
        });
        // ids are "customerId_ownerId" joined by '#'; an empty commonAcc cancels the sharing
        f.on("set_common_owner", req -> {
            String acc = req.str("commonAcc");
            for (String id : req.str("ids").split("#")) {
                String custId = id.split("_")[0];
                update(req, custId, acc.isEmpty() ? Json.map("isCommon", 1L, "commonId", "")
                        : Json.map("isCommon", 0L, "commonId", acc), acc.isEmpty() ? "取消共有" : "共有给" + req.str("commonName"));
            }
            return null;
        });
        f.on("add_qd_visittime9", this::saveLocation);
        f.on("add_qd_visittime", this::saveLocation);

        // ---------------------------------------------------------------- contacts
        f.on("get_toucher", req -> {
            String u = user(req);
            String custId = req.str("customerid");
            String q = req.str("queryText");
            int queryType = req.integer("queryType", 0);
            List<Map<String, Object>> rows = store.find(F, "toucher", t -> {
                Map<String, Object> c = store.get(F, "customer", str(t, "custId"));
                if (c == null || !company(c, req)) return false;
                if (!custId.isEmpty() && !"0".equals(custId)) return custId.equals(str(t, "custId"));
                if (!mine(c, u)) return false;
                if (q.isEmpty()) return true;
                switch (queryType) {
                    case 1:
                        return str(c, "custName").contains(q);
                    case 2:
                        return str(t, "phoneNum").contains(q) || str(t, "secondaryPhoneNum").contains(q);
                    default:
                        return str(t, "name").contains(q);
                }
            });
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> t : page(rows, req.integer("page", 0))) out.add(contact(t));
            return out;
        });
        f.on("get_toucher_info", req -> {
            Map<String, Object> t = store.get(F, "toucher", req.str("toucherid"));
            if (t == null) throw new StubServer.Fail("0", "联系人不存在");
            Map<String, Object> out = contact(t);
            out.put("custId", t.get("custId"));
            out.put("sex", str(t, "sex"));
            out.put("birthday", num(t, "birthday"));
            out.put("qq", str(t, "qq"));
            out.put("email", str(t, "email"));
            return out;
        });
        f.on("get_toucher_info_defined", req -> {
            Map<String, Object> t = req.str("tscidId").isEmpty() ? null : store.get(F, "toucher", req.str("tscidId"));
            List<Object> sets = new ArrayList<>();
            for (Map<String, Object> d : store.all(F, "contactsField")) {
                Map<String, Object> field = Json.map("fieldCode", d.get("fieldCode"), "fieldName", d.get("fieldName"),
                        "dataType", d.get("dataType"), "isRequired", num(d, "isRequired"), "isRead", num(d, "isRead"),
                        "showValue", t == null ? "" : contactValue(t, str(d, "fieldCode")));
                if (d.get("options") != null) field.put("options", d.get("options"));
                sets.add(field);
            }
            return Json.map("concatFieldSets", sets);
        });
        // rciId is the customer, tscidId the contact (empty for a new one); every field code is a key
        f.on("edit_toucher_defined", req -> {
            Map<String, Object> c = customer(req.str("rciId"));
            if (req.str("name").isEmpty()) throw new StubServer.Fail("0", "姓名不能为空");
            Map<String, Object> rec = new LinkedHashMap<>();
            String contactId = req.str("tscidId");
            if (!contactId.isEmpty() && store.get(F, "toucher", contactId) != null) rec.put("id", contactId);
            rec.put("custId", c.get("id"));
            for (Map<String, Object> d : store.all(F, "contactsField")) {
                String code = str(d, "fieldCode");
                if (!req.data.containsKey(code)) continue;
                String v = req.str(code);
                switch (code) {
                    case "telphone":
                        rec.put("phoneNum", v);
                        break;
                    case "telphonebak":
                        rec.put("secondaryPhoneNum", v);
                        break;
                    case "birthday":
                        rec.put("birthday", v.isEmpty() ? 0L : parseTime(v));
                        break;
                    default:
                        rec.put(code, v);
                }
            }
            long isDefault = req.integer("isDefault", 0);
            rec.put("isMainContacts", isDefault);
            Map<String, Object> saved = store.save(F, "toucher", rec);
            // one main contact per customer
            if (isDefault == 1) {
                for (Map<String, Object> t : contacts(c, t -> !str(t, "id").equals(str(saved, "id")))) {
                    store.save(F, "toucher", Json.map("id", t.get("id"), "isMainContacts", 0L));
                }
            }
            addLog(req, str(c, "id"), (rec.containsKey("id") ? "编辑联系人：" : "新增联系人：") + saved.get("name"), null);
            return Json.map("id", saved.get("id"));
        });
        f.on("del_toucher", req -> {
            for (String id : req.str("targetid").split("#")) {
                Map<String, Object> t = store.get(F, "toucher", id);
                if (t == null) throw new StubServer.Fail("0", "联系人不存在");
                store.delete(F, "toucher", id);
                addLog(req, str(t, "custId"), "删除联系人：" + t.get("name"), null);
            }
            return null;
        });

        // ---------------------------------------------------------------- follow-ups
        f.on("get_gjjl", req -> {
            String u = user(req);
            Map<String, Object> d = req.data;
            String q = req.str("queryText");
            List<Map<String, Object>> rows = store.find(F, "gjjl", g -> {
                Map<String, Object> c = store.get(F, "customer", str(g, "custId"));
                if (c == null || !company(c, req)) return false;
                if (!str(g, "userid").equals(u) && !mine(c, u)) return false;
                if (d.containsKey("ownerid") && !ids(d.get("ownerid")).contains(str(c, "userid"))) return false;
                if (d.containsKey("faccs") && !ids(d.get("faccs")).contains(str(g, "userid"))) return false;
                if (d.containsKey("sale_status") && !"-1".equals(req.str("sale_status")) && !stateCode(c).equals(req.str("sale_status"))) return false;
                if (d.containsKey("type_cs") && !ids(d.get("type_cs")).contains(str(c, "custType"))) return false;
                if (d.containsKey("effectiveness") && !req.str("effectiveness").equals(String.valueOf(num(g, "effectiveness")))) return false;
                if (d.containsKey("sale_jc") && !ids(d.get("sale_jc")).contains(str(g, "threadid"))) return false;
                if (d.containsKey("time_near") && !inRange(num(g, "time"), req.str("time_near"))) return false;
                if (d.containsKey("time_next") && !inRange(num(g, "nextTime"), req.str("time_next"))) return false;
                if (d.containsKey("followType") && !req.str("followType").equals(str(g, "nextType"))) return false;
                if (q.isEmpty()) return true;
                switch (req.str("queryType")) {
                    case "linkName":
                        return str(store.get(F, "toucher", str(g, "toucherId")), "name").contains(q);
                    case "company":
                        return str(c, "company").contains(q);
                    case "phone":
                        return str(c, "phone").contains(q) || !contacts(c, t -> str(t, "phoneNum").contains(q)).isEmpty();
                    default:
                        return str(c, "custName").contains(q);
                }
            });
            int order = req.integer("order", 3);
            Comparator<Map<String, Object>> cmp = Comparator.comparingLong(g -> num(g, order < 2 ? "nextTime" : "time"));
            rows.sort(order % 2 == 1 ? cmp.reversed() : cmp);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : page(rows, req.integer("page", 0))) out.add(followUp(g));
            return out;
        });
        f.on("get_cst_gjjl", req -> pageOf(byCustomer("gjjl", customer(req.str("customerid"))), req, this::followUp));
        f.on("get_gjjl_info", req -> {
            Map<String, Object> g = store.get(F, "gjjl", req.str("gjjlid"));
            if (g == null) throw new StubServer.Fail("0", "跟进记录不存在");
            Map<String, Object> c = store.get(F, "customer", str(g, "custId"));
            Map<String, Object> t = store.get(F, "toucher", str(g, "toucherId"));
            Map<String, Object> out = followUp(g);
            out.put("product", names("product", "id", "proname", str(g, "productid")));
            out.put("actionType", Long.valueOf(str(g, "nowType").isEmpty() ? "0" : str(g, "nowType")));
            out.put("toucher", t == null ? "" : t.get("name"));
            out.put("thread", threadName(str(g, "threadid")));
            out.put("ntime", num(g, "nextTime"));
            out.put("lbs", names("label", "lbid", "lbname", str(g, "lbid")));
            out.put("feedbackImg", str(g, "feedbackImg"));
            out.put("mobilephone", t == null ? str(c, "phone") : t.get("phoneNum"));
            out.put("telphone", t == null ? str(c, "telphone") : t.get("secondaryPhoneNum"));
            return out;
        });
        f.on("get_gjjl_default", req -> {
            Map<String, Object> c = customer(req.str("cstid"));
            List<Map<String, Object>> follow = byCustomer("gjjl", c);
            Map<String, Object> last = follow.isEmpty() ? Json.map() : follow.get(0);
            String threadid = str(c, "saleJc");
            String productid = str(last, "productid");
            return Json.map("threadid", threadid, "thread", threadName(threadid), "ctypeid", str(c, "custType"),
                    "ctype", names("csType", "id", "cstype", str(c, "custType")), "productid", productid,
                    "product", names("product", "id", "proname", productid), "lbid", str(last, "lbid"));
        });
        f.on("saveCustFollow", req -> saveFollowUp(req, false));
        f.on("taoCust", req -> saveFollowUp(req, true));

        // ---------------------------------------------------------------- calls, comments, services, chats, log
        f.on("get_log_call", req -> {
            String u = user(req);
            String custId = req.str("customerid");
            if (!custId.isEmpty()) return pageOf(byCustomer("call", customer(custId)), req, this::call);
            Map<String, Object> d = req.data;
            String q = req.str("queryText");
            List<Map<String, Object>> rows = store.find(F, "call", k -> {
                if (!req.company().equals(str(k, "compid"))) return false;
                Map<String, Object> c = store.get(F, "customer", str(k, "custId"));
                if (d.containsKey("inputAccs")) {
                    if (!ids(d.get("inputAccs")).contains(str(k, "userid"))) return false;
                } else if (!str(k, "userid").equals(u)) {
                    return false;
                }
                if (d.containsKey("custState") && !(c == null ? "0" : stateCode(c)).equals(req.str("custState"))) return false;
                if (d.containsKey("sale_jc") && (c == null || !ids(d.get("sale_jc")).contains(str(c, "saleJc")))) return false;
                // filter codes 1..4 (answered in, answered out, missed in, missed out) against stored types 0..3
                if (d.containsKey("callType") && !String.valueOf(num(k, "type")).equals(String.valueOf("0213".charAt(req.integer("callType", 1) - 1)))) return false;
                if (d.containsKey("beginDate") && !inRange(num(k, "time"), req.str("beginDate") + "," + req.str("endDate"))) return false;
                if (q.isEmpty()) return true;
                switch (req.integer("queryType", 1)) {
                    case 2:
                        return c != null && str(c, "company").contains(q);
                    case 3:
                        return str(k, "phoneNum").contains(q);
                    default:
                        return c != null && str(c, "custName").contains(q);
                }
            });
            rows.sort(Comparator.comparingLong((Map<String, Object> k) -> num(k, "time")).reversed());
            return pageOf(rows, req, this::call);
        });
        f.on("get_log_call_detail", req -> {
            Map<String, Object> k = store.get(F, "call", req.str("id"));
            if (k == null) throw new StubServer.Fail("0", "通话记录不存在");
            Map<String, Object> out = call(k);
            Map<String, Object> m = member(str(k, "compid"), str(k, "userid"));
            out.put("userName", m == null ? "" : m.get("name"));
            out.put("callerNum", k.get("callerNum"));
            out.put("calledNum", k.get("calledNum"));
            out.put("record_path", str(k, "recordPath"));
            return out;
        });
        f.on("get_dp", req -> pageOf(byCustomer("dp", customer(req.str("customerid"))), req, this::comment));
        f.on("get_dp_detail", req -> {
            Map<String, Object> p = store.get(F, "dp", req.str("reviewId"));
            if (p == null) throw new StubServer.Fail("0", "点评不存在");
            return comment(p);
        });
        f.on("add_dp", req -> {
            Map<String, Object> c = customer(req.str("customer_id"));
            if (req.str("info").trim().isEmpty()) throw new StubServer.Fail("0", "请输入点评内容");
            Map<String, Object> m = member(str(c, "compid"), user(req));
            Map<String, Object> saved = store.save(F, "dp", Json.map("custId", c.get("id"), "userid", user(req),
                    "name", m == null ? user(req) : m.get("name"), "position", m == null ? "" : str(m, "positionName"),
                    "content", req.str("info"), "time", now()));
            addLog(req, str(c, "id"), "发表点评", null);
            return Json.map("id", saved.get("id"));
        });
        f.on("get_fwhf", req -> pageOf(byCustomer("fwhf", customer(req.str("customerid"))), req, this::serviceRecord));
        f.on("get_fwhf_info", req -> {
            Map<String, Object> s = store.get(F, "fwhf", req.str("fwhfId"));
            if (s == null) throw new StubServer.Fail("0", "服务回访不存在");
            Map<String, Object> out = serviceRecord(s);
            out.put("remark", s.get("content"));
            out.put("custName", str(store.get(F, "customer", str(s, "custId")), "custName"));
            for (String k : new String[]{"serviceLevelName", "visitingName", "visitingType", "visitingDate"}) out.put(k, str(s, k));
            out.put("effectiveness", num(s, "effectiveness"));
            return out;
        });
        f.on("get_ltjl_lxrlb", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : byCustomer("ltjl", customer(req.str("customerid")))) out.add(chat(l));
            return out;
        });
        f.on("get_ltjl", req -> {
            Map<String, Object> l = store.get(F, "ltjl", req.str("sessionId"));
            if (l == null) throw new StubServer.Fail("0", "会话不存在");
            return chat(l);
        });
        f.on("get_log_data", req -> {
            List<Object> beans = new ArrayList<>();
            for (Map<String, Object> l : byCustomer("log", customer(req.str("customerid")))) beans.add(log(l));
            return Json.map("beans", beans);
        });

        // ---------------------------------------------------------------- statistics
        f.on("get_today_count", req -> statistics(req, List.of(user(req)), today(), today()));
        f.on("get_history_count", req -> statistics(req, List.of(user(req)), req.str("fromDateStr"), req.str("toDateStr")));
        f.on("get_group_today_count", req -> statistics(req, groupUsers(req.company(), req.str("groupId")), today(), today()));
        f.on("get_group_history_count", req -> statistics(req, groupUsers(req.company(), req.str("groupId")), req.str("fromDateStr"), req.str("toDateStr")));
        // rankings of every account of the company: 1 outgoing calls, 2 outgoing seconds, 3 new intentions, 4 collected money
        f.on("get_order_sale", req -> {
            int type = req.integer("type", 1);
            List<Map<String, Object>> rows = new ArrayList<>();
            long sum = 0;
            for (Map<String, Object> m : members(req.company())) {
                String u = str(m, "hyxAcct");
                long count;
                switch (type) {
                    case 2:
                        count = store.find(F, "call", k -> u.equals(k.get("userid")) && outgoing(k)).stream().mapToLong(k -> num(k, "duration")).sum();
                        break;
                    case 3:
                        count = store.find(F, "log", l -> u.equals(l.get("userid")) && "intent".equals(l.get("kind"))).size();
                        break;
                    case 4:
                        count = (long) store.find(F, "order", o -> u.equals(o.get("userid"))).stream().mapToDouble(o -> dbl(o.get("money"))).sum();
                        break;
                    default:
                        count = store.find(F, "call", k -> u.equals(k.get("userid")) && outgoing(k)).size();
                }
                sum += count;
                rows.add(Json.map("userid", u, "nickname", m.get("name"), "groupName", deptName(str(m, "deptId")), "count", count));
            }
            rows.sort(Comparator.comparingLong((Map<String, Object> r) -> num(r, "count")).reversed());
            Map<String, Object> me = null;
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).put("ranking", (long) i + 1);
                if (user(req).equals(rows.get(i).get("userid"))) me = new LinkedHashMap<>(rows.get(i));
            }
            if (me == null) throw new StubServer.Fail("0", "未找到当前用户");
            return Json.map("avg", rows.isEmpty() ? 0L : sum / rows.size(), "palyerobj", me, "list", page(rows, req.integer("page", 0)));
        });
    }

    // ---------------------------------------------------------------- seed

    /** seed.json may name customers by custId without an id: they are merged into the record of that id. */
    private void adoptSeed() {
        for (Map<String, Object> r : store.all(F, "customer")) {
            String custId = str(r, "custId");
            if (custId.isEmpty() || custId.equals(r.get("id"))) continue;
            store.delete(F, "customer", str(r, "id"));
            Map<String, Object> own = store.get(F, "customer", custId);
            Map<String, Object> merged = new LinkedHashMap<>(r);
            merged.put("id", custId);
            if (own != null) merged.putAll(own);
            store.save(F, "customer", merged);
        }
        // relative times of the seed: daysAgo (and minutes) before now, nextInDays after now
        long now = now();
        for (String coll : new String[]{"customer", "toucher", "gjjl", "call", "dp", "fwhf", "ltjl", "log", "order"}) {
            for (Map<String, Object> r : store.all(F, coll)) {
                Map<String, Object> upd = Json.map("id", r.get("id"));
                if (r.containsKey("daysAgo")) upd.put("time", now - num(r, "daysAgo") * DAY - num(r, "minutesAgo") * 60000L);
                if (r.containsKey("nextInDays")) upd.put("nextTime", now + num(r, "nextInDays") * DAY);
                if (upd.size() > 1) store.save(F, coll, upd);
            }
        }
    }

    // ---------------------------------------------------------------- records to replies

    private List<Object> customers(List<Map<String, Object>> rows, String u, double[] at) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            out.add(Json.map("custId", r.get("id"), "custName", r.get("custName"), "address", str(r, "address"),
                    "isLocation", dbl(r.get("lat")) != 0, "isContactsExist", contacts(r, t -> true).isEmpty() ? 2L : 1L,
                    "lastActionDate", lastAction(r) == 0 ? "" : format(lastAction(r), "yyyy-MM-dd HH:mm"),
                    "custTypeName", r.get("state"), "isCommon", num(r, "isCommon"), "lat", dbl(r.get("lat")), "lon", dbl(r.get("lon")),
                    "custSource", sourceName(str(r, "custSource")), "isDesensitize", 2L, "dis", at == null ? 0.0 : Math.round(distance(at[0], at[1], r)) * 1.0,
                    "isMyCustomer", u.equals(r.get("userid")), "mobilePhone", str(r, "phone"), "telPhone", str(r, "telphone")));
        }
        return out;
    }

    private Map<String, Object> contact(Map<String, Object> t) {
        Map<String, Object> c = store.get(F, "customer", str(t, "custId"));
        long last = byCustomer("gjjl", c).stream().filter(g -> str(g, "toucherId").equals(t.get("id"))).mapToLong(g -> num(g, "time")).max().orElse(0);
        return Json.map("id", t.get("id"), "name", str(t, "name"), "position", str(t, "position"), "custName", str(c, "custName"),
                "phoneNum", str(t, "phoneNum"), "secondaryPhoneNum", str(t, "secondaryPhoneNum"),
                "latestContactTime", last == 0 ? "" : format(last, "yyyy-MM-dd HH:mm"), "isMainContacts", num(t, "isMainContacts"));
    }

    private Map<String, Object> followUp(Map<String, Object> g) {
        Map<String, Object> c = store.get(F, "customer", str(g, "custId"));
        return Json.map("custFollowId", g.get("id"), "username", str(g, "username"), "time", num(g, "time"),
                "content", str(g, "content"), "voiceUrl", str(g, "voiceUrl"), "custId", str(g, "custId"), "customer", str(c, "custName"));
    }

    private Map<String, Object> call(Map<String, Object> k) {
        Map<String, Object> c = store.get(F, "customer", str(k, "custId"));
        return Json.map("id", k.get("id"), "custId", str(k, "custId"), "custName", str(c, "custName"), "contactsName", str(k, "contactsName"),
                "phoneNum", str(k, "phoneNum"), "time", num(k, "time"), "duration", num(k, "duration"), "type", num(k, "type"));
    }

    private Map<String, Object> comment(Map<String, Object> p) {
        return Json.map("id", p.get("id"), "name", str(p, "name"), "position", str(p, "position"), "content", str(p, "content"), "time", num(p, "time"));
    }

    private Map<String, Object> serviceRecord(Map<String, Object> s) {
        return Json.map("fwhfId", s.get("id"), "name", str(s, "name"), "time", num(s, "time"), "content", str(s, "content"));
    }

    private Map<String, Object> chat(Map<String, Object> l) {
        return Json.map("sessionId", l.get("id"), "nickName", str(l, "nickName"), "channelId", str(l, "channelId"),
                "relevantWorkmateName", str(l, "relevantWorkmateName"), "time", num(l, "time"));
    }

    private Map<String, Object> log(Map<String, Object> l) {
        return Json.map("operatorName", str(l, "operatorName"), "action", str(l, "action"), "time", num(l, "time"));
    }

    /** The stored value of a form field: {fieldValue, showValue}; arrays for area (5) and position (6). */
    private Object[] fieldValue(Map<String, Object> r, String code) {
        switch (code) {
            case "mobilephone":
                return new Object[]{str(r, "phone"), str(r, "phone")};
            case "custType":
                return new Object[]{str(r, "custType"), names("csType", "id", "cstype", str(r, "custType"))};
            case "custSource": {
                Map<String, Object> o = store.first(F, "fieldOption", "optionValue", str(r, "custSource"));
                return new Object[]{str(r, "custSource"), o == null ? str(r, "custSource") : o.get("optionName")};
            }
            case "custGroup":
                return new Object[]{str(r, "groupId"), groupName(str(r, "groupId"))};
            case "area":
                return new Object[]{list(r.get("areaCodes")), list(r.get("areaNames"))};
            case "custPosition":
                if (dbl(r.get("lat")) == 0) return new Object[]{new ArrayList<>(), new ArrayList<>()};
                List<Object> v = new ArrayList<>(List.of(String.valueOf(dbl(r.get("lon"))), String.valueOf(dbl(r.get("lat"))), str(r, "address")));
                return new Object[]{v, v};
            default:
                return new Object[]{str(r, code), str(r, code)};
        }
    }

    private void applyField(Map<String, Object> rec, String code, Object v) {
        switch (code) {
            case "mobilephone":
                rec.put("phone", v == null ? "" : String.valueOf(v));
                break;
            case "custGroup":
                rec.put("groupId", v == null ? "" : String.valueOf(v));
                break;
            case "area":
                List<Object> codes = list(v);
                rec.put("areaCodes", codes);
                rec.put("areaNames", codes);
                break;
            case "custPosition": {
                List<Object> p = list(v);
                if (p.size() == 3) {
                    rec.put("lon", dbl(p.get(0)));
                    rec.put("lat", dbl(p.get(1)));
                    rec.put("address", String.valueOf(p.get(2)));
                }
                break;
            }
            default:
                rec.put(code, v instanceof List ? String.join(",", strings(v)) : v == null ? "" : String.valueOf(v));
        }
    }

    private String contactValue(Map<String, Object> t, String code) {
        switch (code) {
            case "telphone":
                return str(t, "phoneNum");
            case "telphonebak":
                return str(t, "secondaryPhoneNum");
            case "birthday":
                return num(t, "birthday") == 0 ? "" : format(num(t, "birthday"), "yyyy-MM-dd HH:mm:ss");
            default:
                return str(t, code);
        }
    }

    // ---------------------------------------------------------------- writes

    private Object update(StubServer.Req req, String custId, Map<String, Object> changes, String action) {
        Map<String, Object> c = customer(custId);
        String before = str(c, "state");
        changes.put("id", c.get("id"));
        store.save(F, "customer", changes);
        if (action != null) addLog(req, custId, action, "意向".equals(changes.get("state")) && !"意向".equals(before) ? "intent" : null);
        return null;
    }

    private Object saveLocation(StubServer.Req req) {
        Map<String, Object> c = customer(req.str("custid"));
        store.save(F, "customer", Json.map("id", c.get("id"), "lon", dbl(req.data.get("longitude")), "lat", dbl(req.data.get("latitude")),
                "address", req.str("address")));
        return null;
    }

    /** A follow-up; taoCust also takes the customer from the public pool for the user. */
    private Object saveFollowUp(StubServer.Req req, boolean take) {
        Map<String, Object> c = customer(req.str("customer_id"));
        if (req.str("info").trim().isEmpty()) throw new StubServer.Fail("0", "请输入跟进内容");
        String u = user(req);
        Map<String, Object> m = member(str(c, "compid"), u);
        long time = req.data.get("time") instanceof Number && num(req.data, "time") > 0 ? num(req.data, "time") : now();
        Map<String, Object> saved = store.save(F, "gjjl", Json.map("custId", c.get("id"), "userid", u, "username", m == null ? u : m.get("name"),
                "time", time, "content", req.str("info"), "toucherId", req.str("toucher_id"), "threadid", req.str("level_sale"),
                "nextTime", num(req.data, "time_next"), "productid", req.str("product_id"), "nowType", req.str("type_nowt"),
                "nextType", req.str("type_nextt"), "lbid", req.str("lbid"), "feedbackImg", req.str("feedbackImg"),
                "effectiveness", (long) req.integer("effectiveness", 1)));
        Map<String, Object> changes = Json.map("id", c.get("id"), "saleJc", req.str("level_sale"), "custType", req.str("type_cs"), "lastTime", time);
        if (take) {
            changes.put("userid", u);
            changes.put("state", "意向");
        }
        store.save(F, "customer", changes);
        addLog(req, str(c, "id"), take ? "淘到客户" : "新增跟进记录", take ? "intent" : null);
        return Json.map("id", saved.get("id"));
    }

    private void addLog(StubServer.Req req, String custId, String action, String kind) {
        Map<String, Object> m = member(req.company(), user(req));
        Map<String, Object> rec = Json.map("custId", custId, "userid", user(req), "operatorName", m == null ? user(req) : m.get("name"),
                "action", action, "time", now());
        if (kind != null) rec.put("kind", kind);
        store.save(F, "log", rec);
    }

    // ---------------------------------------------------------------- statistics

    private Map<String, Object> statistics(StubServer.Req req, List<String> users, String from, String to) {
        String range = from + "," + to;
        Predicate<Map<String, Object>> byUsers = r -> users.contains(str(r, "userid")) && inRange(num(r, "time"), range);
        List<Map<String, Object>> calls = store.find(F, "call", byUsers);
        List<Map<String, Object>> out = new ArrayList<>(), in = new ArrayList<>();
        for (Map<String, Object> k : calls) (outgoing(k) ? out : in).add(k);
        long outSeconds = out.stream().mapToLong(k -> num(k, "duration")).sum();
        long inSeconds = in.stream().mapToLong(k -> num(k, "duration")).sum();
        long billing = calls.stream().mapToLong(k -> (num(k, "duration") + 59) / 60).sum();
        List<Map<String, Object>> follow = store.find(F, "gjjl", byUsers);
        List<Map<String, Object>> planned = store.find(F, "gjjl", g -> users.contains(str(g, "userid")) && inRange(num(g, "nextTime"), range));
        List<Map<String, Object>> logs = store.find(F, "log", byUsers);
        List<Map<String, Object>> orders = store.find(F, "order", byUsers);
        Map<String, Object> data = Json.map("callOutAnswer", out.stream().filter(k -> num(k, "duration") > 0).count(),
                "callOutTotal", (long) out.size(), "validCalls", out.stream().filter(k -> num(k, "duration") >= 30).count(),
                "callOutTime", outSeconds / 60, "callInTime", inSeconds / 60, "billingTime", billing,
                "weChatTime", 0L, "dingTalkTime", 0L, "weChatDingTime", 0L,
                "actionCompletionRate", planned.isEmpty() ? "0%" : Math.min(100, follow.size() * 100 / planned.size()) + "%",
                "contactsDto", contactData(follow, planned, logs, true, range, users),
                "custContactsDto", contactData(follow, planned, logs, false, range, users),
                "signNum", orders.stream().filter(o -> Boolean.TRUE.equals(o.get("sign"))).count(), "orderNum", (long) orders.size(),
                "money", orders.stream().mapToDouble(o -> dbl(o.get("money"))).sum(),
                "signMoney", orders.stream().mapToDouble(o -> dbl(o.get("signMoney"))).sum(),
                "willSignMoney", orders.stream().mapToDouble(o -> dbl(o.get("willSignMoney"))).sum());
        return data;
    }

    /** Planned and actual contacts of resources (resource true) or customers, and what they turned into. */
    private Map<String, Object> contactData(List<Map<String, Object>> follow, List<Map<String, Object>> planned, List<Map<String, Object>> logs,
                                            boolean resource, String range, List<String> users) {
        Predicate<Map<String, Object>> kind = r -> {
            Map<String, Object> c = store.get(F, "customer", str(r, "custId"));
            return c != null && "资源".equals(c.get("state")) == resource;
        };
        long plan = planned.stream().filter(kind).count();
        long actual = follow.stream().filter(kind).count();
        long sign = logs.stream().filter(l -> str(l, "action").equals("签约")).count();
        long intent = logs.stream().filter(l -> "intent".equals(l.get("kind"))).count();
        long pool = logs.stream().filter(l -> str(l, "action").equals("放入公海")).count();
        Map<String, Object> out = Json.map("planNum", plan, "actualNum", actual, "signNum", sign, "custNum", intent, "poolNum", pool,
                "noNum", Math.max(0, actual - sign - intent - pool), "noConNum", Math.max(0, plan - actual));
        if (resource) {
            out.put("addResCount", store.find(F, "customer", c -> "资源".equals(c.get("state")) && users.contains(str(c, "userid"))
                    && inRange(num(c, "createTime"), range)).size() * 1L);
        }
        return out;
    }

    private static boolean outgoing(Map<String, Object> k) {
        return num(k, "type") >= 2;
    }

    // ---------------------------------------------------------------- lookups

    private static String user(StubServer.Req req) {
        String u = req.str("userid");
        if (u.isEmpty()) u = req.str("userId");
        if (u.isEmpty() && req.member() != null) u = str(req.member(), "hyxAcct");
        return u;
    }

    private static boolean company(Map<String, Object> r, StubServer.Req req) {
        return req.company().equals(str(r, "compid"));
    }

    private static boolean mine(Map<String, Object> c, String u) {
        return u.equals(c.get("userid")) || u.equals(c.get("commonId"));
    }

    /** Whether a customer is in the list of a type: 1 all customers, 2..6 one state, 4 resources, 7 shared. */
    private static boolean listed(Map<String, Object> c, int type, String u) {
        String state = str(c, "state");
        switch (type) {
            case 7:
                return num(c, "isCommon") == 0 && mine(c, u);
            case 4:
                return "资源".equals(state) && u.equals(c.get("userid"));
            case 1:
                return mine(c, u) && Arrays.asList("意向", "签约", "沉默", "流失").contains(state);
            default:
                return mine(c, u) && state.equals(new String[]{"", "", "意向", "签约", "", "沉默", "流失"}[Math.min(type, 6)]);
        }
    }

    private static String stateCode(Map<String, Object> c) {
        int i = Arrays.asList("访客", "资源", "意向", "签约", "沉默", "流失", "公海").indexOf(str(c, "state"));
        return String.valueOf(Math.max(i, 0));
    }

    private boolean searched(Map<String, Object> c, int searchType, String v) {
        switch (searchType) {
            case 2:
                return str(c, "company").contains(v) || !contacts(c, t -> str(t, "name").contains(v)).isEmpty();
            case 3:
                return str(c, "phone").contains(v) || str(c, "telphone").contains(v)
                        || !contacts(c, t -> str(t, "phoneNum").contains(v) || str(t, "secondaryPhoneNum").contains(v)).isEmpty();
            default:
                return str(c, "custName").contains(v);
        }
    }

    /** The list filters the client sends: {itemCode, itemValue} by the codes of get_search_item. */
    private boolean filtered(Map<String, Object> c, List<Map<String, Object>> items) {
        for (Map<String, Object> item : items) {
            String v = str(item, "itemValue");
            if (v.isEmpty()) continue;
            switch (str(item, "itemCode")) {
                case "custSource":
                    if (!v.equals(str(c, "custSource"))) return false;
                    break;
                case "saleJc":
                    if (!ids(v).contains(str(c, "saleJc"))) return false;
                    break;
                case "lastFollowTime":
                    if (!inRange(lastAction(c), v)) return false;
                    break;
                case "ownerAcc":
                    if (!ids(v).contains(str(c, "userid"))) return false;
                    break;
                case "groupList":
                    if (!v.equals(str(c, "groupId"))) return false;
                    break;
                case "resAddGroup": {
                    Map<String, Object> owner = member(str(c, "compid"), str(c, "userid"));
                    if (owner == null || !ids(v).contains(str(owner, "deptId"))) return false;
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

    private static List<Map<String, Object>> searchItems(StubServer.Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(req.data.get("searchItems"))) {
            if (o instanceof String) o = Json.parse((String) o);
            if (o instanceof Map) out.add(Wire.cast(o));
        }
        return out;
    }

    private static void sort(List<Map<String, Object>> rows, String sortCode, int sortType) {
        Comparator<Map<String, Object>> cmp;
        if ("custName".equals(sortCode)) {
            cmp = Comparator.comparing(r -> str(r, "custName"));
        } else if ("createTime".equals(sortCode)) {
            cmp = Comparator.comparingLong(r -> num(r, "createTime"));
        } else {
            cmp = Comparator.comparingLong(Hyx8Family::lastAction);
        }
        rows.sort(sortType == 0 ? cmp : cmp.reversed());
    }

    /** The last follow-up of a customer, or its seed time. */
    private static long lastAction(Map<String, Object> c) {
        return num(c, "lastTime") != 0 ? num(c, "lastTime") : num(c, "time");
    }

    private Map<String, Object> customer(String id) {
        Map<String, Object> c = store.get(F, "customer", id);
        if (c == null) throw new StubServer.Fail("0", "客户不存在");
        return c;
    }

    private List<Map<String, Object>> contacts(Map<String, Object> c, Predicate<Map<String, Object>> p) {
        String id = str(c, "id");
        return store.find(F, "toucher", t -> id.equals(str(t, "custId")) && p.test(t));
    }

    /** Records of a customer, newest first. */
    private List<Map<String, Object>> byCustomer(String coll, Map<String, Object> c) {
        String id = str(c, "id");
        List<Map<String, Object>> rows = store.find(F, coll, r -> !id.isEmpty() && id.equals(str(r, "custId")));
        if (!coll.equals("toucher")) rows.sort(Comparator.comparingLong((Map<String, Object> r) -> num(r, "time")).reversed());
        return rows;
    }

    private static <T> List<T> page(List<T> rows, int page) {
        int from = Math.min(rows.size(), Math.max(page, 0) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private List<Object> pageOf(List<Map<String, Object>> rows, StubServer.Req req, java.util.function.Function<Map<String, Object>, Object> f) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : page(rows, req.integer("page", 0))) out.add(f.apply(r));
        return out;
    }

    private static List<Object> first(List<Map<String, Object>> rows, java.util.function.Function<Map<String, Object>, Object> f) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows.subList(0, Math.min(3, rows.size()))) out.add(f.apply(r));
        return out;
    }

    private static List<Map<String, Object>> strip(List<Map<String, Object>> rows) {
        for (Map<String, Object> r : rows) r.remove("id");
        return rows;
    }

    private String sourceName(String source) {
        Map<String, Object> o = store.first(F, "fieldOption", "optionValue", source);
        return o == null ? source : str(o, "optionName");
    }

    private String threadName(String threadid) {
        return names("thread", "threadid", "thread", threadid);
    }

    /** Names of '#' or ',' separated ids of an option collection, joined by '#'. */
    private String names(String coll, String idKey, String nameKey, String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids(ids)) {
            Map<String, Object> o = store.first(F, coll, idKey, id);
            if (o != null) out.add(str(o, nameKey));
        }
        return String.join("#", out);
    }

    private String groupName(String groupId) {
        for (Map<String, Object> g : store.all(F, "resGroup")) {
            for (Object child : list(g.get("children"))) {
                if (groupId.equals(str(Wire.cast(child), "id"))) return str(Wire.cast(child), "text");
            }
        }
        return "";
    }

    /** The company accounts (members) of a company: {hyxAcct, name, deptId, isManager, positionName}. */
    private List<Map<String, Object>> members(String company) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : store.all("org", "accounts")) {
            for (Map<String, Object> m : server.accounts.members(a)) {
                if (!company.equals(str(m, "entpId")) || str(m, "hyxAcct").isEmpty()) continue;
                Map<String, Object> copy = new LinkedHashMap<>(m);
                copy.put("name", a.get("name"));
                out.add(copy);
            }
        }
        return out;
    }

    private Map<String, Object> member(String company, String hyxAcct) {
        for (Map<String, Object> m : members(company)) if (hyxAcct.equals(m.get("hyxAcct"))) return m;
        return null;
    }

    private String ownerName(Map<String, Object> c) {
        Map<String, Object> m = member(str(c, "compid"), str(c, "userid"));
        return m == null ? "" : str(m, "name");
    }

    private String deptName(String deptId) {
        return str(store.first("org", "departments", "deptId", deptId), "deptName");
    }

    /** The accounts of a department and the departments under it. */
    private List<String> groupUsers(String company, String deptId) {
        List<String> depts = new ArrayList<>(List.of(deptId));
        for (int i = 0; i < depts.size(); i++) {
            for (Map<String, Object> d : store.find("org", "departments", d -> company.equals(str(d, "entpId")))) {
                if (depts.get(i).equals(str(d, "deptPId")) && !depts.contains(str(d, "deptId"))) depts.add(str(d, "deptId"));
            }
        }
        List<String> out = new ArrayList<>();
        for (Map<String, Object> m : members(company)) if (depts.contains(str(m, "deptId"))) out.add(str(m, "hyxAcct"));
        return out;
    }

    /** The department tree of a company ("G" nodes) with its accounts ("M" nodes) if asked, from a root or the top. */
    private List<Object> tree(String company, boolean withUsers, String root) {
        List<Map<String, Object>> depts = store.find("org", "departments", d -> company.equals(str(d, "entpId")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : depts) {
            boolean top = root == null ? "0".equals(str(d, "deptPId")) : root.equals(str(d, "deptId"));
            if (top) out.add(node(company, d, depts, withUsers));
        }
        return out;
    }

    private Map<String, Object> node(String company, Map<String, Object> d, List<Map<String, Object>> depts, boolean withUsers) {
        List<Object> children = new ArrayList<>();
        for (Map<String, Object> c : depts) {
            if (str(d, "deptId").equals(str(c, "deptPId"))) children.add(node(company, c, depts, withUsers));
        }
        if (withUsers) {
            for (Map<String, Object> m : members(company)) {
                if (str(d, "deptId").equals(str(m, "deptId"))) children.add(Json.map("id", m.get("hyxAcct"), "text", m.get("name"), "type", "M"));
            }
        }
        return Json.map("id", d.get("deptId"), "text", d.get("deptName"), "type", "G", "authority", 1L, "children", children);
    }

    // ---------------------------------------------------------------- values

    private static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    private static long num(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        try {
            return v == null || String.valueOf(v).isEmpty() ? 0 : (long) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null || String.valueOf(v).isEmpty() ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Object> list(Object v) {
        if (v instanceof List) return new ArrayList<>((List<?>) v);
        if (v instanceof String && ((String) v).startsWith("[")) return list(Json.parse((String) v));
        return new ArrayList<>();
    }

    private static List<String> strings(Object v) {
        List<String> out = new ArrayList<>();
        for (Object o : list(v)) out.add(String.valueOf(o));
        return out;
    }

    /** Ids separated by ',', '#' or '、'. */
    private static List<String> ids(Object v) {
        List<String> out = new ArrayList<>();
        for (String s : String.valueOf(v == null ? "" : v).split("[,#、]")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private long now() {
        return server.accounts.now();
    }

    private String today() {
        return format(now(), "yyyy-MM-dd");
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    static long parseTime(String text) {
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy.MM.dd"}) {
            try {
                return new SimpleDateFormat(p).parse(text).getTime();
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return 0;
    }

    /** Whether a time falls within "from,to" (dates, the end day included). */
    private static boolean inRange(long time, String range) {
        String[] p = range.split(",");
        if (p.length != 2 || time == 0) return false;
        long from = parseTime(p[0]);
        long to = parseTime(p[1]) + (p[1].trim().length() <= 10 ? DAY - 1 : 0);
        return time >= from && time <= to;
    }

    private static double distance(double lat, double lon, Map<String, Object> c) {
        double dLat = Math.toRadians(dbl(c.get("lat")) - lat), dLon = Math.toRadians(dbl(c.get("lon")) - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(dbl(c.get("lat")))) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
