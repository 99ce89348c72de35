package qfy.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, BOSS business family (type 2, /boss-biz), boot part: the company's address
 * book (/aeAcct/data, /dept/data) from the org data, and the workbench apps the company is
 * granted with the member's common apps (/work/getApps, /work/commApp).
 */
public class OrgFamily implements StubServer.Module {

    @Override
    public void install(StubServer server) {
        server.family("boss")
                .on("/aeAcct/data", req -> contacts(server, req.company()))
                .on("/dept/data", req -> server.store.find("org", "departments", d -> req.company().equals(d.get("entpId"))))
                .on("/work/getApps", req -> {
                    Map<String, Object> c = server.accounts.company(req.company());
                    List<Object> basic = new ArrayList<>();
                    for (Object id : (List<?>) c.getOrDefault("apps", List.of())) basic.add(Json.map("qfyAppId", id));
                    List<Object> comm = new ArrayList<>();
                    Map<String, Object> mine = server.store.get("boss", "commApps", req.session.selected);
                    if (mine != null) for (Object id : (List<?>) mine.get("appIds")) comm.add(Json.map("qfyAppId", id));
                    return Json.map("basicApps", basic, "commApps", comm);
                })
                .on("/work/commApp", req -> {
                    server.store.save("boss", "commApps", Json.map("id", req.session.selected, "appIds", req.data.getOrDefault("appIds", List.of())));
                    return null;
                });
    }

    /** Every account of the company, shaped as the address book's contact entries. */
    static List<Map<String, Object>> contacts(StubServer server, String entpId) {
        Map<String, Object> c = server.accounts.company(entpId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : server.store.all("org", "accounts")) {
            for (Map<String, Object> m : server.accounts.members(a)) {
                if (!entpId.equals(m.get("entpId"))) continue;
                Map<String, Object> d = server.store.first("org", "departments", "deptId", m.get("deptId"));
                out.add(Json.map("name", a.get("name"), "phone", a.get("account"), "deptId", m.get("deptId"),
                        "departmentName", d == null ? "" : d.get("deptName"), "isDeptMng", m.getOrDefault("isDeptMng", false),
                        "positionName", m.getOrDefault("positionName", ""), "qfyEntpAcctId", m.get("qfyEntpAcctId"),
                        "imAcct", m.getOrDefault("imAcct", ""), "headImg", "", "companyName", c == null ? "" : c.get("entpName"),
                        "disEnabled", false));
            }
        }
        return out;
    }
}
