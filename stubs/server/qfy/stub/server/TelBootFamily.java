package qfy.stub.server;

import java.util.List;
import java.util.Map;

/**
 * Stand-in server, tel/SIP family (type 9, /sip = tfMixUrl), boot part: getSipInfo and
 * getMobileInfo answer with the member's numbers of store (tel, sip | own | mobile), none by
 * default, so no SIP stack is started at sign-in.
 */
public class TelBootFamily implements StubServer.Module {

    @Override
    public void install(StubServer server) {
        server.family("sip")
                .on("getSipInfo", req -> {
                    String member = memberOf(server, req);
                    return Json.map("sipInfos", mine(server, "sip", member), "ownInfos", mine(server, "own", member));
                })
                .on("getMobileInfo", req -> {
                    String member = memberOf(server, req);
                    return Json.map("basic", Json.map("harassQuUrl", server.url() + "/tf/harassQuery?key=", "isAllowDial", true,
                                    "isAcctHarass", false, "localSimIsBill", false),
                            "mobileInfos", mine(server, "mobile", member), "localSimInfos", List.of());
                });
    }

    /** The qfyEntpAcctId of the request, checked against the accounts. */
    static String memberOf(StubServer server, StubServer.Req req) {
        String id = req.str("qfyEntpAcctId");
        for (Map<String, Object> a : server.store.all("org", "accounts")) {
            for (Map<String, Object> m : server.accounts.members(a)) {
                if (id.equals(m.get("qfyEntpAcctId"))) return id;
            }
        }
        throw new StubServer.Fail("ACCOUNT_NOEXIST", "帐号不存在");
    }

    private static List<Map<String, Object>> mine(StubServer server, String coll, String member) {
        return server.store.find("tel", coll, r -> member.equals(r.get("qfyEntpAcctId")));
    }
}
