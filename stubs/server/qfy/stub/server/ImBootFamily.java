package qfy.stub.server;

import java.util.Map;

/**
 * Stand-in server, own IM family (types 6/8, /im), boot part: get_im_user gives the member's IM
 * account, get_user_sig a signature for it once the IM password matches.
 */
public class ImBootFamily implements StubServer.Module {
    /** the IM SDK app id the stand-in hands out */
    public static final long SDK_APP_ID = 1400000001L;

    @Override
    public void install(StubServer server) {
        server.family("im")
                .on("get_im_user", req -> {
                    Map<String, Object> m = member(server, req.str("orgId"), "qfyEntpAcctId", req.str("sysAccount"));
                    if (m == null) m = req.member();
                    if (m == null) throw new StubServer.Fail("404", "IM帐号不存在");
                    return Json.map("imAccount", m.get("imAcct"), "imPassword", m.get("imPassword"));
                })
                .on("get_user_sig", req -> {
                    Map<String, Object> m = member(server, req.str("orgId"), "imAcct", req.str("imAccount"));
                    if (m == null || !String.valueOf(m.get("imPassword")).equals(req.str("imPassword"))) {
                        throw new StubServer.Fail("401", "IM帐号或密码错误");
                    }
                    return Json.map("userSig", Crypto.sha256Lower(SDK_APP_ID + ":" + m.get("imAcct") + ":" + m.get("imPassword")),
                            "sdkAppid", SDK_APP_ID);
                });
    }

    /** The membership of company orgId whose field equals value, or null. */
    static Map<String, Object> member(StubServer server, String orgId, String field, String value) {
        for (Map<String, Object> a : server.store.all("org", "accounts")) {
            for (Map<String, Object> m : server.accounts.members(a)) {
                if (value.equals(String.valueOf(m.get(field))) && (orgId.isEmpty() || orgId.equals(m.get("entpId")))) return m;
            }
        }
        return null;
    }
}
