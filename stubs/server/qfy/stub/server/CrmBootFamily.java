package qfy.stub.server;

import java.util.Map;

/**
 * Stand-in server, CRM families (type 4), boot part: the settings the workbench reads first -
 * hyx2 commonSet, hyx8 get_sys_config, qfsz commonSet - with OSS settings pointing at this
 * server's blob store and the role from the member's isManager.
 */
public class CrmBootFamily implements StubServer.Module {

    @Override
    public void install(StubServer server) {
        server.family("hyx2").on("commonSet", req -> commonSet(server, req, "qfy-hyx"));
        server.family("qfsz").on("commonSet", req -> commonSet(server, req, "qfy-qfsz"));
        server.family("hyx8").on("get_sys_config", req -> {
            long manager = manager(req);
            Map<String, Object> c = server.store.first("hyx8", "sysConfig", "compid", req.company());
            return Json.map("signAuthSet", manager, "giveUpAuthSet", manager,
                    "commonSet", c == null ? 1L : ((Number) c.get("commonSet")).longValue(), "isManager", manager,
                    "isCommonOpen", 1L, "isDesensitize", 0L);
        });
    }

    private static Map<String, Object> commonSet(StubServer server, StubServer.Req req, String bucket) {
        Map<String, Object> m = server.ossSettings(bucket);
        m.put("role", manager(req));
        m.put("phoneHide", false);
        m.put("numberHidden", 0L);
        m.put("commonSetOnOff", 1L);
        return m;
    }

    private static long manager(StubServer.Req req) {
        Map<String, Object> m = req.member();
        Object v = m == null ? null : m.get("isManager");
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }
}
