package qfy.stub.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static qfy.stub.server.Hyx2CustFamily.dbl;
import static qfy.stub.server.Hyx2CustFamily.list;
import static qfy.stub.server.Hyx2CustFamily.memberOf;
import static qfy.stub.server.Hyx2CustFamily.nameOf;
import static qfy.stub.server.Hyx2CustFamily.num;
import static qfy.stub.server.Hyx2CustFamily.str;
import static qfy.stub.server.Hyx2CustFamily.strip;

/**
 * Stand-in server, new CRM family "hyx2" (type 4, /hyx2), deal side: business opportunities and
 * their stages, contracts, orders with their products, payments (回款), the audit centre
 * (contracts, orders, payments, follow-up delays, customer merges), the user's to-dos (resources
 * and customers to contact, tasks, resources to assign, audits), and the reports and rankings,
 * all computed from the stored records. Records live in the store under family "hyx2"
 * (seed-hyx2deal.json): dealSetting (company settings added to commonSet), stage, loseReason,
 * business, product, contract, order, saleMoney, salePlan (payment plans of an order), delay, merge,
 * todo, task, resAssign, plan (week plans of a month), achievement (monthly floor), kpi (daily
 * targets). A seed text "@N[ rest]" is the date N days from the server's today (then the rest), so
 * the reports see current data.
 * Customers, contacts and follow-ups are the customer side's (Hyx2CustFamily).
 */
public class Hyx2DealFamily implements StubServer.Module {

    private static final String F = "hyx2";
    private static final String[] DATED = {"business", "contract", "order", "saleMoney", "salePlan", "delay", "merge", "todo", "task", "resAssign",
            "plan", "achievement"};
    private static final Pattern REL_DATE = Pattern.compile("@(-?\\d+)(.*)");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Store store;

    @Override
    public void install(StubServer server) {
        this.store = server.store;
        resolveDates();
        Family f = server.family(F);

        // ---------------------------------------------------------------- settings
        StubServer.Handler common = f.handler("commonSet");
        f.on("commonSet", req -> {
            Map<String, Object> m = new LinkedHashMap<>();
            if (common != null) m.putAll(Wire.cast(common.handle(req)));
            Map<String, Object> s = store.first(F, "dealSetting", "compid", req.company());
            if (s != null) m.putAll(strip(s, "id", "compid"));
            return m;
        });
        f.on("toBeContactedCounts", req -> {
            Map<String, Object> s = store.first(F, "dealSetting", "compid", req.company());
            long todo = 0;
            for (Map<String, Object> t : mine(req, "todo", "ownerAcc")) if (num(t, "status") != 1) todo++;
            for (Map<String, Object> t : mine(req, "task", "executeAcc")) if (taskStatus(t) != 3) todo++;
            return Json.map("todoCount", todo, "todoAuth", manager(req), "marketDistribute", s != null && bool(s, "marketDistribute"),
                    "aiDistribute", s != null && bool(s, "aiDistribute"));
        });

        // ---------------------------------------------------------------- business opportunities
        f.on("findStageList", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> s : stages(req)) out.add(Json.map("id", s.get("id"), "name", s.get("name")));
            return out;
        });
        f.on("findLoseList", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> r : store.find(F, "loseReason", r -> req.company().equals(r.get("compid")))) {
                out.add(Json.map("id", r.get("id"), "content", r.get("content")));
            }
            return out;
        });
        f.on("findBusinessInfoListPage", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> b : visible(req, "business")) {
                if (!in(req.str("stageId"), str(b, "stageId")) || !in(req.str("ownerAcc"), str(b, "ownerAcc"))) continue;
                if (!req.str("queryText").isEmpty() && !(str(b, "name") + custName(str(b, "custId"))).contains(req.str("queryText"))) continue;
                rows.add(b);
            }
            sort(rows, req.str("sortCode").isEmpty() ? "LAST_FOLLOW_TIME" : req.str("sortCode"), req.integer("sortType", 1));
            return page(rows, req, this::bizRow);
        });
        f.on("businessInfo", req -> {
            Map<String, Object> b = business(req, req.str("id"));
            boolean owner = me(req).equals(b.get("ownerAcc"));
            long type = num(b, "type");
            Map<String, Object> info = bizRow(b);
            info.put("expectedSignTime", str(b, "expectedSignTime"));
            info.put("loseOrderName", loseName(str(b, "loseOrderId")));
            info.put("realSignMoney", b.get("realSignMoney"));
            List<Object> stageList = new ArrayList<>();
            long at = num(store.get(F, "stage", str(b, "stageId")), "orderBy");
            for (Map<String, Object> s : stages(req)) {
                stageList.add(Json.map("id", s.get("id"), "name", s.get("name"), "des", str(s, "des"), "isBack", 0L,
                        "isCurrentSatge", s.get("id").equals(b.get("stageId")) ? 1L : 0L, "isDel", 0L,
                        "status", num(s, "orderBy") <= at ? 1L : 0L, "isEdit", 1L));
            }
            Map<String, Object> c = store.get(F, "cust", str(b, "custId"));
            return Json.map("businessInfo", info, "stageList", stageList, "isCard", c != null && seesCust(req, c),
                    "isFollow", (owner || manager(req)) && type != 2 && type != 3, "isSign", owner && type == 0,
                    "isContract", owner && type == 1, "isOrder", owner && type == 1, "isBusinessOwner", owner);
        });
        f.on("changeBusiness", req -> {
            Map<String, Object> b = business(req, req.str("id"));
            if (num(b, "type") != 0) throw new StubServer.Fail("0", "只有进行中的商机可以变更阶段");
            stage(req, req.str("stageId"));
            store.save(F, "business", Json.map("id", b.get("id"), "stageId", req.str("stageId")));
            return new LinkedHashMap<>();
        });
        f.on("winBusiness", req -> {
            Map<String, Object> b = business(req, req.str("id"));
            if (num(b, "type") != 0) throw new StubServer.Fail("0", "只有进行中的商机可以赢单");
            Map<String, Object> upd = Json.map("id", b.get("id"), "type", 1L, "stageId", kindStage(req, "win"));
            if (!b.containsKey("realSignMoney")) upd.put("realSignMoney", b.get("money"));
            if (bool(req.data, "isUpdate")) upd.put("expectedSignTime", today());
            store.save(F, "business", upd);
            return new LinkedHashMap<>();
        });
        f.on("winChange", req -> {
            Map<String, Object> b = business(req, req.str("id"));
            if (num(b, "type") != 1) throw new StubServer.Fail("0", "该商机不是赢单状态");
            if (req.str("remark").trim().isEmpty()) throw new StubServer.Fail("0", "请填写回退原因");
            stage(req, req.str("stageId"));
            store.save(F, "business", Json.map("id", b.get("id"), "type", 0L, "stageId", req.str("stageId"), "backRemark", req.str("remark")));
            return new LinkedHashMap<>();
        });
        f.on("loseBusiness", req -> {
            Map<String, Object> b = business(req, req.str("id"));
            if (num(b, "type") != 0) throw new StubServer.Fail("0", "只有进行中的商机可以输单");
            if (loseName(req.str("loseOrderId")).isEmpty()) throw new StubServer.Fail("0", "请选择输单原因");
            store.save(F, "business", Json.map("id", b.get("id"), "type", 2L, "loseOrderId", req.str("loseOrderId")));
            return new LinkedHashMap<>();
        });
        f.on("loseChange", req -> {
            Map<String, Object> b = business(req, req.str("id"));
            if (num(b, "type") != 2) throw new StubServer.Fail("0", "只有输单的商机可以激活");
            stage(req, req.str("stageId"));
            store.save(F, "business", Json.map("id", b.get("id"), "type", 0L, "stageId", req.str("stageId"), "loseOrderId", ""));
            return new LinkedHashMap<>();
        });
        f.on("voidBusiness", req -> {
            Map<String, Object> b = business(req, req.str("id"));
            if (num(b, "type") == 3) throw new StubServer.Fail("0", "该商机已作废");
            if (req.str("reasonVoid").trim().isEmpty()) throw new StubServer.Fail("0", "请填写作废原因");
            store.save(F, "business", Json.map("id", b.get("id"), "type", 3L, "reasonVoid", req.str("reasonVoid")));
            return new LinkedHashMap<>();
        });
        f.on("businessFieldList", req -> {
            Map<String, Object> b = req.str("id").isEmpty() ? null : business(req, req.str("id"));
            List<Object> out = new ArrayList<>();
            for (Object o : form(req, "2", b)) {
                Map<String, Object> item = Wire.cast(o);
                if ("stageId".equals(item.get("fieldCode"))) {
                    List<Object> options = new ArrayList<>();
                    for (Map<String, Object> s : stages(req)) {
                        if (str(s, "kind").isEmpty()) options.add(Json.map("optionName", s.get("name"), "optionValue", s.get("id")));
                    }
                    item.put("options", options);
                }
                out.add(item);
            }
            return out;
        });
        f.on("saveBusiness", req -> {
            String name = req.str("name").trim();
            if (name.isEmpty()) throw new StubServer.Fail("0", "商机名称不能为空");
            Map<String, Object> c = cust(req, req.str("custId"));
            Map<String, Object> rec = Json.map("name", name, "custId", c.get("id"), "productName", req.str("productName"),
                    "money", money(req.data.get("money")), "expectedSignTime", req.str("expectedSignTime"));
            if (!req.str("stageId").isEmpty()) rec.put("stageId", stage(req, req.str("stageId")).get("id"));
            if (req.str("id").isEmpty()) {
                if (!rec.containsKey("stageId")) rec.put("stageId", str(stages(req).get(0), "id"));
                rec.putAll(Json.map("compid", req.company(), "type", 0L, "ownerAcc", me(req), "inputDate", now(), "lastFollowTime", ""));
            } else {
                Map<String, Object> b = business(req, req.str("id"));
                if (num(b, "type") != 0) throw new StubServer.Fail("0", "只有进行中的商机可以编辑");
                rec.put("id", b.get("id"));
            }
            return Json.map("id", store.save(F, "business", rec).get("id"));
        });
        f.on("findNormalBusinessList", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : visible(req, "business")) if (req.str("custId").equals(b.get("custId"))) out.add(bizRow(b));
            return out;
        });
        f.on("findBusinessTreeList", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : visible(req, "business")) {
                long type = num(b, "type");
                if (req.str("custId").equals(b.get("custId")) && (type == 0 || type == 1)) out.add(Json.map("name", b.get("name"), "value", b.get("id")));
            }
            return out;
        });
        // the follow-ups of one opportunity (the customer side lists a customer's follow-ups)
        StubServer.Handler follows = f.handler("custBusinessFollow");
        f.on("custBusinessFollow", req -> {
            Map<String, Object> page = Wire.cast(follows == null ? store.auto(F, "custBusinessFollow", req.data) : follows.handle(req));
            if (req.str("businessId").isEmpty()) return page;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Object o : (List<?>) page.get("list")) {
                Map<String, Object> r = store.get(F, "follow", str(Wire.cast(o), "id"));
                if (r != null && req.str("businessId").equals(r.get("businessId"))) rows.add(Wire.cast(o));
            }
            return Store.page(rows, req.data);
        });
        StubServer.Handler addFollow = f.handler("addFollow");
        f.on("addFollow", req -> {
            Object out = addFollow == null ? store.auto(F, "addFollow", req.data) : addFollow.handle(req);
            Map<String, Object> b = req.str("businessId").isEmpty() ? null : store.get(F, "business", req.str("businessId"));
            if (b != null) {
                Map<String, Object> upd = Json.map("id", b.get("id"), "lastFollowTime", now());
                if (num(b, "type") == 0 && store.get(F, "stage", req.str("stageId")) != null) upd.put("stageId", req.str("stageId"));
                store.save(F, "business", upd);
            }
            return out;
        });

        // ---------------------------------------------------------------- the customer hub's deal lists
        f.on("custInfoBusiness", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> b : visible(req, "business")) if (req.str("custId").equals(b.get("custId"))) rows.add(b);
            Map<String, Object> out = page(rows, req, this::bizRow);
            out.put("isAllowFollow", true);
            return out;
        });
        f.on("custInfoContract", req -> page(ofCust(req, "contract"), req, r -> coRow(req, r, "signDate")));
        f.on("custInfoOrder", req -> page(ofCust(req, "order"), req, r -> coRow(req, r, "tradeDate")));
        f.on("custInfoSaleMoney", req -> page(ofCust(req, "saleMoney"), req, r -> saleRow(req, r)));

        // ---------------------------------------------------------------- contracts
        f.on("findContractListPage", req -> page(filtered(req, "contract", "contractName"), req, r -> coRow(req, r, "signDate")));
        f.on("getContractInfo", req -> contractInfo(req, record(req, "contract", req.str("id"), "合同不存在")));
        f.on("getContractCode", req -> Json.map("code", nextCode(req, "contract", "HT")));
        f.on("infoContractJson", req -> Json.map("fieldList", form(req, "4", record(req, "contract", req.str("id"), "合同不存在"))));
        f.on("saveContract", req -> {
            for (String[] k : new String[][]{{"contractName", "合同名称"}, {"code", "合同编号"}, {"custId", "客户名称"}}) {
                if (req.str(k[0]).trim().isEmpty()) throw new StubServer.Fail("0", k[1] + "不能为空");
            }
            Map<String, Object> c = cust(req, req.str("custId"));
            String code = req.str("code").trim();
            for (Map<String, Object> k : store.find(F, "contract", r -> req.company().equals(r.get("compid")) && code.equals(r.get("code")))) {
                if (!k.get("id").equals(req.str("id"))) return duplicate("code", code);
            }
            Map<String, Object> rec = Json.map("contractName", req.str("contractName").trim(), "code", code, "custId", c.get("id"),
                    "businessId", req.str("businessId"), "money", money(req.data.get("money")), "payContext", req.str("payContext"),
                    "signDate", req.str("signDate").isEmpty() ? today() : req.str("signDate"), "status", (long) req.integer("status", 0));
            return Json.map("id", saveAudited(req, "contract", rec, "合同").get("id"));
        });
        f.on("updateContract", req -> update(req, "contract", "合同"));
        f.on("delContract", req -> delete(req, "contract", "合同"));

        // ---------------------------------------------------------------- orders and products
        f.on("findOrderListPage", req -> page(filtered(req, "order", "code"), req, r -> coRow(req, r, "tradeDate")));
        f.on("getOrderInfo", req -> orderInfo(req, record(req, "order", req.str("id"), "订单不存在")));
        f.on("infoOrderJson", req -> {
            Map<String, Object> o = record(req, "order", req.str("orderId"), "订单不存在");
            return Json.map("fieldList", form(req, "5", o), "productList", list(o.get("productList")));
        });
        f.on("findProductList", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : store.find(F, "product", r -> req.company().equals(r.get("compid")))) {
                out.add(Json.map("goodsId", p.get("id"), "goodsName", p.get("goodsName"), "realPrice", p.get("realPrice"),
                        "skuList", list(p.get("skuList"))));
            }
            return out;
        });
        f.on("saveOrder", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            List<Object> products = products(req);
            Map<String, Object> rec = Json.map("custId", c.get("id"), "businessId", req.str("businessId"), "payType", req.str("payType"),
                    "tradeDate", req.str("tradeDate").isEmpty() ? today() : req.str("tradeDate"), "context", req.str("context"),
                    "productList", products, "status", (long) req.integer("status", 0));
            if (!req.str("contractCode").isEmpty()) rec.put("contractCode", req.str("contractCode"));
            if (!req.str("ownerAcc").isEmpty()) rec.put("ownerAcc", req.str("ownerAcc"));
            if (req.str("id").isEmpty()) rec.put("code", nextCode(req, "order", "DD"));
            return Json.map("id", saveAudited(req, "order", rec, "订单").get("id"));
        });
        f.on("saveSimpleOrder", req -> {
            Map<String, Object> b = business(req, req.str("businessId"));
            Map<String, Object> c = cust(req, req.str("custId"));
            List<Object> products = products(req);
            double sum = money(req.data.get("money"));
            if (sum <= 0) throw new StubServer.Fail("0", "请输入订单金额");
            Map<String, Object> o = store.save(F, "order", Json.map("compid", req.company(), "code", nextCode(req, "order", "DD"),
                    "custId", c.get("id"), "businessId", b.get("id"), "status", 0L, "ownerAcc", me(req), "tradeDate", today(),
                    "payType", "", "context", "", "productList", products, "authList", new ArrayList<>()));
            store.save(F, "business", Json.map("id", b.get("id"), "realSignMoney", sum));
            return Json.map("id", o.get("id"));
        });
        f.on("findContractTreeList", req -> {
            // the customer's contracts, as a picker's options: the value is "<code>_<name>"
            Map<String, Object> c = cust(req, req.str("custId"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> k : store.find(F, "contract", r -> c.get("id").equals(r.get("custId")))) {
                out.add(Json.map("id", k.get("code"), "name", k.get("contractName"), "value", k.get("code") + "_" + k.get("contractName")));
            }
            return out;
        });
        f.on("updateOrder", req -> update(req, "order", "订单"));
        f.on("delOrder", req -> delete(req, "order", "订单"));
        f.on("getCustInfoByOrder", req -> {
            Map<String, Object> c = cust(req, req.str("custId"));
            Map<String, Object> k = mainContact(str(c, "id"));
            String owner = str(c, "ownerAcc");
            return Json.map("custId", c.get("id"), "custName", str(c, "name"), "custStatus", num(c, "type"), "ownerAcc", owner,
                    "ownerAccName", nameOf(store, owner), "signAcc", owner, "signAccName", nameOf(store, owner), "linkName", str(k, "contacts"),
                    "linkPhone", str(k, "telphone"), "linkAddress", str(c, "address"));
        });
        f.on("findOrderCustByName", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : store.find(F, "cust", r -> req.company().equals(r.get("compid")) && num(r, "status") != 4 && num(r, "status") != 5)) {
                if (!seesCust(req, c) || !str(c, "name").contains(req.str("custName"))) continue;
                if (req.data.containsKey("returnMoney") && unpaidOrders(req, str(c, "id")).isEmpty()) continue;
                out.add(Json.map("optionId", c.get("id"), "optionName", c.get("name"), "ownerAcc", str(c, "ownerAcc")));
            }
            return out;
        });

        // ---------------------------------------------------------------- payments
        f.on("findSaleMoneyListPage", req -> page(filtered(req, "saleMoney", "orderCode"), req, r -> saleRow(req, r)));
        f.on("getSaleMoneyInfo", req -> saleInfo(req, record(req, "saleMoney", req.str("id"), "回款不存在")));
        f.on("findOrderListBySaleMoney", req -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : unpaidOrders(req, req.str("custId"))) {
                List<Object> products = new ArrayList<>();
                for (Object p : list(o.get("productList"))) {
                    products.add(Json.map("productName", str(Wire.cast(p), "productName"), "orderNumber", num(Wire.cast(p), "orderNumber")));
                }
                out.add(Json.map("orderId", o.get("id"), "orderCode", o.get("code"), "money", fmt(orderMoney(o)),
                        "noSaleMoney", fmt(orderMoney(o) - paid(o, null, true)), "productList", products));
            }
            return out;
        });
        f.on("findPlanListByOrderId", req -> {
            Map<String, Object> o = record(req, "order", req.str("orderId"), "订单不存在");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : store.find(F, "salePlan", r -> o.get("id").equals(r.get("orderId")))) out.add(planRow(p));
            return out;
        });
        f.on("saleMoneyInfoBeanJson", req -> {
            Map<String, Object> m = record(req, "saleMoney", req.str("id"), "回款不存在");
            Map<String, Object> o = store.get(F, "order", str(m, "orderId"));
            return Json.map("planName", str(store.get(F, "salePlan", str(m, "planId")), "planName"), "fieldList", form(req, "6", m), "custId", str(m, "custId"), "custName", custName(str(m, "custId")),
                    "orderId", str(m, "orderId"), "orderCode", str(o, "code"), "money", fmt(orderMoney(o)),
                    "noSaleMoney", fmt(orderMoney(o) - paid(o, str(m, "id"), true)));
        });
        f.on("saveSaleMoney", req -> {
            Map<String, Object> o = record(req, "order", req.str("orderId"), "订单不存在");
            if (num(o, "status") != 3) throw new StubServer.Fail("0", "只有生效中的订单可以回款");
            double amount = money(req.data.get("saleMoney"));
            if (amount <= 0) throw new StubServer.Fail("0", "回款金额不能等于0");
            if (amount > orderMoney(o) - paid(o, req.str("id"), true) + 0.001) throw new StubServer.Fail("0", "回款金额不能大于待回款金额");
            Map<String, Object> plan = store.get(F, "salePlan", req.str("planId"));
            if (!req.str("planId").isEmpty() && (plan == null || !o.get("id").equals(plan.get("orderId")))) throw new StubServer.Fail("0", "回款计划不存在");
            Map<String, Object> rec = Json.map("orderId", o.get("id"), "custId", str(o, "custId"), "saleMoney", amount, "planId", req.str("planId"),
                    "returnMoneyType", (long) req.integer("returnMoneyType", 1), "planReturnMoneyInstalment", req.str("planReturnMoneyInstalment"),
                    "saleTime", req.str("saleTime").isEmpty() ? today() : req.str("saleTime"), "payType", req.str("payType"),
                    "remark", req.str("remark"), "status", (long) req.integer("status", 0));
            if (req.str("id").isEmpty()) rec.put("inputTime", now());
            return Json.map("id", saveAudited(req, "saleMoney", rec, "回款").get("id"));
        });
        f.on("updateSaleMoney", req -> update(req, "saleMoney", "回款"));
        f.on("delSaleMoney", req -> delete(req, "saleMoney", "回款"));

        // ---------------------------------------------------------------- audit centre
        f.on("findContractAuthListPage", req -> page(audited(req, "contract", "signDate"), req, r -> auditRow(req, r, "contract")));
        f.on("findOrderAuthListPage", req -> page(audited(req, "order", "tradeDate"), req, r -> auditRow(req, r, "order")));
        f.on("findSaleAuthListPage", req -> page(audited(req, "saleMoney", "saleTime"), req, r -> auditRow(req, r, "saleMoney")));
        f.on("findCustFollowAuthListPage", req -> page(audited(req, "delay", "inputDate"), req, r -> auditRow(req, r, "delay")));
        f.on("findCustMergeList", req -> page(audited(req, "merge", "inputDate"), req, r -> auditRow(req, r, "merge")));
        f.on("findAuthParamList", req -> params(req.str("state")));
        f.on("saveAuthCenterInfo", req -> {
            String[] colls = {"contract", "order", "saleMoney", "delay"};
            int type = req.integer("type", -1);
            if (type < 0 || type >= colls.length) throw new StubServer.Fail("0", "审核类型错误");
            decide(req, colls[type]);
            return new LinkedHashMap<>();
        });
        f.on("authCustMerge", req -> {
            Map<String, Object> m = decide(req, "merge");
            if (num(m, "status") == 3) merge(req, m);
            return new LinkedHashMap<>();
        });
        f.on("getCustFollowInfo", req -> {
            Map<String, Object> d = record(req, "delay", req.str("id"), "申请不存在");
            Map<String, Object> k = mainContact(str(d, "custId"));
            return Json.map("status", num(d, "status"), "isAuth", canAudit(req, d), "custName", custName(str(d, "custId")),
                    "linkName", str(k, "contacts"), "linkPhone", str(k, "telphone"), "inputAcc", nameOf(store, str(d, "inputAcc")),
                    "inputDate", str(d, "inputDate"), "delayDateNum", str(d, "delayDateNum"), "delayReason", str(d, "delayReason"),
                    "authList", list(d.get("authList")));
        });
        f.on("custMergeAuthInfo", req -> {
            Map<String, Object> m = record(req, "merge", req.str("id"), "申请不存在");
            List<Object> details = new ArrayList<>();
            for (Object id : list(m.get("custIds"))) {
                Map<String, Object> c = store.get(F, "cust", String.valueOf(id));
                Map<String, Object> k = mainContact(String.valueOf(id));
                details.add(Json.map("custName", c == null ? str(m, "name_" + id) : str(c, "name"), "linkName", str(k, "contacts"),
                        "linkPhone", str(k, "telphone"), "isMainCust", String.valueOf(id).equals(m.get("mainCustId")) ? 1L : 0L));
            }
            return Json.map("status", num(m, "status"), "isAuth", canAudit(req, m), "inputAcc", nameOf(store, str(m, "inputAcc")),
                    "inputDate", str(m, "inputDate"), "details", details, "authList", list(m.get("authList")));
        });

        // ---------------------------------------------------------------- my to-dos
        f.on("findTodoResListPage", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : mine(req, "todo", "ownerAcc")) {
                if (!"res".equals(t.get("kind")) || !matchesInt(req, "status", t) || !matchesInt(req, "resource", t)) continue;
                rows.add(t);
            }
            return page(rows, req, t -> todoRow(t));
        });
        f.on("findTodoCustReport", req -> {
            long[] n = new long[3];
            long all = 0;
            for (Map<String, Object> t : mine(req, "todo", "ownerAcc")) {
                if (!"cust".equals(t.get("kind"))) continue;
                all++;
                n[(int) Math.min(2, Math.max(0, num(t, "status")))]++;
            }
            return Json.map("allCount", all, "unContactCount", n[0], "contactCount", n[1], "overdueUnContactCount", n[2]);
        });
        f.on("findTodoCustListPage", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : mine(req, "todo", "ownerAcc")) {
                if ("cust".equals(t.get("kind")) && matchesInt(req, "status", t)) rows.add(t);
            }
            return page(rows, req, t -> todoRow(t));
        });
        f.on("pendingMyTaskStatistic", req -> {
            long[] n = new long[4];
            List<Map<String, Object>> tasks = mine(req, "task", "executeAcc");
            for (Map<String, Object> t : tasks) n[taskStatus(t)]++;
            return Json.map("totalTaskCount", (long) tasks.size(), "clzTaskCount", n[1], "yqclzTaskCount", n[2], "yclTaskCount", n[3]);
        });
        f.on("pendingListPageJson", req -> {
            int classify = req.integer("classify", 5);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : mine(req, "task", "executeAcc")) if (classify == 5 || taskStatus(t) == classify) rows.add(t);
            sort(rows, "endTime", 0);
            return page(rows, req, this::taskRow);
        });
        f.on("pendingInfoJson", req -> {
            Map<String, Object> t = task(req);
            Map<String, Object> out = taskRow(t);
            out.put("handLabel", list(t.get("handLabel")));
            out.put("summaryList", t.get("summary") instanceof Map ? t.get("summary") : null);
            return out;
        });
        f.on("pendingHandleTask", req -> {
            Map<String, Object> t = task(req);
            if (taskStatus(t) == 3) throw new StubServer.Fail("0", "该任务已完成");
            if (req.str("content").trim().isEmpty()) throw new StubServer.Fail("0", "任务小结不能为空");
            store.save(F, "task", Json.map("id", t.get("id"), "taskStatus", 3L, "handLabel", list(req.data.get("labels")),
                    "summary", Json.map("content", req.str("content").trim(), "createTime", now(), "imageUrl", req.str("imageUrls"))));
            return new LinkedHashMap<>();
        });
        f.on("findTodoOtherResReport", req -> {
            long done = 0;
            long open = 0;
            for (Map<String, Object> a : assignable(req, req.integer("businessType", 0))) {
                if (num(a, "status") == 1) done++;
                else open++;
            }
            return Json.map("allCount", done + open, "finishCount", done, "noFinishCount", open);
        });
        f.on("findTodoOtherResListPage", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : assignable(req, req.integer("businessType", 0))) if (matchesInt(req, "status", a)) rows.add(a);
            return page(rows, req, this::assignRow);
        });
        f.on("resInfoDetail", req -> {
            Map<String, Object> a = assignRecord(req);
            List<Object> details = new ArrayList<>();
            details.add(Json.map("fieldName", "地区", "fieldValue", str(a, "area")));
            details.add(Json.map("fieldName", "分配时间", "fieldValue", str(a, "disTime")));
            return Json.map("cust", Json.map("name", str(a, "custName"), "contacts", str(a, "mainLinkman"), "phone", str(a, "mobilephone"),
                    "channel", str(a, "channelName"), "productName", str(a, "productName"), "intentionDemand", str(a, "intentionDemand"),
                    "distributionStatus", num(a, "status") == 0 ? 1L : 2L), "detailList", details);
        });
        // the colleagues a resource may be handed to: the company's group tree (the customer side's)
        StubServer.Handler tree = f.handler("getAllGroupUserJson");
        f.on("getGroupUserJson", req -> {
            if (tree == null) throw new StubServer.Fail("0", "没有同事");
            return tree.handle(req);
        });
        f.on("sctgResDis", req -> assign(req));
        f.on("distAiRes", req -> assign(req));
        f.on("getYfRobotCallRecordInfo", req -> {
            Map<String, Object> a = assignRecord(req);
            String[] area = str(a, "area").split("省", 2);
            Map<String, Object> record = Json.map("crm_customer", Json.map("name", str(a, "mainLinkman"), "phone", str(a, "mobilephone")),
                    "bill", num(a, "callLength"), "level_name", str(a, "levelName"), "score", str(a, "score"));
            List<Object> records = new ArrayList<>();
            for (Object o : list(a.get("records"))) {
                Map<String, Object> r = new LinkedHashMap<>(Wire.cast(o));
                r.put("bridge_status", true);
                records.add(r);
            }
            Map<String, Object> rs = Json.map("info", Json.map("record", record, "task", Json.map("group_type", "ai")),
                    "mobile_info", Json.map("province", area.length > 1 ? area[0] + "省" : "", "city", area.length > 1 ? area[1] : area[0]),
                    "records", records);
            return Json.map("buttonDto", Json.map("disTime", str(a, "disTime"), "allRecordUrl", "", "intentionResults", num(a, "intentionResults"),
                    "groupDisButton", num(a, "status") == 0 && manager(req)), "obj", Json.map("code", 200L, "message", "", "data", rs));
        });
        f.on("findTodoAuthListPage", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            int status = req.integer("status", -1);
            for (Map<String, Object> r : auditTodos(req)) {
                boolean open = num(r, "status") == 1;
                if (status == -1 || (status == 0) == open) rows.add(r);
            }
            return page(rows, req, r -> r);
        });
        f.on("getTodoAuthReport", req -> {
            long open = 0;
            long done = 0;
            for (Map<String, Object> r : auditTodos(req)) {
                if (num(r, "status") == 1) open++;
                else done++;
            }
            return Json.map("allCount", open + done, "finishCount", done, "noFinishCount", open);
        });

        // ---------------------------------------------------------------- reports and rankings
        f.on("getSaleReportData", req -> {
            Set<String> who = scope(req);
            LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1L);
            long stock = 0;
            long weekAdd = 0;
            for (Map<String, Object> c : store.find(F, "cust", r -> req.company().equals(r.get("compid")) && num(r, "type") == 2)) {
                if (!who.contains(str(c, "ownerAcc")) || num(c, "status") == 4 || num(c, "status") == 5) continue;
                stock++;
                if (day(str(c, "inputDate")).compareTo(monday.format(DAY)) >= 0) weekAdd++;
            }
            double plan = 0;
            double done = 0;
            for (String acc : who) {
                plan += monthPlan(req, acc);
                done += sum(saleMoneyOf(req, acc), "saleTime", monthStart(), today());
            }
            return Json.map("stock", stock, "weekAdd", weekAdd, "completionRate", rate(done, plan));
        });
        f.on("monthRank", req -> {
            String from = periodStart(req.integer("searchType", 2));
            List<Object> out = new ArrayList<>();
            int i = 0;
            for (Map<String, Object> r : ranking(req, scope(req), "order", from)) {
                out.add(Json.map("ranking", (long) ++i, "name", r.get("name"), "rankNum", fmt(dbl(r.get("money")))));
            }
            return out;
        });
        f.on("getPersionalAchievement", req -> {
            String acc = me(req);
            String date = queryDate(req);
            double monthSale = sum(saleMoneyOf(req, acc), "saleTime", monthStart(date), date);
            Map<String, Object> out = Json.map("todaySaleMoney", fmt(sum(saleMoneyOf(req, acc), "saleTime", date, date)),
                    "thisMonthSaleMoney", fmt(monthSale), "todayOrderMoney", fmt(sum(ordersOf(req, acc), "tradeDate", date, date)),
                    "thisMonthOrderMoney", fmt(sum(ordersOf(req, acc), "tradeDate", monthStart(date), date)));
            Map<String, Object> floor = achievement(req, acc, date);
            out.put("achievementSet", floor != null);
            out.put("completeMoneyStatus", floor != null && monthSale >= dbl(floor.get("money")));
            out.put("completeMoney", floor == null ? "0" : fmt(Math.max(0, dbl(floor.get("money")) - monthSale)));
            List<Map<String, Object>> rank = ranking(req, members(req), "saleMoney", monthStart(date), date);
            out.put("rankSet", true);
            for (int i = 0; i < rank.size(); i++) {
                if (!acc.equals(rank.get(i).get("acc"))) continue;
                out.put("rank", (long) i + 1);
                out.put("lastMoney", i == 0 ? "0" : fmt(dbl(rank.get(i - 1).get("money")) - dbl(rank.get(i).get("money"))));
            }
            return out;
        });
        f.on("getPersionalKpiAchievement", req -> {
            String acc = me(req);
            List<Map<String, Object>> kpis = kpis(req, acc);
            Map<String, Object> target = new LinkedHashMap<>();
            Map<String, Object> actual = new LinkedHashMap<>();
            List<Object> title = new ArrayList<>();
            boolean done = true;
            for (Map<String, Object> k : kpis) {
                long a = kpiActual(req, acc, str(k, "checkName"), queryDate(req));
                target.put(str(k, "checkName"), num(k, "target"));
                actual.put(str(k, "checkName"), a);
                title.add(Json.map("checkName", k.get("checkName"), "checkShowName", k.get("checkShowName"), "checkUnit", k.get("checkUnit")));
                if (a < num(k, "target")) done = false;
            }
            return Json.map("kpiSetStatus", !kpis.isEmpty(), "kpiComplateStatus", done, "title", title, "data", List.of(target, actual));
        });
        f.on("findPlanUserReport", req -> weekPlans(req, Set.of(me(req))));
        f.on("findPlanGroupReport", req -> weekPlans(req, scope(req)));
        f.on("findOrderSaleRank", req -> {
            String date = queryDate(req);
            Set<String> who = req.str("groupIds").isEmpty() ? members(req) : scope(req);
            return Json.map("orderTitle", "本月订单排行", "orderHead", "订单金额(元)", "orderRankList", rankRows(req, who, "order", date),
                    "saleTitle", "本月回款排行", "saleHead", "回款金额(元)", "saleRankList", rankRows(req, who, "saleMoney", date));
        });
        f.on("getGroupJson", req -> {
            Map<String, Object> m = req.member();
            Set<String> mine = new LinkedHashSet<>();
            if (manager(req)) {
                for (Map<String, Object> d : groups(req)) mine.add(str(d, "deptId"));
            } else if (m != null && bool(m, "isDeptMng")) {
                mine.add(str(m, "deptId"));
            }
            boolean grew = true;
            while (grew) {
                grew = false;
                for (Map<String, Object> d : groups(req)) if (mine.contains(str(d, "deptPId")) && mine.add(str(d, "deptId"))) grew = true;
            }
            return deptTree(req, "0", mine);
        });
        f.on("getTeamAchievement", req -> {
            String date = queryDate(req);
            double[] sums = new double[4];
            long floors = 0;
            long missed = 0;
            long kpiSet = 0;
            long kpiMissed = 0;
            for (String acc : scope(req)) {
                sums[0] += sum(saleMoneyOf(req, acc), "saleTime", date, date);
                double month = sum(saleMoneyOf(req, acc), "saleTime", monthStart(date), date);
                sums[1] += month;
                sums[2] += sum(ordersOf(req, acc), "tradeDate", date, date);
                sums[3] += sum(ordersOf(req, acc), "tradeDate", monthStart(date), date);
                Map<String, Object> floor = achievement(req, acc, date);
                if (floor != null) {
                    floors++;
                    if (month < dbl(floor.get("money"))) missed++;
                }
                if (!kpis(req, acc).isEmpty()) {
                    kpiSet++;
                    if (!kpiDone(req, acc, date)) kpiMissed++;
                }
            }
            return Json.map("todaySaleMoney", fmt(sums[0]), "thisMonthSaleMoney", fmt(sums[1]), "todayOrderMoney", fmt(sums[2]),
                    "thisMonthOrderMoney", fmt(sums[3]), "achievementSet", floors > 0, "noComplete", missed, "kpiSetStatus", kpiSet > 0,
                    "todayNoComplete", kpiMissed);
        });
        f.on("getDayGroup", req -> {
            String date = queryDate(req);
            Set<String> who = scope(req);
            long custs = store.find(F, "cust", r -> req.company().equals(r.get("compid")) && who.contains(str(r, "ownerAcc"))
                    && day(str(r, "inputDate")).equals(date)).size();
            long followNum = store.find(F, "follow", r -> who.contains(str(r, "followAcc")) && day(str(r, "actionDate")).equals(date)).size();
            long biz = 0;
            for (Map<String, Object> b : visible(req, "business")) if (who.contains(str(b, "ownerAcc")) && day(str(b, "inputDate")).equals(date)) biz++;
            long orders = 0;
            for (String acc : who) for (Map<String, Object> o : ordersOf(req, acc)) if (day(str(o, "tradeDate")).equals(date)) orders++;
            return List.of(Json.map("fieldName", "新增客户", "fieldValue", custs), Json.map("fieldName", "跟进次数", "fieldValue", followNum),
                    Json.map("fieldName", "新增商机", "fieldValue", biz), Json.map("fieldName", "成交订单", "fieldValue", orders));
        });
        f.on("findGroupStageDistribReport", req -> {
            Set<String> who = scope(req);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> s : stages(req)) {
                if (!str(s, "kind").isEmpty()) continue;
                long n = 0;
                for (Map<String, Object> b : visible(req, "business")) {
                    if (num(b, "type") == 0 && s.get("id").equals(b.get("stageId")) && who.contains(str(b, "ownerAcc"))) n++;
                }
                out.add(Json.map("name", s.get("name"), "value", n));
            }
            return out;
        });
        f.on("weekReportExecDetail", req -> {
            LocalDate date = LocalDate.parse(queryDate(req));
            int week = (date.getDayOfMonth() - 1) / 7;
            LocalDate from = date.withDayOfMonth(week * 7 + 1);
            LocalDate to = week == 4 || from.plusDays(6).getMonthValue() != from.getMonthValue() ? date.withDayOfMonth(date.lengthOfMonth()) : from.plusDays(6);
            double plan = 0;
            double done = 0;
            List<Object> list = new ArrayList<>();
            List<Object> people = new ArrayList<>();
            for (String acc : scope(req)) {
                plan += weekPlan(req, acc, date, week);
                double mine = sum(saleMoneyOf(req, acc), "saleTime", from.format(DAY), to.format(DAY));
                done += mine;
                people.add(Json.map("code", acc, "name", nameOf(store, acc), "value", fmt(mine)));
            }
            list.add(Json.map("code", "planMoney", "name", "计划金额(元)", "value", fmt(plan)));
            list.add(Json.map("code", "actualMoney", "name", "执行金额(元)", "value", fmt(done)));
            list.add(Json.map("code", "completionRate", "name", "完成率", "value", rate(done, plan)));
            list.addAll(people);
            return Json.map("weekStr", from.format(DateTimeFormatter.ofPattern("MM.dd")) + "-" + to.format(DateTimeFormatter.ofPattern("MM.dd")), "list", list);
        });
        f.on("getTeamAchievementDetail", req -> {
            String date = queryDate(req);
            Set<String> who = scope(req);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : groups(req)) {
                List<Object> children = new ArrayList<>();
                for (Map<String, Object> m : membersIn(req, Set.of(str(d, "deptId")))) {
                    String acc = str(m, "hyxAcct");
                    if (!who.contains(acc)) continue;
                    double monthSale = sum(saleMoneyOf(req, acc), "saleTime", monthStart(date), date);
                    double plan = monthPlan(req, acc);
                    children.add(Json.map("name", m.get("name"), "todayOrderMoney", fmt(sum(ordersOf(req, acc), "tradeDate", date, date)),
                            "todaySaleMoney", fmt(sum(saleMoneyOf(req, acc), "saleTime", date, date)),
                            "thisMonthOrderMoney", fmt(sum(ordersOf(req, acc), "tradeDate", monthStart(date), date)),
                            "thisMonthSaleMoney", fmt(monthSale), "planMoney", fmt(plan), "compareMoneyRate", rate(monthSale, plan)));
                }
                if (!children.isEmpty()) out.add(Json.map("name", d.get("deptName"), "children", children));
            }
            return out;
        });
        f.on("getTeamNoCompleteAchievement", req -> {
            String date = queryDate(req);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String acc : scope(req)) {
                Map<String, Object> floor = achievement(req, acc, date);
                double month = sum(saleMoneyOf(req, acc), "saleTime", monthStart(date), date);
                if (floor == null || month >= dbl(floor.get("money"))) continue;
                rows.add(Json.map("name", nameOf(store, acc), "thisMonthMoney", fmt(month), "noCompleteMoney", fmt(dbl(floor.get("money")) - month)));
            }
            rows.sort(Comparator.comparingDouble(r -> -Double.parseDouble(str(r, "thisMonthMoney"))));
            for (int i = 0; i < rows.size(); i++) rows.get(i).put("rankNum", (long) i + 1);
            return rows;
        });
        f.on("getTeamTodayNoCompleteAchievement", req -> {
            String date = queryDate(req);
            Map<String, Map<String, Object>> title = new LinkedHashMap<>();
            List<Object> data = new ArrayList<>();
            for (String acc : scope(req)) {
                if (kpis(req, acc).isEmpty() || kpiDone(req, acc, date)) continue;
                Map<String, Object> m = memberOf(store, acc);
                Map<String, Object> row = Json.map("name", nameOf(store, acc), "groupName", deptName(str(m, "deptId")));
                for (Map<String, Object> k : kpis(req, acc)) {
                    title.putIfAbsent(str(k, "checkName"), Json.map("checkName", k.get("checkName"), "checkShowName", k.get("checkShowName"),
                            "checkUnit", k.get("checkUnit")));
                    row.put(str(k, "checkName"), kpiActual(req, acc, str(k, "checkName"), date));
                }
                data.add(row);
            }
            for (Object o : data) for (String k : title.keySet()) Wire.cast(o).putIfAbsent(k, 0L);
            return Json.map("title", new ArrayList<>(title.values()), "data", data);
        });
    }

    // ---------------------------------------------------------------- seed

    /** Turns the seed's relative dates ("@-3 10:00:00") into dates around today. */
    private void resolveDates() {
        for (String coll : DATED) {
            for (Map<String, Object> r : store.all(F, coll)) {
                Map<String, Object> upd = Wire.cast(resolve(r));
                if (!upd.equals(r)) store.save(F, coll, upd);
            }
        }
    }

    private static Object resolve(Object v) {
        if (v instanceof String) {
            Matcher m = REL_DATE.matcher((String) v);
            return m.matches() ? LocalDate.now().plusDays(Long.parseLong(m.group(1))).format(DAY) + m.group(2) : v;
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : Wire.cast(v).entrySet()) out.put(e.getKey(), resolve(e.getValue()));
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) v) out.add(resolve(o));
            return out;
        }
        return v;
    }

    // ---------------------------------------------------------------- people and visibility

    private static String me(StubServer.Req req) {
        return req.str("userId");
    }

    private static boolean manager(StubServer.Req req) {
        Map<String, Object> m = req.member();
        return m != null && num(m, "isManager") == 1;
    }

    /** The members of the request's company in these departments (all when null). */
    private List<Map<String, Object>> membersIn(StubServer.Req req, Set<String> depts) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : store.all("org", "accounts")) {
            for (Object o : list(a.get("members"))) {
                Map<String, Object> m = Wire.cast(o);
                if (!req.company().equals(m.get("entpId")) || str(m, "hyxAcct").isEmpty()) continue;
                if (depts != null && !depts.contains(str(m, "deptId"))) continue;
                Map<String, Object> x = new LinkedHashMap<>(m);
                x.put("name", a.get("name"));
                out.add(x);
            }
        }
        return out;
    }

    private Set<String> members(StubServer.Req req) {
        Set<String> out = new LinkedHashSet<>();
        for (Map<String, Object> m : membersIn(req, null)) out.add(str(m, "hyxAcct"));
        return out;
    }

    private List<Map<String, Object>> groups(StubServer.Req req) {
        return store.find("org", "departments", r -> req.company().equals(r.get("entpId")));
    }

    /** The departments under a parent (G), each with its own, selectable (authority 1) when the user may see its reports. */
    private List<Object> deptTree(StubServer.Req req, String parent, Set<String> mine) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : groups(req)) {
            if (!parent.equals(str(d, "deptPId"))) continue;
            out.add(Json.map("id", d.get("deptId"), "name", d.get("deptName"), "text", d.get("deptName"), "type", "G",
                    "authority", mine.contains(str(d, "deptId")) ? 1L : 2L, "children", deptTree(req, str(d, "deptId"), mine)));
        }
        return out;
    }

    private String deptName(String deptId) {
        Map<String, Object> d = store.first("org", "departments", "deptId", deptId);
        return str(d, "deptName");
    }

    /** The accounts a report covers: the groups named (with their sub-departments), or the whole company. */
    private Set<String> scope(StubServer.Req req) {
        String ids = req.str("groupIds").isEmpty() ? req.str("groupId") : req.str("groupIds");
        if (ids.isEmpty()) return members(req);
        Set<String> depts = new LinkedHashSet<>();
        Set<String> out = new LinkedHashSet<>();
        Set<String> all = members(req);
        for (String id : ids.split(",")) {
            if (all.contains(id)) out.add(id);
            else depts.add(id);
        }
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Map<String, Object> d : groups(req)) if (depts.contains(str(d, "deptPId")) && depts.add(str(d, "deptId"))) grew = true;
        }
        for (Map<String, Object> m : membersIn(req, depts)) out.add(str(m, "hyxAcct"));
        return out;
    }

    /** The records of the company a user sees: his own; a manager sees all. */
    private List<Map<String, Object>> visible(StubServer.Req req, String coll) {
        boolean all = manager(req);
        String me = me(req);
        return store.find(F, coll, r -> req.company().equals(r.get("compid")) && (all || me.equals(r.get("ownerAcc"))));
    }

    private List<Map<String, Object>> mine(StubServer.Req req, String coll, String accField) {
        String me = me(req);
        return store.find(F, coll, r -> req.company().equals(r.get("compid")) && me.equals(r.get(accField)));
    }

    private boolean seesCust(StubServer.Req req, Map<String, Object> c) {
        return manager(req) || me(req).equals(c.get("ownerAcc"));
    }

    private Map<String, Object> cust(StubServer.Req req, String id) {
        Map<String, Object> c = id.isEmpty() ? null : store.get(F, "cust", id);
        if (c == null || !req.company().equals(String.valueOf(c.get("compid")))) throw new StubServer.Fail("0", "客户不存在");
        return c;
    }

    private String custName(String id) {
        return str(store.get(F, "cust", id), "name");
    }

    private Map<String, Object> mainContact(String custId) {
        Map<String, Object> first = null;
        for (Map<String, Object> k : store.find(F, "contacts", r -> custId.equals(r.get("custId")))) {
            if (num(k, "isDefault") == 1) return k;
            if (first == null) first = k;
        }
        return first;
    }

    private Map<String, Object> record(StubServer.Req req, String coll, String id, String missing) {
        Map<String, Object> r = id.isEmpty() ? null : store.get(F, coll, id);
        if (r == null || !req.company().equals(r.get("compid"))) throw new StubServer.Fail("0", missing);
        return r;
    }

    // ---------------------------------------------------------------- business opportunities

    private List<Map<String, Object>> stages(StubServer.Req req) {
        List<Map<String, Object>> out = store.find(F, "stage", r -> req.company().equals(r.get("compid")));
        out.sort(Comparator.comparingLong(r -> num(r, "orderBy")));
        return out;
    }

    private Map<String, Object> stage(StubServer.Req req, String id) {
        Map<String, Object> s = store.get(F, "stage", id);
        if (s == null || !req.company().equals(s.get("compid"))) throw new StubServer.Fail("0", "商机阶段不存在");
        return s;
    }

    private String kindStage(StubServer.Req req, String kind) {
        for (Map<String, Object> s : stages(req)) if (kind.equals(s.get("kind"))) return str(s, "id");
        return "";
    }

    private Map<String, Object> business(StubServer.Req req, String id) {
        return record(req, "business", id, "商机不存在");
    }

    private String loseName(String id) {
        return str(id.isEmpty() ? null : store.get(F, "loseReason", id), "content");
    }

    private Map<String, Object> bizRow(Map<String, Object> b) {
        return Json.map("id", b.get("id"), "name", str(b, "name"), "type", num(b, "type"), "stageId", str(b, "stageId"),
                "stageName", str(store.get(F, "stage", str(b, "stageId")), "name"), "productName", str(b, "productName"),
                "money", dbl(b.get("money")), "custId", str(b, "custId"), "custName", custName(str(b, "custId")),
                "ownerName", nameOf(store, str(b, "ownerAcc")), "lastFollowTime", str(b, "lastFollowTime"));
    }

    // ---------------------------------------------------------------- contracts, orders, payments

    /** The company's records the user sees, filtered by owner and searched by a text field or the customer name. */
    private List<Map<String, Object>> filtered(StubServer.Req req, String coll, String textField) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : visible(req, coll)) {
            if (!in(req.str("ownerAcc"), str(r, "ownerAcc")) || !in(req.str("status"), str(r, "status"))) continue;
            String text = req.str("queryText");
            if (!text.isEmpty() && !(str(r, textField) + str(store.get(F, "order", str(r, "orderId")), "code") + custName(str(r, "custId"))).contains(text)) {
                continue;
            }
            rows.add(r);
        }
        String sortCode = req.str("sortCode");
        sort(rows, sortCode.isEmpty() ? "inputTime" : sortCode, req.integer("sortType", 1));
        return rows;
    }

    private List<Map<String, Object>> ofCust(StubServer.Req req, String coll) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : visible(req, coll)) {
            if (!req.str("custId").equals(r.get("custId"))) continue;
            if (!req.str("businessId").isEmpty() && !req.str("businessId").equals(r.get("businessId"))) continue;
            rows.add(r);
        }
        return rows;
    }

    /** A contract or order row, with what its owner may do with it. */
    private Map<String, Object> coRow(StubServer.Req req, Map<String, Object> r, String dateField) {
        boolean owner = me(req).equals(r.get("ownerAcc"));
        long status = num(r, "status");
        Map<String, Object> c = store.get(F, "cust", str(r, "custId"));
        boolean isContract = dateField.equals("signDate");
        return Json.map("id", r.get("id"), "contractName", isContract ? str(r, "contractName") : str(store.get(F, "contract", str(r, "contractId")), "contractName"),
                "code", str(r, "code"), "status", status, "custId", str(r, "custId"), "custName", str(c, "name"), "showDate", str(r, dateField),
                "money", isContract ? dbl(r.get("money")) : orderMoney(r), "ownerAcc", nameOf(store, str(r, "ownerAcc")),
                "showEdit", owner && (status == 0 || status == 2), "showCard", c != null && seesCust(req, c), "showSale", status == 3,
                "showCourier", false, "showVoid", owner && status == 3, "showUn", owner && status == 1,
                "showDel", owner && (status == 0 || status == 2), "showAuth", canAudit(req, r));
    }

    private Map<String, Object> contractInfo(StubServer.Req req, Map<String, Object> k) {
        Map<String, Object> out = coRow(req, k, "signDate");
        List<Object> orders = new ArrayList<>();
        for (Map<String, Object> o : store.find(F, "order", r -> k.get("id").equals(r.get("contractId")))) orders.add(coRow(req, o, "tradeDate"));
        out.putAll(Json.map("body", str(k, "body").isEmpty() ? nameOf(store, str(k, "ownerAcc")) : str(k, "body"), "effectiveDate", str(k, "effectiveDate"),
                "invalidDate", str(k, "invalidDate"), "storeIndex", str(k, "storeIndex"), "payContext", str(k, "payContext"),
                "fileList", list(k.get("fileList")), "authList", list(k.get("authList")),
                "businessName", str(store.get(F, "business", str(k, "businessId")), "name"), "orderList", orders));
        // the list of a contract's orders (合同详情-全部订单) reads them as list/total
        out.put("list", orders);
        out.put("total", (long) orders.size());
        return out;
    }

    private Map<String, Object> orderInfo(StubServer.Req req, Map<String, Object> o) {
        Map<String, Object> out = coRow(req, o, "tradeDate");
        Map<String, Object> c = store.get(F, "cust", str(o, "custId"));
        Map<String, Object> k = mainContact(str(o, "custId"));
        Map<String, Object> contract = store.get(F, "contract", str(o, "contractId"));
        double paid = paid(o, null, false);
        out.putAll(Json.map("saleMoney", paid, "noSaleMoney", orderMoney(o) - paid, "payType", str(o, "payType"),
                "effectiveDate", str(o, "effectiveDate"), "invalidDate", str(o, "invalidDate"),
                "businessName", str(store.get(F, "business", str(o, "businessId")), "name"), "context", str(o, "context"),
                "linkName", str(k, "contacts"), "linkPhone", str(k, "telphone"), "linkAddress", str(c, "address"),
                "fileList", list(o.get("fileList")), "productList", list(o.get("productList")), "authList", list(o.get("authList")),
                "contractInfo", contract == null ? null : Json.map("contractName", str(contract, "contractName"), "code", str(contract, "code"))));
        return out;
    }

    private static double orderMoney(Map<String, Object> o) {
        if (o == null) return 0;
        double sum = 0;
        for (Object p : list(o.get("productList"))) sum += dbl(Wire.cast(p).get("orderMoney"));
        return sum;
    }

    /** What has come in for an order: payments that are through (and, when asked, those in audit), leaving one out. */
    private double paid(Map<String, Object> o, String except, boolean withPending) {
        if (o == null) return 0;
        double sum = 0;
        for (Map<String, Object> m : store.find(F, "saleMoney", r -> o.get("id").equals(r.get("orderId")))) {
            long status = num(m, "status");
            if (m.get("id").equals(except)) continue;
            if (status == 3 || (withPending && status == 1)) sum += dbl(m.get("saleMoney"));
        }
        return sum;
    }

    private List<Map<String, Object>> unpaidOrders(StubServer.Req req, String custId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : visible(req, "order")) {
            if (custId.equals(o.get("custId")) && num(o, "status") == 3 && orderMoney(o) - paid(o, null, true) > 0.001) out.add(o);
        }
        return out;
    }

    private List<Object> products(StubServer.Req req) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(req.data.get("productList"))) {
            Map<String, Object> p = new LinkedHashMap<>(Wire.cast(o));
            long n = num(p, "orderNumber");
            if (n <= 0) throw new StubServer.Fail("0", "产品数量不能为0");
            p.put("orderMoney", n * dbl(p.get("saleMoney")));
            out.add(p);
        }
        if (out.isEmpty()) throw new StubServer.Fail("0", "请至少添加一个产品");
        return out;
    }

    private Map<String, Object> saleRow(StubServer.Req req, Map<String, Object> m) {
        Map<String, Object> o = store.get(F, "order", str(m, "orderId"));
        return Json.map("id", m.get("id"), "custName", custName(str(m, "custId")), "orderCode", str(o, "code"), "saleMoney", fmt(dbl(m.get("saleMoney"))),
                "saleTime", str(m, "saleTime"), "saleAcc", nameOf(store, str(m, "ownerAcc")), "status", num(m, "status"),
                "returnMoneyTypeShow", returnType(m), "planReturnMoneyInstalment", str(m, "planReturnMoneyInstalment"));
    }

    private static String returnType(Map<String, Object> m) {
        return num(m, "returnMoneyType") == 2 ? "分期回款" : "一次性回款";
    }

    private Map<String, Object> saleInfo(StubServer.Req req, Map<String, Object> m) {
        boolean owner = me(req).equals(m.get("ownerAcc"));
        long status = num(m, "status");
        Map<String, Object> o = store.get(F, "order", str(m, "orderId"));
        Map<String, Object> c = store.get(F, "cust", str(m, "custId"));
        Map<String, Object> k = mainContact(str(m, "custId"));
        Map<String, Object> out = saleRow(req, m);
        out.putAll(Json.map("custId", str(m, "custId"), "showCard", c != null && seesCust(req, c), "money", fmt(orderMoney(o)),
                "inputAcc", nameOf(store, str(m, "ownerAcc")), "payType", str(m, "payType"), "linkName", str(k, "contacts"),
                "linkPhone", str(k, "telphone"), "inputName", nameOf(store, str(m, "ownerAcc")), "inputTime", str(m, "inputTime"),
                "remark", str(m, "remark"), "showAuth", canAudit(req, m), "showEdit", owner && (status == 0 || status == 2),
                "showDel", owner && (status == 0 || status == 2), "showVoid", owner && status == 3, "showUn", owner && status == 1,
                "authList", list(m.get("authList")), "contractFileDtoList", list(m.get("fileList"))));
        Map<String, Object> p = store.get(F, "salePlan", str(m, "planId"));
        if (p != null) out.put("planDto", planRow(p));
        return out;
    }

    /** A payment plan with what came in against it (payments in force or in audit) and what is still owed. */
    private Map<String, Object> planRow(Map<String, Object> p) {
        double in = 0;
        for (Map<String, Object> m : store.find(F, "saleMoney", r -> p.get("id").equals(r.get("planId")))) {
            if (num(m, "status") == 1 || num(m, "status") == 3) in += dbl(m.get("saleMoney"));
        }
        return Json.map("planId", p.get("id"), "planName", str(p, "planName"), "planReturnMoney", dbl(p.get("planReturnMoney")),
                "planReturnMoneyDate", str(p, "planReturnMoneyDate"), "returnMoneyType", num(p, "returnMoneyType"), "returnMoneyTypeShow", returnType(p),
                "planReturnMoneyInstalment", str(p, "planReturnMoneyInstalment"), "returnMoney", in, "noReturnMoney", dbl(p.get("planReturnMoney")) - in);
    }

    /**
     * Saves a contract, order or payment of the user: a new one is his, an existing one may be
     * changed only before it is through audit. Reporting (status 1) starts the audit.
     */
    private Map<String, Object> saveAudited(StubServer.Req req, String coll, Map<String, Object> rec, String what) {
        List<Object> auth;
        if (req.str("id").isEmpty()) {
            rec.put("compid", req.company());
            if (!rec.containsKey("ownerAcc")) rec.put("ownerAcc", me(req));
            auth = new ArrayList<>();
        } else {
            Map<String, Object> old = record(req, coll, req.str("id"), what + "不存在");
            long status = num(old, "status");
            if (status != 0 && status != 2) throw new StubServer.Fail("0", "只有未上报或驳回的" + what + "可以编辑");
            rec.put("id", old.get("id"));
            auth = new ArrayList<>(list(old.get("authList")));
        }
        if (num(rec, "status") == 1) auth.add(Json.map("status", 1L, "authDate", now(), "accList", List.of(nameOf(store, me(req)))));
        else rec.put("status", 0L);
        rec.put("authList", auth);
        return store.save(F, coll, rec);
    }

    /** updateX: status 0 takes a record in audit back (撤回), status 5 voids one in force (作废). */
    private Object update(StubServer.Req req, String coll, String what) {
        Map<String, Object> r = record(req, coll, req.str("id"), what + "不存在");
        if (!me(req).equals(r.get("ownerAcc"))) throw new StubServer.Fail("0", "没有操作权限");
        int to = req.integer("status", -1);
        long status = num(r, "status");
        if (to == 0 && status != 1) throw new StubServer.Fail("0", "只有审核中的" + what + "可以撤回");
        if (to == 5 && status != 3) throw new StubServer.Fail("0", "只有生效中的" + what + "可以作废");
        if (to != 0 && to != 5) throw new StubServer.Fail("0", "状态错误");
        store.save(F, coll, Json.map("id", r.get("id"), "status", (long) to));
        return new LinkedHashMap<>();
    }

    private Object delete(StubServer.Req req, String coll, String what) {
        Map<String, Object> r = record(req, coll, req.str("id"), what + "不存在");
        long status = num(r, "status");
        if (!me(req).equals(r.get("ownerAcc")) || (status != 0 && status != 2)) throw new StubServer.Fail("0", "只能删除未上报或驳回的" + what);
        store.delete(F, coll, str(r, "id"));
        return new LinkedHashMap<>();
    }

    private String nextCode(StubServer.Req req, String coll, String prefix) {
        String base = prefix + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        for (int i = 1; ; i++) {
            String code = base + String.format("%03d", i);
            if (store.find(F, coll, r -> req.company().equals(r.get("compid")) && code.equals(r.get("code"))).isEmpty()) return code;
        }
    }

    private static StubServer.Raw duplicate(String fieldCode, String value) {
        return new StubServer.Raw(Json.map("result", 0L, "msg", "字段重复", "data", Json.map("fieldCode", fieldCode, "jsonStr", value)));
    }

    // ---------------------------------------------------------------- audits

    private boolean canAudit(StubServer.Req req, Map<String, Object> r) {
        return num(r, "status") == 1 && manager(req);
    }

    /** The records of a kind that went to audit: a manager sees the company's, others their own. */
    private List<Map<String, Object>> audited(StubServer.Req req, String coll, String dateField) {
        boolean all = manager(req);
        String me = me(req);
        String acc = coll.equals("delay") || coll.equals("merge") ? "inputAcc" : "ownerAcc";
        List<Map<String, Object>> rows = store.find(F, coll, r -> req.company().equals(r.get("compid")) && !list(r.get("authList")).isEmpty()
                && (all || me.equals(r.get(acc))) && in(req.str("status"), str(r, "status")));
        String text = req.str("queryText");
        if (!text.isEmpty()) rows.removeIf(r -> !(auditCust(r) + str(r, "code")).contains(text));
        sort(rows, req.str("sortCode").isEmpty() ? dateField : req.str("sortCode"), req.integer("sortType", 1));
        return rows;
    }

    private String auditCust(Map<String, Object> r) {
        if (r.containsKey("mainCustId")) {
            List<String> names = new ArrayList<>();
            for (Object id : list(r.get("custIds"))) names.add(custName(String.valueOf(id)));
            return String.join("、", names);
        }
        return custName(str(r, "custId"));
    }

    private Map<String, Object> auditRow(StubServer.Req req, Map<String, Object> r, String coll) {
        Map<String, Object> o = coll.equals("saleMoney") ? store.get(F, "order", str(r, "orderId")) : null;
        Map<String, Object> out = Json.map("id", r.get("id"), "authStatus", canAudit(req, r) ? 0L : 1L, "status", num(r, "status"),
                "custName", auditCust(r), "code", str(r, "code"), "money", coll.equals("order") ? orderMoney(r) : dbl(r.get("money")),
                "orderCode", str(o, "code"), "saleMoney", fmt(dbl(r.get("saleMoney"))),
                "ownerAcc", nameOf(store, str(r, r.containsKey("ownerAcc") ? "ownerAcc" : "inputAcc")), "inputAcc", nameOf(store, str(r, "inputAcc")));
        for (String k : new String[]{"signDate", "tradeDate", "saleTime", "inputDate"}) if (r.containsKey(k)) out.put(k, str(r, k));
        return out;
    }

    /** An audit decision: status "2" passes (the record comes into force), "3" rejects it. */
    private Map<String, Object> decide(StubServer.Req req, String coll) {
        Map<String, Object> r = record(req, coll, req.str("id"), "审核记录不存在");
        if (num(r, "status") != 1) throw new StubServer.Fail("0", "该记录不在审核中");
        if (!manager(req)) throw new StubServer.Fail("0", "没有审核权限");
        String decision = req.str("status");
        if (!decision.equals("2") && !decision.equals("3")) throw new StubServer.Fail("0", "审核状态错误");
        long status = decision.equals("2") ? 3L : 2L;
        List<Object> auth = new ArrayList<>(list(r.get("authList")));
        auth.add(Json.map("status", status, "authDate", now(), "accList", List.of(nameOf(store, me(req))), "remark", req.str("remark")));
        return store.save(F, coll, Json.map("id", r.get("id"), "status", status, "authList", auth, "auditAcc", me(req)));
    }

    /** A passed merge: the other customers' records go to the main customer, which keeps its name. */
    private void merge(StubServer.Req req, Map<String, Object> m) {
        String main = str(m, "mainCustId");
        for (Object o : list(m.get("custIds"))) {
            String id = String.valueOf(o);
            if (id.equals(main)) continue;
            for (String coll : new String[]{"business", "contract", "order", "saleMoney", "contacts", "follow", "todo"}) {
                for (Map<String, Object> r : store.find(F, coll, r -> id.equals(r.get("custId")))) {
                    store.save(F, coll, Json.map("id", r.get("id"), "custId", main));
                }
            }
            store.delete(F, "cust", id);
        }
    }

    /** The audits of the user's to-do list: what a manager audits (in audit, or decided by him). */
    private List<Map<String, Object>> auditTodos(StubServer.Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!manager(req)) return out;
        String[] colls = {"contract", "order", "saleMoney", "delay", "merge"};
        String[] dates = {"signDate", "tradeDate", "saleTime", "inputDate", "inputDate"};
        for (int type = 0; type < colls.length; type++) {
            for (Map<String, Object> r : store.find(F, colls[type], r -> req.company().equals(r.get("compid")))) {
                if (num(r, "status") != 1 && !me(req).equals(r.get("auditAcc"))) continue;
                Map<String, Object> o = colls[type].equals("saleMoney") ? store.get(F, "order", str(r, "orderId")) : null;
                String title = type == 0 ? str(r, "contractName") : type == 1 || type == 2 ? custName(str(r, "custId")) : auditCust(r);
                out.add(Json.map("id", r.get("id"), "custId", str(r, "custId"), "custName", auditCust(r), "status", num(r, "status"),
                        "title", title, "businessType", (long) type, "businessStatus", num(r, "status"),
                        "code", type == 2 ? str(o, "code") : str(r, "code"), "money", type == 1 ? orderMoney(r) : dbl(r.get("money")),
                        "saleMoney", dbl(r.get("saleMoney")), "delayDateNum", str(r, "delayDateNum"), "delayReason", str(r, "delayReason"),
                        "businessDate", str(r, dates[type]), "inputTime", str(r, "inputDate"),
                        "inputAcc", nameOf(store, str(r, r.containsKey("ownerAcc") ? "ownerAcc" : "inputAcc"))));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- to-dos

    private Map<String, Object> todoRow(Map<String, Object> t) {
        Map<String, Object> k = mainContact(str(t, "custId"));
        Map<String, Object> out = new LinkedHashMap<>(strip(t, "compid", "kind", "ownerAcc"));
        out.putAll(Json.map("custName", custName(str(t, "custId")), "contacts", str(k, "contacts"), "contactsId", str(k, "id"),
                "phone", str(k, "telphone")));
        return out;
    }

    /** A task's state: 1 open, 2 open past its end, 3 done. */
    private static int taskStatus(Map<String, Object> t) {
        int s = (int) num(t, "taskStatus");
        if (s == 1 && !str(t, "endTime").isEmpty() && str(t, "endTime").compareTo(now()) < 0) return 2;
        return s == 3 || s == 4 ? 3 : Math.max(1, s);
    }

    private Map<String, Object> taskRow(Map<String, Object> t) {
        Map<String, Object> out = new LinkedHashMap<>(strip(t, "compid", "summary", "handLabel", "executeAcc"));
        out.put("taskStatus", (long) taskStatus(t));
        out.put("executeName", nameOf(store, str(t, "executeAcc")));
        out.put("title_info", str(t, "taskName"));
        return out;
    }

    private Map<String, Object> task(StubServer.Req req) {
        Map<String, Object> t = record(req, "task", req.str("id"), "任务不存在");
        if (!me(req).equals(t.get("executeAcc"))) throw new StubServer.Fail("0", "任务不存在");
        return t;
    }

    /** The resources waiting for a manager to hand them out (market 0, AI 1). */
    private List<Map<String, Object>> assignable(StubServer.Req req, int businessType) {
        if (!manager(req)) return new ArrayList<>();
        return store.find(F, "resAssign", r -> req.company().equals(r.get("compid")) && num(r, "businessType") == businessType);
    }

    private Map<String, Object> assignRecord(StubServer.Req req) {
        return record(req, "resAssign", req.str("id"), "资源不存在");
    }

    private Map<String, Object> assignRow(Map<String, Object> a) {
        return Json.map("id", a.get("id"), "businessId", a.get("businessId"), "custName", str(a, "custName"), "status", num(a, "status"),
                "mainLinkman", str(a, "mainLinkman"), "mobilephone", str(a, "mobilephone"), "firstOwnerName", nameOf(store, str(a, "firstOwnerAcc")),
                "channelName", str(a, "channelName"), "productName", str(a, "productName"), "area", str(a, "area"), "disTime", str(a, "disTime"));
    }

    /** Hands a resource to a colleague: it becomes his resource (with its contact) and a to-do of his. */
    private Object assign(StubServer.Req req) {
        Map<String, Object> a = assignRecord(req);
        if (!manager(req)) throw new StubServer.Fail("0", "没有分配权限");
        if (num(a, "status") != 0) throw new StubServer.Fail("0", "该资源已分配");
        String to = req.str("userAcc").split(",")[0];
        if (memberOf(store, to) == null) throw new StubServer.Fail("0", "请选择同事");
        Map<String, Object> c = store.save(F, "cust", Json.map("compid", req.company(), "name", str(a, "custName"), "type", 1L, "status", 0L,
                "ownerAcc", to, "inputDate", now(), "ownerStartDate", now(), "portraitIds", new ArrayList<>()));
        store.save(F, "contacts", Json.map("custId", c.get("id"), "contacts", str(a, "mainLinkman"), "telphone", str(a, "mobilephone"), "isDefault", 1L));
        store.save(F, "todo", Json.map("compid", req.company(), "kind", "res", "custId", c.get("id"), "ownerAcc", to,
                "resource", num(a, "businessType"), "status", 0L, "channelName", str(a, "channelName"), "productName", str(a, "productName"),
                "allocateDate", now(), "actionDate", ""));
        store.save(F, "resAssign", Json.map("id", a.get("id"), "status", 1L, "firstOwnerAcc", to, "custId", c.get("id")));
        return new LinkedHashMap<>();
    }

    // ---------------------------------------------------------------- reports

    private static String queryDate(StubServer.Req req) {
        String d = req.str("queryDate");
        return d.length() >= 10 ? d.substring(0, 10) : today();
    }

    private static String monthStart() {
        return monthStart(today());
    }

    private static String monthStart(String date) {
        return date.substring(0, 8) + "01";
    }

    /** The first day of today (0), this week (1) or this month (2). */
    private static String periodStart(int searchType) {
        LocalDate d = LocalDate.now();
        if (searchType == 0) return d.format(DAY);
        if (searchType == 1) return d.minusDays(d.getDayOfWeek().getValue() - 1L).format(DAY);
        return d.withDayOfMonth(1).format(DAY);
    }

    /** The orders in force of an account (their money counts as sales). */
    private List<Map<String, Object>> ordersOf(StubServer.Req req, String acc) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : store.find(F, "order", r -> req.company().equals(r.get("compid")) && acc.equals(r.get("ownerAcc")) && num(r, "status") == 3)) {
            Map<String, Object> x = new LinkedHashMap<>(o);
            x.put("money", orderMoney(o));
            out.add(x);
        }
        return out;
    }

    /** The payments that came in for an account. */
    private List<Map<String, Object>> saleMoneyOf(StubServer.Req req, String acc) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : store.find(F, "saleMoney", r -> req.company().equals(r.get("compid")) && acc.equals(r.get("ownerAcc")) && num(r, "status") == 3)) {
            Map<String, Object> x = new LinkedHashMap<>(m);
            x.put("money", dbl(m.get("saleMoney")));
            out.add(x);
        }
        return out;
    }

    private static double sum(List<Map<String, Object>> rows, String dateField, String from, String to) {
        double s = 0;
        for (Map<String, Object> r : rows) {
            String d = day(str(r, dateField));
            if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) s += dbl(r.get("money"));
        }
        return s;
    }

    /** Accounts ranked by their order ("order") or payment ("saleMoney") money from a day to today: {acc, name, money}. */
    private List<Map<String, Object>> ranking(StubServer.Req req, Set<String> who, String kind, String from) {
        return ranking(req, who, kind, from, today());
    }

    private List<Map<String, Object>> ranking(StubServer.Req req, Set<String> who, String kind, String from, String to) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String acc : who) {
            double money = kind.equals("order") ? sum(ordersOf(req, acc), "tradeDate", from, to) : sum(saleMoneyOf(req, acc), "saleTime", from, to);
            rows.add(Json.map("acc", acc, "name", nameOf(store, acc), "money", money));
        }
        rows.sort(Comparator.comparingDouble(r -> -dbl(r.get("money"))));
        return rows;
    }

    private List<Object> rankRows(StubServer.Req req, Set<String> who, String kind, String date) {
        List<Object> out = new ArrayList<>();
        int i = 0;
        for (Map<String, Object> r : ranking(req, who, kind, monthStart(date), date)) {
            Map<String, Object> m = memberOf(store, str(r, "acc"));
            out.add(Json.map("ranking", String.valueOf(++i), "name", r.get("name"), "groupName", deptName(str(m, "deptId")),
                    "rankNum", fmt(dbl(r.get("money")))));
        }
        return out;
    }

    private Map<String, Object> achievement(StubServer.Req req, String acc, String date) {
        for (Map<String, Object> a : store.find(F, "achievement", r -> req.company().equals(r.get("compid")) && acc.equals(r.get("ownerAcc")))) {
            if (str(a, "month").startsWith(date.substring(0, 7))) return a;
        }
        return null;
    }

    private Map<String, Object> plan(StubServer.Req req, String acc, String date) {
        for (Map<String, Object> p : store.find(F, "plan", r -> req.company().equals(r.get("compid")) && acc.equals(r.get("ownerAcc")))) {
            if (str(p, "month").startsWith(date.substring(0, 7))) return p;
        }
        return null;
    }

    private double monthPlan(StubServer.Req req, String acc) {
        double s = 0;
        Map<String, Object> p = plan(req, acc, today());
        if (p != null) for (Object w : list(p.get("weekPlan"))) s += dbl(w);
        return s;
    }

    private double weekPlan(StubServer.Req req, String acc, LocalDate date, int week) {
        Map<String, Object> p = plan(req, acc, date.format(DAY));
        List<?> weeks = p == null ? List.of() : list(p.get("weekPlan"));
        return week < weeks.size() ? dbl(weeks.get(week)) : 0;
    }

    /** The week plans of the month of queryDate against the payments that came in each week. */
    private List<Object> weekPlans(StubServer.Req req, Set<String> who) {
        LocalDate date = LocalDate.parse(queryDate(req));
        List<Object> out = new ArrayList<>();
        String[] names = {"第一周", "第二周", "第三周", "第四周", "第五周"};
        for (int week = 0; week * 7 < date.lengthOfMonth(); week++) {
            LocalDate from = date.withDayOfMonth(week * 7 + 1);
            LocalDate to = week == 4 ? date.withDayOfMonth(date.lengthOfMonth()) : from.plusDays(6);
            if (week == 3 && date.lengthOfMonth() == 28) to = date.withDayOfMonth(28);
            double plan = 0;
            double done = 0;
            for (String acc : who) {
                plan += weekPlan(req, acc, date, week);
                done += sum(saleMoneyOf(req, acc), "saleTime", from.format(DAY), to.format(DAY));
            }
            out.add(Json.map("week", names[week], "weekStr", from.format(DateTimeFormatter.ofPattern("MM.dd")) + "-" + to.format(DateTimeFormatter.ofPattern("MM.dd")),
                    "planMoney", fmt(plan), "actualMoney", fmt(done), "completionRate", rate(done, plan)));
        }
        return out;
    }

    private List<Map<String, Object>> kpis(StubServer.Req req, String acc) {
        return store.find(F, "kpi", r -> req.company().equals(r.get("compid")) && acc.equals(r.get("ownerAcc")));
    }

    /** What an account did on a day for a KPI: follow-ups (followNum), orders in force (orderNum). */
    private long kpiActual(StubServer.Req req, String acc, String checkName, String date) {
        if (checkName.equals("followNum")) {
            return store.find(F, "follow", r -> acc.equals(r.get("followAcc")) && day(str(r, "actionDate")).equals(date)).size();
        }
        if (checkName.equals("orderNum")) {
            long n = 0;
            for (Map<String, Object> o : ordersOf(req, acc)) if (day(str(o, "tradeDate")).equals(date)) n++;
            return n;
        }
        return 0;
    }

    private boolean kpiDone(StubServer.Req req, String acc, String date) {
        for (Map<String, Object> k : kpis(req, acc)) if (kpiActual(req, acc, str(k, "checkName"), date) < num(k, "target")) return false;
        return true;
    }

    private static String rate(double done, double plan) {
        return plan <= 0 ? "0%" : Math.round(done * 100 / plan) + "%";
    }

    // ---------------------------------------------------------------- forms and filters

    /** The field definitions of a form (findFieldList state), with the record's values and shown names. */
    private List<Object> form(StubServer.Req req, String form, Map<String, Object> rec) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : store.find(F, "field", r -> form.equals(r.get("form")))) {
            Map<String, Object> item = strip(d, "id", "form");
            String code = str(d, "fieldCode");
            if (rec != null && rec.get(code) != null) {
                Object v = rec.get(code);
                item.put("fieldValue", v instanceof Double ? fmt((Double) v) : String.valueOf(v));
                if (code.equals("custId")) item.put("showName", custName(String.valueOf(v)));
                if (code.equals("businessId")) item.put("showName", str(store.get(F, "business", String.valueOf(v)), "name"));
            }
            if (rec != null && code.equals("money") && form.equals("5")) item.put("fieldValue", fmt(orderMoney(rec)));
            out.add(item);
        }
        return out;
    }

    /** findAuthParamList: {lableList, downList, paramsList, topList} of a findParamsList state. */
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

    // ---------------------------------------------------------------- helpers

    private static <T> Map<String, Object> page(List<T> rows, StubServer.Req req, java.util.function.Function<T, Map<String, Object>> row) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (T r : rows) out.add(row.apply(r));
        return Store.page(out, req.data);
    }

    /** Sorts by a field (UPPER_SNAKE codes name camelCase fields): sortType 0 ascending, otherwise descending; empty values last. */
    private static void sort(List<Map<String, Object>> rows, String code, int sortType) {
        String field = code;
        if (code.equals(code.toUpperCase())) {
            StringBuilder b = new StringBuilder();
            for (String part : code.toLowerCase().split("_")) b.append(b.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            field = b.toString();
        }
        String f = field;
        Comparator<Map<String, Object>> byValue = (a, b) -> {
            Object x = a.get(f);
            Object y = b.get(f);
            if (x instanceof Number && y instanceof Number) return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            return str(a, f).compareTo(str(b, f));
        };
        if (sortType != 0) byValue = byValue.reversed();
        rows.sort(Comparator.<Map<String, Object>, Boolean>comparing(r -> str(r, f).isEmpty()).thenComparing(byValue));
    }

    /** Whether a request's integer filter (absent or -1: all) matches the record's value. */
    private static boolean matchesInt(StubServer.Req req, String key, Map<String, Object> r) {
        int v = req.integer(key, -1);
        return v == -1 || num(r, key) == v;
    }

    private static boolean in(String wanted, String value) {
        if (wanted.isEmpty()) return true;
        for (String w : wanted.split(",")) if (w.equals(value)) return true;
        return false;
    }

    private static String today() {
        return LocalDate.now().format(DAY);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String day(String dateTime) {
        return dateTime.length() >= 10 ? dateTime.substring(0, 10) : dateTime;
    }

    private static String fmt(double v) {
        return String.format("%.2f", v);
    }

    private static double money(Object v) {
        try {
            return v == null || String.valueOf(v).trim().isEmpty() ? 0 : Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("0", "金额格式错误");
        }
    }

    private static boolean bool(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v instanceof Boolean ? (Boolean) v : num(m, k) == 1 || "true".equals(String.valueOf(v));
    }
}
